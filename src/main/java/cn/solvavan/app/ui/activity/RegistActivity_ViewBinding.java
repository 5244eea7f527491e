/*
 * Fills RegistActivity's annotated view fields from a source view and clears them on unbind. The
 * constructor must run before the activity uses those fields. unbind nulls target, so a second
 * call throws.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.spi.library.view.ClearableEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegistActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is absent or the view has another
    // type, so the activity never receives null here.
    target.pvlRegistInviteCode = Utils.findRequiredViewAsType(source, R.id.pvl_regist_invite_code, "field 'pvlRegistInviteCode'", ClearableEditText.class);
    target.protocolView = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'protocolView'", TextView.class);
    target.company_invite_code = Utils.findRequiredViewAsType(source, R.id.company_invite_code, "field 'company_invite_code'", ClearableEditText.class);
    target.protocolLayout = Utils.findRequiredViewAsType(source, R.id.ll_protocol, "field 'protocolLayout'", LinearLayout.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvlRegistInviteCode = null;
    target.protocolView = null;
    target.company_invite_code = null;
    target.protocolLayout = null;
    target.phoneView = null;
  }
}
