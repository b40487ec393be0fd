// Stand-in for the NetEase IM SDK's internals (com.netease.nimlib): one account's entry of a conversation in its recent list.
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

class Recent implements RecentContact {
    final String contactId;
    final SessionTypeEnum sessionType;
    MessageImpl last;
    int unreadCount;
    long tag;

    Recent(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    @Override public String getContactId() { return contactId; }
    @Override public SessionTypeEnum getSessionType() { return sessionType; }
    @Override public String getFromAccount() { return last == null ? null : last.fromAccount; }
    @Override public String getRecentMessageId() { return last == null ? null : last.uuid; }
    @Override public MsgTypeEnum getMsgType() { return last == null ? MsgTypeEnum.undef : last.msgType; }
    @Override public MsgStatusEnum getMsgStatus() { return last == null ? null : last.status; }
    @Override public String getContent() { return last == null ? null : last.content; }
    @Override public MsgAttachment getAttachment() { return last == null ? null : last.attachment; }
    @Override public long getTime() { return last == null ? 0 : last.time; }
    @Override public int getUnreadCount() { return unreadCount; }
    @Override public long getTag() { return tag; }
    @Override public void setTag(long tag) { this.tag = tag; }
}
