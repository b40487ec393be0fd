/*
 * Carries the sender's uid and a list of face results. The list is nested under a second "data"
 * key inside the attachment's own data object, so the message reads
 * {"first":..,"second":..,"data":{"uid":..,"data":[..]}}.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.room.face.FaceReceiveInfo;

import java.util.List;

/**
 * 表情 (9/91 a face on the mic; 25/251..254 the friend-making dragon game): who sent it and the
 * faces with their results.
 */
public class FaceAttachment extends CustomAttachment {
    /**
     * Written as a number, not a string.
     */
    private long uid;
    private List<FaceReceiveInfo> faceReceiveInfos;

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }

    public void setFaceReceiveInfos(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("data", JSON.toJSON(faceReceiveInfos));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing uid reads as 0. A missing list stays null rather than empty.
        uid = data.getLongValue("uid");
        faceReceiveInfos = data.getJSONArray("data") == null ? null
                : data.getJSONArray("data").toJavaList(FaceReceiveInfo.class);
    }
}
