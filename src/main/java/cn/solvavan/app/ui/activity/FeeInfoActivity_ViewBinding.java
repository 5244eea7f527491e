/*
 * Wires the web view and progress bar of FeeInfoActivity from an inflated layout and clears them
 * again. Each lookup is required, so a layout lacking either id fails binding.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class FeeInfoActivity_ViewBinding<T extends FeeInfoActivity> implements Unbinder {
    protected T target;

    @UiThread
    public FeeInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already cleared and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.webView = null;
        target.progress = null;

        this.target = null;
    }
}
