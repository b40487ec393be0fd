package com.melnerio.core.luckymoney;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import lombok.Data;

/**
 * A lucky money (red packet) sent in a family group (tId), as the server answers it and as the IM
 * messages carry it. uid, nick and avatar are the sender's; receiveUid and receiveNick the claimer's
 * in a claim message. status is the server's state, claimStatus the viewer's (1 can claim, 2
 * claimed, 3 expired, 4 all handed out; 0 unset).
 */
@Data
public class LuckyMoneyInfo {
    private int id;
    private String tId;
    private int uid;
    private String senderUid;
    private String nick;
    private String avatar;
    private String message;
    private double amount;
    private int num;
    private double claimedAmount;
    private int claimedNum;
    private double fee;
    private int status;
    private int claimStatus;
    private String receiveUid;
    private String receiveNick;

    /**
     * The fields as a map, for a message's local extension.
     */
    public static Map<String, Object> convertToMap(LuckyMoneyInfo info) {
        return (JSONObject) JSON.toJSON(info);
    }

    /**
     * The info a convertToMap map holds.
     */
    public static LuckyMoneyInfo convertMapToObject(Map<String, Object> map) {
        return new JSONObject(map).toJavaObject(LuckyMoneyInfo.class);
    }
}
