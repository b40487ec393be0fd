/*
 * Holds a treasure-box ranking as a list of per-user entries (profile, level badges, amount,
 * position). Lombok's @Data generates accessors, equals, hashCode and toString for both classes.
 */
package com.melnerio.core.room.treasure_box.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class BoxRankingInfo implements Serializable {
    private List<RankVosBean> rankVos;

    @Data
    public static class RankVosBean {
        private int uid;
        private int erbanNo;
        private String nick;
        private String avatar;
        private int gender;
        private int experSeq;
        private String experUrl;
        private int charmSeq;
        private String charmUrl;
        private int amount;
        private int ranking;
    }
}
