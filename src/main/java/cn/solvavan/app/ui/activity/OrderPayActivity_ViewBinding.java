/*
 * Binds the order-payment screen's views into a target activity and wires its clicks. The
 * constructor looks up each required view in the source view and stores it in the target's fields.
 * It also attaches a debouncing listener to four views, and each of these forwards to the target's
 * single viewClick handler. unbind clears the target fields, detaches the listeners and drops the
 * held views, and it may succeed only once.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class OrderPayActivity_ViewBinding<T extends OrderPayActivity> implements Unbinder {
  /**
   * Held so unbind can clear the target's fields; the first unbind sets it to null, which is how a
   * second call is detected.
   */
  protected T target;

  /**
   * This close-button view gets no target field; it is kept only so unbind can detach its
   * listener.
   */
  private View closeView;

  private View submitView;

  private View priceView;

  private View couponTipsView;

  @UiThread
  public OrderPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from the layout
    // or the view has another type, so a layout change shows up at bind time instead of as a later
    // null.
    target.carImgView = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'carImgView'", ImageView.class);
    target.tv_car_model = Utils.findRequiredViewAsType(source, R.id.tv_car_model, "field 'tv_car_model'", TextView.class);
    target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    target.tv_get_car_time = Utils.findRequiredViewAsType(source, R.id.tv_get_car_time, "field 'tv_get_car_time'", TextView.class);
    target.tv_return_time = Utils.findRequiredViewAsType(source, R.id.tv_return_time, "field 'tv_return_time'", TextView.class);
    // The field name and the layout id differ here: tv_event_status is filled from the
    // tv_charging_status view.
    target.tv_event_status = Utils.findRequiredViewAsType(source, R.id.tv_charging_status, "field 'tv_event_status'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvActContent = Utils.findRequiredViewAsType(source, R.id.tv_act_content, "field 'tvActContent'", TextView.class);
    target.tvGongli = Utils.findRequiredViewAsType(source, R.id.tv_gongli, "field 'tvGongli'", TextView.class);
    target.tv_total_cost = Utils.findRequiredViewAsType(source, R.id.tv_total_cost, "field 'tv_total_cost'", TextView.class);
    target.payWayListview = Utils.findRequiredViewAsType(source, R.id.lv_pay_way, "field 'payWayListview'", ListView.class);
    // Looked up as a plain View first, so the same reference can be cast into the target field and
    // also receive the click listener.
    couponTipsView = Utils.findRequiredView(source, R.id.tv_coupon_tips, "field 'couponView' and method 'viewClick'");
    target.couponView = Utils.castView(couponTipsView, R.id.tv_coupon_tips, "field 'couponView'", TextView.class);
    // The debouncing listener drops a click that arrives right after another one, so a fast double
    // tap calls viewClick once; viewClick must tell the four views apart by the id of v.
    couponTipsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    submitView = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnPay' and method 'viewClick'");
    target.btnPay = Utils.castView(submitView, R.id.btn_submit, "field 'btnPay'", Button.class);
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    closeView = Utils.findRequiredView(source, R.id.btn_close, "method 'viewClick'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    priceView = Utils.findRequiredView(source, R.id.rl_onclick_price, "method 'viewClick'");
    priceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carImgView = null;
    target.tv_car_model = null;
    target.tv_order_time = null;
    target.tv_get_car_time = null;
    target.tv_return_time = null;
    target.tv_event_status = null;
    target.tvPrice = null;
    target.tvTime = null;
    target.tvActContent = null;
    target.tvGongli = null;
    target.tv_total_cost = null;
    target.payWayListview = null;
    target.couponView = null;
    target.btnPay = null;

    // Listeners are removed because each anonymous listener captures target, and leaving them on
    // the views would keep the activity reachable after unbind.
    couponTipsView.setOnClickListener(null);
    couponTipsView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    priceView.setOnClickListener(null);
    priceView = null;
  }
}
