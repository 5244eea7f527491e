/*
 * Wires FindPasswordActivity's view fields and click handlers from a root view, and undoes that in
 * unbind. The constructor looks up each required view by id, casts it to its field's type and
 * assigns it into the target. The send and confirm views also get debouncing click listeners that
 * call sendCodeNubber and comitPassword. Those two views are kept in fields so unbind can detach
 * their listeners later.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solvavan.app.widget.MaterialRippleLayout;
import cn.solvavan.app.widget.PwdVisibleLayout;

import com.spi.library.view.ClearableEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View sendmailView;

  private View confrimView;

  @UiThread
  public FindPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for both clickable views, because each needs the raw View for its listener as well as
    // the cast result for its field.
    View view;
    target.etFindpwdPhone = Utils.findRequiredViewAsType(source, R.id.et_findpwd_phone, "field 'etFindpwdPhone'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_findpwd_sendmail, "field 'tvFindpwdSendmail' and method 'sendCodeNubber'");
    target.tvFindpwdSendmail = Utils.castView(view, R.id.tv_findpwd_sendmail, "field 'tvFindpwdSendmail'", TextView.class);
    sendmailView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before calling the handler,
    // which cuts down on duplicate send requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendCodeNubber();
      }
    });
    target.etFindpwdInputcode = Utils.findRequiredViewAsType(source, R.id.et_findpwd_inputcode, "field 'etFindpwdInputcode'", ClearableEditText.class);
    target.etFindpwdInputpwd = Utils.findRequiredViewAsType(source, R.id.et_findpwd_inputpwd, "field 'etFindpwdInputpwd'", PwdVisibleLayout.class);
    target.etFindpwdConfrimpwd = Utils.findRequiredViewAsType(source, R.id.et_findpwd_confrimpwd, "field 'etFindpwdConfrimpwd'", PwdVisibleLayout.class);
    view = Utils.findRequiredView(source, R.id.ripple_findpwd_confrim, "field 'rippleFindpwdConfrim' and method 'comitPassword'");
    target.rippleFindpwdConfrim = Utils.castView(view, R.id.ripple_findpwd_confrim, "field 'rippleFindpwdConfrim'", MaterialRippleLayout.class);
    confrimView = view;
    // Same debouncing applies to the confirm action, so a quick double tap does not start two
    // reset submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comitPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etFindpwdPhone = null;
    target.tvFindpwdSendmail = null;
    target.etFindpwdInputcode = null;
    target.etFindpwdInputpwd = null;
    target.etFindpwdConfrimpwd = null;
    target.rippleFindpwdConfrim = null;

    // Removing the listeners drops the anonymous listeners' hold on the target activity.
    sendmailView.setOnClickListener(null);
    sendmailView = null;
    confrimView.setOnClickListener(null);
    confrimView = null;

    this.target = null;
  }
}
