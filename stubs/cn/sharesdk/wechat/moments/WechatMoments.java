// Stand-in for MobTech ShareSDK (cn.sharesdk, not served here): the WechatMoments platform, served by the com.tencent.mm app.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "com.tencent.mm");
    }
}
