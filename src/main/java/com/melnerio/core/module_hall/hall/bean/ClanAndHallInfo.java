package com.melnerio.core.module_hall.hall.bean;

import lombok.Data;

/**
 * A user's hall and clan; either may be missing. manageHall says whether the viewer may manage the
 * hall as a super admin.
 */
@Data
public class ClanAndHallInfo {
    private HallInfo hall;
    private ClanInfo clan;
    private boolean manageHall;
}
