package com.melnerio.core.msg.sys;

import com.melnerio.core.module_hall.im.bean.HallMsgComponent;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The layout JSON of a system message (ErbanSysMsgInfo.layout): a title, a time and the content
 * pieces, each a styled text that may lead somewhere when tapped.
 */
@Data
public class ErbanSysMsgLayout implements Serializable {
    private HallMsgComponent title;
    private HallMsgComponent time;
    private List<HallMsgComponent> contents;
}
