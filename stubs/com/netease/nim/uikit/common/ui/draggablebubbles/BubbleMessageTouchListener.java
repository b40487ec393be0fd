// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): lets a bubble be dragged off: far enough and let go, it is dismissed; else it springs back.
package com.netease.nim.uikit.common.ui.draggablebubbles;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class BubbleMessageTouchListener implements View.OnTouchListener {

    public interface BubbleDisappearListener {
        void dismiss(View anchor);

        void dragStart(View anchor);

        void dragFinish(View anchor);
    }

    private final BubbleDisappearListener listener;
    private float downX;
    private float downY;
    private boolean dragging;

    public BubbleMessageTouchListener(BubbleDisappearListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = true;
                v.getParent().requestDisallowInterceptTouchEvent(true);
                listener.dragStart(v);
                return true;
            case MotionEvent.ACTION_MOVE:
                v.setTranslationX(event.getRawX() - downX);
                v.setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                float distance = (float) Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
                v.setTranslationX(0);
                v.setTranslationY(0);
                listener.dragFinish(v);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && distance > MessageBubbleView.dismissDistance(v)) {
                    v.setVisibility(View.GONE);
                    listener.dismiss(v);
                }
                return true;
            default:
                return false;
        }
    }
}
