package com.melnerio.core.family.bean.response;

import java.util.List;

import lombok.Data;

/**
 * A page of the family charm ranking and how many families it ranks.
 */
@Data
public class RespFamilyRankList {
    private int count;
    private List<RankingFamilyInfo> familys;
}
