/*
 * Runs the invoice application form. On create it asks for the remaining amount that may be
 * invoiced, stores it in maxAmount and shows it in the amount hint. A tap on the confirm ripple
 * validates the fields, checks the amount against maxAmount and sends a signed add request. Both
 * replies come back through loadNetData, which tells them apart by request code: the layout id for
 * the amount query and the button id for the submission. A successful submission closes the form
 * and opens InvoiceActivity.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.ApplayMoneyCountBean;
import cn.solvavan.app.bean.StatusBean;
import cn.solvavan.app.util.DateUtils;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.model.ApplyInvoiceModel;
import cn.solvavan.app.model.ApplyMoneyCountModel;
import cn.solvavan.app.widget.MaterialRippleLayout;

import com.spi.library.view.ClearableEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.utils.TextLengthWatcher;
import commonlibrary.volley.RequestMap;

//开发票
public class ApplyInvoiceActivity extends AppBaseActivity implements NetDataListener {

    @BindView(R.id.et_invoice_money)
    ClearableEditText etInvoiceMoney;
    @BindView(R.id.et_invoice_name)
    ClearableEditText etInvoiceName;
    @BindView(R.id.et_findpwd_inputpwd)
    ClearableEditText etFindpwdInputpwd;
    @BindView(R.id.et_email_adress)
    ClearableEditText etEmailAdress;
    @BindView(R.id.et_zipcode)
    ClearableEditText etZipcode;
    @BindView(R.id.et_contact_man)
    ClearableEditText etContactMan;
    @BindView(R.id.et_mobile)
    ClearableEditText etMobile;
    @BindView(R.id.ripple_findpwd_confrim)
    MaterialRippleLayout rippleFindpwdConfrim;
    /**
     * validateInput copies the input text into these strings, and applyInvoice reads them to build
     * the request, so validation must run first.
     */
    private String amount;
    private String invoiceTitle;
    private String contacts;
    private String address;
    private String postalCode;
    private String mobile;
    /**
     * Stays "0" until a successful remaining-amount reply arrives, so any positive amount fails
     * the range check in applyInvoice before then.
     */
    private String maxAmount="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_invoice);
        ButterKnife.bind(this);
       //初始化控件限制条件
        etInvoiceName.addTextChangedListener(new TextLengthWatcher(this,etInvoiceName,null,50,null));
        // Together with the line above, passes limits of 50, 100 and 10 characters to
        // TextLengthWatcher for the title, address and contact fields; the other fields get no
        // watcher here.
        etEmailAdress.addTextChangedListener(new TextLengthWatcher(this,etEmailAdress,null,100,null));
        etContactMan.addTextChangedListener(new TextLengthWatcher(this,etContactMan,null,10,null));

        // Fetched once on create; nothing else on this screen refreshes maxAmount.
        getData();
    }
//获取能申请的发票
    private void getData(){
        RequestMap rm=new RequestMap();
        rm.setShowNetDialog(this);
        rm.put("customerId",UserPrefs.getUserIdOrDefault());
        // The token comes from the endpoint path and the map as filled so far, so it is put last.
        rm.put("token", Md5Utils.signRequest("customerInvoice/invoiceSurplus", rm));
        // The layout id serves only as the request code that the first case of loadNetData
        // matches; the model object is not kept.
        new ApplyMoneyCountModel(this,rm,R.layout.activity_apply_invoice);

    }
    //申请开票
    @OnClick(R.id.ripple_findpwd_confrim)
    public void applyInvoice() {
        if(validateInput()){//校验输入
            try {
                // Double.valueOf throws on text such as "1.2.3", and so does a non-numeric
                // maxAmount. The catch below handles that with the same toast as an out-of-range
                // amount.
                double amountValue=Double.valueOf(amount);
                //判断开票金额是不是大于可申请金额
                if(amountValue>Double.valueOf(maxAmount)||amountValue==0){
                    // Rejects zero and anything above maxAmount. With maxAmount "500", an amount
                    // of 500 passes, while 500.01 and 0 fail.
                    toast("请输入正确的金额");
                    return;
                }
            }catch (Exception e){
                toast("请输入正确的金额");
                e.printStackTrace();
                return;
            }
            //申请提交
            String customerId= UserPrefs.getUserIdOrDefault();
            RequestMap rm=new RequestMap();
            rm.setShowNetDialog(this);
            rm.put("customerId",customerId);
            rm.put("address",address);
            rm.put("contacts",contacts);
            rm.put("inname",invoiceTitle);
            rm.put("mobile",mobile);
            rm.put("money",amount);
            rm.put("postalCode",postalCode);
            // As in getData, the token is put after every parameter it is derived from.
            rm.put("token", Md5Utils.signRequest("customerInvoice/invoiceAdd",rm));
            // The button id is the request code, matching the second case in loadNetData.
            new ApplyInvoiceModel(this,rm,R.id.ripple_findpwd_confrim);
        }



    }
    //校验输入
    private boolean validateInput() {
        // All six fields are read before any check, so the stored strings hold the current text
        // even when validation fails. Checks then run in order and stop at the first failure with
        // its own toast; for the postal code and the phone, the empty check comes before the
        // format check.
        amount = etInvoiceMoney.getText().toString();
        invoiceTitle = etInvoiceName.getText().toString();
        contacts = etContactMan.getText().toString();
        address = etEmailAdress.getText().toString();
        postalCode = etZipcode.getText().toString();
        mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            toast("请输入发票金额");
            return false;
        } else if (TextUtils.isEmpty(invoiceTitle)) {
            toast("请输入开票公司");
            return false;
        } else if (TextUtils.isEmpty(contacts)) {
            toast("请输入联系人");
            return false;
        } else if (TextUtils.isEmpty(address)) {
            toast("请输入快递地址");
            return false;
        } else if (TextUtils.isEmpty(postalCode)) {
            toast("请输入邮编");
            return false;
        } else if (!DateUtils.isValidPostalCode(postalCode)) {
            toast("请输入正确的邮编");
            return false;
        } else if (TextUtils.isEmpty(mobile)) {
            toast("请输入联系人电话");
            return false;
        } else if (!NetworkUtils.isValidPhone(mobile)) {
            toast("请输入正确的电话");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        // requestCode tells which request this reply belongs to, so each case may cast data to the
        // bean type that its request yields.
        switch (requestCode){
            case R.layout.activity_apply_invoice:
                ApplayMoneyCountBean surplusBean=(ApplayMoneyCountBean)data;
                // maxAmount changes only on code "10000" with non-null data. Any other reply
                // leaves the previous value, which is "0" at first, and that blocks every
                // submission.
                if(surplusBean.getCode().equals("10000")&&surplusBean.getData()!=null){
                    maxAmount=surplusBean.getData().getSurplus();
                    // The hint shows the limit after the yuan sign, for example 可开金额¥500 when the
                    // surplus is "500".
                    etInvoiceMoney.setHint("请输入开票金额（可开金额"+"\u00a5"+maxAmount+")");

                }
                break;
            case R.id.ripple_findpwd_confrim:
                StatusBean applayBean=(StatusBean) data;
                if(applayBean.getCode().equals("10000")){
                    toast("申请成功");
                    // finish only schedules the end of this activity, so it is still a usable
                    // context for starting InvoiceActivity right after.
                    finish();
                    InvoiceActivity.start(this);
                }else {
                    // The server's message is shown as is, and the form stays filled for another
                    // try.
                    toast(applayBean.getMessage());
                }

                break;

        }

    }

}
