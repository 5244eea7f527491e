/*
 * Connects BaseHomeRentalFragment's annotated fields to the views in its layout, and routes clicks
 * on five of those views to the fragment's handler methods. The constructor looks up each view by
 * id and assigns it to the matching field. For clickable views it also keeps the View in a private
 * field of its own. unbind must run after the constructor and only once. It nulls every view field
 * of the fragment, then removes the click listeners through those kept Views so no listener still
 * reaches the fragment.
 */
package cn.solvavan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class BaseHomeRentalFragment_ViewBinding<T extends BaseHomeRentalFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are held apart from the fragment's fields because unbind clears the
   * fragment's fields first and still needs these Views to detach the listeners.
   */
  private View rlHasOrderView;

  private View ivCloseMapView;

  private View rlAdressView;

  private View leftTitleBtnView;

  private View rightTitleView;

  @UiThread
  public BaseHomeRentalFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a click handler: the view is looked up once,
    // cast into the field, then given its listener.
    View view;
    target.btnShowLocation = Utils.findRequiredViewAsType(source, R.id.btn_show_location, "field 'btnShowLocation'", ImageButton.class);
    target.tvRentalCar = Utils.findRequiredViewAsType(source, R.id.tv_rental_car, "field 'tvRentalCar'", Button.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // findRequiredView plus castView replaces findRequiredViewAsType here because the untyped View
    // is also needed for the listener. The description string names both the field and the method,
    // for the failure message.
    view = Utils.findRequiredView(source, R.id.rl_has_order, "field 'rlHasOrder' and method 'onOrderClick'");
    target.rlHasOrder = Utils.castView(view, R.id.rl_has_order, "field 'rlHasOrder'", LinearLayout.class);
    rlHasOrderView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable posted to
    // the main thread has run. A rapid double tap therefore calls onOrderClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick();
      }
    });
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.flContentMap = Utils.findRequiredViewAsType(source, R.id.fl_content_map, "field 'flContentMap'", FrameLayout.class);
    target.llViewMap = Utils.findRequiredViewAsType(source, R.id.ll_view_map, "field 'llViewMap'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close_map, "field 'ivCloseMap' and method 'onClickClose'");
    target.ivCloseMap = Utils.castView(view, R.id.iv_close_map, "field 'ivCloseMap'", ImageView.class);
    ivCloseMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
    target.dragview = Utils.findRequiredViewAsType(source, R.id.dragview, "field 'dragview'", LinearLayout.class);
    target.ivSelectedPosition = Utils.findRequiredViewAsType(source, R.id.iv_selected_position, "field 'ivSelectedPosition'", ImageView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", TextView.class);
    target.llBottomBtnLoc = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn_loc, "field 'llBottomBtnLoc'", LinearLayout.class);
    target.btnRentalCar = Utils.findRequiredViewAsType(source, R.id.btn_rental_car, "field 'btnRentalCar'", Button.class);
    target.btnPreMoney = Utils.findRequiredViewAsType(source, R.id.btn_pre_money, "field 'btnPreMoney'", Button.class);
    target.llBtnCotainer = Utils.findRequiredViewAsType(source, R.id.ll_btn_cotainer, "field 'llBtnCotainer'", LinearLayout.class);
    target.tvAdressLocation = Utils.findRequiredViewAsType(source, R.id.tv_adress_location, "field 'tvAdressLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_adress, "field 'rlAdress' and method 'addressClick'");
    target.rlAdress = Utils.castView(view, R.id.rl_adress, "field 'rlAdress'", RelativeLayout.class);
    rlAdressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressClick();
      }
    });
    target.bMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bMapView'", MapView.class);
    target.modelView = Utils.findRequiredViewAsType(source, R.id.tv_car_model, "field 'modelView'", TextView.class);
    target.locationBottomView = Utils.findRequiredViewAsType(source, R.id.iv_location_bottom, "field 'locationBottomView'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'leftTitleBtn' and method 'leftTitleClick'");
    target.leftTitleBtn = Utils.castView(view, R.id.iv_title_left, "field 'leftTitleBtn'", ImageView.class);
    leftTitleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftTitleClick();
      }
    });
    target.btnShowCarList = Utils.findRequiredViewAsType(source, R.id.btn_show_carlist, "field 'btnShowCarList'", ImageButton.class);
    // iv_title_right has no field in the fragment. rightTitleView is the only reference to it and
    // exists so that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_title_right, "method 'backOBDReader'");
    rightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOBDReader();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these are nulled, any fragment code that still touches these fields hits a
    // NullPointerException.
    target.btnShowLocation = null;
    target.tvRentalCar = null;
    target.tvCarInfo = null;
    target.tvOrderStatus = null;
    target.tvPrice = null;
    target.rlHasOrder = null;
    target.rlItem = null;
    target.flContentMap = null;
    target.llViewMap = null;
    target.ivCloseMap = null;
    target.slidingLayout = null;
    target.dragview = null;
    target.ivSelectedPosition = null;
    target.ivTitle = null;
    target.llBottomBtnLoc = null;
    target.btnRentalCar = null;
    target.btnPreMoney = null;
    target.llBtnCotainer = null;
    target.tvAdressLocation = null;
    target.rlAdress = null;
    target.bMapView = null;
    target.modelView = null;
    target.locationBottomView = null;
    target.titleLayout = null;
    target.leftTitleBtn = null;
    target.btnShowCarList = null;

    // Listeners are removed through the kept Views after the fields are nulled. Each anonymous
    // listener captured target, so leaving it set would keep the fragment reachable from the view.
    rlHasOrderView.setOnClickListener(null);
    rlHasOrderView = null;
    ivCloseMapView.setOnClickListener(null);
    ivCloseMapView = null;
    rlAdressView.setOnClickListener(null);
    rlAdressView = null;
    leftTitleBtnView.setOnClickListener(null);
    leftTitleBtnView = null;
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;

    this.target = null;
  }
}
