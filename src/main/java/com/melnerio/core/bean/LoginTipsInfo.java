package com.melnerio.core.bean;

import lombok.Data;

/**
 * Which login ways the login screen offers, and its tip.
 */
@Data
public class LoginTipsInfo {
    private boolean showOneClick;
    private boolean showQq;
    private boolean showWechat;
    private String tips;
}
