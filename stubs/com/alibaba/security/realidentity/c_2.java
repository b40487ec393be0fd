// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): starts a verification
// (RPVerify.start). The check runs in Alibaba's service, which can't be reached from here, so every
// verification ends not verified (AUDIT_NOT); an empty token ends in AUDIT_EXCEPTION.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    public static void e(Context context, String verifyToken, b_2 listener) {
        final RPResult result;
        final String code;
        final String message;
        if (verifyToken == null || verifyToken.isEmpty()) {
            result = RPResult.AUDIT_EXCEPTION;
            code = "-1";
            message = "verifyToken is empty";
        } else {
            result = RPResult.AUDIT_NOT;
            code = "-2";
            message = "the identity service can't be reached";
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(result, code, message));
    }
}
