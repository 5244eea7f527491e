/*
 * Binds the refresh_list view into WebsiteLetterFragment.refreshList when constructed and clears
 * it in unbind. Because target is nulled after the first unbind, a second call throws
 * IllegalStateException.
 */
package cn.solvavan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class WebsiteLetterFragment_ViewBinding<T extends WebsiteLetterFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WebsiteLetterFragment_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife throws when the view is missing or is not a PullToRefreshListView.
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshList = null;

    this.target = null;
  }
}
