// Stand-in for the NetEase IM SDK's internals (com.netease.nimlib): a chatroom on the IM server: members, queue, messages.
package com.netease.nimlib;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RoomState {
    final String id;
    String creator;
    Map<String, Object> extension;
    final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
    final LinkedHashMap<String, String> queue = new LinkedHashMap<>();
    /** Keys of transient queue items and the member each leaves with. */
    final Map<String, String> transientOwners = new HashMap<>();
    final List<MessageImpl> messages = new ArrayList<>();

    RoomState(String id) {
        this.id = id;
    }

    ChatRoomMember online(String account) {
        ChatRoomMember m = members.get(account);
        return m != null && m.isOnline() ? m : null;
    }

    List<String> onlineAccounts() {
        List<String> list = new ArrayList<>();
        for (ChatRoomMember m : members.values()) {
            if (m.isOnline()) {
                list.add(m.getAccount());
            }
        }
        return list;
    }

    ChatRoomInfo info() {
        return new ChatRoomInfo(id, creator, extension, onlineAccounts().size());
    }
}
