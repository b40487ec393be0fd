// Stand-in for RollingText 1.2 (com.yy.mobile.rollingtextview): which way the characters roll.
package com.yy.mobile.rollingtextview.strategy;

public enum Direction {
    SCROLL_UP,
    SCROLL_DOWN,
}
