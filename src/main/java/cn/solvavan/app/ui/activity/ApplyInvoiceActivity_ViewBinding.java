/*
 * Wires ApplyInvoiceActivity's eight view fields to views found by id in a root view, and routes
 * taps on the confirm ripple to applyInvoice. Each lookup throws if its view is missing or has the
 * wrong type. unbind nulls every field, detaches the click listener and drops the target, in that
 * order.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solvavan.app.widget.MaterialRippleLayout;

import com.spi.library.view.ClearableEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class ApplyInvoiceActivity_ViewBinding<T extends ApplyInvoiceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can still remove the click listener after
   * target.rippleFindpwdConfrim has been nulled just before.
   */
  private View rippleView;

  @UiThread
  public ApplyInvoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etInvoiceMoney = Utils.findRequiredViewAsType(source, R.id.et_invoice_money, "field 'etInvoiceMoney'", ClearableEditText.class);
    target.etInvoiceName = Utils.findRequiredViewAsType(source, R.id.et_invoice_name, "field 'etInvoiceName'", ClearableEditText.class);
    target.etFindpwdInputpwd = Utils.findRequiredViewAsType(source, R.id.et_findpwd_inputpwd, "field 'etFindpwdInputpwd'", ClearableEditText.class);
    target.etEmailAdress = Utils.findRequiredViewAsType(source, R.id.et_email_adress, "field 'etEmailAdress'", ClearableEditText.class);
    target.etZipcode = Utils.findRequiredViewAsType(source, R.id.et_zipcode, "field 'etZipcode'", ClearableEditText.class);
    target.etContactMan = Utils.findRequiredViewAsType(source, R.id.et_contact_man, "field 'etContactMan'", ClearableEditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", ClearableEditText.class);
    View view;
    // One lookup serves both the field and the click handler, and the description names both, so a
    // missing view's error points at each use.
    view = Utils.findRequiredView(source, R.id.ripple_findpwd_confrim, "field 'rippleFindpwdConfrim' and method 'applyInvoice'");
    // Throws if the view found is not a MaterialRippleLayout.
    target.rippleFindpwdConfrim = Utils.castView(view, R.id.ripple_findpwd_confrim, "field 'rippleFindpwdConfrim'", MaterialRippleLayout.class);
    rippleView = view;
    // A debounced listener, so rapid repeat taps call applyInvoice once rather than sending the
    // request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyInvoice();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInvoiceMoney = null;
    target.etInvoiceName = null;
    target.etFindpwdInputpwd = null;
    target.etEmailAdress = null;
    target.etZipcode = null;
    target.etContactMan = null;
    target.etMobile = null;
    target.rippleFindpwdConfrim = null;

    // The anonymous listener holds the final target, so removing it keeps the view from holding
    // the activity after unbinding.
    rippleView.setOnClickListener(null);
    rippleView = null;

    this.target = null;
  }
}
