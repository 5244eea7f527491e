/*
 * Connects TimeHomeRentalDialogFragment's fields to the views of its layout, wires two click
 * handlers, and undoes both in unbind. The constructor looks up each required id in source,
 * failing on a missing view or a wrong type, and assigns the result straight into the fragment's
 * fields. Two views also forward clicks to the fragment through debouncing listeners: rl_act_view
 * calls onClickFee and the close icon calls onClick. Both views are also kept in this binding's
 * own fields, so unbind can detach their listeners after the fragment's fields are cleared.
 */
package cn.solvavan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solvavan.app.widget.EVListView;

import com.spi.library.view.gallery.GalleryFlow;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class TimeHomeRentalDialogFragment_ViewBinding<T extends TimeHomeRentalDialogFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the onClickFee listener, since the fragment's own rlActView field is
   * nulled first.
   */
  private View rlActClickView;

  /**
   * Plays the same role for the close icon and its onClick listener.
   */
  private View slideCloseView;

  @UiThread
  public TimeHomeRentalDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for the two views that need both a field and a click listener.
    View view;
    target.galleryTime = Utils.findRequiredViewAsType(source, R.id.gallery_time, "field 'galleryTime'", GalleryFlow.class);
    target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.tv_car_model, "field 'tvCarModel'", TextView.class);
    target.tvCarLocation = Utils.findRequiredViewAsType(source, R.id.tv_car_location, "field 'tvCarLocation'", TextView.class);
    target.tvBatteryLife = Utils.findRequiredViewAsType(source, R.id.tv_battery_life, "field 'tvBatteryLife'", TextView.class);
    target.tvDistanceHow = Utils.findRequiredViewAsType(source, R.id.tv_distance_how, "field 'tvDistanceHow'", TextView.class);
    target.tvDistanceWalk = Utils.findRequiredViewAsType(source, R.id.tv_distance_walk, "field 'tvDistanceWalk'", TextView.class);
    target.tvCarColorRental = Utils.findRequiredViewAsType(source, R.id.tv_car_color_rental, "field 'tvCarColorRental'", TextView.class);
    target.viewAct = Utils.findRequiredView(source, R.id.view_act, "field 'viewAct'");
    target.tvAct = Utils.findRequiredViewAsType(source, R.id.tv_act, "field 'tvAct'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGongliPrice = Utils.findRequiredViewAsType(source, R.id.tv_gongli_price, "field 'tvGongliPrice'", TextView.class);
    // The view is fetched untyped first, so the listener is set on the same object that castView
    // checks and assigns. The description names both the field and the method, for the failure
    // message.
    view = Utils.findRequiredView(source, R.id.rl_act_view, "field 'rlActView' and method 'onClickFee'");
    target.rlActView = Utils.castView(view, R.id.rl_act_view, "field 'rlActView'", RelativeLayout.class);
    rlActClickView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls onClickFee once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFee();
      }
    });
    target.rlSendCarLine = Utils.findRequiredView(source, R.id.rl_send_car_line, "field 'rlSendCarLine'");
    target.tvEnterpriseAccount = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_account, "field 'tvEnterpriseAccount'", TextView.class);
    target.switchEnterpriseAccount = Utils.findRequiredViewAsType(source, R.id.switch_enterprise_account, "field 'switchEnterpriseAccount'", SwitchCompat.class);
    target.rlQy = Utils.findRequiredViewAsType(source, R.id.rl_qy, "field 'rlQy'", RelativeLayout.class);
    target.qyLine = Utils.findRequiredView(source, R.id.qy_line, "field 'qyLine'");
    target.listScrollView = Utils.findRequiredViewAsType(source, R.id.list_scrollView, "field 'listScrollView'", ScrollView.class);
    target.ivSlideImage = Utils.findRequiredViewAsType(source, R.id.iv_slide_image, "field 'ivSlideImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_slide_close, "field 'ivSlideClose' and method 'onClick'");
    target.ivSlideClose = Utils.castView(view, R.id.iv_slide_close, "field 'ivSlideClose'", ImageView.class);
    slideCloseView = view;
    // The same debouncing applies to the close icon, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_round, "field 'topView'", ImageView.class);
    target.insuranceView = Utils.findRequiredViewAsType(source, R.id.lv_insurance, "field 'insuranceView'", EVListView.class);
    target.insureLine = Utils.findRequiredView(source, R.id.line_insurance, "field 'insureLine'");
    target.serviceView = Utils.findRequiredViewAsType(source, R.id.lv_service, "field 'serviceView'", EVListView.class);
    target.serviceLine = Utils.findRequiredView(source, R.id.line_service, "field 'serviceLine'");
    target.residueTitleView = Utils.findRequiredViewAsType(source, R.id.tv_residue_title, "field 'residueTitleView'", TextView.class);
    target.carView = Utils.findRequiredViewAsType(source, R.id.iv_car_position, "field 'carView'", ImageView.class);
    target.activityContentView = Utils.findRequiredViewAsType(source, R.id.tv_activity_content, "field 'activityContentView'", TextView.class);
    target.parkNameView = Utils.findRequiredViewAsType(source, R.id.tv_car_park, "field 'parkNameView'", TextView.class);
    target.owerNameView = Utils.findRequiredViewAsType(source, R.id.tv_car_ower_name, "field 'owerNameView'", TextView.class);
    target.ownerPhoneView = Utils.findRequiredViewAsType(source, R.id.tv_car_ower_phone, "field 'ownerPhoneView'", TextView.class);
    target.rentTimeView = Utils.findRequiredViewAsType(source, R.id.tv_car_rentTime, "field 'rentTimeView'", TextView.class);
    target.penaltyView = Utils.findRequiredViewAsType(source, R.id.tv_car_penalty, "field 'penaltyView'", TextView.class);
    target.priceArrowView = Utils.findRequiredViewAsType(source, R.id.iv_price_arrow, "field 'priceArrowView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call because the first call ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.galleryTime = null;
    target.tvCarModel = null;
    target.tvCarLocation = null;
    target.tvBatteryLife = null;
    target.tvDistanceHow = null;
    target.tvDistanceWalk = null;
    target.tvCarColorRental = null;
    target.viewAct = null;
    target.tvAct = null;
    target.tvPrice = null;
    target.tvGongliPrice = null;
    target.rlActView = null;
    target.rlSendCarLine = null;
    target.tvEnterpriseAccount = null;
    target.switchEnterpriseAccount = null;
    target.rlQy = null;
    target.qyLine = null;
    target.listScrollView = null;
    target.ivSlideImage = null;
    target.ivSlideClose = null;
    target.topView = null;
    target.insuranceView = null;
    target.insureLine = null;
    target.serviceView = null;
    target.serviceLine = null;
    target.residueTitleView = null;
    target.carView = null;
    target.activityContentView = null;
    target.parkNameView = null;
    target.owerNameView = null;
    target.ownerPhoneView = null;
    target.rentTimeView = null;
    target.penaltyView = null;
    target.priceArrowView = null;

    // The listeners are removed through this binding's own references, which still hold the views
    // after rlActView and ivSlideClose were nulled above.
    rlActClickView.setOnClickListener(null);
    rlActClickView = null;

    slideCloseView.setOnClickListener(null);
    slideCloseView = null;

    this.target = null;
  }
}
