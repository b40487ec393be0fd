// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): EventBus event, the input text changed in a team conversation (the app opens the member picker on a trailing @).
package com.netease.nim.uikit.business.ait.event;

public class AitContactActionEvent {
    private final String content;

    public AitContactActionEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
