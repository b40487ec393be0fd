/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package com.melnerio.core.room.model;

public final class RoomModelPlaceholderA {
}
