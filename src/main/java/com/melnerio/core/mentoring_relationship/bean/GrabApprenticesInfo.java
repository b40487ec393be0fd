package com.melnerio.core.mentoring_relationship.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A user a master may still grab as apprentice, and the seconds left to do it.
 */
@Data
@AllArgsConstructor
public class GrabApprenticesInfo {
    private long uid;
    private long erbanNo;
    private String avatar;
    private String nick;
    private int gender;
    private int countDown;
}
