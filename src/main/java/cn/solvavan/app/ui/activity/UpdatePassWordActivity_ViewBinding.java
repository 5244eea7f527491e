/*
 * Binds UpdatePassWordActivity's three password inputs and its confirm ripple view, and releases
 * them in unbind. The constructor fills the target's fields from source and sends clicks on the
 * ripple view to comitPassWorld. unbind may run once and throws on a second call.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solvavan.app.widget.MaterialRippleLayout;
import cn.solvavan.app.widget.PwdVisibleLayout;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class UpdatePassWordActivity_ViewBinding<T extends UpdatePassWordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear the confirm view's listener.
   */
  private View rippleView;

  @UiThread
  public UpdatePassWordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etOndPas = Utils.findRequiredViewAsType(source, R.id.et_ond_pas, "field 'etOndPas'", PwdVisibleLayout.class);
    target.etNewPas = Utils.findRequiredViewAsType(source, R.id.et_new_pas, "field 'etNewPas'", PwdVisibleLayout.class);
    target.etUpdatePasAgain = Utils.findRequiredViewAsType(source, R.id.et_update_pas_again, "field 'etUpdatePasAgain'", PwdVisibleLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ripple_findpwd_confrim, "field 'rippleFindpwdConfrim' and method 'comitPassWorld'");
    target.rippleFindpwdConfrim = Utils.castView(view, R.id.ripple_findpwd_confrim, "field 'rippleFindpwdConfrim'", MaterialRippleLayout.class);
    rippleView = view;
    // comitPassWorld takes no argument, so the clicked view is ignored, and the debounce drops a
    // fast repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comitPassWorld();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etOndPas = null;
    target.etNewPas = null;
    target.etUpdatePasAgain = null;
    target.rippleFindpwdConfrim = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    rippleView.setOnClickListener(null);
    rippleView = null;

    this.target = null;
  }
}
