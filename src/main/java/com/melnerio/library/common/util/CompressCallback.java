package com.melnerio.library.common.util;

/**
 * The outcome of compressing one image: the compressed file's path, or why it failed.
 */
public interface CompressCallback {
    void onSuccess(String compressedImg);

    void onFail(Throwable e);
}
