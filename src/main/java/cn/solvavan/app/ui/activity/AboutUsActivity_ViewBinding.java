/*
 * Sets AboutUsActivity's text view field from the view with the matching id in a given root view,
 * and clears it again on unbind; the target is held only between those two calls.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView, so a layout without it fails at
    // bind time rather than later.
    target.tvAboutUsContent = Utils.findRequiredViewAsType(source, R.id.tv_about_us_content, "field 'tvAboutUsContent'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAboutUsContent = null;

    this.target = null;
  }
}
