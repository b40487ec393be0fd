/*
 * Answers the skinInfo and rpGetSkinInfo bridge calls with all web skin data, parsed into a JSON
 * object under the key skinInfo; the parameter is not read.
 */
package app.identity;

import com.alibaba.security.biometrics.skin.RPSkinManager;

import org.json.JSONException;
import org.json.JSONObject;

@BridgeApi(value = "skinInfo,rpGetSkinInfo")
public class GetSkinInfoApi extends BaseApi {
    @Override
    public final boolean handle(String parameter, ResultCallback callback) {
        BridgeResponse response = new BridgeResponse();
        try {
            // If the skin data is not valid JSON, the catch reports failure, returns false and
            // sends nothing.
            JSONObject jsonObject = new JSONObject(RPSkinManager.getInstance().getAllWebSkinData());
            response.putJson("skinInfo", jsonObject);
            // A code of 1 marks success; the callback gets the response before sendResponse also
            // sends it.
            response.code = 1;
            callback.onData(response);
            sendResponse(response, true);
        } catch (JSONException e) {
            fail(callback);
            return false;
        }
        return true;
    }

    @Override
    public final String getApiName() {
        return "getSkinInfo";
    }
}
