/*
 * A serializable Lombok bean. Most fields are public and can be read directly, but uid, targetUid
 * and targetGender are private and reached only through Lombok's getters and setters.
 */
package com.melnerio.core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 相亲心动选择的通知
 */
@Data
public class DatingNotifyInfo implements Serializable {
    private long uid;
    public String nickname;
    public String avatar;
    public int position;
    private long targetUid;
    public String targetNickname;
    public String targetAvatar;
    private int targetGender;
    public int targetPosition;
    public boolean hasSelectUser;
    public boolean hasHeart;
    public String svgaUrl;
    public long svgaSecond;
}
