/*
 * Binds the seven ClearableEditText fields of InvoiceDetailActivity from a root view and nulls
 * them in unbind. Each lookup goes by id and is checked against ClearableEditText. No click
 * listeners are set here, so the target is the only thing unbind has to release. unbind clears the
 * target once it is done, so a second call throws IllegalStateException.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.spi.library.view.ClearableEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class InvoiceDetailActivity_ViewBinding<T extends InvoiceDetailActivity> implements Unbinder {
  /**
   * Non-null until unbind; its null value is what the guard in unbind checks.
   */
  protected T target;

  @UiThread
  public InvoiceDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type; the quoted text names the field in the
    // error message if it is missing.
    target.etInvoiceDetailMoney = Utils.findRequiredViewAsType(source, R.id.et_invoice_detail_money, "field 'etInvoiceDetailMoney'", ClearableEditText.class);
    target.etInvoiceDetailName = Utils.findRequiredViewAsType(source, R.id.et_invoice_detail_name, "field 'etInvoiceDetailName'", ClearableEditText.class);
    target.etInvoiceDetailEmailAdress = Utils.findRequiredViewAsType(source, R.id.et_invoice_detail_email_adress, "field 'etInvoiceDetailEmailAdress'", ClearableEditText.class);
    target.etInvoiceDetailZipcode = Utils.findRequiredViewAsType(source, R.id.et_invoice_detail_zipcode, "field 'etInvoiceDetailZipcode'", ClearableEditText.class);
    target.etInvoiceDetailContactMan = Utils.findRequiredViewAsType(source, R.id.et_invoice_detail_contact_man, "field 'etInvoiceDetailContactMan'", ClearableEditText.class);
    target.etInvoiceDetailMobile = Utils.findRequiredViewAsType(source, R.id.et_invoice_detail_mobile, "field 'etInvoiceDetailMobile'", ClearableEditText.class);
    target.etInvoiceDetailStatus = Utils.findRequiredViewAsType(source, R.id.et_invoice_detail_status, "field 'etInvoiceDetailStatus'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first, so the guard and the clearing below both work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling releases the activity's references to its views after unbinding.
    target.etInvoiceDetailMoney = null;
    target.etInvoiceDetailName = null;
    target.etInvoiceDetailEmailAdress = null;
    target.etInvoiceDetailZipcode = null;
    target.etInvoiceDetailContactMan = null;
    target.etInvoiceDetailMobile = null;
    target.etInvoiceDetailStatus = null;

    this.target = null;
  }
}
