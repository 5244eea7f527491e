/*
 * Stand-in for the UnionPay plugin's UPPayAssistEx (com.unionpay), a billing service: a payment
 * starts the plugin's PayActivity for a result (request code 10), which gives back "pay_result"
 * "cancel" unless a test set the next answer with setNextResult ("success", "fail" or "cancel"). A
 * "success" first has UnionPay's server send its notice to the notify_url the order (tn) carries.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

import payplatform.Notice;

public class UPPayAssistEx {
    /** The plugin took the order. */
    private static final int PLUGIN_VALID = 0;
    /** The plugin cannot start: no activity to answer to. */
    private static final int PLUGIN_NOT_FOUND = -1;
    private static final int REQUEST_CODE = 10;
    private static final String CANCEL = "cancel";

    private static String nextResult = CANCEL;

    /** For tests only: the pay_result of the next payment. */
    public static synchronized void setNextResult(String payResult) {
        nextResult = payResult;
    }

    private static synchronized String takeResult() {
        String result = nextResult;
        nextResult = CANCEL;
        return result;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) {
            return PLUGIN_NOT_FOUND;
        }
        return startPayByJAR((Activity) context, PayActivity.class, spId, sysProvider, orderInfo, mode);
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String orderInfo, String mode) {
        String result = takeResult();
        if ("success".equals(result)) {
            Notice.deliver(orderInfo);
        }
        activity.startActivityForResult(new Intent(activity, payActivity)
                .putExtra("pay_result", result), REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
