package com.melnerio.core.channel;

import com.melnerio.library.utils.config.BasicConfig;

/**
 * The channel the app was distributed through, as BasicConfig holds it.
 */
public final class ChannelUtils {

    public static String getChannel() {
        return BasicConfig.INSTANCE.getChannel();
    }
}
