// Stand-in for MobTech ShareSDK (cn.sharesdk, not served here): a share and login platform that works
// through its client app (QQ or WeChat). This host has no such app, so sharing and login report an
// error when the client is missing, and a cancel when it is there but never answers.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String clientPackage;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** false: log in through the client app (SSO); true: through a web page. */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Whether the platform's client app is installed. */
    public boolean isClientValid() {
        Context context = ShareSDK.context();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether a login on this platform holds a token. */
    public boolean isAuthValid() {
        String token = db.getToken();
        return token != null && !token.isEmpty();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Logs in (when needed) and fetches the user's profile into getDb(). */
    public void showUser(String account) {
        act(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        act(ACTION_SHARE);
    }

    private void act(int action) {
        PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        if (!isClientValid()) {
            l.onError(this, action, new IllegalStateException(name + " client is not installed"));
        } else {
            // The client app is started and the user comes back without an answer from it.
            l.onCancel(this, action);
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
