// Stand-in for the Qiniu upload SDK (com.qiniu, not served here): the regions. Every region's uploads go
// to the API stand-in (system property api.base.url, else loopback port 18080), which stores the file
// and answers with its URL.
package com.qiniu.android.common;

public final class FixedZone extends Zone {
    public static final FixedZone zone0 = new FixedZone();
    public static final FixedZone zone1 = new FixedZone();
    public static final FixedZone zone2 = new FixedZone();

    @Override
    public String uploadUrl() {
        String base = System.getProperty("api.base.url");
        if (base == null || base.isEmpty()) {
            base = "http://127.0.0.1:18080/";
        }
        return (base.endsWith("/") ? base : base + "/") + "qiniu/upload";
    }
}
