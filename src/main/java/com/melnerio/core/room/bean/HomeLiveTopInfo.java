package com.melnerio.core.room.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 首页直播顶部: the single rooms shown at the top of the live tab.
 */
@Data
public class HomeLiveTopInfo implements Serializable {
    private List<SingleRoom> singleRooms;

    @Data
    public static class SingleRoom implements Serializable {
        public long uid;
        public long erbanNo;
        public String avatar;
        public String title;
        public boolean isRecommend;
    }
}
