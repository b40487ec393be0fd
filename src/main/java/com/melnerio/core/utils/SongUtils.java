package com.melnerio.core.utils;

import java.util.UUID;

/**
 * Ids for songs that come from outside the server's music library (the device's own songs).
 */
public final class SongUtils {
    private SongUtils() {
    }

    /** A new id, unique on this device: "local_" and a random UUID. */
    public static String generateThirdPartyId() {
        return "local_" + UUID.randomUUID().toString().replace("-", "");
    }
}
