package com.melnerio.core.msg.sysv2;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The layout JSON of a system message (second version): a title, a time and the content pieces.
 */
@Data
public class ErbanSysMsgV2Layout implements Serializable {
    private ErbanSysMsgV2Component title;
    private ErbanSysMsgV2Component time;
    private List<ErbanSysMsgV2Component> contents;
}
