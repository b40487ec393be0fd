package com.melnerio.core.manager.trtc;

/**
 * The build's Tencent cloud ids: the TRTC app the voice rooms join (it must not be 0), and the
 * business id of the CDN relay, which the voice rooms do not use.
 */
public final class SDKConfig {
    public static final int TX_APPID = 1;
    public static final int TX_BIZID = 0;

    private SDKConfig() {
    }
}
