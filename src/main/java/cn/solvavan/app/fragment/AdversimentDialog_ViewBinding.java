/*
 * Binds the five annotated view fields of AdversimentDialog to views found by id in the inflated
 * layout, and clears them again in unbind. Each lookup is required, so a missing id or a view of
 * the wrong type fails during construction instead of leaving a null field.
 */
package cn.solvavan.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.spi.library.view.gallery.BannerLayout;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class AdversimentDialog_ViewBinding<T extends AdversimentDialog> implements Unbinder {
  protected T target;

  @UiThread
  public AdversimentDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llAddImage = Utils.findRequiredViewAsType(source, R.id.ll_add_image, "field 'llAddImage'", LinearLayout.class);
    target.tvKnow = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'tvKnow'", TextView.class);
    target.llCatenter = Utils.findRequiredViewAsType(source, R.id.ll_catenter, "field 'llCatenter'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once. target is cleared at the end, so a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.llAddImage = null;
    target.tvKnow = null;
    target.llCatenter = null;
    target.banner = null;

    this.target = null;
  }
}
