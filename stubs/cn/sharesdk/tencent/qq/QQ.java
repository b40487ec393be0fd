// Stand-in for MobTech ShareSDK (cn.sharesdk, not served here): the QQ platform, served by the com.tencent.mobileqq app.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "com.tencent.mobileqq");
    }
}
