package com.melnerio.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb: green and thumb right when on,
 * grey and thumb left when off. A tap flips it and tells the listener.
 */
public class IOSSwitchView extends View {

    /** Told the new state after the user flips the switch. */
    public interface OnSwitchStateChangeListener {
        void onSwitchStateChanged(boolean isOn);
    }

    /** The same listener under its other name. */
    public interface SwitchStateListener extends OnSwitchStateChangeListener {
    }

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener listener;

    public IOSSwitchView(Context context) {
        this(context, null);
    }

    public IOSSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(v -> setOnState(!on, true, true));
    }

    public boolean isOn() {
        return on;
    }

    /** Sets the state without telling the listener. */
    public void setOn(boolean on) {
        setOnState(on, false, false);
    }

    public void setOn(boolean on, boolean animate) {
        setOnState(on, animate, false);
    }

    /** Sets the state, redrawing at once (the change is not animated), and tells the listener when notify is set. */
    public void setOnState(boolean on, boolean animate, boolean notify) {
        boolean changed = this.on != on;
        this.on = on;
        invalidate();
        if (changed && notify && listener != null) {
            listener.onSwitchStateChanged(on);
        }
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        if (!isEnabled()) {
            paint.setAlpha(128);
        }
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float inset = h * 0.06f;
        canvas.drawCircle(on ? w - r : r, r, r - inset, paint);
    }
}
