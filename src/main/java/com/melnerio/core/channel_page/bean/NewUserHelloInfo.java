package com.melnerio.core.channel_page.bean;

import com.melnerio.core.user.bean.UserInfoSkillEntity;

import java.io.Serializable;

import lombok.Data;

/**
 * 新用户打招呼: the user who greets and the room to find them in.
 */
@Data
public class NewUserHelloInfo implements Serializable {
    private boolean sayHello;
    public long roomUid;
    public long sayHelloUserUid;
    public long sayHelloUserErbanNo;
    public String sayHelloUserNickname;
    public String sayHelloUserAvatar;
    public String sayHelloMsg;
    public int gender;
    public UserInfoSkillEntity voiceCard;

    public boolean getSayHello() {
        return sayHello;
    }
}
