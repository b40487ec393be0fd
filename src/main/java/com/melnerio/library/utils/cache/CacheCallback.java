package com.melnerio.library.utils.cache;

/**
 * Receives a value read from the cache: null when the key holds nothing.
 */
public interface CacheCallback {
    void onResult(Object result) throws Exception;
}
