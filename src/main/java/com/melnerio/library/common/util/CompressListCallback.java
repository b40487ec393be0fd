package com.melnerio.library.common.util;

import java.util.ArrayList;

/**
 * The outcome of compressing a list of images: their paths in the original order, or why it failed.
 */
public interface CompressListCallback {
    void onSuccess(ArrayList<String> compressedImgList);

    void onFail(Throwable e);
}
