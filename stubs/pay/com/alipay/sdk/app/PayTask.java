/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service: payV2 answers
 * "cancelled by the user" (resultStatus "6001") unless a test set the next resultStatus with
 * setNextResult ("9000" paid, "4000" failed, ...). A paid answer first has Alipay's server send its
 * notice to the notify_url the order string carries.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import payplatform.Notice;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String CANCELLED = "6001";
    private static final String PAID = "9000";

    private static String nextStatus = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus of the next payment. */
    public static synchronized void setNextResult(String resultStatus) {
        nextStatus = resultStatus;
    }

    private static synchronized String takeResult() {
        String status = nextStatus;
        nextStatus = CANCELLED;
        return status;
    }

    /** Pays the signed order; called off the main thread, as the real one blocks until done. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = takeResult();
        if (PAID.equals(status)) {
            Notice.deliver(orderInfo);
        }
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
