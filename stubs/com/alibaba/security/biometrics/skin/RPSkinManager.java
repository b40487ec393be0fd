// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): the look (skin) the app set for the
// verification pages, as JSON; none is set, so it is empty.
package com.alibaba.security.biometrics.skin;

import org.json.JSONObject;

public class RPSkinManager {
    private static final RPSkinManager INSTANCE = new RPSkinManager();

    private final JSONObject webSkin = new JSONObject();

    public static RPSkinManager getInstance() {
        return INSTANCE;
    }

    public String getAllWebSkinData() {
        return webSkin.toString();
    }
}
