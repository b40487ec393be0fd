package util;

import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * The IM login as text for the log, without its token.
 */
public class LoginInfoUtils {
    public static String format(LoginInfo info) {
        if (info == null) {
            return "null";
        }
        return "LoginInfo{account=" + info.getAccount() + ", appKey=" + info.getAppKey() + "}";
    }
}
