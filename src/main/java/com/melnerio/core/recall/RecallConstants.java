/*
 * Empty final class reserved for recall constants; it declares no members.
 */
package com.melnerio.core.recall;

public final class RecallConstants {

}
