// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): EventBus event, a mention was deleted from the input.
package com.netease.nim.uikit.business.ait.event;

public class AitContactDeleteEvent {
    private final String account;

    public AitContactDeleteEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
