// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a private, team or chatroom message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();

    /** The other side of the conversation: the peer's account, the team id or the room id. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    void setFromAccount(String account);

    MsgTypeEnum getMsgType();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    MsgDirectionEnum getDirect();

    void setDirect(MsgDirectionEnum direct);

    String getContent();

    void setContent(String content);

    long getTime();

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> localExtension);

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    void setPushContent(String pushContent);

    void setPushPayload(Map<String, Object> pushPayload);

    MemberPushOption getMemberPushOption();

    void setMemberPushOption(MemberPushOption memberPushOption);
}
