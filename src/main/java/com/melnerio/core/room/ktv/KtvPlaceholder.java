/*
 * Declares an empty final class with no members.
 */
package com.melnerio.core.room.ktv;

public final class KtvPlaceholder {
}
