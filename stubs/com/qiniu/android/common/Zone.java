// Stand-in for the Qiniu upload SDK (com.qiniu, not served here): a storage region, known by its upload host.
package com.qiniu.android.common;

public abstract class Zone {
    /** The URL uploads to this region are posted to. */
    public abstract String uploadUrl();
}
