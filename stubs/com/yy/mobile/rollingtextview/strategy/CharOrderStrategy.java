// Stand-in for RollingText 1.2 (com.yy.mobile.rollingtextview): the characters a column passes through on its way to the new one.
package com.yy.mobile.rollingtextview.strategy;

import java.util.List;

public interface CharOrderStrategy {
    /** From sourceChar to targetChar, both included; orders are the RollingTextView's char orders. */
    List<Character> findCharPath(char sourceChar, char targetChar, List<String> orders);

    Direction getDirection();
}
