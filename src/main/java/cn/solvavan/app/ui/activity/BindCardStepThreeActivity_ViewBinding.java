/*
 * Routes taps on the view with id ripple_done in a given root view to
 * BindCardStepThreeActivity.complete through a debounced listener, without assigning any fields.
 * unbind removes that listener and drops the target.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class BindCardStepThreeActivity_ViewBinding<T extends BindCardStepThreeActivity> implements Unbinder {
  protected T target;

  private View doneView;

  @UiThread
  public BindCardStepThreeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.ripple_done, "method 'complete'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Clearing the listener drops its captured reference to the activity.
    doneView.setOnClickListener(null);
    doneView = null;

    this.target = null;
  }
}
