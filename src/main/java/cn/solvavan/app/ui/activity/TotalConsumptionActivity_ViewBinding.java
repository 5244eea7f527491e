/*
 * Fills refTotalMoney from the root view with a type-checked required lookup, and clears it along
 * with the target in unbind. A second unbind throws IllegalStateException.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class TotalConsumptionActivity_ViewBinding<T extends TotalConsumptionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TotalConsumptionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.refTotalMoney = Utils.findRequiredViewAsType(source, R.id.ref_total_money, "field 'refTotalMoney'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refTotalMoney = null;

    this.target = null;
  }
}
