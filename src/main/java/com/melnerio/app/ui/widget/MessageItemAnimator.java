package com.melnerio.app.ui.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The room message list's animator: new messages fade in, and a message whose content changes is
 * redrawn in place without the cross-fade (which would make it blink).
 */
public class MessageItemAnimator extends DefaultItemAnimator {

    public MessageItemAnimator() {
        setSupportsChangeAnimations(false);
        setAddDuration(120);
        setRemoveDuration(0);
        setMoveDuration(120);
    }
}
