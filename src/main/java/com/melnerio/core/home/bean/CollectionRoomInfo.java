/*
 * Holds one page of room results, the room list plus the total page count; both are set and read
 * through plain accessors with no checks.
 */
package com.melnerio.core.home.bean;

import java.util.List;

/**
 * 收藏房间列表
 */

public class CollectionRoomInfo {
    /**
     * Total number of pages; stays 0 until set.
     */
    private int totalPage;

    private List<HomeRoomInfo> fansRoomList;

    public List<HomeRoomInfo> getFansRoomList() {
        return fansRoomList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setFansRoomList(List<HomeRoomInfo> fansRoomList) {
        this.fansRoomList = fansRoomList;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
