/*
 * Shows a single DrawGiftView on which the user draws gift icons, and forwards settings and
 * queries to it. The view is built lazily by show() and dropped by dismiss(); every other method
 * does nothing, or returns null or 0, while no view exists. Gift images are fetched asynchronously
 * with Glide, shrunk to a 20dp square, cached by gift id and handed to the view together with a
 * digit value.
 */
package com.melnerio.app.ui.widget.drawgift;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.ui.widget.drawgift.DrawGiftView.DrawGiftListener;
import app.image.transform.BitmapTransformState;

import java.util.List;

/**
 * 画礼物
 */
public class DrawGiftController {

    private final Activity activity;
    /**
     * Scaled gift icons keyed by gift id; entries are added by scaleBitmap and are not cleared
     * when the view is dismissed, so a re-shown view reuses them.
     */
    private final SparseArray<Bitmap> bitmapCache;

    /**
     * Null before show() and after dismiss(); every public method checks it before touching the
     * view.
     */
    private DrawGiftView giftView;

    public DrawGiftController(Activity activity) {
        this.activity = activity;
        this.bitmapCache = new SparseArray<>();
    }

    /**
     * Returns the cached icon for this id if one exists, otherwise scales the source to a square
     * and stores it, so a second image loaded for the same id is ignored.
     */
    private Bitmap scaleBitmap(int identifier, Bitmap source) {
        Bitmap targetBitmap = bitmapCache.get(identifier);
        if (targetBitmap == null) {
            // Width and height are both set to 20dp, so non-square sources are stretched rather
            // than letterboxed.
            int size = ScreenUtil.dip2px(20);
            targetBitmap = Bitmap.createScaledBitmap(source, size, size, true);
            bitmapCache.put(identifier, targetBitmap);
        }
        return targetBitmap;
    }

    //
    // -------------------- property getter and setter --------------------
    //

    public void clearGifts() {
        if (giftView != null) {
            giftView.clear();
        }
    }

    @Nullable
    public List<List<Integer>> getDrawPoints() {
        if (giftView != null) {
            // The activity is passed through to the view; the result is null whenever no view is
            // showing.
            return giftView.getDrawPoints(activity);
        }
        return null;
    }

    /**
     * 获取有多少礼物被画图
     */
    public int getDrawGiftCount() {
        return giftView == null ? 0 : giftView.getAllDrawGiftArray().size();
    }

    /**
     * 获取所有被画礼物的数值总和
     */
    public int getTotalDrawCount() {
        int integer = 0;
        if (giftView == null) {
            return integer;
        }
        List<BitmapTransformState> states = giftView.getAllDrawGiftArray();
        for (BitmapTransformState state : states) {
            // Adds up getHeight() of each drawn state, so the total is 0 when nothing is drawn or
            // no view exists.
            integer += state.getHeight();
        }
        return integer;
    }

    //
    // -------------------- public methods --------------------
    //

    public void show(int giftId, DrawGiftListener listener) {
        // The view is created, configured and shown only once; a later call while it exists
        // ignores the new giftId and listener.
        if (giftView == null) {
            giftView = new DrawGiftView(activity);
            int interval = ScreenUtil.dip2px(10);
            giftView.setDrawStrokeInterval(interval);
            giftView.setOnDrawGiftListener(listener);
            giftView.show(activity, giftId);
            giftView.setPlaceHolderText("滑动手指，绘制图形");
        }
    }

    /**
     * Takes back the last gift drawn.
     */
    public void removeLast() {
        if (giftView != null) {
            giftView.removeLast();
        }
    }

    public void pause() {
        if (giftView != null) {
            giftView.pause();
        }
    }

    public void dismiss() {
        if (giftView != null) {
            // Removes the view through the activity's WindowManager, then clears the field so the
            // next show() builds a fresh view.
            activity.getWindowManager().removeView(giftView);
            giftView = null;
        }
    }

    public void loadGiftImage(int giftId, String imageUrl, int digit) {
        if (giftView == null) {
            return;
        }
        // Glide delivers the bitmap later on the main thread, so the view may already have been
        // dismissed by the time it arrives.
        GlideApp.with(this.activity)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Checked again inside the callback because dismiss() may have nulled the
                        // field while the load was running.
                        if (giftView != null) {
                            giftView.setGiftBitmap(giftId, scaleBitmap(giftId, resource), digit);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public void setDrawEnabled(boolean enabled) {
        if (giftView != null) {
            giftView.setDrawEnable(enabled);
        }
    }

    public void setMaxDrawSize(int size) {
        if (giftView != null) {
            giftView.setMaxDrawSize(size);
        }
    }

}
