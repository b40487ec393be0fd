// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the answer sent back to a script
// call: success and the result, as JSON.
package com.alibaba.security.realidentity.jsbridge.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ResponseData {
    private Object result;
    private boolean success;

    public ResponseData() {
    }

    public ResponseData(Object result) {
        this.result = result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void success() {
        success = true;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("success", success);
        json.put("result", result == null ? null : JSON.toJSON(result));
        return json.toJSONString();
    }
}
