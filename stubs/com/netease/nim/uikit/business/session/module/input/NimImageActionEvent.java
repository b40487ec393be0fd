// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): EventBus event, a picture is about to be picked or taken; the screen checks the permissions it needs and calls success with the result.
package com.netease.nim.uikit.business.session.module.input;

import io.reactivex.functions.Consumer;

public class NimImageActionEvent {
    private final Consumer<Boolean> success;

    public NimImageActionEvent(Consumer<Boolean> success) {
        this.success = success;
    }

    public Consumer<Boolean> getSuccess() {
        return success;
    }
}
