/*
 * Holds one entry of the home list: a room and its owner, online counts, state, mic users, and
 * banners in bannerVoList.
 */
package com.melnerio.core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 首页列表里的一个房间
 */
@Data
public class HomeRoomInfo implements Serializable, MultiItemEntity {
    public long uid;
    public long roomUid;
    public long erbanNo;
    public String nick;
    public String avatar;
    public int gender;
    public String title;
    public String tagPict;
    public String iconContent;
    public int onlineNum;
    public String mgName;
    /**
     * Lombok's getItemType() for this field satisfies MultiItemEntity, so the list adapter picks
     * the row layout from itemType.
     */
    public int itemType;
    public int state;
    public String broadMsg;
    /**
     * For this field and the other is- booleans, Lombok drops the prefix in the accessors, giving
     * isCrossPking() and setCrossPking().
     */
    public boolean isCrossPking;
    public boolean isValid;
    private boolean checked;
    public String roomName;
    public String roomAvatar;
    public int roomOnlineNum;
    public List<MicUser> micUsers;
    public List<BannerInfo> bannerVoList;
    public boolean isBanner;
    public boolean isPick;
    public boolean isNeedOpenSelfRoom;
    @Data
    public static class MicUser implements Serializable {
        public long uid;
        public String nick;
        public String avatar;
    }
}
