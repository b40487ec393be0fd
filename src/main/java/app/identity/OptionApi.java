/*
 * Handles the option bridge call, which begins a verification session. It records the start time
 * and stores a verifyToken from the JSON parameter when one is present. It then prepares the
 * monitor and replies with SDK names and versions, plus whether the calling context is the web
 * view activity.
 */
package app.identity;

import android.text.TextUtils;

import com.alibaba.security.biometrics.jni.VersionKey;
import com.alibaba.security.realidentity.activity.RPWebViewActivity;

import org.json.JSONObject;

@BridgeApi(value = "option")
public class OptionApi extends BaseApi {
    @Override
    public final boolean handle(String parameter, ResultCallback callback) {
        // 开始业务
        BioMonitor.SdkInstance.getInstance().startTime = System.currentTimeMillis();
        // 获取token
        try {
            // A parameter that isn't JSON is only logged, and the call carries on without a token.
            JSONObject opt = new JSONObject(parameter);
            String token = opt.optString("verifyToken");
            // optString gives an empty string for a missing key, so a missing or empty token
            // leaves any earlier token in place.
            if (!TextUtils.isEmpty(token)) {
                BioMonitor.SdkInstance.getInstance().verifyToken = token;
            }
        } catch (Exception e) {
            logError("option api get token fail", e);
        }

        BioMonitor.SdkInstance.getInstance().prepare();
        BridgeResponse response = new BridgeResponse();
        String rpSdkVersion = VersionKey.RP_SDK_VERSION;
        String rpSdkName = "rpsdk";
        // 参数为空，报NO_INFO错误
        if (TextUtils.isEmpty(rpSdkName) || TextUtils.isEmpty(rpSdkVersion)) {
            sendResponse(errorResponse(callback, "NO_INFO"), false);
        } else {
            response.put("rpSdkName", rpSdkName);
            response.put("rpSdkVersion", rpSdkVersion);
            response.put("livenessSdkName", "Hisign");
            response.put("livenessSdkVersion", "3.3.0");
            // sdkNoUI is the string "false" only when the context is an RPWebViewActivity; a null
            // or any other context gives "true".
            if (context != null && context instanceof RPWebViewActivity) {
                response.put("sdkNoUI", "false");
            } else {
                response.put("sdkNoUI", "true");
            }
            response.code = 1;
            callback.onData(response);
            sendResponse(response, true);
        }
        // Both branches return true, so the call counts as handled even after a NO_INFO error is
        // sent.
        return true;
    }

    @Override
    public final String getApiName() {
        return "option";
    }
}
