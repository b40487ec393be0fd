/*
 * A serializable Lombok bean that pairs an anchor's profile (nick, avatar, gender, description,
 * card pictures, voice card) with the room they host, identified by roomUid and title.
 */
package com.melnerio.core.room.bean;

import com.melnerio.core.user.bean.UserInfoSkillEntity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 主播信息
 */
@Data
public class AnchorInfo implements Serializable {
    private long uid;
    private long roomUid;
    private String nick;
    private String avatar;
    private String title;
    private int onlineNum;
    private long erbanNo;
    private int gender;
    private String userDesc;
    private List<String> absCardPics;
    private UserInfoSkillEntity voiceCard;
}
