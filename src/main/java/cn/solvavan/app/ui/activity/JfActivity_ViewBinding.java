/*
 * Binds JfActivity's flContent to the required fl_content FrameLayout and nulls it in unbind.
 * target is cleared after the first unbind, so a second call throws.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class JfActivity_ViewBinding<T extends JfActivity> implements Unbinder {
  protected T target;

  @UiThread
  public JfActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails with an exception if the view is missing or of the wrong type.
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContent = null;

    this.target = null;
  }
}
