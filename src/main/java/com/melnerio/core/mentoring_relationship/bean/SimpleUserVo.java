/*
 * This is the entry of GrabApprenticesMissionInfo's apprentices list. GrabApprenticesInfo holds
 * the same fields plus a countdown.
 */
package com.melnerio.core.mentoring_relationship.bean;

import lombok.Data;

@Data
public class SimpleUserVo {
    private long uid;
    private long erbanNo;
    private String avatar;
    private String nick;
    private int gender;
}
