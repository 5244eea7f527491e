/*
 * Connects RentCarListActivity's annotated fields and click method to views in its layout, and
 * takes those links apart again in unbind. The constructor fills the label and list fields and
 * sends clicks on the time label and on the query button to onViewClick. unbind clears the fields
 * and listeners and may run only once.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class RentCarListActivity_ViewBinding<T extends RentCarListActivity> implements Unbinder {
    protected T target;

    private View viewSelectTime;

    private View viewQuery;

    @UiThread
    public RentCarListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, naming the field and method
        // in its message.
        view = Utils.findRequiredView(source, R.id.tv_select_time, "field 'selectTime' and method 'onViewClick'");
        target.selectTime = Utils.castView(view, R.id.tv_select_time, "field 'selectTime'", TextView.class);
        viewSelectTime = view;
        // Both listeners call the same onViewClick, which tells them apart by view id. The
        // debouncing listener drops repeat clicks that follow too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.rentCarListView = Utils.findRequiredViewAsType(source, R.id.lv_rent_car, "field 'rentCarListView'", PullToRefreshListView.class);
        view = Utils.findRequiredView(source, R.id.btn_query, "method 'onViewClick'");
        viewQuery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.selectTime = null;
        target.rentCarListView = null;

        // The listeners are removed so the views no longer reach the activity.
        viewSelectTime.setOnClickListener(null);
        viewSelectTime = null;
        viewQuery.setOnClickListener(null);
        viewQuery = null;

        this.target = null;
    }
}
