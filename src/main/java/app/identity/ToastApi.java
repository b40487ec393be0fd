/*
 * Shows the toast on the action's context, then finishes the callback; only a parameter that fails
 * to parse makes it fail.
 */
package app.identity;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * Shows the page's message ("content") as a toast.
 */
@BridgeApi("toast,rpToast")
public class ToastApi extends BaseApi {
    @Override
    public boolean handle(String parameter, ResultCallback callback) {
        try {
            // optString gives the empty string when "content" is absent, so such a parameter still
            // shows an empty toast instead of failing.
            Toast.makeText(context, new JSONObject(parameter).optString("content"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            logError("toast api bad parameter", e);
            fail(callback);
            return false;
        }
        callback.onFinish();
        return true;
    }

    @Override
    public String getApiName() {
        return "toast";
    }
}
