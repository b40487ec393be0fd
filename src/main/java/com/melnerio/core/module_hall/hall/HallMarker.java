/*
 * Empty final class with no members, fields or behaviour of its own.
 */
package com.melnerio.core.module_hall.hall;

public final class HallMarker {
}
