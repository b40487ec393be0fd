// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the payload of a message to or from a robot account.
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotAttachment implements MsgAttachment {
    private final String robotAccount;
    private final boolean fromRobot;
    private final String type;
    private final String content;

    public RobotAttachment(String robotAccount, boolean fromRobot, String type, String content) {
        this.robotAccount = robotAccount;
        this.fromRobot = fromRobot;
        this.type = type;
        this.content = content;
    }

    /** The robot that sent the message, null for a message sent to a robot. */
    public String getFromRobotAccount() {
        return fromRobot ? robotAccount : null;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("robotAccid", robotAccount).put("type", type).put("content", content).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
