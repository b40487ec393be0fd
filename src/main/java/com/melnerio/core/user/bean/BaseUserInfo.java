/*
 * A serializable bean whose Lombok-generated accessors, equals and hashCode cover all nine fields,
 * including the nested UserVipInfo under userVipInfoVO.
 */
package com.melnerio.core.user.bean;

import com.melnerio.core.vip.UserVipInfo;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户基础信息: nick, gender, level icons, nameplate and VIP.
 */
@Data
public class BaseUserInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private String charmLevelPic;
    private String experLevelPic;
    private String nameplateWord;
    private String nameplatePic;
    private UserVipInfo userVipInfoVO;
}
