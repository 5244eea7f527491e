/*
 * Binds ChargeFragment's pull-to-refresh list and no-data view by id, and clears both references
 * in unbind. Each lookup is required, so a layout missing either id fails at bind time.
 */
package cn.solvavan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.spi.library.view.NoDataView;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class ChargeFragment_ViewBinding<T extends ChargeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChargeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.lv_charge_detail, "field 'refreshList'", PullToRefreshListView.class);
    target.ndvChongzhiNodata = Utils.findRequiredViewAsType(source, R.id.ndv_chongzhi_nodata, "field 'ndvChongzhiNodata'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once; the cleared target makes a second call throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshList = null;
    target.ndvChongzhiNodata = null;

    this.target = null;
  }
}
