package com.melnerio.core.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The people a chat message @s: their uids and names go with the message (remote extension
 * UserInfo.AT_UIDS and UserInfo.AT_NAMES), where the message list finds them.
 */
public class AtProxy {
    private final List<String> uids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public void add(String uid, String name) {
        if (!uids.contains(uid)) {
            uids.add(uid);
            names.add(name);
        }
    }

    public List<String> getUids() {
        return uids;
    }

    public void attach(IMMessage message) {
        if (uids.isEmpty()) {
            return;
        }
        Map<String, Object> extension = message.getRemoteExtension() == null
                ? new HashMap<>() : new HashMap<>(message.getRemoteExtension());
        extension.put(UserInfo.AT_UIDS, new ArrayList<>(uids));
        extension.put(UserInfo.AT_NAMES, new ArrayList<>(names));
        message.setRemoteExtension(extension);
    }
}
