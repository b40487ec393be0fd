/*
 * Bridge action that reads whether the camera permission is granted right now and returns it to
 * the page; it never asks the user for it.
 */
package app.identity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Tells the page whether the camera may be used.
 */
@BridgeApi("permission,rpPermission")
public class PermissionApi extends BaseApi {
    @Override
    public boolean handle(String parameter, ResultCallback callback) {
        BridgeResponse response = new BridgeResponse();
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // The value is the string "true" or "false" under the key "camera".
        response.put("camera", String.valueOf(granted));
        response.code = 1;
        // The same response goes to the callback and, through sendResponse, to the page.
        callback.onData(response);
        sendResponse(response, true);
        return true;
    }

    @Override
    public String getApiName() {
        return "permission";
    }
}
