/*
 * Declares a final class in this package with no fields or methods.
 */
package com.melnerio.core.manager;

public final class RoomPkFlags {
}
