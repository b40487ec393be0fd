package com.melnerio.core.mentoring_relationship.bean;

import java.util.List;

import lombok.Data;

/**
 * New users masters may grab as apprentices, each for countDown seconds.
 */
@Data
public class GrabApprenticesMissionInfo {
    private int countDown;
    private List<SimpleUserVo> apprentices;
}
