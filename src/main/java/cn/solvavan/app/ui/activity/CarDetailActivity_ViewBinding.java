/*
 * Binds the views of a CarDetailActivity layout into the activity's fields and routes three clicks
 * to its methods. The constructor looks up every view by id inside the given root and wires click
 * listeners to the price area, the rent button and the close button. unbind() reverses this: it
 * clears the fields, detaches the three listeners and drops the target, so it can run only once
 * per binding.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solvavan.app.widget.EVListView;

import com.wiselink.chuxingpingtai.zhonghai.R;

/**
 * Typed on the activity subclass so the generated code can write the activity's package-visible
 * view fields directly.
 */
public class CarDetailActivity_ViewBinding<T extends CarDetailActivity> implements Unbinder {
  /**
   * Set for the life of the binding; unbind() nulls it and uses that null to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind() can detach the click listener again, because priceLayout on the target
   * is cleared first.
   */
  private View viewPriceLayout;

  private View viewRentCar;

  private View viewClose;

  @UiThread
  public CarDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looks up the id under source and casts it; ButterKnife throws an IllegalStateException if
    // the id is missing, and the quoted text only names the field in that error.
    target.carView = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'carView'", ImageView.class);
    target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.tv_car_model, "field 'tvCarModel'", TextView.class);
    target.carLocationView = Utils.findRequiredViewAsType(source, R.id.tv_car_location, "field 'carLocationView'", TextView.class);
    target.carParkView = Utils.findRequiredViewAsType(source, R.id.tv_car_park, "field 'carParkView'", TextView.class);
    target.residueTitleView = Utils.findRequiredViewAsType(source, R.id.tv_residue_title, "field 'residueTitleView'", TextView.class);
    target.tvBatteryLife = Utils.findRequiredViewAsType(source, R.id.tv_battery_life, "field 'tvBatteryLife'", TextView.class);
    target.tvDistanceHow = Utils.findRequiredViewAsType(source, R.id.tv_distance_how, "field 'tvDistanceHow'", TextView.class);
    target.tvCarColorRental = Utils.findRequiredViewAsType(source, R.id.tv_car_color_rental, "field 'tvCarColorRental'", TextView.class);
    target.tvAct = Utils.findRequiredViewAsType(source, R.id.tv_act, "field 'tvAct'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGongliPrice = Utils.findRequiredViewAsType(source, R.id.tv_gongli_price, "field 'tvGongliPrice'", TextView.class);
    target.activityContentView = Utils.findRequiredViewAsType(source, R.id.tv_activity_content, "field 'activityContentView'", TextView.class);
    // Bound as a plain View with no cast, so any widget type under this id is accepted.
    target.insureLine = Utils.findRequiredView(source, R.id.line_insurance, "field 'insureLine'");
    target.insuranceView = Utils.findRequiredViewAsType(source, R.id.lv_insurance, "field 'insuranceView'", EVListView.class);
    target.serviceView = Utils.findRequiredViewAsType(source, R.id.lv_service, "field 'serviceView'", EVListView.class);
    target.serviceLine = Utils.findRequiredView(source, R.id.line_service, "field 'serviceLine'");
    target.rlQy = Utils.findRequiredViewAsType(source, R.id.rl_qy, "field 'rlQy'", RelativeLayout.class);
    target.qyLine = Utils.findRequiredView(source, R.id.qy_line, "field 'qyLine'");
    target.tvEnterpriseAccount = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_account, "field 'tvEnterpriseAccount'", TextView.class);
    target.switchEnterpriseAccount = Utils.findRequiredViewAsType(source, R.id.switch_enterprise_account, "field 'switchEnterpriseAccount'", SwitchCompat.class);
    target.carPositionView = Utils.findRequiredViewAsType(source, R.id.iv_car_position, "field 'carPositionView'", ImageView.class);
    target.tvDistanceWalk = Utils.findRequiredViewAsType(source, R.id.tv_distance_walk, "field 'tvDistanceWalk'", TextView.class);
    target.owerNameView = Utils.findRequiredViewAsType(source, R.id.tv_car_ower_name, "field 'owerNameView'", TextView.class);
    target.ownerPhoneView = Utils.findRequiredViewAsType(source, R.id.tv_car_ower_phone, "field 'ownerPhoneView'", TextView.class);
    target.rentTimeView = Utils.findRequiredViewAsType(source, R.id.tv_car_rentTime, "field 'rentTimeView'", TextView.class);
    target.penaltyView = Utils.findRequiredViewAsType(source, R.id.tv_car_penalty, "field 'penaltyView'", TextView.class);
    target.priceArrowView = Utils.findRequiredViewAsType(source, R.id.iv_price_arrow, "field 'priceArrowView'", ImageView.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.rl_act_view, "field 'priceLayout' and method 'onClickFee'");
    target.priceLayout = Utils.castView(view, R.id.rl_act_view, "field 'priceLayout'", RelativeLayout.class);
    viewPriceLayout = view;
    // ButterKnife's debouncing listener ignores a click that follows another click before the next
    // frame, so a double tap calls onClickFee once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFee();
      }
    });
    // This button has no field on the activity; it is bound only for its click, and the local
    // reference is what lets unbind() detach it.
    view = Utils.findRequiredView(source, R.id.btn_rental_car, "method 'rentCar'");
    viewRentCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rentCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here instead of detaching listeners on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.carView = null;
    target.tvCarModel = null;
    target.carLocationView = null;
    target.carParkView = null;
    target.residueTitleView = null;
    target.tvBatteryLife = null;
    target.tvDistanceHow = null;
    target.tvCarColorRental = null;
    target.tvAct = null;
    target.tvPrice = null;
    target.tvGongliPrice = null;
    target.activityContentView = null;
    target.insureLine = null;
    target.insuranceView = null;
    target.serviceView = null;
    target.serviceLine = null;
    target.rlQy = null;
    target.qyLine = null;
    target.tvEnterpriseAccount = null;
    target.switchEnterpriseAccount = null;
    target.carPositionView = null;
    target.tvDistanceWalk = null;
    target.owerNameView = null;
    target.ownerPhoneView = null;
    target.rentTimeView = null;
    target.penaltyView = null;
    target.priceArrowView = null;
    target.priceLayout = null;

    // Detaching the listeners matters because each anonymous listener holds the activity, which
    // would stay reachable through the views.
    viewPriceLayout.setOnClickListener(null);
    viewPriceLayout = null;
    viewRentCar.setOnClickListener(null);
    viewRentCar = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    // Clearing the target last marks the binding as used up.
    this.target = null;
  }
}
