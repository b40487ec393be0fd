package app.identity;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of a JS bridge action: code 1 on success, an error code such as HY_PARAM_ERR, and
 * the data handed back to the page.
 */
public class BridgeResponse {
    public int code;
    public String errorCode;
    public Object data;

    public BridgeResponse() {
    }

    public BridgeResponse(String errorCode) {
        this.errorCode = errorCode;
    }

    /** The data as the page reads it (JSON objects as maps). */
    public Object getData() {
        return data instanceof JSONObject ? JSON.parse(data.toString()) : data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void put(String key, String value) {
        putJson(key, value);
    }

    public void putJson(String key, Object value) {
        if (!(data instanceof JSONObject)) {
            data = new JSONObject();
        }
        try {
            ((JSONObject) data).put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }
}
