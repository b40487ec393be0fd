package com.melnerio.core.user.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melnerio.core.community.bean.WorldDynamicBean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 用户详情 (/user/detail/get), read whole: the envelope with its data.
 */
@Data
public class UserDetailInfo implements Serializable {
    private int code;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private long uid;
        private String nick;
        private String avatar;
        /** 所在房间, 0 when the user is in none */
        private long roomUid;
        private String roomTitle;
        private List<PrivatePhotoBean> privatePhoto;
        private List<UserGiftWallBean> userGiftWall;
        private List<UserGameGangUpInfo> userGamePartner;
        private List<WorldDynamicBean> dynamicInfo;

        @Data
        public static class PrivatePhotoBean implements Serializable {
            private long pid;
            private String photoUrl;
            /** true while the photo awaits review */
            private Boolean isReview;
        }

        /**
         * 礼物墙: item type 1 is a gift.
         */
        @Data
        public static class UserGiftWallBean implements MultiItemEntity, Serializable {
            private String picUrl;
            private int reciveCount;
            private int itemType = 1;
        }
    }
}
