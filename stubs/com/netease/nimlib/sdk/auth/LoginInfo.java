// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the account and token the IM login uses (both come from the app's backend).
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private final String account;
    private final String token;
    private final String appKey;

    public LoginInfo(String account, String token) {
        this(account, token, null);
    }

    public LoginInfo(String account, String token, String appKey) {
        this.account = account;
        this.token = token;
        this.appKey = appKey;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    /** The app key given with the login, null when the SDK's own is used. */
    public String getAppKey() {
        return appKey;
    }
}
