package com.melnerio.core.bean;

import java.util.List;

import lombok.Data;

/**
 * One page of greetings a user may send a newcomer (/newbie/messageList); start is the offset of
 * the next page.
 */
@Data
public class RoomNewbieMessageInfo {
    private int start;
    private List<ListBean> list;

    @Data
    public static class ListBean {
        private String message;
        private boolean check;
    }
}
