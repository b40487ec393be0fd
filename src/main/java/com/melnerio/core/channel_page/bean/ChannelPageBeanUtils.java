/*
 * Empty final class that declares no members of its own.
 */
package com.melnerio.core.channel_page.bean;

public final class ChannelPageBeanUtils {
}
