// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): private and team messages, their history and the recent conversations.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** setChattingAccount: no conversation is open. */
    String MSG_CHATTING_ACCOUNT_NONE = "";
    /** setChattingAccount: every conversation counts as open (nothing becomes unread). */
    String MSG_CHATTING_ACCOUNT_ALL = "all";

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /** Tells the peer of a private conversation that this account has read it up to the message. */
    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);

    void updateIMMessage(IMMessage message);

    void updateIMMessageStatus(IMMessage message);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** The conversation on screen: its messages arrive read. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void deleteChattingHistory(IMMessage message);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType);

    void deleteRecentContact2(String contactId, SessionTypeEnum sessionType);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids);

    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit);

    InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit);

    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist);

    InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist);

    InvocationFuture<List<IMMessage>> searchMessageHistory(String keyword, List<String> fromAccounts, IMMessage anchor, int limit);

    InvocationFuture<List<IMMessage>> searchAllMessageHistory(String keyword, List<String> fromAccounts, long time, int limit);
}
