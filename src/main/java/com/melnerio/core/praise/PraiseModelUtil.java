/*
 * Declares an empty final class with no members.
 */
package com.melnerio.core.praise;

public final class PraiseModelUtil {
}
