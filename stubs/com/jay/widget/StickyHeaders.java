// Stand-in for sticky-layoutmanager (com.jay.widget): an adapter that marks some rows as headers that stick to the top.
package com.jay.widget;

public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
