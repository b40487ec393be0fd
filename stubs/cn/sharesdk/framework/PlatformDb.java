// Stand-in for MobTech ShareSDK (cn.sharesdk, not served here): what a login on a platform stored
// (token, user id, name, icon, gender and other keys).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    void clear() {
        values.clear();
    }

    String getToken() {
        return values.get("token");
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getUserGender() {
        return values.get("gender");
    }
}
