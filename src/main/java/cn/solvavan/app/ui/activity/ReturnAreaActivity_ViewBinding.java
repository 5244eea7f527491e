/*
 * Connects ReturnAreaActivity's map field and close method to its layout, and undoes that in
 * unbind. The constructor sets mapView and routes clicks on the close icon to onClick. unbind
 * clears the field and the listener, and throws if called a second time.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class ReturnAreaActivity_ViewBinding<T extends ReturnAreaActivity> implements Unbinder {
    protected T target;

    private View viewCloseMap;

    @UiThread
    public ReturnAreaActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no bmapView, so mapView is set once binding succeeds.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.iv_close_map, "method 'onClick'");
        viewCloseMap = view;
        // The debouncing listener drops quick repeat taps before onClick, which finishes the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mapView = null;

        viewCloseMap.setOnClickListener(null);
        viewCloseMap = null;

        this.target = null;
    }
}
