// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): EventBus event, a voice message is about to be recorded; the screen checks the permissions it needs and calls success with the result.
package com.netease.nim.uikit.business.session.module.input;

import io.reactivex.functions.Consumer;

public class NimAudioChatEvent {
    private final Consumer<Boolean> success;

    public NimAudioChatEvent(Consumer<Boolean> success) {
        this.success = success;
    }

    public Consumer<Boolean> getSuccess() {
        return success;
    }
}
