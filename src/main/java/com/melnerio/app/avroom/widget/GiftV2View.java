/*
 * Overlay FrameLayout that animates room gifts, magic wands, fans-team gifts and privilege cards
 * between microphone seat points. The public on* entry points turn each incoming message into
 * per-receiver records. Gifts fly as pooled image views driven by keyframed translate and scale
 * animators, and magic plays an SVGA path animation along a random quadratic curve. Magic explode
 * animations are queued in pendingMagics and played one at a time by GiftHandler message 1. Large
 * gift effects are posted as handler message 0 and shown in sequence by GiftEffectView, which
 * calls back onEffectFinished. Nested helpers hold the view weakly and reach its private state
 * through the static accessors at the end of the class. release(), run on detach, tears the
 * queues, handler, pool and card engine down.
 */
package com.melnerio.app.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.app.R;
import com.melnerio.core.fansteam.FansTeamMsgInfo;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.gift.bean.GiftEffectInfo;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftMultiReceiverInfo;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.gift.bean.GiftReceiver;
import com.melnerio.core.gift.bean.LuckyBagGifts;
import com.melnerio.core.gift.bean.MultiGiftReceiveInfo;
import com.melnerio.core.im.custom.bean.FansTeamMsgAttachment;
import com.melnerio.core.im.custom.bean.RoomPrivilegeAttachment;
import com.melnerio.core.magic.MagicModel;
import com.melnerio.core.magic.ObjectPool;
import com.melnerio.core.magic.bean.MagicInfo;
import com.melnerio.core.magic.bean.MagicReceivedInfo;
import com.melnerio.core.magic.bean.MultiMagicReceivedInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.monsterhunting.bean.MonsterAttackInfo;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.library.common.glide.GlideUtils;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import app.image.ImageLoader2;
import app.svga.SvgaEntityCallback;

import com.quaratra.utils.DensityUtils;

/**
 * Implements GiftEffectListener so the embedded GiftEffectView can report the end of one large
 * effect, which lets the next queued effect start.
 */
public class GiftV2View extends FrameLayout implements GiftEffectView.GiftEffectListener {

    private static final String TAG = GiftV2View.class.getSimpleName();

    /**
     * FIFO of large gift effects that wait while giftEffectView is showing one. enqueueEffect
     * appends to it and onEffectFinished starts and removes index 0.
     */
    private List<GiftEffectInfo> pendingEffects;
    /**
     * FIFO of magic explode requests. Index 0 is the request being played or about to be played,
     * and GiftHandler.playNextMagic removes it only after its explode animation finishes or fails.
     */
    private List<MagicReceivedInfo> pendingMagics;

    private GiftEffectView giftEffectView;

    /**
     * Three keyframes at fractions 0, 0.2 and 0.3, all holding 0. They are prepended to both gift
     * translation animators so the gift stays on its start point for the first 30% of the 3200 ms
     * flight (960 ms) while the scale bounce plays.
     */
    private Keyframe[] startKeyframes;

    /**
     * Pool of SVGAImageView children shared by gift, magic and card animations. Each obtain method
     * borrows a view, resets it, gives it fixed size and margin position, attaches it to the host
     * if needed and shows it. returnObject may detach the view, then resets it before pooling it
     * again.
     */
    private static class SvgaViewPool extends ObjectPool<SVGAImageView> {

        /**
         * A weak reference, so the pool does not keep a detached host alive. Every method returns
         * early once the host has been collected.
         */
        private WeakReference<GiftV2View> viewRef;

        SvgaViewPool(GiftV2View view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * Restores every property the animations change (drawable, translation, alpha, scale and
         * callback) and hides the view, so a reused view starts neutral and stays invisible until
         * an obtain method shows it again.
         */
        private SVGAImageView resetView(SVGAImageView target) {
            target.setBackground(null);
            target.setImageDrawable(null);
            target.clearAnimation();
            target.setTranslationX(0);
            target.setTranslationY(0);
            target.setAlpha(1);
            target.setScaleX(1);
            target.setScaleY(1);
            target.setClearsAfterStop(true);
            target.setCallback(null);
            target.setVisibility(GONE);
            return target;
        }

        /**
         * Returns a gift-sized view (giftWidth by giftHeight) whose top-left corner sits at point,
         * or null when the host has been collected.
         */
        SVGAImageView obtainCenterInsideView(Point point) {
            GiftV2View view = viewRef.get();
            if (view == null) return null;
            SVGAImageView target = resetView(super.borrowObject());
            // The params object is held by reference, so the margins assigned just after
            // setLayoutParams still apply at the next layout pass.
            FrameLayout.LayoutParams params = new LayoutParams(getGiftWidth(view), getGiftHeight(view));
            target.setLayoutParams(params);
            params.leftMargin = point.x;
            params.topMargin = point.y;
            target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A pooled view may still be a child from its last use, because returnObject only
            // removes it under certain conditions. It is added only when missing, since adding a
            // view that already has a parent throws.
            if (view.indexOfChild(target) == -1) {
                view.addView(target);
            }
            target.setVisibility(VISIBLE);
            return target;
        }

        /**
         * Same as obtainCenterInsideView, but the view is pre-scaled to 1.5x. playMagicAnimation
         * uses it for wand path animations.
         */
        SVGAImageView obtainScaledView(Point point) {
            GiftV2View view = viewRef.get();
            if (view == null) return null;
            SVGAImageView target = resetView(super.borrowObject());
            FrameLayout.LayoutParams params = new LayoutParams(getGiftWidth(view), getGiftHeight(view));
            target.setLayoutParams(params);
            params.leftMargin = point.x;
            params.topMargin = point.y;
            target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            target.setScaleX(1.5f);
            target.setScaleY(1.5f);
            if (view.indexOfChild(target) == -1) {
                view.addView(target);
            }
            target.setVisibility(VISIBLE);
            return target;
        }

        /**
         * Returns a card-sized view (cardWidth by cardHeight) with CENTER_CROP. showCardEffect
         * uses it for privilege cards.
         */
        SVGAImageView obtainCenterCropView(Point point) {
            GiftV2View view = viewRef.get();
            if (view == null) return null;
            SVGAImageView target = resetView(super.borrowObject());
            FrameLayout.LayoutParams params = new LayoutParams(getCardWidth(view), getCardHeight(view));
            target.setLayoutParams(params);
            params.leftMargin = point.x;
            params.topMargin = point.y;
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (view.indexOfChild(target) == -1) {
                view.addView(target);
            }
            target.setVisibility(VISIBLE);
            return target;
        }

        /**
         * Called by the pool when it has no free object. The new view is built on the host's
         * stored context, or null is returned when the host has been collected.
         */
        @Override
        protected SVGAImageView createObject() {
            GiftV2View view = viewRef.get();
            if (view == null) return null;
            return new SVGAImageView(getContextOf(view));
        }

        /**
         * The view is detached only when it is a child, is still attached to a window, the host is
         * not released and the host activity has window focus. In every other case it stays in the
         * hierarchy, hidden by resetView, and a later obtain call reuses it without adding it
         * again. A collected host or a null view returns without pooling anything.
         */
        @Override
        public void returnObject(SVGAImageView obj) {
            GiftV2View targetView = viewRef.get();
            if (targetView == null || obj == null) return;
            int index = targetView.indexOfChild(obj);
            if (index >= 0 && obj.isAttachedToWindow() && !isReleased(targetView)) {
                Log.e(TAG, ", stopAgain: " + targetView.getChildCount());
                // Only remove the child while the hosting activity has window focus.
                Context context = getContextOf(targetView);
                if (context instanceof Activity) {
                    Activity act = (Activity) context;
                    if (act.hasWindowFocus()) {
                        targetView.removeViewAt(index);
                    }
                }
            }
            Log.e(TAG, "returnObject: " + isReleased(targetView));
            Log.e(TAG, "parent svga image view count: " + (targetView.getChildCount() - 2));
            // Resetting before pooling clears the old drawable and callback, so a finished
            // animation cannot act on the view's next user.
            super.returnObject(resetView(obj));
        }
    }

