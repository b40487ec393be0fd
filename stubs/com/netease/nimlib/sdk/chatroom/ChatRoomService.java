// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): chatrooms: entering, members, messages and the room's key-value queue.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.Entry;

import java.util.List;
import java.util.Map;

public interface ChatRoomService {
    InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount);

    void exitChatRoom(String roomId);

    InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId);

    InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend);

    InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                     QueryDirectionEnum direction, MsgTypeEnum[] types);

    InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit);

    InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts);

    InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option);

    InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option);

    InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension);

    InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId);

    InvocationFuture<Void> updateQueue(String roomId, String key, String value);

    /** As updateQueue; a transient item leaves the queue when its member leaves the room. */
    InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient);

    InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key);
}
