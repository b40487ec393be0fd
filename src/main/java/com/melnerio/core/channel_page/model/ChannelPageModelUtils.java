/*
 * Empty final class that declares no members of its own.
 */
package com.melnerio.core.channel_page.model;

public final class ChannelPageModelUtils {
}
