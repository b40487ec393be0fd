package com.melnerio.core.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The people a chat message @s: their accounts go with the message (remote extension "at").
 */
public class AtProxy {
    private final List<String> accounts = new ArrayList<>();

    public void add(String account) {
        if (!accounts.contains(account)) {
            accounts.add(account);
        }
    }

    public List<String> getAccounts() {
        return accounts;
    }

    public void attach(IMMessage message) {
        if (accounts.isEmpty()) {
            return;
        }
        Map<String, Object> extension = message.getRemoteExtension() == null
                ? new HashMap<>() : new HashMap<>(message.getRemoteExtension());
        extension.put("at", new ArrayList<>(accounts));
        message.setRemoteExtension(extension);
    }
}
