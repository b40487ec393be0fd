/*
 * Event object carrying one NewbieHelloInfo; Lombok @Data adds its accessors, equals, hashCode and
 * toString.
 */
package com.melnerio.core.newbie.event;

import com.melnerio.core.newbie.NewbieHelloInfo;

import lombok.Data;

@Data
public class NewbieHelloDialogEvent {
    NewbieHelloInfo helloInfo;

    public NewbieHelloDialogEvent(NewbieHelloInfo helloInfo) {
        this.helloInfo = helloInfo;
    }
}
