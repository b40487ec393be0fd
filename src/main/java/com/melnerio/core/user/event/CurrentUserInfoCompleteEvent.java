/*
 * Carries no data; receivers react to its type alone.
 */
package com.melnerio.core.user.event;

public class CurrentUserInfoCompleteEvent {
}
