package com.melnerio.library.utils.cache;

/**
 * Hands out the app's one CacheClient.
 */
public final class CacheClientFactory {
    private static final CacheClient CLIENT = new CacheClient("cache_client");

    private CacheClientFactory() {
    }

    public static CacheClient getClient() {
        return CLIENT;
    }
}
