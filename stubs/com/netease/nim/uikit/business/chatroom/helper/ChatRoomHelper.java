// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): puts the sender's room role into a chatroom message.
package com.netease.nim.uikit.business.chatroom.helper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomHelper {

    /** Adds "type", the sender's member role (ordinal of MemberType), to the message's remote extension. */
    public static void buildMemberTypeInRemoteExt(ChatRoomMessage message, String roomId) {
        List<ChatRoomMember> members = NIMClient.syncRequest(NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembersByIds(roomId, Collections.singletonList(NimUIKit.getAccount()))).data;
        if (members == null || members.isEmpty()) {
            return;
        }
        Map<String, Object> ext = message.getRemoteExtension() == null
                ? new HashMap<String, Object>() : new HashMap<>(message.getRemoteExtension());
        ext.put("type", members.get(0).getMemberType().ordinal());
        message.setRemoteExtension(ext);
    }
}
