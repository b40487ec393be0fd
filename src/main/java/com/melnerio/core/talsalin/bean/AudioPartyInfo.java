package com.melnerio.core.talsalin.bean;

import lombok.Data;

/**
 * A voice party: a room opened for a world. ownerFlag says it is the world owner's.
 */
@Data
public class AudioPartyInfo {
    private long roomUid;
    private long worldId;
    private String title;
    private String avatar;
    private int gender;
    private int onlineNum;
    private String tagPict;
    private boolean ownerFlag;
}
