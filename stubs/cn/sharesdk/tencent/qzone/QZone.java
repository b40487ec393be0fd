// Stand-in for MobTech ShareSDK (cn.sharesdk, not served here): the QZone platform, served by the com.tencent.mobileqq app.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "com.tencent.mobileqq");
    }
}
