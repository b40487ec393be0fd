package app.identity;

import android.content.Context;
import android.util.Log;

import com.alibaba.security.common.track.model.TrackLog;

/**
 * One action of the verification page's JS bridge (named by its @BridgeApi), made by
 * HandlerRegistry for each call.
 */
public abstract class BaseApi {
    protected Context context;

    public final boolean handle(Context context, String parameter, ResultCallback callback) {
        this.context = context;
        return handle(parameter, callback);
    }

    public abstract boolean handle(String parameter, ResultCallback callback);

    public abstract String getApiName();

    /** Records how the action ended. */
    protected void sendResponse(BridgeResponse response, boolean success) {
        BioMonitor.SdkInstance.getInstance().track(TrackLog.createSimpleSdk("jsbridge", getApiName(),
                (success ? "success " : "failure ") + response.errorCode));
    }

    /** Tells the page the action failed with this code. */
    protected BridgeResponse errorResponse(ResultCallback callback, String errorCode) {
        BridgeResponse response = new BridgeResponse(errorCode);
        callback.onResponse(response);
        return response;
    }

    protected void fail(ResultCallback callback) {
        sendResponse(errorResponse(callback, "HY_FAILED"), false);
    }

    protected void logError(String message, Exception e) {
        Log.e(getApiName(), message, e);
    }
}
