package com.melnerio.core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 进房欢迎: the welcome shown for a user who entered, with the follow button state.
 */
@Data
public class WelcomeInfo implements Serializable {
    private long targetUid;
    private String targetNick;
    private String content;
    private String lastConent;
    private String nextContent;
    private boolean fans;
    private boolean connecting;
    private boolean showAttentedBtn;
}