    /**
     * Shared by all pooled animations and shut down in release().
     */
    private SvgaViewPool svgaPool;

    /**
     * Set by release(). returnObject checks it so views are no longer removed from a host that is
     * being torn down.
     */
    private boolean released = false;

    /**
     * Base parse callback whose onError does nothing. Both uses in this class are anonymous
     * subclasses that override onComplete. loadSvga also calls onError itself when building the
     * URL or decoding throws.
     */
    private static class SvgaLoadCallback implements SVGAParser.ParseCompletion {

        @Override
        public void onError() {
            // ignore
        }

        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            // overridden by subclasses
            throw new NullPointerException();
        }
    }

    /**
     * Playback listener that holds the host weakly. With the two-argument constructor, the
     * finished SVGA view is stopped and handed back to the pool.
     */
    private static class SvgaPlaybackCallback implements SVGACallback {

        private WeakReference<GiftV2View> viewRef;
        /**
         * The pooled view to stop and return when playback ends. It stays null with the
         * one-argument constructor.
         */
        private SVGAImageView playingView;

        /**
         * With this constructor playingView stays null, so onFinished() and onRepeat() do nothing unless a
         * subclass overrides them.
         */
        SvgaPlaybackCallback(GiftV2View view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * onFinished() and onRepeat() each stop the playing view and hand it back to the pool.
         */
        public void onFinished() {
            GiftV2View view = viewRef.get();
            if (view == null) return;
            if (playingView == null) return;
            // stopAnimation(true) clears the last frame, so the view holds no stale frame when it
            // goes back to the pool.
            playingView.stopAnimation(true);
            getSvgaPool(view).returnObject(playingView);
        }

        public void onStep(int i, double v) {
            // ignore
        }

        public void onPause() {
            // ignore
        }

        /**
         * Treated like onFinished, so a view that repeats is still stopped and recycled after its
         * first pass.
         */
        public void onRepeat() {
            GiftV2View view = viewRef.get();
            if (view == null) return;
            if (playingView == null) return;
            playingView.stopAnimation(true);
            getSvgaPool(view).returnObject(playingView);
        }

        /**
         * Used by playMagicAnimation, so a path animation played with one loop returns its pooled
         * view when it ends.
         */
        SvgaPlaybackCallback(GiftV2View view, SVGAImageView svgaImageView) {
            this.viewRef = new WeakReference<>(view);
            this.playingView = svgaImageView;
        }
    }

    /**
     * Context captured in init. GiftHandler casts it to Activity, so the view must be constructed
     * with an Activity context for queued messages to be handled.
     */
    private Context context;

    /**
     * Parser for magic path and explode animations. createSvgaView uses the library's shared
     * parser instead.
     */
    private SVGAParser svgaParser;

    /**
     * Maps an SVGA URL to its decoded entity. It is filled after each successful magic load, so
     * later plays of the same URL skip network decoding. The 20 is only the initial capacity.
     */
    private HashMap<String, SVGAVideoEntity> svgaCache;
    /**
     * Gift scale over the flight: 1 to 1.3 at 10%, back to 1 from 20% to 30%, up to 2 between 50%
     * and 80% while the gift rests at the screen center, then back to 1 at the target.
     */
    private Keyframe[] scaleBounceKeyframes;
    /**
     * Card scale: grows from 0 to 1 in the first 8%, holds, then shrinks back to 0 in the last 8%.
     */
    private Keyframe[] scalePulseKeyframes;
    /**
     * Card vertical travel. init fills it with the offset that lifts the card from below the
     * screen to the middle and back down.
     */
    private Keyframe[] translateYKeyframes;
    private int screenWidth;
    /**
     * Card and gift sizes are dp values converted to pixels once in init: 240 by 136 dp for cards
     * and 80 by 80 dp for gifts.
     */
    private int cardWidth;
    private int cardHeight;
    private int screenHeight;
    /**
     * Built in init with the constructing thread's looper. It carries delayed effect messages,
     * explode messages and the lucky-bag runnables.
     */
    private GiftHandler handler;
    private int giftWidth;
    private int giftHeight;

    /**
     * Runs deferred work on the view's looper. Message 0 passes a GiftEffectInfo to the effect
     * queue, and message 1 plays the explode animation for the head of pendingMagics. Messages are
     * dropped once the view has been collected or its activity is destroyed.
     */
    private static class GiftHandler extends Handler {

        private WeakReference<GiftV2View> viewRef;

