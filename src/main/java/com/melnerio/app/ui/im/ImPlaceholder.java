/*
 * An empty final class with no members, holding no state or behaviour.
 */
package com.melnerio.app.ui.im;

public final class ImPlaceholder {
}
