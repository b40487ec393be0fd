/*
 * Event class with no fields, so an instance carries no data beyond its type.
 */
package com.melnerio.core.family.event;

public class FamilyMemberUpdateEvent {
}
