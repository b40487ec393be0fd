package com.melnerio.core.module_hall.team.event;

import com.melnerio.core.module_hall.hall.bean.HTeamInfo;

import lombok.Data;

/**
 * A hall group chat's details were loaded again.
 */
@Data
public class HteamInfoUpdateInfoEvent {
    private final HTeamInfo data;
}
