package com.melnerio.core.room.queue.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

/**
 * 麦上的用户, as the chat room queue holds them: the value under a seat's key is this object as
 * JSON, with the account under "uid". The last fields are what the gift dialog marks on a copy.
 */
@Data
public class MicMemberInfo implements Serializable {
    @SerializedName("uid")
    private String account;
    private String nick;
    private String avatar;
    private int gender;
    /** The PK team (1 or 2; 0 none). */
    private int groupType;
    private int gameStatus;
    private String headWearUrl;
    private String micNickColor;
    private String micCircle;
    private boolean preventKick;
    private boolean vipMic;
    private boolean isNoProhibitMic;
    /** In a dating room: whether this member has chosen someone, which seat, and the cap worn. */
    private boolean hasSelectUser;
    private int selectMicPosition;
    private String capUrl;

    private int micPosition;
    private boolean roomOwnner;
    private boolean inPkMode;
    private int teamId;
    private boolean selected;
}
