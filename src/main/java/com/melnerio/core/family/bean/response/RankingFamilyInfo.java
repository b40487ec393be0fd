package com.melnerio.core.family.bean.response;

import lombok.Data;

/**
 * A family on the charm ranking; id is its family id.
 */
@Data
public class RankingFamilyInfo {
    private String id;
    private String name;
    private String icon;
    private long familyCharm;
}
