package com.melnerio.core.channel_page.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 进房打招呼: whether to pop the greeting and the avatars of those who greeted.
 */
@Data
public class HelloMessageInfo implements Serializable {
    private boolean roomPopup;
    public List<String> sayHelloUserAvatarList;

    public boolean getRoomPopup() {
        return roomPopup;
    }
}
