/*
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (com.tencent.mm.opensdk.openapi) and the WeChat
 * app behind it, a billing service: a complete PayReq is answered as the real app does, by
 * starting the calling app's <package>.wxapi.WXPayEntryActivity with the PayResp in the Intent,
 * for IWXAPI.handleIntent to hand to the activity's onResp. The answer is "cancelled by the
 * user" (errCode -2) unless a test set the next one with setNextResult. A paid answer (0) first has
 * WeChat's server send its notice to the notify_url that the order the prepay id names carries.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import payplatform.Notice;

public final class WXAPIFactory {
    private static final int CANCELLED = -2;
    private static final String TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    private static int nextErrCode = CANCELLED;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    /** For tests only: the errCode of the next payment's answer (0 paid, -1 failed, -2 cancelled). */
    public static synchronized void setNextResult(int errCode) {
        nextErrCode = errCode;
    }

    private static synchronized int takeResult() {
        int errCode = nextErrCode;
        nextErrCode = CANCELLED;
        return errCode;
    }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return Build.PAY_SUPPORTED_SDK_INT;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            for (String field : new String[]{pay.appId, pay.partnerId, pay.prepayId, pay.nonceStr,
                    pay.timeStamp, pay.packageValue, pay.sign}) {
                if (TextUtils.isEmpty(field)) {
                    return false;
                }
            }
            int errCode = takeResult();
            if (errCode == 0) {
                Notice.deliver(pay.prepayId);
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                    .putExtra(ERR_CODE, errCode);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(ERR_CODE, CANCELLED);
            handler.onResp(resp);
            return true;
        }
    }
}
