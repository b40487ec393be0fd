package com.melnerio.core.module_hall.hall.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A hall group chat: chatId is the server's id, tid the IM team. type 1 public, 2 hall members
 * only; role is the viewer's (1 owner, 2 manager, 3 member); inChat whether the viewer is in it,
 * promptStatus whether its messages notify.
 */
@Data
public class HTeamInfo implements Serializable {
    private long chatId;
    private String tid;
    private String name;
    private String icon;
    private String notice;
    private int type;
    private int role;
    private boolean inChat;
    private boolean promptStatus;
    private List<String> memberAvatars;
    private List<String> managerAvatars;
}
