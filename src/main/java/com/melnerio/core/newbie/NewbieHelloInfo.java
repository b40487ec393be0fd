/*
 * Serializable holder; Lombok @Data generates its accessors, equals, hashCode and toString. uid is
 * a String, while inRoomUid is a long.
 */
package com.melnerio.core.newbie;

import java.io.Serializable;

import lombok.Data;

@Data
public class NewbieHelloInfo implements Serializable {
    public String nick;
    public String avatar;
    public int gender;
    public String message;
    public long inRoomUid;
    public String uid;
}
