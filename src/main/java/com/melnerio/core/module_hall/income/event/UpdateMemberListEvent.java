/*
 * A class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.melnerio.core.module_hall.income.event;

public class UpdateMemberListEvent {
}
