/*
 * A single draggable voice card: it binds one VoiceMatchInfo to its views, plays that voice
 * through the shared AudioController player and moves itself by rewriting its FrameLayout margins.
 * Only a draggable card reacts to touch and plays audio; a non-draggable one sits at the start
 * position with scale 0. A drag released farther than distance horizontally either slides the card
 * off screen through slideOut, which reports onSlideOut when the animation ends, or goes through
 * onSwipeRelease, which may spring the card back and report onDragRelease. slidingOut blocks
 * touches and isIdle from the start of a slide until 200 ms after it ends.
 */
package com.melnerio.app.audio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.reactivex.Single;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.audio.bean.VoiceMatchInfo;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.DateUtils;
import com.melnerio.library.utils.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.image.ImageLoader2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import media.player.AudioController;
import media.player.PlayerListener;
import media.player.SvgaCache;

import app.banner.UserProfileNavigator;

import com.quaratra.utils.DensityUtils;

/**
 * 音瓶拖动布局（支持滑动出屏切换下一页）
 */
public class BottleLayout extends FrameLayout {
    @BindView(R.id.plivPlay)
    PlayLoadingImageView plivPlay;
    @BindView(R.id.civAvatar)
    CircleImageView civAvatar;
    @BindView(R.id.civAvatarBg)
    CircleImageView civAvatarBg;
    @BindView(R.id.ivGender)
    ImageView ivGender;
    @BindView(R.id.stvConstellation)
    SuperTextView stvConstellation;
    @BindView(R.id.stvLocation)
    SuperTextView stvLocation;
    @BindView(R.id.ivReport)
    ImageView ivReport;
    @BindView(R.id.tvNick)
    TextView tvNick;
    @BindView(R.id.svgaVoiceBottle)
    SVGAImageView svgaVoiceBottle;
    @BindView(R.id.svgaVoiceBubble)
    SVGAImageView svgaVoiceBubble;
    @BindView(R.id.tvLikeValue)
    TextView tvLikeValue;

    /**
     * Set by the container on the front card only and set to null on the back card, so a back card
     * reports nothing.
     */
    private SwipeListener listener;
    /**
     * Stays null until setData; playVoice does nothing while it is null.
     */
    private VoiceMatchInfo voiceInfo;
    /**
     * Also picks the scale in applyInitLayout: 1 when draggable, 0 when not.
     */
    private boolean draggable;
    /**
     * Filled in onPrepared and used as the progress maximum until the next playback.
     */
    private long voiceDuration;
    private Context context;

    /**
     * Fixed card size of 295 by 441 dp, used for every layout params object this card creates.
     */
    int width;      //宽度
    int height;         //高度
    int width_1_3;      //宽度的1/3
    int height_1_3;    //高度/3
    int screenWidth;    //屏幕宽度
    int currentLeft;    //当前的左坐标
    int currentTop;     //当前的上坐标
    /**
     * A horizontal offset of 80dp or less at release springs the card back; anything beyond counts
     * as a swipe.
     */
    int distance;       //松手后是否滑出屏幕的距离
    /**
     * Horizontally centred start: on a 1080px screen with a 885px card, (1080 - 885) / 2 = 97. The
     * start top is 0.
     */
    int initLeft;       //初始位置
    int initTop;        //初始位置
    /**
     * Also updated on every MOVE, so each MOVE applies only the distance since the previous event.
     */
    private int lastDownMoveX = 0;  //上次Down事件X坐标，用于计算横向移动距离
    private int lastDownMoveY = 0;  //上次Down事件Y坐标，用于计算纵向移动距离
    /**
     * Drives the 400 ms click debounce in onPlayClick; setData also resets it, so a click right
     * after binding is ignored.
     */
    private long lastClickPlayTime = 0L;

    public interface SwipeListener {
        /**
         * 滑动自动切换另一个了,相当于换页
         *
         * @param nextItem 向右为按下一个
         */
        void onSlideOut(boolean nextItem);

        /**
         * 拖拽释放,未自动切换
         *
         * @param toRight true表示向右拖动
         */
        void onDragRelease(boolean toRight);
    }

