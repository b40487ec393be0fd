package com.melnerio.core.utils;

/**
 * The server's clock: the time of the client's start-up configuration answer corrects the
 * device's clock.
 */
public class CurrentTimeUtils {
    private static volatile long serverOffset;

    /** Takes the server's time (milliseconds) from an answer just received. */
    public static void initTime(long serverTime) {
        if (serverTime > 0) {
            serverOffset = serverTime - System.currentTimeMillis();
        }
    }

    /** The current server time in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() + serverOffset;
    }
}
