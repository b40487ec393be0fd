/*
 * Event carrying a user id as a string, with Lombok-generated accessors, equals, hashCode and
 * toString.
 */
package com.melnerio.core.room.anotherroompk;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class ShowUserInfoDialogEvent {
    @Getter
    @Setter
    private String uid;

    public ShowUserInfoDialogEvent(String uid) {
        this.uid = uid;
    }
}
