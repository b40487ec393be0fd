package com.melnerio.core.talsalin.bean;

import java.util.ArrayList;

import lombok.Data;

/**
 * A page of a world's voice parties; hasCurrentUserRoom says one of them is the user's.
 */
@Data
public class AudioPartyListInfo {
    private boolean hasCurrentUserRoom;
    private ArrayList<AudioPartyInfo> worldRoomVoList;
}
