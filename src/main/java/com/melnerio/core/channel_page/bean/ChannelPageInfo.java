/*
 * Lombok data holder for a route type and its value; ChannelPageModel treats route type 0 as no
 * page.
 */
package com.melnerio.core.channel_page.bean;

import lombok.Data;

@Data
public class ChannelPageInfo {
    private int routeType;
    //跳转的Value
    private String routeValue;
}