        GiftHandler(GiftV2View view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * Removes the finished head of pendingMagics and, if entries remain, sends message 1 for
         * the new head, so explode animations run strictly one after another. It must be called
         * only while the queue is non-empty, because remove(0) on an empty list throws.
         */
        private void playNextMagic(GiftV2View view) {
            getPendingMagics(view).remove(0);
            if (getPendingMagics(view).size() > 0) {
                Message next = Message.obtain();
                next.what = 1;
                next.obj = getPendingMagics(view).get(0);
                sendMessage(next);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftV2View view = viewRef.get();
            if (view == null) return;
            // The cast needs an Activity context. A destroyed activity ends handling, so no
            // animation starts on a dead window.
            Activity activity = (Activity) getContextOf(view);
            if (activity == null || activity.isDestroyed()) return;
            switch (msg.what) {
                case 0:
                    enqueueEffectOf(view, (GiftEffectInfo) msg.obj);
                    break;
                case 1:
                    if (msg.obj == null) {
                        return;
                    }
                    MagicReceivedInfo receivedInfo = (MagicReceivedInfo) msg.obj;
                    // 爆炸动画资源
                    String explodeUrl = resolveExplodeAnimOf(view, receivedInfo.getMagicId(), receivedInfo.getExplodeAnim());
                    // When neither the message nor the local magic definition gives an explode
                    // URL, this request is skipped and the queue moves on at once.
                    if (TextUtils.isEmpty(explodeUrl)) {
                        playNextMagic(view);
                        return;
                    }
                    loadSvgaOf(view, explodeUrl, new SvgaLoadCallback() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            // The weak reference is read again because parsing finishes later, and
                            // the view may have been collected by then.
                            GiftV2View targetView = viewRef.get();
                            if (targetView == null) return;
                            // Storing the entity lets loadSvga serve this URL from memory on the
                            // next explode of the same magic.
                            cacheSvgaFor(targetView, explodeUrl, videoItem);
                            // All explode animations share this one view from the layout rather
                            // than a pooled view, which is why they have to be queued.
                            SVGAImageView magicExplodeView = getMagicExplodeView(targetView);
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            magicExplodeView.setLoops(1);
                            magicExplodeView.setImageDrawable(drawable);
                            magicExplodeView.setClearsAfterStop(true);
                            magicExplodeView.startAnimation();
                            // Only this onFinished override advances the queue. The one-argument
                            // base callback has a null playingView, so its onRepeat does nothing.
                            magicExplodeView.setCallback(new SvgaPlaybackCallback(targetView) {
                                @Override
                                public void onFinished() {
                                    GiftV2View targetView = viewRef.get();
                                    if (targetView == null) return;
                                    playNextMagic(targetView);
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            GiftV2View targetView = viewRef.get();
                            if (targetView == null) return;
                            playNextMagic(targetView);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Handles privilege cards of type 2 through its own queue. onRoomPrivilegeMessage sends every
     * other type to showCardEffect.
     */
    private PrivilegeCardEngine privilegeCardEngine;
    /**
     * The single explode view inflated from the layout. showMagicReceives checks isAnimating on it
     * before it sends the first explode message.
     */
    private SVGAImageView magicExplodeView;
    private volatile Hashtable<Integer, MonsterAttackInfo> monsterAttackCache = new Hashtable<>();

    /**
     * Delegates to the three-argument constructor, which runs init, so both constructors share the
     * same setup.
     */
    public GiftV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 特权卡
     *
     * @param cardUrl 动画链接
     */
    private void showCardEffect(String cardUrl) {
        // These two guards (gift effects turned off for the room, or the local user playing a
        // game) are repeated in every play method.
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) return;
        if (AvRoomDataManager.get().isSelfGamePlaying()) return;

        if (cardUrl == null) return;
        // The card starts horizontally centered with its top at screenHeight, just below the
        // visible area. Example: screenWidth 1080 and cardWidth 720 give x = 540 - 360 = 180.
        Point center = new Point(screenWidth / 2 - cardWidth / 2, screenHeight);
        SVGAImageView cardEffectView = svgaPool.obtainCenterCropView(center);

        // load card effect url
        GlideUtils.getInstance().loadUriGift(cardUrl, cardEffectView, 8f);

        // The card rises to the middle in the first 8% (480 ms of 6000), holds until 92%, then
        // drops back below the screen while the scale pulse shrinks it to 0.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                translateYKeyframes);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(cardEffectView,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, scalePulseKeyframes),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, scalePulseKeyframes),
                pvhY);
        animator.setDuration((long) (6000));
        animator.start();
        // The listener is added after start() but still catches the end, which comes frames later.
        // On end the card view returns to the pool, where any animation can reuse it.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getSvgaPool(GiftV2View.this).returnObject(cardEffectView);
            }
        });
    }

    /**
     * Builds a quadratic Bézier path relative to the start point, with origin (0, 0), so it can
     * drive translationX and translationY directly. The control point is at half the x offset and
     * at y = -(start.y + end.y)/2 minus 0 to 199 px. The end point is the offset plus a random -49
     * to 49 px added to both axes, or 0 when the position is fixed. Example: start (100, 800) and
     * end (500, 200) give offset (400, -600), control (200, -500 - r) and end (400 + f, -600 + f).
     */
    private Path createCurvePath(Point startPoint, Point endPoint, boolean isFixedPosition) {
        Point offset = new Point(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
        // 贝塞尔控制点
        Point controlPoint = new Point(offset.x / 2,
                -(startPoint.y + endPoint.y) / 2 - new Random().nextInt(200));

        Path path = new Path();
        path.moveTo(0, 0);

        // 制造波动
        int or = new Random().nextFloat() > 0.5f ? 1 : -1;
        int fluctuation = or * new Random().nextInt(50);
        if (isFixedPosition) fluctuation = 0;
        path.quadTo(controlPoint.x, controlPoint.y,
                offset.x + fluctuation, offset.y + fluctuation);
        return path;
    }

    /**
     * Order matters here. Pixel sizes are computed before the keyframes that use them, the layout
     * is inflated before findViewById, and the card engine is created last so it receives the
     * final card size.
     */
    private void init(Context context) {
        this.context = context;
        svgaParser = new SVGAParser(context);
        svgaCache = new HashMap<>(20);
        // Attaches the layout's children, including gift_effect_view and magic_explode_view,
        // directly to this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_v2_view, this, true);
        screenWidth = DensityUtils.getScreenWidth(getContext());
        screenHeight = DensityUtils.getScreenHeight(getContext());
        giftWidth = DensityUtils.dip2px(context, 80.0);
        giftHeight = DensityUtils.dip2px(context, 80.0);
        cardWidth = DensityUtils.dip2px(context, 240.0);
        cardHeight = DensityUtils.dip2px(context, 136.0);
        scaleBounceKeyframes = new Keyframe[7];
        scaleBounceKeyframes[0] = Keyframe.ofFloat(0, 1.0f);
        scaleBounceKeyframes[1] = Keyframe.ofFloat(0.1f, 1.3f);
        scaleBounceKeyframes[2] = Keyframe.ofFloat(0.2f, 1.0f);
        scaleBounceKeyframes[3] = Keyframe.ofFloat(0.3f, 1.0f);
        scaleBounceKeyframes[4] = Keyframe.ofFloat(0.5f, 2.0f);
        scaleBounceKeyframes[5] = Keyframe.ofFloat(0.8f, 2.0f);
        scaleBounceKeyframes[6] = Keyframe.ofFloat(1f, 1.0f);

        startKeyframes = new Keyframe[3];
        startKeyframes[0] = Keyframe.ofFloat(0, 0);
        startKeyframes[1] = Keyframe.ofFloat(0.2f, 0);
        startKeyframes[2] = Keyframe.ofFloat(0.3f, 0f);

        scalePulseKeyframes = new Keyframe[4];
        scalePulseKeyframes[0] = Keyframe.ofFloat(0, 0);
        scalePulseKeyframes[1] = Keyframe.ofFloat(0.08f, 1f);
        scalePulseKeyframes[2] = Keyframe.ofFloat(0.92f, 1f);
        scalePulseKeyframes[3] = Keyframe.ofFloat(1, 0);

        translateYKeyframes = new Keyframe[4];
        // Offset that moves the card from its start (top at screenHeight) to vertical center:
        // screenHeight/2 - screenHeight - cardHeight/2. Example: screenHeight 2000 and cardHeight
        // 408 give 1000 - 2000 - 204 = -1204, so the card spans 796 to 1204, centered on 1000.
        int screenHalf = screenHeight / 2 - screenHeight - cardHeight / 2;
        translateYKeyframes[0] = Keyframe.ofFloat(0, 0);
        translateYKeyframes[1] = Keyframe.ofFloat(0.08f, screenHalf);
        translateYKeyframes[2] = Keyframe.ofFloat(0.92f, screenHalf);
        translateYKeyframes[3] = Keyframe.ofFloat(1, 0);

        pendingEffects = new ArrayList<>();
        pendingMagics = new ArrayList<>();

        giftEffectView = findViewById(R.id.gift_effect_view);
        magicExplodeView = findViewById(R.id.magic_explode_view);
        // Registers this view, so each finished large effect calls onEffectFinished.
        giftEffectView.setGiftEffectListener(this);
        // The handler and the pool both hold only weak references back to this view.
        handler = new GiftHandler(this);
        svgaPool = new SvgaViewPool(this);
        privilegeCardEngine = new PrivilegeCardEngine(this, cardWidth, cardHeight);
    }

    @Override
    public void onEffectFinished() {
        // Starts the next queued large effect and then removes it, so pendingEffects only holds
        // effects that have not been shown yet.
        if (pendingEffects != null && pendingEffects.size() > 0) {
            giftEffectView.startEffect(pendingEffects.get(0));
            pendingEffects.remove(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
        System.out.println(TAG + "onDetachedFromWindow: " + released);
    }

    // 魔法棒动画是否固定位置
    private boolean isFixedPosition(MagicReceivedInfo receivedInfo) {
        // The locally cached magic definition takes precedence. The position carried in the
        // message is used only when the magic id is unknown. A position of 1 turns off the random
        // end jitter in createCurvePath.
        int magicId = receivedInfo.getMagicId();
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) return receivedInfo.getPosition() == 1;
        return magicInfo.getPosition() == 1;
    }

    // 是大房间为开始游戏的大房间
    private boolean isLargeMicRoom() {
        // True only when a game is open and the room has more than 6 mic seats. Callers then
        // ignore seat coordinates and use fixed screen points.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return AvRoomDataManager.get().isOpenGame() && roomInfo != null
                && roomInfo.getMgMicNum() > 6;
    }

    // 移除 Svga 以及释放相关资源
    private void removeAndRelease(SVGAImageView image) {
        // Used for the lucky-bag background from createSvgaView. That view is added directly
        // rather than borrowed from the pool, so it is removed here instead of being returned.
        removeView(image);
        image.stopAnimation(true);
    }

    /**
     * Plain forward to dispatchGiftReceive, called from the delayed runnable in
     * scheduleGiftAnimation.
     */
    private void dispatchDelayedGift(RoomInfo roomInfo, GiftReceiveInfo info,
                                     int currentGoldPrice, List targetUsers,
                                     int giftReceiveType, boolean showGiftEffect) {
        dispatchGiftReceive(roomInfo, info, currentGoldPrice, targetUsers,
                giftReceiveType, showGiftEffect);
    }

    /**
     * Creates a full-screen, unpooled SVGA view and starts it as soon as it is decoded. An empty
     * URL plays the bundled lucky-gift asset; any other URL is decoded from the network by the
     * shared parser. A malformed URL is only logged, which leaves an empty view that
     * scheduleGiftAnimation still removes after 1800 ms.
     */
    private SVGAImageView createSvgaView(String url) {
        SVGAImageView image = new SVGAImageView(context);
        SvgaEntityCallback callback = new SvgaEntityCallback() {
            @Override
            public void onComplete(SVGAVideoEntity entity) {
                SVGADrawable drawable = new SVGADrawable(entity);
                image.setImageDrawable(drawable);
                image.startAnimation();
            }
        };

        if (TextUtils.isEmpty(url)) {
            SVGAParser.Companion.shareParser().decodeFromAssets("svga/svga_lucky_gift.svga", callback, null);
        } else {
            try {
                SVGAParser.Companion.shareParser().decodeFromURL(new URL(url), callback, null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // The background covers the whole view.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        image.setLayoutParams(layoutParams);
        this.addView(image);
        return image;
    }

    private SVGAVideoEntity getCachedEntity(String url) {
        return svgaCache.get(url);
    }

    /**
     * A cached entity is delivered synchronously. Otherwise the URL is decoded asynchronously by
     * svgaParser, and the result is cached only by the callback. Any exception, including a
     * malformed URL, is reported through callback.onError, so callers can recycle their view or
     * advance their queue.
     */
    private void loadSvga(String url, SvgaLoadCallback callback) {
        try {
            SVGAVideoEntity cache = getCachedEntity(url);
            if (cache != null) {
                // 用缓存
                System.out.println(TAG + ", 用缓存！");
                callback.onComplete(cache);
            } else {
                // 用io
                System.out.println(TAG + ", 用io！");
                URL parsedUrl = new URL(url);
                svgaParser.decodeFromURL(parsedUrl, callback, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError();
        }
    }

    private void putSvgaCache(String url, SVGAVideoEntity data) {
        svgaCache.put(url, data);
    }

    /**
     * A URL in the message takes precedence; otherwise the cached magic definition supplies it. An
     * unknown magic id yields an empty string, which callers treat as nothing to play.
     */
    private String resolveExplodeAnim(int magicId, String anim) {
        if (!TextUtils.isEmpty(anim)) {
            return anim;
        } else {
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
            if (magicInfo == null) return "";
            return magicInfo.getExplodeAnim();
        }
    }

    /**
     * Same lookup rule as resolveExplodeAnim, applied to the wand path animation URL.
     */
    private String resolvePathAnim(int magicId, String anim) {
        if (!TextUtils.isEmpty(anim)) {
            return anim;
        } else {
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
            if (magicInfo == null) return "";
            return magicInfo.getPathAnim();
        }
    }

    /**
     * 收到礼物消息
     *
     * @param giftReceiveInfoList    礼物信息列表
     * @param giftReceiveTypeNetwork 礼物类型
     */
    private void showGiftReceives(List<GiftReceiveInfo> giftReceiveInfoList,
                                  int giftReceiveTypeNetwork) {
        if (giftReceiveInfoList.size() <= 0) return;
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) return;
        List<GiftReceiver> targetUsers = new ArrayList<>();
        int currentGoldPrice = 0; // 单次赠送总价值
        for (int i = 0; i < giftReceiveInfoList.size(); i++) {
            GiftReceiveInfo info = giftReceiveInfoList.get(i);
            SparseArray<Point> micPointMap = AvRoomDataManager.get().mMicPointMap;

            GiftInfo giftInfo = GiftModel.get().findGiftInfoById(info.getGiftId()); // 先从缓存获取
            if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) { // 如果本地没有缓存，获取原来的
                giftInfo = info.getGift();
            }
            // A gift that cannot be resolved ends the whole call, so later receivers get no flight
            // and no effect is posted.
            if (giftInfo == null) return;

            int uMicPosition = AvRoomDataManager.get().getMicPosition(info.getUid());
            int tuMicPosition = AvRoomDataManager.get().getMicPosition(info.getTargetUid());

            // 当前模式为自由模式或者一唱三休，开始位置不变，结束位置变到房间uid
            if ((currentRoomInfo.isLeaveMode() || AvRoomDataManager.get().isSingleRoom())
                    && info.getTargetUid() == currentRoomInfo.getUid()) {
                // Seat -1 is then looked up in mMicPointMap like any other seat, and the fallback
                // below covers it when no point is stored.
                tuMicPosition = -1;
            }

            // Without seat points this receiver is skipped entirely, so it adds nothing to
            // targetUsers or to the total price.
            if (micPointMap == null) {
                LogUtil.print("gift micViewPoint is null");
                continue;
            }

            Point micPointA = micPointMap.get(uMicPosition);
            Point micPointB = micPointMap.get(tuMicPosition);

            // 收礼人没有麦位点或在开始游戏的大房间内时，目标点设在屏幕顶部居中
            if (micPointB == null || isLargeMicRoom()) {
                micPointB = new Point(DensityUtils.getScreenWidth(context) / 2,
                        DensityUtils.dip2px(context, 35));
            }

            info.setGift(giftInfo); // reset gift for properties
            playGiftReceive(micPointA, micPointB, info);

            // Example: three receivers each getting one 200-gold gift add up to 600, which passes
            // the 520 check below.
            currentGoldPrice += giftInfo.getGoldPrice() * info.getGiftNum();
            GiftReceiver receiver = new GiftReceiver();
            receiver.setUid(info.getTargetUid());
            receiver.setAvatar(info.getTargetAvatar());
            receiver.setNick(info.getTargetNick());
            targetUsers.add(receiver);
        }
        // The effect takes its sender and gift from the first entry. The multi-receiver entry
        // points give every entry the same sender and gift.
        GiftReceiveInfo info = giftReceiveInfoList.get(0);
        GiftInfo fGift = info.getGift(); // 获取第一个礼物信息
        if (currentGoldPrice < 520 && (fGift == null || !fGift.isHasEffect())) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 0;
        GiftEffectInfo effectInfo = new GiftEffectInfo();
        effectInfo.setUid(info.getUid());
        effectInfo.setNick(info.getNick());
        effectInfo.setAvatar(info.getAvatar());
        effectInfo.setGiftId(info.getGiftId()); // 礼物id
        effectInfo.setGiftNum(info.getGiftNum());
        effectInfo.setGift(fGift);
        effectInfo.setTargetUsers(targetUsers);
        effectInfo.setGiftReceiveType(giftReceiveTypeNetwork);

        msg.obj = effectInfo;
        // Delivered as GiftHandler message 0, which passes it to enqueueEffect unless the activity
        // has been destroyed.
        handler.sendMessageDelayed(msg, 200);
    }

    /**
     * Appends the info. When the effect view is idle, this info is started at once and index 0 is
     * dropped from the queue; otherwise the info waits for onEffectFinished.
     */
    private void enqueueEffect(GiftEffectInfo info) {
        pendingEffects.add(info);
        if (!giftEffectView.isShowing()) {
            giftEffectView.startEffect(info);
            pendingEffects.remove(0);
        }
    }

    /**
     * Flies a pooled gift image from fromPoint to the screen center and then to toPoint over 3200
     * ms. It waits at the start until 30%, reaches the center by 50%, holds there until 80% and
     * arrives at 100%. Translations are relative to fromPoint because the view is placed there by
     * its margins.
     */
    private void playGiftAnimation(Point fromPoint, Point toPoint,
                                   GiftInfo giftInfo) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) return;
        if (AvRoomDataManager.get().isSelfGamePlaying()) return;

        if (giftInfo == null) return;
        Point mid = new Point();
        mid.x = context.getResources().getDisplayMetrics().widthPixels / 2;
        mid.y = context.getResources().getDisplayMetrics().heightPixels / 2;
        // When the sender has no seat point, or the room is a large game room, the gift starts
        // top-center, 25 dp from the top.
        if (fromPoint == null || isLargeMicRoom()) {
            fromPoint = new Point(screenWidth / 2 - giftWidth / 2,
                    DensityUtils.dip2px(context, 25));
        }

        // 获取 View，并加载礼物图片，使用回收对象池加载
        SVGAImageView giftView = svgaPool.obtainCenterInsideView(fromPoint);
        ImageLoader2.loadUrlNoAnimation(context, giftInfo.getGiftUrl(), giftView);

        // The center keyframes subtract half the gift size, so the gift's middle rather than its
        // corner lands on the screen center. Example: width 1080, fromPoint.x 100 and giftWidth
        // 240 give 540 - 100 - 120 = 320.
        Keyframe handlerKeyframe1 = Keyframe.ofFloat(0.5f,
                mid.x - fromPoint.x - giftWidth / 2);
        Keyframe handlerKeyframe2 = Keyframe.ofFloat(0.8f,
                mid.x - fromPoint.x - giftWidth / 2);
        // The final offset uses toPoint directly, so the gift's top-left corner ends on the target
        // point.
        Keyframe handlerKeyframe3 = Keyframe.ofFloat(1.0f,
                toPoint.x - fromPoint.x);

        Keyframe handlerKeyframe4 = Keyframe.ofFloat(0.5f,
                mid.y - fromPoint.y - giftHeight / 2);
        Keyframe handlerKeyframe5 = Keyframe.ofFloat(0.8f,
                mid.y - fromPoint.y - giftHeight / 2);
        Keyframe handlerKeyframe6 = Keyframe.ofFloat(1.0f,
                toPoint.y - fromPoint.y);

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                startKeyframes[0], startKeyframes[1], startKeyframes[2],
                handlerKeyframe1, handlerKeyframe2, handlerKeyframe3);

        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                startKeyframes[0], startKeyframes[1], startKeyframes[2],
                handlerKeyframe4, handlerKeyframe5, handlerKeyframe6);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(giftView,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, scaleBounceKeyframes),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, scaleBounceKeyframes),
                pvhY, pvhX);
        animator.setDuration((long) (3200));
        animator.start();
        // Returns the view to the pool when the flight ends. A cancelled animator also calls
        // onAnimationEnd.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getSvgaPool(GiftV2View.this).returnObject(giftView);
            }
        });
    }

