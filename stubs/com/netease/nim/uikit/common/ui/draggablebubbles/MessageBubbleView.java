// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): makes an unread bubble draggable.
package com.netease.nim.uikit.common.ui.draggablebubbles;

import android.view.View;

public class MessageBubbleView {

    public static void attach(View view, BubbleMessageTouchListener.BubbleDisappearListener listener) {
        view.setOnTouchListener(new BubbleMessageTouchListener(listener));
    }

    /** Dragged farther than this (three bubble heights, at least 60dp) the bubble goes. */
    static float dismissDistance(View view) {
        return Math.max(3 * view.getHeight(), 60 * view.getResources().getDisplayMetrics().density);
    }
}
