package com.melnerio.core.module_hall.hall.bean;

import lombok.Data;

/**
 * A clan: halls under one elder. userIsElder says whether the viewer has reached elder rank.
 */
@Data
public class ClanInfo {
    private long id;
    private String name;
    private String avatar;
    private String levelIcon;
    private long elderUid;
    private long elderErbanNo;
    private String elderName;
    private boolean userIsElder;
}
