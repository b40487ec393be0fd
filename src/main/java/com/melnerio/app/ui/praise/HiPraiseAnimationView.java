/*
 * SurfaceView that records, through SurfaceHolder callbacks, whether its surface exists and what
 * size it is, and wipes the surface to transparent when it is created. It also ties a TimerControl
 * to window attachment, starting it when the view is attached and stopping and cancelling it when
 * the view is detached.
 */
package com.melnerio.app.ui.praise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.ui.timer.TimerControl;

public class HiPraiseAnimationView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = HiPraiseAnimationView.class.getSimpleName();

    private TimerControl drawThread;
    private boolean running;
    /**
     * Volatile because clearCanvas reads it to decide whether the surface may be locked and
     * posted.
     */
    private volatile boolean surfaceReady;

    private int surfaceWidth;
    private int surfaceHeight;
    private boolean attached;


    protected HiPraiseAnimationView() {
        super(null);
    }

    public HiPraiseAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * surfaceReady is checked again before posting, so a canvas is posted only while the flag
     * still says the surface exists; a null canvas means the surface could not be locked, and
     * nothing is drawn.
     */
    private void clearCanvas() {
        if (surfaceReady) {
            Canvas canvas = this.getHolder().lockCanvas();
            if (canvas != null) {
                // CLEAR mode sets every pixel to fully transparent instead of blending a
                // transparent colour over the old frame.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (surfaceReady) {
                    this.getHolder().unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    public synchronized void stopAnimation() {
        running = false;
        drawThread.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        drawThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        drawThread.stop();
        // On detach the timer is both stopped and, through stopAnimation, cancelled, and running
        // is reset.
        this.stopAnimation();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Readiness is set before clearCanvas, which draws only while the flag is true.
        surfaceReady = true;
        clearCanvas();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

}