    public BottleLayout(@NonNull Context context, boolean draggable) {
        super(context);
        this.context = context;
        this.draggable = draggable;
        inflate(context, R.layout.layout_item_voice_bottle, this);
        ButterKnife.bind(this);

        width = DensityUtils.dpToPx(context, 295);
        height = DensityUtils.dpToPx(context, 441);
        width_1_3 = width / 3;
        height_1_3 = height / 3;
        screenWidth = DensityUtils.getScreenWidth(context);
        currentTop = 0;
        distance = DensityUtils.dpToPx(context, 80);
        currentLeft = (screenWidth - width) / 2;
        initLeft = currentLeft;
        initTop = currentTop;

        applyInitLayout();
    }

    private void notifyNextPage(boolean release) {
        if (listener != null) {
            listener.onDragRelease(release);
        }
    }

    /**
     * Below 10000 the plain number is shown. Above that the count is shown in units of ten
     * thousand, rounded half-up to two places: 123456 gives 12.3456, shown as 12.35 with the unit.
     * A result above 9999, such as 100000000 giving 10000.00, is capped at the fixed text.
     */
    private String formatLikeCount(int likeCount) {
        String text;
        if (likeCount < 0) {
            text = "0";
        } else if (likeCount < 10000) {
            text = "" + likeCount;
        } else {
            DecimalFormat format = new DecimalFormat("0.00");
            BigDecimal bg = new BigDecimal(likeCount / 10000.0);
            double tenThousand = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (tenThousand > 9999) {
                text = "9999万+";
            } else {
                text = format.format(tenThousand) + "万";
            }
        }
        return text;
    }

    /**
     * Shows the count kept in the tag plus one, unformatted; playVoice sets that tag, and nothing
     * changes if it is not an Integer.
     */
    private void incrementLikeCount() {
        if (tvLikeValue.getTag() instanceof Integer) {
            int count = (int) tvLikeValue.getTag();
            count++;
            tvLikeValue.setText(count + "");
        }
    }

    /**
     * Writes the new left margin; setLayoutParams forces a layout pass, which is what triggers the
     * container's scale listener during the animation.
     */
    private void applyLeftAnimation(ValueAnimator animator) {
        int animLeft = (int) animator.getAnimatedValue();
        FrameLayout.LayoutParams flp = (LayoutParams) getLayoutParams();
        flp.leftMargin = animLeft;
        setLayoutParams(flp);
    }

    private void applyTopAnimation(ValueAnimator animator) {
        int animTop = (int) animator.getAnimatedValue();
        FrameLayout.LayoutParams flp = (LayoutParams) getLayoutParams();
        flp.topMargin = animTop;
        setLayoutParams(flp);
    }

    /**
     * Two separate 150 ms animators move left and top from the current position back to the start.
     */
    private void animateBackToInit() {
        ValueAnimator animatorLeft = ValueAnimator.ofInt(getLeft(), initLeft);
        animatorLeft.setDuration(150);
        animatorLeft.addUpdateListener(this::applyLeftAnimation);
        animatorLeft.start();
        ValueAnimator animatorTop = ValueAnimator.ofInt(getTop(), initTop);
        animatorTop.setDuration(150);
        animatorTop.addUpdateListener(this::applyTopAnimation);
        animatorTop.start();
    }

