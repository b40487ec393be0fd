// Stand-in for the NetEase IM SDK's internals (com.netease.nimlib): the one message class behind IMMessage and ChatRoomMessage.
package com.netease.nimlib;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds one message's fields for both private or team and chatroom sessions. The constructor
 * stamps the logged-in account and the server's current time, status starts as sending and
 * direction as Out, and copy() yields a per-account copy that shares the attachment, config and
 * push settings, gets its own remote-extension map and leaves the local extension null.
 */
public class MessageImpl implements IMMessage {
    String uuid = UUID.randomUUID().toString();
    String sessionId;
    SessionTypeEnum sessionType;
    String fromAccount;
    MsgTypeEnum msgType;
    MsgStatusEnum status = MsgStatusEnum.sending;
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    String content;
    long time;
    MsgAttachment attachment;
    Map<String, Object> remoteExtension;
    Map<String, Object> localExtension;
    CustomMessageConfig config;
    String pushContent;
    Map<String, Object> pushPayload;
    MemberPushOption memberPushOption;

    /** A new outgoing message of the logged-in account. */
    public MessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = ImServer.get().getCurrentAccount();
        this.time = ImServer.get().now();
    }

    /** An unsent message that only marks a place in a conversation's history. */
    public static MessageImpl anchor(String sessionId, SessionTypeEnum sessionType, long time) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.undef);
        m.time = time;
        return m;
    }

    /** The copy one account keeps of a message: its own direction, status and local extension. */
    MessageImpl copy() {
        MessageImpl m = sessionType == SessionTypeEnum.ChatRoom
                ? new Room(sessionId, msgType) : new MessageImpl(sessionId, sessionType, msgType);
        m.uuid = uuid;
        m.fromAccount = fromAccount;
        m.status = status;
        m.direct = direct;
        m.content = content;
        m.time = time;
        m.attachment = attachment;
        m.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        m.config = config;
        m.pushContent = pushContent;
        m.pushPayload = pushPayload;
        m.memberPushOption = memberPushOption;
        if (this instanceof Room) {
            ((Room) m).extension = ((Room) this).extension;
        }
        return m;
    }

    boolean countsUnread() {
        return config == null || config.enableUnreadCount;
    }

    @Override public String getUuid() { return uuid; }
    @Override public String getSessionId() { return sessionId; }
    @Override public SessionTypeEnum getSessionType() { return sessionType; }
    @Override public String getFromAccount() { return fromAccount; }
    @Override public void setFromAccount(String account) { this.fromAccount = account; }
    @Override public MsgTypeEnum getMsgType() { return msgType; }
    @Override public MsgStatusEnum getStatus() { return status; }
    @Override public void setStatus(MsgStatusEnum status) { this.status = status; }
    @Override public MsgDirectionEnum getDirect() { return direct; }
    @Override public void setDirect(MsgDirectionEnum direct) { this.direct = direct; }
    @Override public String getContent() { return content; }
    @Override public void setContent(String content) { this.content = content; }
    @Override public long getTime() { return time; }
    @Override public MsgAttachment getAttachment() { return attachment; }
    @Override public void setAttachment(MsgAttachment attachment) { this.attachment = attachment; }
    @Override public Map<String, Object> getRemoteExtension() { return remoteExtension; }
    @Override public void setRemoteExtension(Map<String, Object> ext) { this.remoteExtension = ext; }
    @Override public Map<String, Object> getLocalExtension() { return localExtension; }
    @Override public void setLocalExtension(Map<String, Object> ext) { this.localExtension = ext; }
    @Override public CustomMessageConfig getConfig() { return config; }
    @Override public void setConfig(CustomMessageConfig config) { this.config = config; }
    @Override public void setPushContent(String pushContent) { this.pushContent = pushContent; }
    @Override public void setPushPayload(Map<String, Object> pushPayload) { this.pushPayload = pushPayload; }
    @Override public MemberPushOption getMemberPushOption() { return memberPushOption; }
    @Override public void setMemberPushOption(MemberPushOption option) { this.memberPushOption = option; }

    /** A chatroom message: carries its sender's nick, avatar and member extension. */
    public static class Room extends MessageImpl implements ChatRoomMessage {
        ChatRoomMessageExtension extension;

        public Room(String roomId, MsgTypeEnum msgType) {
            super(roomId, SessionTypeEnum.ChatRoom, msgType);
        }

        @Override
        public ChatRoomMessageExtension getChatRoomMessageExtension() {
            return extension;
        }
    }
}
