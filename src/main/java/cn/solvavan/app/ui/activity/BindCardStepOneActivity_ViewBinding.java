/*
 * Routes taps on the view with id ripple_next_step in a given root view to
 * BindCardStepOneActivity.clickNextStep through a debounced listener. No fields are assigned.
 * unbind removes the listener and drops the target.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class BindCardStepOneActivity_ViewBinding<T extends BindCardStepOneActivity> implements Unbinder {
  protected T target;

  private View nextStepView;

  @UiThread
  public BindCardStepOneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, so a missing button fails at bind time.
    view = Utils.findRequiredView(source, R.id.ripple_next_step, "method 'clickNextStep'");
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextStep();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // The listener holds the activity, so clearing it releases that reference.
    nextStepView.setOnClickListener(null);
    nextStepView = null;

    this.target = null;
  }
}
