/*
 * Reads or writes one string in the private preferences file "rpsdk_storage", which every page
 * using this action shares.
 */
package app.identity;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Keeps a value for the page ("key" and "value"), or gives it back when no value is sent.
 */
@BridgeApi("storage,rpStorage")
public class StorageApi extends BaseApi {
    @Override
    public boolean handle(String parameter, ResultCallback callback) {
        try {
            JSONObject json = new JSONObject(parameter);
            // getString throws when "key" is missing, so such a parameter ends in the catch as a
            // failure, just like JSON that does not parse.
            String key = json.getString("key");
            SharedPreferences preferences = context.getSharedPreferences("rpsdk_storage", Context.MODE_PRIVATE);
            BridgeResponse response = new BridgeResponse();
            if (json.has("value")) {
                preferences.edit().putString(key, json.getString("value")).apply();
            } else {
                // A key never stored reads back as the empty string, so a missing key and an empty
                // stored value look the same to the page.
                response.put(key, preferences.getString(key, ""));
            }
            response.code = 1;
            callback.onData(response);
            sendResponse(response, true);
        } catch (Exception e) {
            logError("storage api bad parameter", e);
            fail(callback);
            return false;
        }
        return true;
    }

    @Override
    public String getApiName() {
        return "storage";
    }
}
