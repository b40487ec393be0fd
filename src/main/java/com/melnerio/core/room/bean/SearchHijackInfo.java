package com.melnerio.core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 搜索彩蛋: a search word that leads to a room and may carry an award.
 */
@Data
public class SearchHijackInfo implements Serializable {
    private String roomUid;
    private AwardInfo awardVo;

    @Data
    public static class AwardInfo implements Serializable {
        public String awardName;
        public String awardUrl;
    }
}
