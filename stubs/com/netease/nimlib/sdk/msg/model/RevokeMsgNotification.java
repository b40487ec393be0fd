// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): tells that a message was taken back by its sender.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class RevokeMsgNotification implements Serializable {
    private final IMMessage message;
    private final String revokeAccount;

    public RevokeMsgNotification(IMMessage message, String revokeAccount) {
        this.message = message;
        this.revokeAccount = revokeAccount;
    }

    public IMMessage getMessage() {
        return message;
    }

    public String getRevokeAccount() {
        return revokeAccount;
    }
}