    private void playGiftReceive(Point fromPoint, Point toPoint,
                                 GiftReceiveInfo info) {
        if (info == null) return;
        GiftInfo giftInfo = info.getGift();
        if (giftInfo == null) return;
        playGiftAnimation(fromPoint, toPoint, giftInfo);
    }

    /**
     * Lucky-bag flow. When effects are enabled, a full-screen background SVGA is shown and removed
     * after 1800 ms. After 1200 ms, dispatchGiftReceive runs with a starting price of 0 and a
     * fresh receiver list, so the gift flies while the background is still playing.
     */
    private void scheduleGiftAnimation(final GiftReceiveInfo receiveInfo,
                                       final int giftReceiveType,
                                       final boolean enableGiftEffect,
                                       final String luckyBgSvgaUrl) {
        final RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) return;
        final List targetUsers = new ArrayList<>();
        if (AvRoomDataManager.get().mIsNeedGiftEffect && !AvRoomDataManager.get().isSelfGamePlaying()) {
            final SVGAImageView imageView = this.createSvgaView(luckyBgSvgaUrl);
            // Runnables posted this way bypass handleMessage, so its destroyed-activity check does
            // not apply to them. release() cancels them through removeCallbacksAndMessages.
            handler.postDelayed(() -> removeAndRelease(imageView), 1800);
        }
        handler.postDelayed(() ->
                dispatchDelayedGift(currentRoomInfo, receiveInfo, 0, targetUsers,
                        giftReceiveType, enableGiftEffect), 1200);
    }

