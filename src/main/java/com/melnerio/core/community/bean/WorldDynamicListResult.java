package com.melnerio.core.community.bean;

import java.util.List;

import lombok.Data;

/**
 * A page of dynamics; nextDynamicId is where the next page starts.
 */
@Data
public class WorldDynamicListResult {
    private List<WorldDynamicBean> dynamicList;
    private long nextDynamicId;
}
