/*
 * Bridge action that runs the verification for the token BioMonitor holds and answers the page
 * only when that verification ends.
 */
package app.identity;

import com.alibaba.security.realidentity.RPResult;

/**
 * Starts the verification of the session's token; the page gets how it ended.
 */
@BridgeApi("start,rpStart")
public class StartApi extends BaseApi {
    @Override
    public boolean handle(String parameter, ResultCallback callback) {
        // handle returns true at once; the response is built later, in onFinish.
        com.alibaba.security.realidentity.c_2.e(context, BioMonitor.SdkInstance.getInstance().verifyToken, new com.alibaba.security.realidentity.b_2() {
            @Override
            public void onFinish(RPResult result, String code, String message) {
                BridgeResponse response = new BridgeResponse();
                response.put("result", String.valueOf(result));
                response.put("code", code);
                response.put("message", message);
                // Only AUDIT_PASS counts as success, giving code 1 and a true success flag; every
                // other result gives code 0 and false.
                response.code = result == RPResult.AUDIT_PASS ? 1 : 0;
                callback.onData(response);
                sendResponse(response, result == RPResult.AUDIT_PASS);
            }
        });
        return true;
    }

    @Override
    public String getApiName() {
        return "start";
    }
}
