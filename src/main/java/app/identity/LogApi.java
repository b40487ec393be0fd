package app.identity;

import android.util.Log;

/**
 * Writes a line the page sends to the log.
 */
@BridgeApi("log,rpLog")
public class LogApi extends BaseApi {
    @Override
    public boolean handle(String parameter, ResultCallback callback) {
        Log.i("rpsdk-page", parameter);
        callback.onFinish();
        return true;
    }

    @Override
    public String getApiName() {
        return "log";
    }
}
