/*
 * Keeps a list of placed gift states plus the index in that list where each stroke began, so a
 * stroke can be taken back as a unit. A touch-down starts a stroke and places a gift; each move
 * that has travelled at least the stroke interval from the last placed gift places another; up or
 * cancel closes the stroke. Every change redraws and reports the new count to the listener.
 * getDrawPoints turns the placed positions into screen-relative thousandths.
 */
package com.melnerio.app.ui.widget.drawgift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import app.image.transform.BitmapTransformState;

/**
 * The board a doodle gift is drawn on: a finger stroke lays the chosen gift's picture along it,
 * one every stroke interval, up to the maximum. Each placed gift keeps its position and, as its
 * height, the gift's price, which the controller adds up.
 */
public class DrawGiftView extends View {

    /**
     * Each callback is skipped while no listener is set.
     */
    public interface DrawGiftListener {
        void onClose(DrawGiftView view);

        /**
         * requestId receives the number of gifts now placed, after every add, clear or undo.
         */
        void onDrawChanged(DrawGiftView view, int requestId);

        /**
         * Fired each time a gift would go past maxDrawSize; the stroke then ends so its moves
         * don't repeat it, but each new touch-down fires it again.
         */
        void onOverLimit();
    }

    private final List<BitmapTransformState> states = new ArrayList<>();
    /**
     * Index into states of each stroke's first gift, in ascending order; once the finger lifts, a
     * stroke that placed nothing has its entry removed, so each remaining entry marks at least one
     * gift.
     */
    private final List<Integer> strokeStarts = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private DrawGiftListener listener;
    @Nullable
    private Bitmap giftBitmap;
    private int giftPrice;
    /**
     * Minimum distance in pixels between gifts of one stroke; setDrawStrokeInterval keeps it at
     * least 1.
     */
    private int strokeInterval = 1;
    /**
     * Defaults to no limit.
     */
    private int maxDrawSize = Integer.MAX_VALUE;
    private boolean drawEnable = true;
    private boolean drawing;
    private String placeHolderText;
    private float lastX;
    private float lastY;

