/*
 * Connects OrderLineActivity's view fields and its close button to the layout through ButterKnife.
 * The constructor looks up bmapView and sliding_layout and throws if either is missing or has the
 * wrong type. It also routes clicks on iv_close_map to closeView through a debouncing listener.
 * unbind reverses this, and a second call finds target null and throws IllegalStateException.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class OrderLineActivity_ViewBinding<T extends OrderLineActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the close button.
   */
  private View closeMapView;

  @UiThread
  public OrderLineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mapView'", MapView.class);
    target.panelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'panelLayout'", SlidingUpPanelLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close_map, "method 'closeView'");
    closeMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.panelLayout = null;

    closeMapView.setOnClickListener(null);
    closeMapView = null;

    this.target = null;
  }
}
