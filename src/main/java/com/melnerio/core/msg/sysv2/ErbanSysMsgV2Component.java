package com.melnerio.core.msg.sysv2;

import java.io.Serializable;

import lombok.Data;

/**
 * One styled piece of a system message (second version): its text and style, and where a tap leads
 * (routerType with its value).
 */
@Data
public class ErbanSysMsgV2Component implements Serializable {
    private String content;
    private float fontSize;
    private String fontColor;
    private boolean fontBold;
    private int routerType;
    private String routerValue;
}
