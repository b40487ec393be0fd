/*
 * Carries one message, fixed at construction; Lombok generates the constructor and getter.
 */
package com.melnerio.core.user.event;

import lombok.Data;

@Data
public class CurrentUserInfoCompleteFailEvent {
    private final String message;
}
