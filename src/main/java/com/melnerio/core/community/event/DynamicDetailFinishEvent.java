package com.melnerio.core.community.event;

import com.melnerio.core.community.bean.WorldDynamicBean;

import lombok.Data;

/**
 * A dynamic's detail screen closed: the dynamic as it left it (listPosition in the list that
 * opened it), or delete when it was deleted.
 */
@Data
public class DynamicDetailFinishEvent {
    private final int listPosition;
    private final WorldDynamicBean bean;
    private final boolean delete;
}