    /**
     * Single-receiver form of the showGiftReceives loop, used for lucky bags. After the gift
     * flight it posts a large effect only when mIsNeedShowLuckyGiftBg is true, and either the
     * total reaches 520 or the first display gift has its own effect. The effect shows the display
     * gift, not the gift that flew.
     */
    private void dispatchGiftReceive(RoomInfo currentRoomInfo,
                                     GiftReceiveInfo receiveInfo,
                                     int currentGoldPrice,
                                     List<GiftReceiver> targetUsers,
                                     int giftReceiveTypeNetwork,
                                     boolean mIsNeedShowLuckyGiftBg) {
        SparseArray<Point> micPointMap = AvRoomDataManager.get().mMicPointMap;
        // 先从缓存获取，判断缓存 url 是否可用
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(receiveInfo.getGiftId());
        if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
            giftInfo = receiveInfo.getGift(); // 如果缓存不可用，使用消息中的礼物
        }
        if (giftInfo == null) return;
        int uMicPosition = AvRoomDataManager.get().getMicPosition(receiveInfo.getUid());
        int tuMicPosition = AvRoomDataManager.get().getMicPosition(receiveInfo.getTargetUid());
        // 当前模式为自由模式或者一唱三休，开始位置不变，结束位置变到房间uid
        if ((currentRoomInfo.isLeaveMode() || AvRoomDataManager.get().isSingleRoom())
                && receiveInfo.getTargetUid() == currentRoomInfo.getUid()) {
            tuMicPosition = -1;
        }
        if (micPointMap == null) {
            LogUtil.print("gift micViewPoint is null");
            // Unlike the list version, a missing seat map ends the whole call before any flight
            // starts.
            return;
        }
        Point micPointA = micPointMap.get(uMicPosition);
        Point micPointB = micPointMap.get(tuMicPosition);
        // 收礼人没有麦位点或在开始游戏的大房间内时，目标点设在屏幕顶部居中
        if (micPointB == null || isLargeMicRoom()) {
            micPointB = new Point(DensityUtils.getScreenWidth(context) / 2,
                    DensityUtils.dip2px(context, 35));
        }
        receiveInfo.setGift(giftInfo); // reset gift for properties
        playGiftReceive(micPointA, micPointB, receiveInfo);

