package com.melnerio.core.public_chat_hall.bean;

import java.util.List;

import lombok.Data;

/** A hall message (messageId) in room roomId that names friends atUids (atNames). */
@Data
public class AitFriendsInfo {
    private String roomId;
    private String messageId;
    private String content;
    private List<String> atUids;
    private List<String> atNames;
}
