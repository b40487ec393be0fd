/*
 * Holds the fields of a VIP message: user identity, current and previous VIP names, room uid, and
 * display pictures and text. Lombok @Data generates the accessors.
 */
package com.melnerio.core.vip;

import lombok.Data;

@Data
public class VipMessageInfo {

    private long uid;

    private String nick;
    private String avatar;

    private long erbanNo;
    /**
     * vip名字
     */
    private String currVipName;

    private String preVipName;

    private long roomUid;

    /**
     * 进场特效
     */
    private String floatPic;

    /**
     * 公屏文字
     */
    private String content;

    /**
     * 头标
     */
    private String vipIcon;
}
