package com.melnerio.core.talsalin.event;

/**
 * A voice party was opened from a world's group chat.
 */
public class AudioPartyOpenEvent {
}
