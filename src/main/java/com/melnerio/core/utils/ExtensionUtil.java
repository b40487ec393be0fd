package com.melnerio.core.utils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the extensions a chat room carries: a member's profile (entered with the room, under the
 * member's uid), the sender's profile on a message, the lists a message carries (the people it
 * @s), and a local flag on a message.
 */
public final class ExtensionUtil {
    private static final String WELCOME_LOCAL = "welcomeLocal";

    private ExtensionUtil() {
    }

    public static String getAccount(ChatRoomMessage message) {
        return message == null ? null : message.getFromAccount();
    }

    /** The sender's profile (the extension they entered the room with), or null. */
    public static Map<String, Object> getExtension(ChatRoomMessage message, String account) {
        if (message == null || message.getChatRoomMessageExtension() == null) {
            return null;
        }
        return profile(message.getChatRoomMessageExtension().getSenderExtension(), account);
    }

    public static Map<String, Object> getExtension(ChatRoomMember member) {
        return member == null ? null : profile(member.getExtension(), member.getAccount());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> profile(Map<String, Object> extension, String account) {
        Object profile = extension == null ? null : extension.get(account);
        return profile instanceof Map ? (Map<String, Object>) profile : null;
    }

    /** A list the message carries in its remote extension under key, as text; empty if none. */
    public static List<String> getListExtension(IMMessage message, String key) {
        List<String> list = new ArrayList<>();
        Map<String, Object> extension = message == null ? null : message.getRemoteExtension();
        Object value = extension == null ? null : extension.get(key);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    public static boolean isWelcomeLocal(IMMessage message) {
        Map<String, Object> local = message.getLocalExtension();
        return local != null && Boolean.TRUE.equals(local.get(WELCOME_LOCAL));
    }

    public static void setWelcomeLocal(IMMessage message, boolean welcome) {
        Map<String, Object> local = message.getLocalExtension() == null
                ? new HashMap<>() : new HashMap<>(message.getLocalExtension());
        local.put(WELCOME_LOCAL, welcome);
        message.setLocalExtension(local);
    }
}
