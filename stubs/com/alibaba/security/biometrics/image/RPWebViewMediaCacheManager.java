// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): serves the images the face capture
// took to the verification page, by URL. This host has no camera, so nothing is captured and every URL
// loads normally (null).
package com.alibaba.security.biometrics.image;

import android.content.Context;

import java.io.InputStream;

public class RPWebViewMediaCacheManager {
    private static final RPWebViewMediaCacheManager INSTANCE = new RPWebViewMediaCacheManager();

    public static RPWebViewMediaCacheManager getInstance() {
        return INSTANCE;
    }

    /** The captured image behind the URL, or null. */
    public InputStream genWebViewMediaStream(Context context, String url) {
        return null;
    }
}