    /**
     * Clicks within 400 ms of the last accepted one are dropped. The rest follow the player state:
     * a preparing player is stopped, a playing one pauses, a paused one resumes, and in any other
     * state this card's voice starts.
     */
    private void onPlayClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickPlayTime < 400L) return;
        // Blocks clicks during the 150 ms after playback ends, until the completion timer resets
        // the progress.
        if (playEnded) return;
        lastClickPlayTime = now;
        if (AudioController.getInstance().getPlayer().isPreparing()) {
            AudioController.getInstance().getPlayer().stop();
            resetProgress();
            StatisticManager.Instance().onEvent("soundmatch_suspend", "声音瓶子-暂停播放按钮-暂停");
        } else if (AudioController.getInstance().getPlayer().isPlaying()) {
            AudioController.getInstance().getPlayer().pause();
            plivPlay.setImageResource(R.drawable.icon_voice_to_start);
            StatisticManager.Instance().onEvent("soundmatch_suspend", "声音瓶子-暂停播放按钮-暂停");
        } else if (AudioController.getInstance().getPlayer().isPaused()) {
            AudioController.getInstance().getPlayer().resume();
            plivPlay.setImageResource(R.drawable.icon_voice_to_stop);
            StatisticManager.Instance().onEvent("soundmatch_suspend", "声音瓶子-暂停播放按钮-继续播放");
        } else {
            StatisticManager.Instance().onEvent("soundmatch_suspend", "声音瓶子-暂停播放按钮-播放");
            playVoice();
        }
    }

    private void onReportClick(VoiceMatchInfo voiceMatchInfo, View v) {
        UserProfileNavigator.openUserReport(context, voiceMatchInfo.getUid(), "voice");
    }

    /**
     * A fresh layout params object drops any drag offset, so this also returns the card to its
     * start position.
     */
    private void applyInitLayout() {
        FrameLayout.LayoutParams initLayoutParams = new LayoutParams(width, height);
        initLayoutParams.leftMargin = initLeft;
        initLayoutParams.topMargin = initTop;
        setLayoutParams(initLayoutParams);
        if (!draggable) {
            setScaleX(0.0f);
            setScaleY(0.0f);
        } else {
            setScaleX(1.0f);
            setScaleY(1.0f);
        }
    }

    /**
     * True from onCompletion until its 150 ms timer fires.
     */
    private boolean playEnded = false;

    /**
     * Set when slideOut starts and cleared 200 ms after its animation ends; touches and isIdle
     * both check it.
     */
    private boolean slidingOut = false;

    public void resetProgress() {
        plivPlay.setImageResource(R.drawable.icon_voice_to_start);
        // Progress 0 of 1000 empties the bar whatever the last duration was.
        plivPlay.setProgress(0L, 1000L);
    }

    public void playVoice() {
        // Only the front, draggable card may play, and only once it has data.
        if (!draggable) return;
        if (this.voiceInfo == null) return;
        // The like text and its tag are filled here, not in setData, so the raw count is ready for
        // incrementLikeCount once the card plays.
        tvLikeValue.setTag(this.voiceInfo.getLikeCount());
        tvLikeValue.setText(formatLikeCount(this.voiceInfo.getLikeCount()));
        plivPlay.setImageResource(R.drawable.icon_voice_to_stop);
        AudioController.getInstance().getPlayer().playSource(this.voiceInfo.getVoiceUrl(), true, new PlayerListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPrepared() {
                voiceDuration = AudioController.getInstance().getPlayer().getDuration();
                plivPlay.setMaxProgress(voiceDuration);
            }

            @Override
            public void onPlaying(long progress) {
                plivPlay.setProgress(progress, voiceDuration);
            }

            @Override
            public void onCompletion() {
                plivPlay.setProgress(voiceDuration, voiceDuration);
                playEnded = true;
                // The reset runs on the main thread 150 ms later, tied to the context through
                // RxHelper.bindContext.
                Single.timer(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).compose(RxHelper.bindContext(context)).subscribe(new DontWarnObserver<Long>() {
                    @Override
                    public void acceptThrowable(Long tick, Throwable e) {
                        super.acceptThrowable(tick, e);
                        resetProgress();
                        playEnded = false;
                    }
                });
            }

            @Override
            public void onError(String msg) {
                // A failed source leaves the card idle with the start icon and shows the player's
                // message.
                resetProgress();
                ToastUtils.show(msg);
            }
        });
    }

    public void stopSvga() {
        svgaVoiceBottle.stopAnimation();
        svgaVoiceBubble.stopAnimation();
    }

    /**
     * 滑动出屏并回调监听
     *
     * @param toRight 是否向右滑出 true-右
     */
    public void slideOut(boolean toRight) {
        // Any playing voice is stopped before the card leaves.
        AudioController.getInstance().getPlayer().stop();
        slidingOut = true;
        // Either target puts the card fully off screen: its left edge at the screen width, or its
        // right edge at 0.
        int target = toRight ? screenWidth : -width;
        int dist = Math.abs(getLeft() - target);
        // Half a millisecond per pixel, held between 100 and 300 ms: moving 1040px gives 520, so
        // 300 is used.
        int duration = dist / 2;
        if (duration < 100) duration = 100;
        if (duration > 300) duration = 300;
        ValueAnimator animator = ValueAnimator.ofInt(getLeft(), target);
        animator.setDuration(duration);
        animator.addUpdateListener(this::applySlideAnimation);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The container moves this view to the back here, and setCanDrag(false) resets its
                // position and scale.
                if (listener != null) {
                    listener.onSlideOut(toRight);
                }
                // slidingOut stays true another 200 ms, so touches and container actions wait out
                // the swap.
                Single.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new DontWarnObserver<Long>() {
                    @Override
                    public void accept(Long tick, String msg) {
                        super.accept(tick, msg);
                        slidingOut = false;
                    }
                });
            }
        });
        animator.start();
    }

    private void applySlideAnimation(ValueAnimator animator) {
        int animLeft = (int) animator.getAnimatedValue();
        FrameLayout.LayoutParams flp = (LayoutParams) getLayoutParams();
        flp.leftMargin = animLeft;
        setLayoutParams(flp);
    }

    public boolean isIdle() {
        return !slidingOut;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returning true for each handled event keeps the following MOVE and UP events coming to this
     * card; a non-draggable or sliding card leaves events to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable || slidingOut) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int downX = (int) event.getRawX();
                int downY = (int) event.getRawY();
                lastDownMoveX = downX;
                lastDownMoveY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance since the previous event in raw screen coordinates, added to the
                // current position.
                int moveRawX = (int) (event.getRawX() - lastDownMoveX);
                int moveRawY = (int) (event.getRawY() - lastDownMoveY);
                int left = getLeft();
                int top = getTop();
                currentLeft = left + moveRawX;
                currentTop = top + moveRawY;
                FrameLayout.LayoutParams movingLayoutParams = new LayoutParams(width, height);
                movingLayoutParams.leftMargin = currentLeft;
                movingLayoutParams.topMargin = currentTop;
                setLayoutParams(movingLayoutParams);
                lastDownMoveX = (int) event.getRawX();
                lastDownMoveY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the horizontal offset decides; vertical movement alone always springs the
                // card back.
                if (Math.abs(getLeft() - initLeft) <= distance) {
                    animateBackToInit();
                } else {
                    boolean toRight = getLeft() > initLeft;
                    // Per-user preference, true when unset: if true the release goes through
                    // onSwipeRelease and its left-swipe count, otherwise the card slides out at
                    // once.
                    boolean limitLike = (boolean) SharedPreferenceUtils.get("voice_must_limit_" + AuthModel.get().getCurrentUid(), true);
                    if (limitLike) {
                        onSwipeRelease(toRight);
                    } else {
                        slideOut(toRight);
                    }
                }
                break;
        }
        return true;
    }

    public int getInitLeft() {
        return initLeft;
    }

    public int getInitTop() {
        return initTop;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void animateLike() {
        // Posting to the text view runs the update on its UI thread after the current work.
        tvLikeValue.post(this::incrementLikeCount);
    }

    public void setCanDrag(boolean drag) {
        // Changing this always reapplies the start layout, so the card jumps to its start position
        // with the matching scale.
        draggable = drag;
        applyInitLayout();
    }

    public void setData(VoiceMatchInfo voiceMatchInfo) {
        voiceInfo = voiceMatchInfo;
        // The new item is stored even when null, but the views then keep showing the previous
        // item.
        if (voiceMatchInfo == null) return;
        ImageLoader2.loadAvatarUrl250(voiceMatchInfo.getAvatar(), civAvatar);
        ImageLoader2.loadTransformed(context, ImageLoader2.buildThumbUrl(voiceMatchInfo.getAvatar()), civAvatarBg, 20, 2);
        String name = voiceMatchInfo.getNick();
        if (name == null) name = "";
        // Names of six characters or more keep five plus an ellipsis: "abcdefg" becomes "abcde…".
        if (name.length() >= 6) {
            name = name.substring(0, 5) + '…';
        }
        tvNick.setText(name);
        // Gender 1 shows the male icon; any other value shows the female one.
        ivGender.setImageResource(voiceMatchInfo.getGender() == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
        stvConstellation.setText(DateUtils.getConstellation(voiceMatchInfo.getBirth()));
        String location = voiceMatchInfo.getLocation();
        if (TextUtils.isEmpty(location)) {
            stvLocation.setVisibility(GONE);
        } else {
            stvLocation.setVisibility(VISIBLE);
            // Same rule with four characters: "abcdef" becomes "abcd…"; an empty location hides
            // the field.
            if (location.length() >= 5) {
                location = location.substring(0, 4) + '…';
            }
            stvLocation.setText(location);
        }
        lastClickPlayTime = System.currentTimeMillis();
        plivPlay.setOnClickListener(this::onPlayClick);
        // The report click captures this item, so rebinding replaces the listener with one for the
        // new item.
        ivReport.setOnClickListener(view -> onReportClick(voiceMatchInfo, view));
    }

    public void setOnNextPageListener(SwipeListener listener) {
        this.listener = listener;
    }

    public void setSvga(boolean kingOrFish) {
        // Without SVGA support only the bottle gets a static image and the bubble is left as it
        // is.
        if (!SvgaCache.getInstance().isSupported()) {
            svgaVoiceBottle.setImageResource(R.drawable.bg_voice_match_android_6);
            return;
        }
        if (kingOrFish) {
            if (SvgaCache.getInstance().getPrimaryBottle() != null) {
                svgaVoiceBottle.setLoops(0);
                svgaVoiceBottle.setImageDrawable(SvgaCache.getInstance().getPrimaryBottle());
            }
            if (SvgaCache.getInstance().getPrimaryBubble() != null) {
                svgaVoiceBubble.setLoops(0);
                svgaVoiceBubble.setImageDrawable(SvgaCache.getInstance().getPrimaryBubble());
            }
        } else {
            if (SvgaCache.getInstance().getSecondaryBottle() != null) {
                svgaVoiceBottle.setLoops(0);
                svgaVoiceBottle.setImageDrawable(SvgaCache.getInstance().getSecondaryBottle());
            }
            if (SvgaCache.getInstance().getSecondaryBubble() != null) {
                svgaVoiceBubble.setLoops(0);
                svgaVoiceBubble.setImageDrawable(SvgaCache.getInstance().getSecondaryBubble());
            }
        }
    }

    public void setPlayIcon(boolean play) {
        // true shows the start icon and false the stop icon.
        plivPlay.setImageResource(play ? R.drawable.icon_voice_to_start : R.drawable.icon_voice_to_stop);
    }

    public void startSvga() {
        // Without SVGA support nothing starts; otherwise only animations not already running are
        // started.
        if (!SvgaCache.getInstance().isSupported()) return;
        if (!svgaVoiceBottle.isAnimating()) {
            svgaVoiceBottle.startAnimation();
        }
        if (!svgaVoiceBubble.isAnimating()) {
            svgaVoiceBubble.startAnimation();
        }
    }

    public void onSwipeRelease(boolean swipeRight) {
        // A right swipe never leaves: the card springs back and reports onDragRelease(true).
        if (swipeRight) {
            animateBackToInit();
            notifyNextPage(true);
        } else {
            // Left swipes are counted per user: with the count at 0 or 1 the card slides out and
            // the count goes up by one; at 2 or more it springs back and reports
            // onDragRelease(false).
            int count = (int) SharedPreferenceUtils.get("voice_limit_count_of_" + AuthModel.get().getCurrentUid(), 0);
            if (count >= 2) {
                animateBackToInit();
                notifyNextPage(false);
            } else {
                slideOut(false);
                SharedPreferenceUtils.put("voice_limit_count_of_" + AuthModel.get().getCurrentUid(), count + 1);
            }
        }
    }
}
