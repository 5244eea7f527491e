/*
 * Receives a WeChat pay result and routes it by flags that the paying screen set in MyApplication.
 * A member fee opens the member success screen, a recharge shows a toast, and anything else opens
 * the order success screen for payOrderId. The activity shows no view: onCreate hands its intent
 * to the SDK, which reports through onResp, and then finishes.
 */
package com.wiselink.chuxingpingtai.zhonghai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.config.AppConfig;
import cn.solvavan.app.ui.activity.MemberPaySucessActivity;
import cn.solvavan.app.ui.activity.SolvavanPaySucceedActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import commonlibrary.event.EventBus;

/**
 * 微信支付结果：会员费（isPayingMemberFee）、充值（isRecharge）或订单（payOrderId）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AppConfig.wxAppId).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other command type are ignored and leave the flags untouched.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        // errCode 0 means success; -2 below is a cancel by the user, and any other code counts as
        // a failure.
        if (resp.errCode == 0) {
            if (MyApplication.isPayingMemberFee) {
                startActivity(new Intent(this, MemberPaySucessActivity.class));
                EventBus.getDefault().post("pay_member_success");
            } else if (MyApplication.isRecharge) {
                Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
            } else {
                SolvavanPaySucceedActivity.start(this, MyApplication.payOrderId);
                EventBus.getDefault().post("pay_order_finish");
            }
        } else {
            Toast.makeText(this, resp.errCode == -2 ? "你已取消了本次付款！" : "付款失败", Toast.LENGTH_SHORT).show();
        }
        // Both flags are cleared after every pay response, whether it succeeded or not; payOrderId
        // stays as it was.
        MyApplication.isPayingMemberFee = false;
        MyApplication.isRecharge = false;
    }
}
