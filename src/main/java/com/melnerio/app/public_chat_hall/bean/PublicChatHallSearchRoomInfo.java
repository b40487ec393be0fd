package com.melnerio.app.public_chat_hall.bean;

import com.melnerio.core.room.bean.SearchRoomInfo;

import lombok.Data;

/**
 * A user found by the @ picker's search, with whether it is picked.
 */
@Data
public class PublicChatHallSearchRoomInfo {
    private SearchRoomInfo searchRoomInfo;
    private boolean selected;
}
