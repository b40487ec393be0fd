/*
 * Final class with no members, so nothing is declared here.
 */
package com.melnerio.app.avroom.widget;

public final class WidgetConstants {
}
