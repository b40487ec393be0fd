/*
 * Serializable bean; Lombok @Data generates its getters, setters, equals, hashCode and toString
 * from these five fields.
 */
package com.melnerio.core.home.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class HomeConcernsInfo implements Serializable {
    private long roomUid;
    private long followedUid;
    private String name;
    private String avatar;
    private int followType;
}
