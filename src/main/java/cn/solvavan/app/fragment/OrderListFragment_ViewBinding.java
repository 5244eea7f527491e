/*
 * Fills OrderListFragment's list field and no-data view field from a bound view, and clears them
 * again on unbind. Each lookup in source fails if the id is missing or the view has another type.
 * A second unbind throws IllegalStateException.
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

public class OrderListFragment_ViewBinding<T extends OrderListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshOrderList = Utils.findRequiredViewAsType(source, R.id.refresh_order_list, "field 'refreshOrderList'", PullToRefreshListView.class);
    target.ndvOrderNodata = Utils.findRequiredViewAsType(source, R.id.ndv_order_nodata, "field 'ndvOrderNodata'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshOrderList = null;
    target.ndvOrderNodata = null;

    this.target = null;
  }
}
