package com.melnerio.core.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 进房记录: a room the user was in, and when.
 */
@Data
public class RoomHistoryInfo implements Serializable {
    public long roomUid;
    public long erbanNo;
    public String title;
    public String avatar;
    public boolean valid;
    public long updateTime;
}
