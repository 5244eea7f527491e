/*
 * Wires OrderDetailFragment's layout to its fields and click handlers when constructed, and undoes
 * that wiring in unbind. The constructor looks up each required view in source and stores it in
 * the target's field. For clickable views it also keeps the view in a private field of this
 * binding, so unbind can clear that view's listener later. unbind can run only once after
 * construction: it nulls every target field it set, detaches the listeners, then drops the target.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solvavan.app.widget.MaterialRippleLayout;

import com.wiselink.chuxingpingtai.zhonghai.R;

/**
 * Binds OrderDetailFragment's views. The car-control buttons, the submit button, the coupon row and
 * the close icon go to onClick; the four pay rows go to btnPaySelect.
 */
public class OrderDetailFragment_ViewBinding<T extends OrderDetailFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  protected T target;

  /**
   * Each private View field holds a clickable view only so unbind can remove its listener. The
   * constructor sets them and unbind nulls them.
   */
  private View btnCloseView;

  private View tvWhistleView;

  private View tvOpenView;

  private View tvCloseView;

  private View tvGiveBackView;

  private View btnSubmitView;

  private View layoutPayWeixinView;

  private View layoutPayCardView;

  private View layoutPayAccountView;

  private View layoutPayAlipayView;

  /**
   * The coupon row has no target field, so this is the only reference kept to it, used solely to
   * detach its listener.
   */
  private View layoutCouponView;

  /**
   * Must run on the UI thread with source already inflated. A missing id makes the Utils lookups
   * throw with the quoted description in the message, and a view of the wrong class makes the cast
   * throw. A layout change that drops or retypes any of these ids therefore fails here rather than
   * later.
   */
  @UiThread
  public OrderDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found, cast into the target field, saved in its
    // private field and given a listener, in that order.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeView' and method 'onClick'");
    target.closeView = Utils.castView(view, R.id.btn_close, "field 'closeView'", ImageView.class);
    btnCloseView = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier debounced click is still
    // pending, so a quick double tap reaches the handler once. onClick receives the clicked view
    // and must tell the buttons apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here to the next findRequiredView get no listener: each is looked up and cast
    // in one step, so unbind only nulls them.
    target.scrollMain = Utils.findRequiredViewAsType(source, R.id.scroll_main, "field 'scrollMain'", ScrollView.class);
    target.tv_get_car_time = Utils.findRequiredViewAsType(source, R.id.tv_get_car_time, "field 'tv_get_car_time'", TextView.class);
    target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    target.tv_return_time = Utils.findRequiredViewAsType(source, R.id.tv_return_time, "field 'tv_return_time'", TextView.class);
    target.tv_car_model = Utils.findRequiredViewAsType(source, R.id.tv_car_model, "field 'tv_car_model'", TextView.class);
    target.rentTimeView = Utils.findRequiredViewAsType(source, R.id.tv_car_rentTime, "field 'rentTimeView'", TextView.class);
    target.topRoundView = Utils.findRequiredViewAsType(source, R.id.top_round, "field 'topRoundView'", ImageView.class);
    target.penaltyView = Utils.findRequiredViewAsType(source, R.id.tv_car_penalty, "field 'penaltyView'", TextView.class);
    target.tv_total_cost = Utils.findRequiredViewAsType(source, R.id.tv_total_cost, "field 'tv_total_cost'", TextView.class);
    target.iv_car = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'iv_car'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGongliPrice = Utils.findRequiredViewAsType(source, R.id.tv_gongli, "field 'tvGongliPrice'", TextView.class);
    target.tvActContent = Utils.findRequiredViewAsType(source, R.id.tv_act_content, "field 'tvActContent'", TextView.class);
    target.tv_timing = Utils.findRequiredViewAsType(source, R.id.tv_timing, "field 'tv_timing'", TextView.class);
    target.tv_charging_status = Utils.findRequiredViewAsType(source, R.id.tv_charging_status, "field 'tv_charging_status'", TextView.class);
    target.tv_interval = Utils.findRequiredViewAsType(source, R.id.tv_interval, "field 'tv_interval'", TextView.class);
    // The field name and the layout id differ; the id looked up is tv_coupon_tips, and renaming
    // either side must keep them paired here.
    target.tv_coupon_money = Utils.findRequiredViewAsType(source, R.id.tv_coupon_tips, "field 'tv_coupon_money'", TextView.class);
    target.mTvGetCarAdress = Utils.findRequiredViewAsType(source, R.id.tv_car_adress, "field 'mTvGetCarAdress'", TextView.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.mTvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'mTvPassword'", TextView.class);
    target.bleTipsView = Utils.findRequiredViewAsType(source, R.id.tv_ble_tips, "field 'bleTipsView'", TextView.class);
    // The whistle, open, close and give-back views all route to the same onClick as the close icon
    // and the submit button.
    view = Utils.findRequiredView(source, R.id.tv_whistle, "field 'ibtn_whistle' and method 'onClick'");
    // Cast to ImageButton even though the id starts with tv_, so the layout's view must really be
    // an ImageButton or this throws.
    target.ibtn_whistle = Utils.castView(view, R.id.tv_whistle, "field 'ibtn_whistle'", ImageButton.class);
    tvWhistleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'ibtn_open' and method 'onClick'");
    target.ibtn_open = Utils.castView(view, R.id.tv_open, "field 'ibtn_open'", ImageButton.class);
    tvOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'ibtn_close' and method 'onClick'");
    target.ibtn_close = Utils.castView(view, R.id.tv_close, "field 'ibtn_close'", ImageButton.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_give_back, "field 'ibtn_give_back' and method 'onClick'");
    target.ibtn_give_back = Utils.castView(view, R.id.tv_give_back, "field 'ibtn_give_back'", ImageButton.class);
    tvGiveBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ripple_submit gets no listener here; in this binding only btn_submit sends submit clicks to
    // onClick.
    target.ripple_submit = Utils.findRequiredViewAsType(source, R.id.ripple_submit, "field 'ripple_submit'", MaterialRippleLayout.class);
    target.layout_car_controll_one = Utils.findRequiredViewAsType(source, R.id.layout_car_controll_one, "field 'layout_car_controll_one'", LinearLayout.class);
    target.layout_pay_option = Utils.findRequiredViewAsType(source, R.id.layout_pay_option, "field 'layout_pay_option'", LinearLayout.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.ivDetailCost = Utils.findRequiredViewAsType(source, R.id.iv_detail_cost, "field 'ivDetailCost'", ImageView.class);
    target.rlOnClickPrice = Utils.findRequiredViewAsType(source, R.id.rl_onclick_price, "field 'rlOnClickPrice'", RelativeLayout.class);
    // The four pay rows share btnPaySelect instead of onClick, and it receives the tapped row so
    // it can tell them apart by the view.
    view = Utils.findRequiredView(source, R.id.layout_pay_weixin, "field 'layout_pay_weixin' and method 'btnPaySelect'");
    target.layout_pay_weixin = Utils.castView(view, R.id.layout_pay_weixin, "field 'layout_pay_weixin'", LinearLayout.class);
    layoutPayWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPaySelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_card, "field 'layout_pay_card' and method 'btnPaySelect'");
    target.layout_pay_card = Utils.castView(view, R.id.layout_pay_card, "field 'layout_pay_card'", LinearLayout.class);
    layoutPayCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPaySelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_account, "field 'layout_pay_account' and method 'btnPaySelect'");
    target.layout_pay_account = Utils.castView(view, R.id.layout_pay_account, "field 'layout_pay_account'", LinearLayout.class);
    layoutPayAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPaySelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_alipay, "field 'layout_pay_alipay' and method 'btnPaySelect'");
    target.layout_pay_alipay = Utils.castView(view, R.id.layout_pay_alipay, "field 'layout_pay_alipay'", LinearLayout.class);
    layoutPayAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPaySelect(p0);
      }
    });
    // Bound for its click only: the description names no field and no target field is set, so
    // unbind has nothing on the target to clear for it.
    view = Utils.findRequiredView(source, R.id.layout_coupon, "method 'onClick'");
    layoutCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because the first call ends by setting target
   * to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every target field the constructor set, so the fragment keeps no views after
    // unbinding. Any field added to the constructor needs a matching line here.
    target.closeView = null;
    target.scrollMain = null;
    target.tv_get_car_time = null;
    target.tv_order_time = null;
    target.tv_return_time = null;
    target.tv_car_model = null;
    target.rentTimeView = null;
    target.topRoundView = null;
    target.penaltyView = null;
    target.tv_total_cost = null;
    target.iv_car = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.tvGongliPrice = null;
    target.tvActContent = null;
    target.tv_timing = null;
    target.tv_charging_status = null;
    target.tv_interval = null;
    target.tv_coupon_money = null;
    target.mTvGetCarAdress = null;
    target.llPassword = null;
    target.mTvPassword = null;
    target.bleTipsView = null;
    target.ibtn_whistle = null;
    target.ibtn_open = null;
    target.ibtn_close = null;
    target.ibtn_give_back = null;
    target.btn_submit = null;
    target.ripple_submit = null;
    target.layout_car_controll_one = null;
    target.layout_pay_option = null;
    target.ivSelected = null;
    target.ivDetailCost = null;
    target.rlOnClickPrice = null;
    target.layout_pay_weixin = null;
    target.layout_pay_card = null;
    target.layout_pay_account = null;
    target.layout_pay_alipay = null;

    // Each anonymous listener captures the final target, so removing the listeners stops these
    // views from keeping the fragment reachable.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    tvWhistleView.setOnClickListener(null);
    tvWhistleView = null;
    tvOpenView.setOnClickListener(null);
    tvOpenView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    tvGiveBackView.setOnClickListener(null);
    tvGiveBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    layoutPayWeixinView.setOnClickListener(null);
    layoutPayWeixinView = null;
    layoutPayCardView.setOnClickListener(null);
    layoutPayCardView = null;
    layoutPayAccountView.setOnClickListener(null);
    layoutPayAccountView = null;
    layoutPayAlipayView.setOnClickListener(null);
    layoutPayAlipayView = null;
    layoutCouponView.setOnClickListener(null);
    layoutCouponView = null;

    // Cleared last, which is what makes a later unbind throw.
    this.target = null;
  }
}
