// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): makes private and team messages of the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.MessageImpl;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.text);
        m.setContent(text);
        return m;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.image);
        m.setAttachment(new ImageAttachment(file, displayName));
        return m;
    }

    /** A voice message of the recorded file; duration in milliseconds. */
    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.audio);
        m.setAttachment(new AudioAttachment(file, duration));
        return m;
    }

    /** A message that is never sent: only an anchor for history queries, at the given time (0: now). */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return MessageImpl.anchor(sessionId, sessionType, time);
    }

    /** A tip shown in the conversation; its text is set with setContent. */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.tip);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.custom);
        m.setContent(content);
        m.setAttachment(attachment);
        m.setConfig(config);
        return m;
    }

    /** A message to the robot account; text is what the conversation shows, content what the robot gets. */
    public static IMMessage createRobotMessage(String sessionId, SessionTypeEnum sessionType, String robotAccount,
                                               String text, String type, String content, String target, String params) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.robot);
        m.setContent(text);
        m.setAttachment(new RobotAttachment(robotAccount, false, type, content));
        return m;
    }
}
