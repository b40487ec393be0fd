// Stand-in for the NetEase IM SDK's internals (com.netease.nimlib): the chatrooms of the logged-in account.
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.Entry;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

class ChatRoomServices implements ChatRoomService, ChatRoomServiceObserver {
    private final ImServer server;

    ChatRoomServices(ImServer server) {
        this.server = server;
    }

    private String me() {
        return server.getCurrentAccount();
    }

    private static Answer<Void> done(int code) {
        return code == ResponseCode.RES_SUCCESS ? Answer.<Void>ok(null) : Answer.<Void>failed(code);
    }

    @Override
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        // The retryCount argument is ignored and entry is tried once, at once, whereas the SDK
        // retries a failed entry up to that many times.
        return me() == null ? Answer.<EnterChatRoomResultData>failed(ImServer.CODE_NOT_LOGGED_IN) : server.enterRoom(me(), data);
    }

    @Override
    public void exitChatRoom(String roomId) {
        if (me() != null) {
            server.exitRoom(me(), roomId);
        }
    }

    @Override
    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        RoomState room = server.existingRoom(roomId);
        return room == null ? Answer.<ChatRoomInfo>failed(ResponseCode.RES_ENONEXIST) : Answer.ok(room.info());
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return done(me() == null ? ImServer.CODE_NOT_LOGGED_IN : server.sendRoom(me(), (MessageImpl) message));
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                            QueryDirectionEnum direction, MsgTypeEnum[] types) {
        return Answer.ok(server.roomHistory(roomId, startTime, limit, direction == QueryDirectionEnum.QUERY_OLD,
                types == null || types.length == 0 ? null : EnumSet.copyOf(Arrays.asList(types))));
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        return Answer.ok(server.roomMembers(roomId, type, time, limit));
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        return Answer.ok(server.roomMembersByIds(roomId, accounts));
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        return me() == null ? Answer.<ChatRoomMember>failed(ImServer.CODE_NOT_LOGGED_IN)
                : server.markManager(me(), option.getRoomId(), option.getAccount(), isAdd);
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option) {
        return me() == null ? Answer.<ChatRoomMember>failed(ImServer.CODE_NOT_LOGGED_IN)
                : server.markBlackList(me(), option.getRoomId(), option.getAccount(), isAdd);
    }

    @Override
    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        return done(me() == null ? ImServer.CODE_NOT_LOGGED_IN : server.kickMember(me(), roomId, account, notifyExtension));
    }

    @Override
    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        return Answer.ok(server.queue(roomId));
    }

    @Override
    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        return updateQueueEx(roomId, key, value, false);
    }

    @Override
    public InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient) {
        return done(me() == null ? ImServer.CODE_NOT_LOGGED_IN : server.updateQueue(me(), roomId, key, value, isTransient));
    }

    @Override
    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        return me() == null ? Answer.<Entry<String, String>>failed(ImServer.CODE_NOT_LOGGED_IN) : server.pollQueue(me(), roomId, key);
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        server.roomMessage.register(observer, register);
    }

    @Override
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        server.roomKickOut.register(observer, register);
    }
}
