package com.melnerio.core.msg.sys;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * 系统消息: layout is the JSON the message view draws; an approval message asks url with params
 * and keeps its state (0 waiting, 1 agreed, 2 refused); tapping it leads to routerType and
 * routerValue. It is kept in the message's local extension so the state survives.
 */
@Data
public class ErbanSysMsgInfo implements Serializable {
    private String layout;
    private String url;
    private Map<String, String> params;
    private int routerType;
    private String routerValue;
    private int state;

    public static Map<String, Object> convertToMap(ErbanSysMsgInfo info) {
        return info == null ? null : JSON.parseObject(JSON.toJSONString(info));
    }

    public static ErbanSysMsgInfo convertMapToObject(Map<String, Object> map) {
        return map == null ? null : new JSONObject(map).toJavaObject(ErbanSysMsgInfo.class);
    }
}
