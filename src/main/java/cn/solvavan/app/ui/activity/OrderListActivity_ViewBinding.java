/*
 * Looks up OrderListActivity's container, both radio buttons and the radio group by id and assigns
 * them to its fields through ButterKnife. A lookup throws if a view is missing or has the wrong
 * type. unbind clears all four fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class OrderListActivity_ViewBinding<T extends OrderListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.rbtnCurrentOrder = Utils.findRequiredViewAsType(source, R.id.rbtn_current_order, "field 'rbtnCurrentOrder'", RadioButton.class);
    target.rbtnAlreadyOrder = Utils.findRequiredViewAsType(source, R.id.rbtn_already_order, "field 'rbtnAlreadyOrder'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContent = null;
    target.rbtnCurrentOrder = null;
    target.rbtnAlreadyOrder = null;
    target.radioGroup = null;

    this.target = null;
  }
}
