/*
 * Bridge action for "close" and "rpClose" that ends the verification page.
 */
package app.identity;

import android.app.Activity;

/**
 * Closes the verification page.
 */
@BridgeApi("close,rpClose")
public class CloseApi extends BaseApi {
    @Override
    public boolean handle(String parameter, ResultCallback callback) {
        // Only an activity context can be finished; with any other context the callback still
        // reaches onFinish.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        callback.onFinish();
        return true;
    }

    @Override
    public String getApiName() {
        return "close";
    }
}