        currentGoldPrice += giftInfo.getGoldPrice() * receiveInfo.getGiftNum();
        GiftReceiver receiver = new GiftReceiver();
        receiver.setUid(receiveInfo.getTargetUid());
        receiver.setAvatar(receiveInfo.getTargetAvatar());
        receiver.setNick(receiveInfo.getTargetNick());
        targetUsers.add(receiver);
        if (!mIsNeedShowLuckyGiftBg) return; // 不展示特效

        // getDisplayGift() must hold at least one entry here. onLuckyBagReceived fills it from the
        // lucky-bag message.
        GiftInfo displayGift = receiveInfo.getDisplayGift().get(0);

        if (currentGoldPrice < 520
                && (displayGift == null || !displayGift.isHasEffect())) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 0;
        GiftEffectInfo effectInfo = new GiftEffectInfo();
        effectInfo.setUid(receiveInfo.getUid());
        effectInfo.setNick(receiveInfo.getNick());
        effectInfo.setAvatar(receiveInfo.getAvatar());
        effectInfo.setGiftId(receiveInfo.getDisplayGift().get(0).getGiftId()); // 礼物id
        effectInfo.setGiftNum(receiveInfo.getGiftNum());
        effectInfo.setGift(displayGift);
        effectInfo.setTargetUsers(targetUsers);
        effectInfo.setGiftReceiveType(giftReceiveTypeNetwork);
        msg.obj = effectInfo;
        handler.sendMessageDelayed(msg, 200);
    }

    /**
     * Plays a path animation for every receiver, but queues at most one explode per call: the
     * first entry flagged isNeedShowExplodeEffect. Message 1 is sent only when that request
     * becomes the sole entry in pendingMagics; later requests wait for playNextMagic.
     */
    private void showMagicReceives(List<MagicReceivedInfo> receivedInfoList) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) return;
        if (AvRoomDataManager.get().isSelfGamePlaying()) return;

        if (receivedInfoList.size() <= 0) return;
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;

        // magic id: with explode effect or not
        boolean needShowExplodeEffect = false;
        MagicReceivedInfo magicReceivedInfo = null;
        for (MagicReceivedInfo item : receivedInfoList) {
            if (item.isNeedShowExplodeEffect()) {
                magicReceivedInfo = item;
                needShowExplodeEffect = true;
                break;
            }
        }
        for (int i = 0; i < receivedInfoList.size(); i++) {
            MagicReceivedInfo receivedInfo = receivedInfoList.get(i);

            SparseArray<Point> micPointMap = AvRoomDataManager.get().mMicPointMap;

            int uMicPosition = AvRoomDataManager.get().getMicPosition(receivedInfo.getUid());
            int tuMicPosition = AvRoomDataManager.get().getMicPosition(receivedInfo.getTargetUid());

            if (micPointMap == null) {
                LogUtil.print("magic micViewPoint is null");
                continue;
            }

            Point micPointA = micPointMap.get(uMicPosition);
            Point micPointB = micPointMap.get(tuMicPosition);

            // 收礼人没有麦位点或在开始游戏的大房间内时，目标点设在屏幕顶部居中
            if (micPointB == null || isLargeMicRoom()) {
                micPointB = new Point(DensityUtils.getScreenWidth(context) / 2,
                        DensityUtils.dip2px(context, 35));
            }

            playMagicAnimation(micPointA, micPointB, receivedInfo);
        }
        if (!needShowExplodeEffect) return;
        // ArrayList.add always returns true, so the condition reduces to the queue having been
        // empty before this add.
        if (pendingMagics.add(magicReceivedInfo)
                && pendingMagics.size() == 1) {
            // only process first task in the queue
            if (magicExplodeView.isAnimating())
                return;
            // 爆炸动画放置到队列里面
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = pendingMagics.get(0);
            handler.sendMessage(msg);
        }
    }

    /**
     * 播放魔法棒动画
     *
     * @param fromPoint    起始麦位
     * @param toPoint      结束麦位
     * @param magicReceive 魔法棒信息
     */
    private void playMagicAnimation(Point fromPoint, Point toPoint,
                                    MagicReceivedInfo magicReceive) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) return;
        if (AvRoomDataManager.get().isSelfGamePlaying()) return;

        // When the sender has no seat point, or the room is a large game room, the wand starts
        // bottom-right: one gift width from the right edge and 50 dp above the bottom.
        if (fromPoint == null || isLargeMicRoom()) {
            // 动画出现在右下区域
            fromPoint = new Point(screenWidth - giftWidth,
                    screenHeight - DensityUtils.dip2px(context, 50));
        }
        // The view is borrowed before the URL is checked, so the empty-URL branch must hand it
        // back to the pool.
        final SVGAImageView magicView = svgaPool.obtainScaledView(fromPoint);

        // Load svga path animation
        final String pathUrl = resolvePathAnim(magicReceive.getMagicId(),
                magicReceive.getPathAnim());
        if (TextUtils.isEmpty(pathUrl)) {
            svgaPool.returnObject(magicView);
            return;
        }
        // The load runs alongside the curve animator started below. A cached entity makes
        // onComplete run synchronously inside loadSvga, before the animator has started.
        loadSvga(pathUrl, new SvgaLoadCallback() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                cacheSvgaFor(GiftV2View.this, pathUrl, videoItem);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                magicView.setLoops(1);
                magicView.setImageDrawable(drawable);
                magicView.setClearsAfterStop(true);
                magicView.startAnimation();
                // The two-argument callback returns magicView to the pool when playback ends. The
                // 1 s translation animator does not recycle the view.
                magicView.setCallback(new SvgaPlaybackCallback(GiftV2View.this, magicView));
            }

            @Override
            public void onError() {
                super.onError();
                getSvgaPool(GiftV2View.this).returnObject(magicView);
            }
        });

        Path path = createCurvePath(fromPoint, toPoint, isFixedPosition(magicReceive));

        // Before Lollipop, ObjectAnimator cannot follow a Path, so each frame maps the animated
        // fraction to a point at that share of the path length with PathMeasure. From Lollipop on,
        // the Path overload animates translationX and translationY directly.
        ValueAnimator animator;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            animator = ObjectAnimator.ofFloat(0.0f, 1.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private float[] points = new float[2];

                public void onAnimationUpdate(ValueAnimator ani) {
                    float fraction = ani.getAnimatedFraction();
                    PathMeasure m = new PathMeasure(path, false);
                    m.getPosTan(m.getLength() * fraction, points, null);
                    magicView.setTranslationX(points[0]);
                    magicView.setTranslationY(points[1]);
                }
            });
        } else {
            animator = ObjectAnimator.ofFloat(magicView, View.TRANSLATION_X,
                    View.TRANSLATION_Y, path);
        }
        animator.setDuration(1000L); //动画时长1s
        animator.start();
    }

    /**
     * 粉丝团消息
     *
     * @param chatRoomMessage 数据
     */
    public void onFansTeamMessage(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage.getAttachment() instanceof FansTeamMsgAttachment) {
            FansTeamMsgAttachment attachment = (FansTeamMsgAttachment) chatRoomMessage.getAttachment();
            FansTeamMsgInfo fansTeamMsgInfo = attachment.getFansTeamMsgInfo();
            if (fansTeamMsgInfo == null) return;
            GiftInfo giftVo = fansTeamMsgInfo.getGiftVo();
            if (giftVo == null) return;
            SparseArray<Point> micPointMap = AvRoomDataManager.get().mMicPointMap;

            int uMicPosition = AvRoomDataManager.get().getMicPosition(fansTeamMsgInfo.getUid());
            int tuMicPosition = AvRoomDataManager.get().getMicPosition(AvRoomDataManager.get().getRoomUid());

            // 当前模式为自由模式或者一唱三休，开始位置不变，结束位置变到房间uid
            if (AvRoomDataManager.get().isLeaveMode() || AvRoomDataManager.get().isSingleRoom()) {
                tuMicPosition = -1;
            }

            if (micPointMap == null) {
                LogUtil.print("gift micViewPoint is null");
                return;
            }

            Point micPointA = micPointMap.get(uMicPosition);
            Point micPointB = micPointMap.get(tuMicPosition);

            // 收礼人没有麦位点或在开始游戏的大房间内时，目标点设在屏幕顶部居中
            if (micPointB == null || isLargeMicRoom()) {
                micPointB = new Point(DensityUtils.getScreenWidth(context) / 2,
                        DensityUtils.dip2px(context, 35));
            }
            playGiftAnimation(micPointA, micPointB, giftVo);
        }
    }

    /**
     * 收到普通礼物时的回调
     */
    public void onGiftReceived(GiftReceiveInfo info) {
        // Wraps the single gift in a one-item list and passes receive type 1, which is stored on
        // any effect it produces.
        List<GiftReceiveInfo> receiveInfoList = new ArrayList<>();
        receiveInfoList.add(info);
        showGiftReceives(receiveInfoList, 1);
    }

    /**
     * 收到群体送礼消息
     *
     * @param multiInfo 群体送礼消息
     */
    public void onGiftMultiReceived(GiftMultiReceiverInfo multiInfo) {
        if (multiInfo == null) return;
        setVisibility(VISIBLE);
        List<GiftReceiver> targetUsers = multiInfo.getTargetUsers();
        List<GiftReceiveInfo> giftReceiveInfos = new ArrayList<>();
        for (GiftReceiver item : targetUsers) {
            GiftReceiveInfo receiveInfo = new GiftReceiveInfo();
            receiveInfo.setUid(multiInfo.getUid());
            receiveInfo.setGiftNum(multiInfo.getGiftNum());
            receiveInfo.setTargetUid(item.getUid());
            receiveInfo.setNick(multiInfo.getNick());
            receiveInfo.setGiftId(multiInfo.getGiftId());
            receiveInfo.setAvatar(multiInfo.getAvatar());
            receiveInfo.setGift(multiInfo.getGift());
            receiveInfo.setGiftValueVos(multiInfo.getGiftValueVos());
            receiveInfo.setCurrentTime(multiInfo.getCurrentTime());

            giftReceiveInfos.add(receiveInfo);
        }
        showGiftReceives(giftReceiveInfos, 2);
    }

    /**
     * 福袋礼物消息
     */
    public void onLuckyBagReceived(LuckyBagGifts gifts) {
        if (gifts == null) return;
        setVisibility(VISIBLE);
        GiftReceiveInfo receiveInfo = new GiftReceiveInfo();
        receiveInfo.setUid(gifts.getUid());
        receiveInfo.setTargetNick(gifts.getUser().getNick());
        receiveInfo.setTargetUid(gifts.getUser().getUid());
        receiveInfo.setGiftNum(gifts.getGiftNum());
        receiveInfo.setDisplayGift(gifts.getDisplayGift());
        receiveInfo.setNick(gifts.getNick());
        receiveInfo.setGiftId(gifts.getGiftList().get(0).getGiftId());
        receiveInfo.setGift(gifts.getDisplayGift().get(0));
        receiveInfo.setGiftValueVos(gifts.getGiftValueVos());
        receiveInfo.setCurrentTime(gifts.getCurrentTime());
        scheduleGiftAnimation(receiveInfo,
                4,
                gifts.isShowAnimation(), gifts.getLuckyGiftSvgaUrl());
    }

    /**
     * Wraps a single magic send in a one-item list.
     */
    public void onMagicReceived(MagicReceivedInfo receivedInfo) {
        List<MagicReceivedInfo> receivedInfoList = new ArrayList<>();
        receivedInfoList.add(receivedInfo);
        showMagicReceives(receivedInfoList);
    }

    /**
     * Same expansion as onGiftMultiReceived, but from a plain list of target uids, with receive
     * type 3.
     */
    public void onMultiGiftReceived(MultiGiftReceiveInfo multiInfo) {
        if (multiInfo == null) return;
        setVisibility(VISIBLE);
        List<Long> targetUsers = multiInfo.getTargetUids();
        List<GiftReceiveInfo> giftReceiveInfos = new ArrayList<>();
        for (Long item : targetUsers) {
            GiftReceiveInfo receiveInfo = new GiftReceiveInfo();
            receiveInfo.setUid(multiInfo.getUid());
            receiveInfo.setGiftNum(multiInfo.getGiftNum());
            receiveInfo.setTargetUid(item);
            receiveInfo.setNick(multiInfo.getNick());
            receiveInfo.setGiftId(multiInfo.getGiftId());
            receiveInfo.setAvatar(multiInfo.getAvatar());
            receiveInfo.setGift(multiInfo.getGift());
            receiveInfo.setGiftValueVos(multiInfo.getGiftValueVos());
            receiveInfo.setCurrentTime(multiInfo.getCurrentTime());
            giftReceiveInfos.add(receiveInfo);
        }
        showGiftReceives(giftReceiveInfos, 3);
    }

    /**
     * Expands to one MagicReceivedInfo per target uid, each carrying the same explode flag.
     * showMagicReceives still queues only the first flagged entry, so a magic sent to several
     * targets explodes once.
     */
    public void onMultiMagicReceived(MultiMagicReceivedInfo multiInfo) {
        if (multiInfo == null) return;
        setVisibility(VISIBLE);
        List<Long> targetUsers = multiInfo.getTargetUids();
        List<MagicReceivedInfo> magicReceivedInfo = new ArrayList<>();
        for (Long item : targetUsers) {
            MagicReceivedInfo receiveInfo = new MagicReceivedInfo();
            receiveInfo.setUid(multiInfo.getUid());
            receiveInfo.setNumber(multiInfo.getNumber());
            receiveInfo.setTargetUid(item);
            receiveInfo.setNick(multiInfo.getNick());
            receiveInfo.setMagicId(multiInfo.getMagicId());
            receiveInfo.setAvatar(multiInfo.getAvatar());
            receiveInfo.setPathAnim(multiInfo.getPathAnim());
            receiveInfo.setExplodeAnim(multiInfo.getExplodeAnim());
            receiveInfo.setNeedShowExplodeEffect(multiInfo.isNeedShowExplode());
            receiveInfo.setPosition(multiInfo.getPosition());
            receiveInfo.setGiftValueVos(multiInfo.getGiftValueVos());
            receiveInfo.setCurrentTime(multiInfo.getCurrentTime());
            magicReceivedInfo.add(receiveInfo);
        }
        showMagicReceives(magicReceivedInfo);
    }

    /**
     * 房间特权消息
     *
     * @param chatRoomMessage 数据
     */
    public void onRoomPrivilegeMessage(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage.getAttachment() instanceof RoomPrivilegeAttachment) {
            RoomPrivilegeAttachment attachment = (RoomPrivilegeAttachment) chatRoomMessage.getAttachment();
            if (attachment == null) return;
            if (!AvRoomDataManager.get().mIsNeedGiftEffect) return;
            if (AvRoomDataManager.get().isSelfGamePlaying()) return;
            // Cards of type 2 go into the card engine's own queue. Any other type plays at once
            // through showCardEffect, so several of those cards can overlap on screen.
            if (attachment.getCardType() == 2) {
                privilegeCardEngine.enqueueAttachment(attachment);
            } else {
                showCardEffect(attachment.getCardUrl());
            }
        }
    }

    /**
     * Called from onDetachedFromWindow. It marks the view released so pooled views are no longer
     * detached from it, drops pending effects, cancels every handler message and runnable
     * (including the lucky-bag timers), stops the explode view, and shuts down the pool and the
     * card engine. pendingMagics and svgaCache are not cleared.
     */
    public void release() {
        // mark released
        released = true;
        pendingEffects.clear();
        giftEffectView.release();
        // release handler
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
        magicExplodeView.stopAnimation();
        magicExplodeView.clearAnimation();
        // release svga pools
        svgaPool.shutdown();
        // release card engine
        privilegeCardEngine.release();
    }

    // Accessors used by the nested helper classes
    static Context getContextOf(GiftV2View view) {
        return view.context;
    }

    static boolean isReleased(GiftV2View view) {
        return view.released;
    }

    static int getGiftHeight(GiftV2View view) {
        return view.giftHeight;
    }

    static int getGiftWidth(GiftV2View view) {
        return view.giftWidth;
    }

    static SVGAImageView getMagicExplodeView(GiftV2View view) {
        return view.magicExplodeView;
    }

    static List<MagicReceivedInfo> getPendingMagics(GiftV2View view) {
        return view.pendingMagics;
    }

    static SvgaViewPool getSvgaPool(GiftV2View view) {
        return view.svgaPool;
    }

    static int getCardHeight(GiftV2View view) {
        return view.cardHeight;
    }

    static int getCardWidth(GiftV2View view) {
        return view.cardWidth;
    }

    /**
     * The explode path in GiftHandler stores decoded entities into the same cache through this
     * accessor, so they share svgaCache with playMagicAnimation.
     */
    static void cacheSvgaFor(GiftV2View view, String url, SVGAVideoEntity entity) {
        view.putSvgaCache(url, entity);
    }

    static void enqueueEffectOf(GiftV2View view, GiftEffectInfo info) {
        view.enqueueEffect(info);
    }

    static String resolveExplodeAnimOf(GiftV2View view, int magicId, String anim) {
        return view.resolveExplodeAnim(magicId, anim);
    }

    /**
     * Gives the handler's explode step the same cache-first loading that playMagicAnimation uses.
     */
    static void loadSvgaOf(GiftV2View view, String url, SvgaLoadCallback callback) {
        view.loadSvga(url, callback);
    }
}
