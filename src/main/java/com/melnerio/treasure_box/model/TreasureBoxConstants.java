/*
 * Declares a final class with no members, so it holds no constants.
 */
package com.melnerio.treasure_box.model;

public final class TreasureBoxConstants {
}
