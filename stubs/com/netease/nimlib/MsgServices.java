// Stand-in for the NetEase IM SDK's internals (com.netease.nimlib): the logged-in account's private and team messages, history and recent conversations.
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves message sending, local storage, history queries, recent contacts and observer
 * registration by delegating to one shared ImServer. Sending, saving locally and sending receipts
 * fail with ImServer.CODE_NOT_LOGGED_IN when no account is logged in. The time-ranged history
 * queries all run through select over messages the server holds in memory.
 */
class MsgServices implements MsgService, MsgServiceObserve {
    private final ImServer server;

    MsgServices(ImServer server) {
        this.server = server;
    }

    /**
     * The resend flag is ignored in this stub, unlike the SDK, which uses it to mark a message
     * that is being sent again.
     */
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String me = server.getCurrentAccount();
        if (me == null) {
            return Answer.failed(ImServer.CODE_NOT_LOGGED_IN);
        }
        int code = server.deliver(me, (MessageImpl) message);
        return code == ResponseCode.RES_SUCCESS ? Answer.<Void>ok(null) : Answer.<Void>failed(code);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        if (server.getCurrentAccount() == null) {
            return Answer.failed(ImServer.CODE_NOT_LOGGED_IN);
        }
        server.saveLocal((MessageImpl) message, notify);
        return Answer.ok(null);
    }

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        String me = server.getCurrentAccount();
        if (me == null) {
            return Answer.failed(ImServer.CODE_NOT_LOGGED_IN);
        }
        server.markRead(me, sessionId);
        return Answer.ok(null);
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        MessageImpl stored = server.stored(message.getUuid());
        if (stored != null && stored != message) {
            stored.localExtension = message.getLocalExtension();
            stored.content = message.getContent();
            stored.status = message.getStatus();
        }
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        MessageImpl stored = server.stored(message.getUuid());
        if (stored != null) {
            stored.status = message.getStatus();
        }
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        server.setParser(parser);
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        server.setChatting(account, sessionType);
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        server.deleteLocal(message);
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        server.clearHistory(account, sessionType);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return Answer.ok(server.recentContacts());
    }

    @Override
    public RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        return server.recentContact(contactId, sessionType);
    }

    @Override
    public void deleteRecentContact2(String contactId, SessionTypeEnum sessionType) {
        server.deleteRecent(contactId, sessionType);
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        server.clearUnread(account, sessionType);
    }

    @Override
    public int getTotalUnreadCount() {
        return server.totalUnread();
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (MessageImpl m : server.allMessages()) {
            if (uuids != null && uuids.contains(m.uuid)) {
                list.add(m);
            }
        }
        return list;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return Answer.ok(queryMessageListByUuidBlock(uuids));
    }

    /**
     * The conversation's messages between two times (bounds excluded, 0 for none), at most limit
     * of them nearest to the anchor time: the newest when older is true, the oldest otherwise.
     * Newest first when newestFirst is true.
     */
    private List<IMMessage> select(IMMessage anchor, long anchorTime, long otherEnd, boolean older, int limit,
                                   MsgTypeEnum type, String keyword, List<String> from, boolean newestFirst) {
        List<MessageImpl> conv = anchor == null ? server.allMessages() : server.conversation(anchor);
        Collections.sort(conv, (a, b) -> Long.compare(a.time, b.time));
        if (older) {
            Collections.reverse(conv);
        }
        List<IMMessage> list = new ArrayList<>();
        for (MessageImpl m : conv) {
            boolean inRange = older
                    ? (anchorTime <= 0 || m.time < anchorTime) && m.time > otherEnd
                    : m.time > anchorTime && (otherEnd <= 0 || m.time < otherEnd);
            if (inRange && (anchor == null || !m.uuid.equals(anchor.getUuid()))
                    && (type == null || m.msgType == type)
                    && (keyword == null || (m.content != null && m.content.contains(keyword)))
                    && (from == null || from.isEmpty() || from.contains(m.fromAccount))
                    && list.size() < limit) {
                list.add(m);
            }
        }
        if (older != newestFirst) {
            Collections.reverse(list);
        }
        return list;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        return Answer.ok(select(anchor, anchor.getTime(), 0, direction == QueryDirectionEnum.QUERY_OLD, limit,
                null, null, null, !asc));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit) {
        return Answer.ok(select(anchor, anchor.getTime(), toTime, direction == QueryDirectionEnum.QUERY_OLD, limit,
                null, null, null, false));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        return Answer.ok(select(anchor, anchor.getTime(), 0, true, limit, type, null, null, true));
    }

    /**
     * The persist flag is ignored in this stub, so pulled messages are never stored, whereas the
     * SDK saves them locally when it is true.
     */
    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        return Answer.ok(select(anchor, anchor.getTime(), 0, true, limit, null, null, null, true));
    }

    /**
     * The persist flag is ignored here as well.
     */
    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
        boolean older = direction == QueryDirectionEnum.QUERY_OLD;
        return Answer.ok(select(anchor, anchor.getTime(), toTime, older, limit, null, null, null, older));
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchMessageHistory(String keyword, List<String> fromAccounts, IMMessage anchor, int limit) {
        return Answer.ok(select(anchor, anchor.getTime(), 0, true, limit, null, keyword, fromAccounts, true));
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchAllMessageHistory(String keyword, List<String> fromAccounts, long time, int limit) {
        return Answer.ok(select(null, time, 0, true, limit, null, keyword, fromAccounts, true));
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        server.receiveMessage.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        server.msgStatus.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        server.recentContact.register(observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        server.recentContactDeleted.register(observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        server.revokeMessage.register(observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        server.messageReceipt.register(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        server.customNotification.register(observer, register);
    }

    @Override
    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        server.broadcastMessage.register(observer, register);
    }
}
