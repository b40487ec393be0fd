/*
 * Declares a final class that has no members or behaviour.
 */
package com.melnerio.core.manager.zego;

public final class ZegoUtils {
}
