/*
 * Handles each call from the web page. The JSON text is parsed for action and params and handed to
 * HandlerRegistry together with a ResultCallback. Every outcome is turned into a ResponseData JSON
 * string and returned through the page's callback. Malformed input gives HY_PARAM_ERR, any other
 * thrown exception gives HY_EXCEPTION, and a false return from the registry gives HY_NO_HANDLER.
 * Events a handler emits through onMessage are passed to the web view with a result callback that
 * ignores the reply.
 */
package app.identity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.security.realidentity.jsbridge.core.BridgeWebView;
import com.alibaba.security.realidentity.jsbridge.core.ResponseData;

import utils.LogJsonParser;
import com.melnerio.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeDispatcher implements BridgeHandler {

    private final BridgeWebView webView;
    private final Context context;
    private static final String TAG = "o0";

    public JsBridgeDispatcher(Context context, BridgeWebView webView) {
        this.context = context;
        this.webView = webView;
    }


    @Override
    public final void dispatch(String element, BridgeCallback bridgeCallback) {
        ResponseData responseData = new ResponseData();
        try {
            JSONObject jSONobject = new JSONObject(element);
            // If either key is missing, getString throws, and the call ends in the HY_PARAM_ERR
            // catch below.
            String string = jSONobject.getString("action");
            String string2 = jSONobject.getString("params");
            // An empty action, or params that LogJsonParser does not accept as JSON, is rejected
            // before any handler runs.
            if (TextUtils.isEmpty(string) || !LogJsonParser.isJson(string2)) {
                LogUtils.warn(TAG, element);
                responseData.setResult(new BridgeResponse("HY_PARAM_ERR"));

                bridgeCallback.onCallback(responseData.toJsonString());
                return;
            }
            // A true return means a handler accepted the call, so its replies come only through
            // the callback methods below. A false return falls through to HY_NO_HANDLER.
            if (HandlerRegistry.dispatch(this.context, string, string2, new ResultCallback() {
                @Override
                public final void onMessage(String event, String data) {
                    JsBridgeDispatcher.this.webView.e(event, data, new com.alibaba.security.realidentity.jsbridge.core.BridgeCallback() {
                        @Override
                        public final void onResult(String s) {
                        }
                    });
                }

                @Override
                public final void onResponse(BridgeResponse bridgeResponse) {
                    ResponseData responseData = new ResponseData(bridgeResponse);

                    bridgeCallback.onCallback(responseData.toJsonString());
                }

                @Override
                public final void onFinish() {
                    BridgeResponse bridgeResponse = new BridgeResponse("HY_SUCCESS");
                    ResponseData responseData = new ResponseData(bridgeResponse);
                    responseData.success();

                    bridgeCallback.onCallback(responseData.toJsonString());
                }

                // JSON text becomes the response data as an object, and any other text is set as
                // it is. If parsing throws, only a warning is logged and the page gets no reply.
                @Override
                public final void onWarning(String text) {
                    BridgeResponse bridgeResponse = new BridgeResponse("HY_SUCCESS");
                    try {
                        if (LogJsonParser.isJson(text)) {
                            bridgeResponse.data = new JSONObject(text);
                        } else {
                            bridgeResponse.setData(text);
                        }
                        ResponseData responseData = new ResponseData(bridgeResponse);
                        responseData.success();

                        bridgeCallback.onCallback(responseData.toJsonString());
                        return;
                    } catch (JSONException exception) {
                        LogUtils.warn(TAG, "result is not json str ");
                        return;
                    }
                }

                @Override
                public final void onData(BridgeResponse bridgeResponse) {
                    // The code is forced to 1 before success is marked. A null response is still
                    // wrapped and sent.
                    if (bridgeResponse != null) {
                        bridgeResponse.code = 1;
                    }
                    ResponseData responseData = new ResponseData(bridgeResponse);
                    responseData.success();

                    bridgeCallback.onCallback(responseData.toJsonString());
                }
            })) {
                return;
            }
        } catch (JSONException jSONException) {
            LogUtils.error(TAG, element, jSONException);

            responseData.setResult(new BridgeResponse("HY_PARAM_ERR"));
            bridgeCallback.onCallback(responseData.toJsonString());
            return;
        } catch (Exception exception) {
            LogUtils.error(TAG, element, exception);

            responseData.setResult(new BridgeResponse("HY_EXCEPTION"));

            bridgeCallback.onCallback(responseData.toJsonString());
            return;
        }
        // This point is reached only when the registry returns false.
        LogUtils.warn(TAG, element);

        responseData.setResult(new BridgeResponse("HY_NO_HANDLER"));
        bridgeCallback.onCallback(responseData.toJsonString());
    }
}
