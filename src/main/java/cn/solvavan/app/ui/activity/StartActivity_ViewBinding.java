/*
 * Fills StartActivity's three view fields and routes clicks on one_splash to the target's
 * no-argument onClick through a DebouncingOnClickListener. The splash view is kept in splashView
 * so unbind can detach that listener. unbind then nulls the fields and the target, and it throws
 * if called twice.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.spi.library.view.gallery.BannerLayout;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class StartActivity_ViewBinding<T extends StartActivity> implements Unbinder {
  protected T target;

  private View splashView;

  @UiThread
  public StartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once without a type and then cast, so the same view can become the
    // field and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.one_splash, "field 'oneSplash' and method 'onClick'");
    target.oneSplash = Utils.castView(view, R.id.one_splash, "field 'oneSplash'", RelativeLayout.class);
    splashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.llImageShaps = Utils.findRequiredViewAsType(source, R.id.ll_image_shaps, "field 'llImageShaps'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oneSplash = null;
    target.llImageShaps = null;
    target.banner = null;

    // Removing the listener drops the anonymous class's reference to the target.
    splashView.setOnClickListener(null);
    splashView = null;

    this.target = null;
  }
}
