/*
 * Holds one login answer: the uid, the access token with its type and lifetime, and the IM token.
 */
package com.melnerio.core.auth.entity;

import lombok.Data;

/**
 * 登录返回的账号信息 (/oauth/token)
 */
@Data
public class AccountInfo {
    private long uid;
    private String access_token;
    private String token_type;
    private long expires_in;
    /**
     * 云信登录 token
     */
    private String netEaseToken;
}
