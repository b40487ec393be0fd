// Stand-in for the Alipay SDK (com.alipay.sdk, not served here): there is no Alipay on this host, so
// every order ends unpaid (status 6001, cancelled); only a test's own call to answerPaid makes it pay.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the orders that follow end paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /** Runs the pay flow for the signed order string and returns its result (resultStatus, result, memo). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || orderInfo.isEmpty()) {
            result.put("resultStatus", "4001");
            result.put("memo", "order info is empty");
            result.put("result", "");
        } else if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "cancelled: no Alipay on this device");
            result.put("result", "");
        }
        return result;
    }
}
