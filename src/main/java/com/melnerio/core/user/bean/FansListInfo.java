/*
 * Holds one page of followers, the data getFansList emits.
 */
package com.melnerio.core.user.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 一页粉丝
 */
@Data
public class FansListInfo implements Serializable {
    private List<FansInfo> fansList;
}
