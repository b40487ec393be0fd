// Stand-in for RollingText 1.2 (com.yy.mobile.rollingtextview): the rolling strategies a RollingTextView can use.
package com.yy.mobile.rollingtextview.strategy;

import java.util.ArrayList;
import java.util.List;

public final class Strategy {
    private Strategy() {
    }

    /** Every column rolls the same way, through the characters between old and new in its char order. */
    public static CharOrderStrategy SameDirectionAnimation(final Direction direction) {
        return new CharOrderStrategy() {
            @Override
            public List<Character> findCharPath(char sourceChar, char targetChar, List<String> orders) {
                List<Character> path = new ArrayList<>();
                path.add(sourceChar);
                for (String order : orders) {
                    int from = order.indexOf(sourceChar);
                    int to = order.indexOf(targetChar);
                    if (from >= 0 && to >= 0) {
                        int length = order.length();
                        int step = direction == Direction.SCROLL_UP ? 1 : -1;
                        for (int i = from; i != to; ) {
                            i = (i + step + length) % length;
                            path.add(order.charAt(i));
                        }
                        return path;
                    }
                }
                if (sourceChar != targetChar) {
                    path.add(targetChar);
                }
                return path;
            }

            @Override
            public Direction getDirection() {
                return direction;
            }
        };
    }
}
