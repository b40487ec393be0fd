package com.melnerio.core.module_hall.team.bean;

import lombok.Data;

/**
 * How many public and hall-only group chats a hall may create, and the members one may hold.
 */
@Data
public class HTeamChatLimit {
    private int publicMax;
    private int privateMax;
    private int memberMax;
}
