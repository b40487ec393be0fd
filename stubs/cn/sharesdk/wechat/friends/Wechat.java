// Stand-in for MobTech ShareSDK (cn.sharesdk, not served here): the Wechat platform, served by the com.tencent.mm app.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "com.tencent.mm");
    }
}
