/*
 * Replays a saved drawing as an animation over the current activity. loadGiftPoints converts
 * stored per-mille coordinates to screen pixels on a worker thread, attaching the gift icon from a
 * shared cache, Glide or a default resource. The finished list is posted through a main-looper
 * Handler, which calls play(). play() lazily creates a DrawGiftPlayView, attaches it to the
 * content frame below the status bar, and the view removes itself when its animation ends.
 */
package com.melnerio.app.ui.widget.drawgift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.library.utils.CollectionUtils;
import app.image.transform.BitmapTransformState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放礼物
 */
public class DrawGiftPlayController {

    private final Activity activity;
    /**
     * Read and written from the worker thread and from scaleBitmap, so every access is guarded by
     * the controller's monitor.
     */
    private final SparseArray<Bitmap> bitmapCache;

    private DrawGiftPlayView playView;
    /**
     * Created on first use inside a block synchronized on the controller, so concurrent loads
     * share one handler.
     */
    private PlayHandler handler;

    public DrawGiftPlayController(Activity activity) {
        this.activity = activity;
        this.bitmapCache = new SparseArray<>();
    }

    /**
     * Synchronized on the controller, the same lock the worker thread holds when it reads the
     * cache, so a scaled icon is published safely across threads.
     */
    private synchronized Bitmap scaleBitmap(int identifier, Bitmap source) {
        Bitmap targetBitmap = bitmapCache.get(identifier);
        if (targetBitmap == null) {
            int size = ScreenUtil.dip2px(20);
            targetBitmap = Bitmap.createScaledBitmap(source, size, size, true);
            bitmapCache.put(identifier, targetBitmap);
        }
        return targetBitmap;
    }

    //
    // -------------------- public methods --------------------
    //

    public void play(List<BitmapTransformState> states, boolean repeat) {
        if (playView == null) {
            playView = new DrawGiftPlayView(activity);
            playView.setOnDrawAnimationListener(new DrawGiftPlayView.DrawGiftPlayListener() {
                @Override
                public void onAnimationStart(DrawGiftPlayView view) {

                }

                @Override
                public void onAnimationEnd(DrawGiftPlayView view) {
                    // Detaches the view from the content frame after each animation; the instance
                    // is kept and re-added by the next play().
                    FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    contentView.removeView(view);
                }
            });
        }
        // A parent-less view is either new or was removed by onAnimationEnd, so it is attached
        // again here before playing.
        if (playView.getParent() == null) {
            FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Top margin equals the status bar height, pushing the view's origin just below it.
            int verticalOffset = ScreenUtil.getStatusBarHeight(activity);
            layoutParams.topMargin = verticalOffset;
            playView.setLayoutParams(layoutParams);
            contentView.addView(playView);
        }
        playView.play(states, repeat);
    }

    public void loadGiftPoints(int giftId, List<List<Integer>> points, boolean repeat) {
        // Nothing is scheduled for a null or empty point list.
        if (CollectionUtils.isEmpty(points)) {
            return;
        }
        final List<BitmapTransformState> transformStateList = new ArrayList<>();
        // Runs on a separate thread because the Glide load below blocks until the image arrives.
        Thread thread = new Thread() {
            @Override
            public void run() {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(dm);
                float screenWidth = dm.widthPixels;
                float screenHeight = dm.heightPixels;
                GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftId);
                Bitmap bitmap;
                // Takes one snapshot of the cache under the lock; later points reuse the local
                // variable.
                synchronized (DrawGiftPlayController.this) {
                    bitmap = bitmapCache.get(giftId);
                }
                for (List<Integer> point : points) {
                    BitmapTransformState state = new BitmapTransformState();
                    // 坐标以千分比存储，换算为屏幕像素
                    float x = (point.get(0) / 1000f) * screenWidth;
                    float y = (point.get(1) / 1000f) * screenHeight;
                    // For point [500, 250] on a 1080x1920 display, x = 540 and y = 480.
                    state.setOffsetX(x);
                    state.setOffsetY(y);
                    // Once one point has loaded the icon, every following point reuses that bitmap
                    // without another request.
                    if (bitmap != null) {
                        state.setBitmap(bitmap);
                    } else {
                        try {
                            FutureTarget<Bitmap> futureTarget = Glide.with(activity)
                                    .asBitmap()
                                    .load(giftInfo.getGiftUrl())
                                    .submit();
                            // Blocks this worker thread until Glide finishes or fails.
                            Bitmap loadedBitmap = futureTarget.get();
                            bitmap = scaleBitmap(giftId, loadedBitmap);
                            state.setBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception, including a null gift info, gives this point the
                            // default cover; bitmap stays null, so the next point tries the load
                            // again.
                            state.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_cover));
                        }
                    }
                    transformStateList.add(state);
                }
                synchronized (DrawGiftPlayController.this) {
                    if (handler == null) {
                        handler = new PlayHandler(DrawGiftPlayController.this);
                    }
                }
                // The what code 1 selects the play branch in PlayHandler, and arg1 carries the
                // repeat flag as 1 or 0.
                Message message = Message.obtain(handler, 1,
                        repeat ? 1 : 0, 0, transformStateList);
                handler.sendMessage(message);
            }
        };
        thread.start();

    }

    //
    // -------------------- inner class --------------------
    //

    private static class PlayHandler extends Handler {

        private final WeakReference<DrawGiftPlayController> playControllerRef;

        public PlayHandler(DrawGiftPlayController controller) {
            // Bound to the main looper, so play() and its view work always run on the UI thread.
            super(Looper.getMainLooper());
            this.playControllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            DrawGiftPlayController controller = playControllerRef.get();
            // The controller is held weakly; if it has been collected, the message is dropped and
            // nothing plays.
            if (controller == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    List<BitmapTransformState> transformStateList = (List<BitmapTransformState>) msg.obj;
                    controller.play(transformStateList, msg.arg1 == 1);
                    break;
            }
        }
    }

}
