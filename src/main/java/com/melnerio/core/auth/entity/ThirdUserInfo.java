package com.melnerio.core.auth.entity;

import lombok.Data;

/**
 * 第三方登录(QQ/微信)拿到的用户资料, used to prefill the new user's profile.
 */
@Data
public class ThirdUserInfo {
    private String platform;
    /**
     * 1 普通登录 2 QQ绑定登录
     */
    private int type;
    private String userName;
    private String userGender;
    private String userIcon;
}
