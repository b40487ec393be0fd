/*
 * Declares an empty final class with no members or behaviour.
 */
package com.melnerio.core.share;

public final class ShareUtils {
}
