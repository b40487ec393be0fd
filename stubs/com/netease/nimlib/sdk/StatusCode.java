// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the login status the online-status observers receive.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN("未登录"),
    LOGINED("已成功登录"),
    KICKOUT("被其他端的登录踢掉"),
    KICK_BY_OTHER_CLIENT("被同时在线的其他端主动踢掉"),
    FORBIDDEN("被服务器禁止登录"),
    PWD_ERROR("用户名或密码错误");

    private final String desc;

    StatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /** The status ends the session: the SDK will not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR;
    }

    /** The session was lost without the account being refused: a new login may restore it. */
    public boolean shouldReLogin() {
        return this == UNLOGIN;
    }
}
