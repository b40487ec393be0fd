package com.melnerio.core.talsalin.event;

/**
 * The user opened a world of their own.
 */
public class OpenedMyTalsaLinEvent {

    public static OpenedMyTalsaLinEvent newInstance() {
        return new OpenedMyTalsaLinEvent();
    }
}
