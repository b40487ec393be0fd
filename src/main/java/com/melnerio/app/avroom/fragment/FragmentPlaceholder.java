/*
 * Empty final class with no members, in the fragment package.
 */
package com.melnerio.app.avroom.fragment;

public final class FragmentPlaceholder {
}
