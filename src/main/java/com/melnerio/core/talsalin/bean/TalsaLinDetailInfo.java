package com.melnerio.core.talsalin.bean;

import java.util.List;

import lombok.Data;

/**
 * A world as its page shows it. tid is the IM team of its group chat (groupChatName). inWorld and
 * inGroupChat say whether the viewer has joined them; agreeFlag whether joining needs the owner's
 * approval.
 */
@Data
public class TalsaLinDetailInfo {
    private long id;
    private String name;
    private String icon;
    private String description;
    private String notice;
    private int typeId;
    private String typeName;
    private long ownerUid;
    private String ownerNick;
    private String ownerAvatar;
    private int ownerGender;
    /** The avatars of up to two members other than the owner. */
    private List<String> memberAvatars;
    private int onlineNum;
    private long noticeTime;
    private int memberNum;
    private boolean agreeFlag;
    private boolean inWorld;
    private String tid;
    private String groupChatName;
    private boolean inGroupChat;
}
