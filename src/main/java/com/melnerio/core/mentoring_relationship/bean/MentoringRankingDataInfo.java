/*
 * Holds the masters' ranking as a list of entries, each with only a uid and an avatar.
 */
package com.melnerio.core.mentoring_relationship.bean;

import java.util.List;

import lombok.Data;

/**
 * The masters' ranking.
 */
@Data
public class MentoringRankingDataInfo {
    private List<MasterVosBean> masterVos;

    @Data
    public static class MasterVosBean {
        private long uid;
        private String avatar;
    }
}