    public DrawGiftView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ScreenUtil.dip2px(16));
        setFocusableInTouchMode(true);
    }

    public void setOnDrawGiftListener(DrawGiftListener listener) {
        this.listener = listener;
    }

    public void setDrawStrokeInterval(int interval) {
        this.strokeInterval = Math.max(1, interval);
    }

    public void setPlaceHolderText(String text) {
        this.placeHolderText = text;
        invalidate();
    }

    public void setMaxDrawSize(int size) {
        this.maxDrawSize = size;
    }

    public void setDrawEnable(boolean enable) {
        this.drawEnable = enable;
        // Disabling also ends a stroke in progress, so after re-enabling a fresh touch-down is
        // needed before gifts are placed again.
        if (!enable) {
            drawing = false;
        }
    }

    /**
     * The picture and price of the gift drawn from now on.
     */
    public void setGiftBitmap(int giftId, Bitmap bitmap, int digit) {
        this.giftBitmap = bitmap;
        this.giftPrice = digit;
    }

    /**
     * Shows the board in the activity's window, from topOffset down to the width of the screen.
     */
    public void show(Activity activity, int topOffset) {
        // The window is as tall as the screen is wide, and FLAG_NOT_TOUCH_MODAL lets touches
        // outside it reach the windows behind.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().widthPixels,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        params.y = topOffset;
        // The token comes from the activity's decor view, so the activity's window must already be
        // attached when this is called.
        params.token = activity.getWindow().getDecorView().getWindowToken();
        activity.getWindowManager().addView(this, params);
        // Focus, allowed by setFocusableInTouchMode in the constructor, lets the back key reach
        // dispatchKeyEvent.
        requestFocus();
    }

    public List<BitmapTransformState> getAllDrawGiftArray() {
        // Returns the view's own list, not a copy: the caller sees later changes, and changing it
        // changes what is drawn and counted.
        return states;
    }

    /**
     * Each placed gift's centre in thousandths of the screen's width and height, measured below
     * the status bar, as the room plays the doodle back.
     */
    public List<List<Integer>> getDrawPoints(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int[] location = new int[2];
        getLocationOnScreen(location);
        int statusBar = ScreenUtil.getStatusBarHeight(activity);
        List<List<Integer>> points = new ArrayList<>();
        for (BitmapTransformState state : states) {
            List<Integer> point = new ArrayList<>(2);
            // Example: view at x 0, gift at 540, screen 1080 wide gives (0 + 540) * 1000 / 1080 =
            // 500, the middle.
            point.add((int) ((location[0] + state.getOffsetX()) * 1000 / dm.widthPixels));
            // The status bar height is subtracted so y is measured from below it, while the
            // divisor is the full display height.
            point.add((int) ((location[1] + state.getOffsetY() - statusBar) * 1000 / dm.heightPixels));
            points.add(point);
        }
        return points;
    }

    public void clear() {
        states.clear();
        strokeStarts.clear();
        changed();
    }

    /**
     * Takes back the last stroke.
     */
    public void removeLast() {
        if (strokeStarts.isEmpty()) {
            return;
        }
        int start = strokeStarts.remove(strokeStarts.size() - 1);
        // Example: strokes starting at 0 and 5 with 9 gifts placed; start 5 is removed and indices
        // 5 to 8 are cleared, leaving 5 gifts.
        states.subList(start, states.size()).clear();
        changed();
    }

    /**
     * Ends the stroke in progress.
     */
    public void pause() {
        // The stroke's start stays recorded; further moves are ignored until the next touch-down
        // starts a new stroke.
        drawing = false;
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.onDrawChanged(this, states.size());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without a bitmap or while disabled leaves the gesture unconsumed, so its
        // later events don't come here.
        if (!drawEnable || giftBitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                // Records where this stroke starts before its first gift is placed, so removeLast
                // can cut back to it.
                strokeStarts.add(states.size());
                place(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the last placed gift, not the last event. Example:
                // interval 40, last gift at (100,100): a move to (130,140) is 50 away and places
                // one; a move to (120,120) is about 28 away and does not.
                if (drawing && Math.hypot(event.getX() - lastX, event.getY() - lastY) >= strokeInterval) {
                    place(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // If the stroke placed nothing, as when the limit was already reached at
                // touch-down, its start equals the list size and is dropped so removeLast doesn't
                // take back an empty stroke.
                if (!strokeStarts.isEmpty() && strokeStarts.get(strokeStarts.size() - 1) == states.size()) {
                    strokeStarts.remove(strokeStarts.size() - 1);
                }
                return true;
            default:
                return false;
        }
    }

    private void place(float x, float y) {
        // Checked before adding, so at most maxDrawSize gifts are placed; setting drawing to false
        // stops the rest of this stroke.
        if (states.size() >= maxDrawSize) {
            drawing = false;
            if (listener != null) {
                listener.onOverLimit();
            }
            return;
        }
        BitmapTransformState state = new BitmapTransformState();
        state.setBitmap(giftBitmap);
        state.setWidth(giftBitmap.getWidth());
        state.setHeight(giftPrice);
        state.setOffsetX(x);
        state.setOffsetY(y);
        states.add(state);
        // Only a placed gift moves the reference point for the stroke interval.
        lastX = x;
        lastY = y;
        changed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release is handled, and only while a listener is set; the press and every
        // other key go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onClose(this);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // The placeholder shows only while the board is empty.
        if (states.isEmpty()) {
            if (placeHolderText != null) {
                canvas.drawText(placeHolderText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        for (BitmapTransformState state : states) {
            Bitmap bitmap = state.getBitmap();
            // Each bitmap is centred on its stored point, so the offset is the gift's centre, as
            // getDrawPoints reports it.
            canvas.drawBitmap(bitmap, state.getOffsetX() - bitmap.getWidth() / 2f,
                    state.getOffsetY() - bitmap.getHeight() / 2f, null);
        }
    }
}
