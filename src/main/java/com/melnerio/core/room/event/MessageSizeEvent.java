package com.melnerio.core.room.event;

/**
 * The text being typed became empty or not (the input panel's buttons follow).
 */
public class MessageSizeEvent {
    public final boolean textMessageIsEmpty;

    public MessageSizeEvent(boolean textMessageIsEmpty) {
        this.textMessageIsEmpty = textMessageIsEmpty;
    }
}
