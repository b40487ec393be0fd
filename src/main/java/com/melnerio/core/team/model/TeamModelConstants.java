/*
 * Declares an empty final class with no declared fields, methods or constructors.
 */
package com.melnerio.core.team.model;

public final class TeamModelConstants {
}
