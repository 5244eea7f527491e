/*
 * Fills SettingActivity's nine view fields from a root view and clears them again. The constructor
 * looks up each id with findRequiredViewAsType, which fails when a view is missing or has another
 * type, so the layout must contain all nine. unbind nulls every field and then the stored target,
 * and a second call throws IllegalStateException.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    // Keeping the target lets unbind reach the same fields later, and a non-null target marks the
    // binding as still live.
    this.target = target;

    target.rlBindPhone = Utils.findRequiredViewAsType(source, R.id.rl_bind_phone, "field 'rlBindPhone'", RelativeLayout.class);
    target.rlEdiPass = Utils.findRequiredViewAsType(source, R.id.rl_edi_pass, "field 'rlEdiPass'", RelativeLayout.class);
    target.rlSetTwo = Utils.findRequiredViewAsType(source, R.id.rl_set_two, "field 'rlSetTwo'", RelativeLayout.class);
    target.rlBindCard = Utils.findRequiredViewAsType(source, R.id.rl_bind_card, "field 'rlBindCard'", RelativeLayout.class);
    target.rlExit = Utils.findRequiredViewAsType(source, R.id.rl_exit, "field 'rlExit'", RelativeLayout.class);
    target.rlUserXieyi = Utils.findRequiredViewAsType(source, R.id.rl_user_xieyi, "field 'rlUserXieyi'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.rlAboutUs = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBindPhone = null;
    target.rlEdiPass = null;
    target.rlSetTwo = null;
    target.rlBindCard = null;
    target.rlExit = null;
    target.rlUserXieyi = null;
    target.tvCancel = null;
    target.version = null;
    target.rlAboutUs = null;

    // Clearing the target last is what makes any later unbind call throw.
    this.target = null;
  }
}
