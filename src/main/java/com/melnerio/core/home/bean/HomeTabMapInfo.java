/*
 * Holds one room in a home category list; as in HomeRoomInfo, the Lombok getter for itemType
 * implements MultiItemEntity for the list adapter.
 */
package com.melnerio.core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import lombok.Data;

/**
 * 首页分类下的房间
 */
@Data
public class HomeTabMapInfo implements Serializable, MultiItemEntity {
    private long roomUid;
    private long uid;
    private String title;
    private String avatar;
    private String tagPict;
    private String iconContent;
    private int onlineNum;
    private boolean crossPking;
    private int itemType;
}
