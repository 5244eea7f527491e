/*
 * Fills the view fields of a MemberPayActivity from its inflated layout and wires the pay button
 * to onPay, then undoes both in unbind. Each lookup throws if its id is missing or the view has
 * the wrong type.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class MemberPayActivity_ViewBinding<T extends MemberPayActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View payBtnView;

  @UiThread
  public MemberPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.chargeListView = Utils.findRequiredViewAsType(source, R.id.lv_charge_way, "field 'chargeListView'", ListView.class);
    target.protocolView = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'protocolView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneView'", TextView.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tv_protocol_tips, "field 'tipsView'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line_bottom, "field 'line'", LinearLayout.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
    // One lookup serves both the payBtn field and the click handler, and the description string
    // names both for the error message.
    View view = Utils.findRequiredView(source, R.id.btn_pay, "field 'payBtn' and method 'onPay'");
    target.payBtn = Utils.castView(view, R.id.btn_pay, "field 'payBtn'", Button.class);
    payBtnView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap does not send two order requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPay();
      }
    });
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'tipsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chargeListView = null;
    target.protocolView = null;
    target.phoneView = null;
    target.tipsView = null;
    target.line = null;
    target.priceView = null;
    target.payBtn = null;
    target.tipsLayout = null;

    // Detaching the listener drops the reference to target that the view held through the
    // anonymous listener.
    payBtnView.setOnClickListener(null);
    payBtnView = null;

    this.target = null;
  }
}
