/*
 * Binds the list, the no-data view and the delete-all button of WebsiteSwipLetterFragment, and
 * routes button clicks to its onClick. unbind nulls these fields, detaches the click listener and
 * clears target, so a second unbind throws IllegalStateException.
 */
package cn.solvavan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.spi.library.view.NoDataView;
import com.spi.library.view.pulltorefresh.internal.PullToRefreshSwipListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class WebsiteSwipLetterFragment_ViewBinding<T extends WebsiteSwipLetterFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View deleteAllView;

  @UiThread
  public WebsiteSwipLetterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.refreshSwipListView = Utils.findRequiredViewAsType(source, R.id.swip_list, "field 'refreshSwipListView'", PullToRefreshSwipListView.class);
    target.ndv_website_nodata = Utils.findRequiredViewAsType(source, R.id.ndv_website_nodata, "field 'ndv_website_nodata'", NoDataView.class);
    // The view is found once and then used both for the button field and for the click listener.
    deleteAllView = Utils.findRequiredView(source, R.id.btn_wsdl_delete_all, "field 'btnWsdlDeleteAll' and method 'onClick'");
    target.btnWsdlDeleteAll = Utils.castView(deleteAllView, R.id.btn_wsdl_delete_all, "field 'btnWsdlDeleteAll'", Button.class);
    // DebouncingOnClickListener ignores further clicks that arrive before the current click has
    // been dispatched, so a double tap opens the confirm dialog only once.
    deleteAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshSwipListView = null;
    target.ndv_website_nodata = null;
    target.btnWsdlDeleteAll = null;

    // Removing the listener stops later clicks from reaching a fragment whose bindings are already
    // cleared.
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;

    this.target = null;
  }
}
