package com.melnerio.core.module_hall.hall.bean;

import lombok.Data;

/**
 * The hall a user owns or belongs to, as their profile shows it (hallId 0 when none), and its
 * public group chat.
 */
@Data
public class OwnerHallInfo {
    private long hallId;
    private String hallName;
    private boolean inHall;
    private boolean hasPublicChat;
    private HTeamInfo publicChat;
}
