/*
 * Event carrying the PK match start time; Lombok generates its accessors, equals, hashCode and
 * toString from that one field.
 */
package com.melnerio.core.room.anotherroompk;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class ShowPkMatchEvent {
    /**
     * pk 匹配开始时间
     */
    @Getter
    @Setter
    private long pkMatchStartTime;

    public ShowPkMatchEvent(long pkMatchStartTime) {
        this.pkMatchStartTime = pkMatchStartTime;
    }
}
