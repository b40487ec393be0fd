/*
 * Holds one message passed across the web page bridge and converts it to and from JSON. parseList
 * reads a JSON array of message objects and copies five string fields from each one. Any field
 * that is absent stays null. toJson writes the same five fields back out.
 */
package app.identity;

import com.alibaba.security.common.track.model.TrackLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {
    private static final String TAG = "p0";

    /**
     * js方法名
     */
    public String handlerName;
    public String callbackId;
    /**
     * js方法返回值字符串
     */
    public String responseData;
    public String responseId;
    public String data;

    private final int version = 0;

    public BridgeMessage() {

    }

    /**
     * On malformed input the exception is logged and tracked, and the messages parsed before the
     * failure are still returned. The result is therefore never null, though it may be empty or
     * partial.
     */
    public static List<BridgeMessage> parseList(String jsonArray) {
        List<BridgeMessage> list = new ArrayList<BridgeMessage>();
        try {
            JSONArray jsonArray1 = new JSONArray(jsonArray);
            for (int i = 0; i < jsonArray1.length(); i++) {
                BridgeMessage msg = new BridgeMessage();
                JSONObject jsonObject = jsonArray1.getJSONObject(i);
                msg.handlerName = jsonObject.has("handlerName") ? jsonObject.getString("handlerName") : null;
                msg.callbackId = jsonObject.has("callbackId") ? jsonObject.getString("callbackId") : null;
                msg.responseData = jsonObject.has("responseData") ? jsonObject.getString("responseData") : null;
                msg.responseId = jsonObject.has("responseId") ? jsonObject.getString("responseId") : null;
                msg.data = jsonObject.has("data") ? jsonObject.getString("data") : null;
                list.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BioMonitor.SdkInstance.getInstance().track(TrackLog.createSimpleSdk(TAG, "exception", jsonArray));
        }
        return list;
    }


    /**
     * A null field passed to put removes its key, so unset fields are left out of the output. Null
     * is returned only when put throws.
     */
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callbackId", callbackId);
            jsonObject.put("data", data);
            jsonObject.put("handlerName", handlerName);
            jsonObject.put("responseData", responseData);
            jsonObject.put("responseId", responseId);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
