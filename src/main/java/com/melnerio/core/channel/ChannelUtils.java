package com.melnerio.core.channel;

/**
 * Declares no members; final so it cannot be subclassed.
 */
public final class ChannelUtils {
}
