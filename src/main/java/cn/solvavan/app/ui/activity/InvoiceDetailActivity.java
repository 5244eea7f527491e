/*
 * Displays one invoice list item passed in through the launching intent. start puts the item under
 * the "invoice_item" extra, and onCreate reads it back with that key after binding the views.
 * fillFields then copies each non-empty value into its matching text box, so the key string must
 * stay the same in both places.
 */
package cn.solvavan.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.InvoiceListBean;

import com.spi.library.view.ClearableEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class InvoiceDetailActivity extends AppBaseActivity {

    @BindView(R.id.et_invoice_detail_money)
    ClearableEditText etInvoiceDetailMoney;
    @BindView(R.id.et_invoice_detail_name)
    ClearableEditText etInvoiceDetailName;
    @BindView(R.id.et_invoice_detail_email_adress)
    ClearableEditText etInvoiceDetailEmailAdress;
    @BindView(R.id.et_invoice_detail_zipcode)
    ClearableEditText etInvoiceDetailZipcode;
    @BindView(R.id.et_invoice_detail_contact_man)
    ClearableEditText etInvoiceDetailContactMan;
    @BindView(R.id.et_invoice_detail_mobile)
    ClearableEditText etInvoiceDetailMobile;
    @BindView(R.id.et_invoice_detail_status)
    ClearableEditText etInvoiceDetailStatus;

    /**
     * Set once in onCreate before fillFields runs; fillFields dereferences it without a null
     * check.
     */
    private InvoiceListBean.DataEntity.ListEntity invoiceItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        ButterKnife.bind(this);

        // Read after ButterKnife.bind, because fillFields writes into the bound views.
        invoiceItem = (InvoiceListBean.DataEntity.ListEntity) getIntent().getExtras().get("invoice_item");
        fillFields();
    }

    /***
     * 填充页面
     */
    private void fillFields() {
        String money = invoiceItem.getMoney();
        String address = invoiceItem.getAddress();
        String isopen = invoiceItem.getIsopen();
        String inname = invoiceItem.getInname();
        String mobile = invoiceItem.getMobile();
        String postalCode = invoiceItem.getPostalCode();
        String contacts = invoiceItem.getContacts();

        // TextUtils.isEmpty is true for both null and "", so missing values leave the box as the
        // layout defines it.
        if (!TextUtils.isEmpty(address)) {
            etInvoiceDetailEmailAdress.setText(address);
        }
        if (!TextUtils.isEmpty(money)) {
            // A yuan sign is prefixed, so "12.50" shows as "¥12.50".
            etInvoiceDetailMoney.setText("¥" + money);
        }
        if (!TextUtils.isEmpty(isopen)) {
            // "0" shows the in-application status text; any other non-empty value, such as "1",
            // shows the issued status text.
            if (isopen.equals("0")) {
                etInvoiceDetailStatus.setText("申请中");
            } else {
                etInvoiceDetailStatus.setText("已开发票");
            }
        }
        if (!TextUtils.isEmpty(inname)) {
            etInvoiceDetailName.setText(inname);
        }
        if (!TextUtils.isEmpty(mobile)) {
            etInvoiceDetailMobile.setText(mobile);
        }
        if (!TextUtils.isEmpty(postalCode)) {
            etInvoiceDetailZipcode.setText(postalCode);
        }
        if (!TextUtils.isEmpty(contacts)) {
            etInvoiceDetailContactMan.setText(contacts);
        }
    }

    public static void start(Activity activity, InvoiceListBean.DataEntity.ListEntity item) {
        Intent starter = new Intent(activity, InvoiceDetailActivity.class);
        // The item travels as an intent extra and is cast back to the same ListEntity type in
        // onCreate.
        starter.putExtra("invoice_item", item);
        activity.startActivity(starter);
    }
}
