/*
 * Shows a stack of two voice cards over a list of VoiceMatchInfo items, with index marking the
 * item on the front card. setBottles fills the list, creates the two BottleLayout children if none
 * exist and calls refresh. refresh binds child 1 (front, drawn on top) to item index and child 0
 * (back) to item index + 1. When the front card finishes sliding out, PageSwipeListener moves that
 * same view to position 0 and advances index, so the two views swap roles instead of being
 * recreated. ScaleLayoutListener, attached only to the front, grows the back card as the front is
 * dragged, and results leave through BottleOpListener.
 */
package com.melnerio.app.audio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerio.core.audio.bean.VoiceMatchInfo;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import bottle.BottleOpListener;
import com.quaratra.utils.DensityUtils;

public class BottleContainer extends FrameLayout {

    /**
     * Receives like results and record prompts; every use is null-checked, and release clears it.
     */
    private BottleOpListener opListener;

    /**
     * Private copy of the items; setBottles replaces its contents only when given a non-empty
     * list, so a null or empty list keeps the old items.
     */
    private List<VoiceMatchInfo> bottles = new ArrayList<>();
    /**
     * Item shown on the front card; after the last slide-out it equals bottles.size(), which
     * updateVisibility treats as nothing left.
     */
    private int index = 0;
    /**
     * Together with maxDistance this brackets the back card's scale: a front card 20dp or less
     * from its start gives scale 0, and 270dp or more gives scale 1.
     */
    private int minDistance;    //最小移动距离
    private int maxDistance;    //最大移动距离
    private Context context;

    public BottleContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        minDistance = DensityUtils.dpToPx(context, 20);
        maxDistance = DensityUtils.dpToPx(context, 270);
    }

    /**
     * Binding comes before playFrontVoice so the front plays the item just set; updateListeners
     * then makes only the front draggable.
     */
    private void refresh() {
        bindFrontBottle();
        bindBackBottle();
        playFrontVoice();
        updateListeners();
        updateVisibility();
    }

    private void bindFrontBottle() {
        // Both guards are needed: the front is child 1, and index may already be past the end.
        // stopSvga comes first because startSvga skips an animation that is still running.
        if (index < bottles.size() && getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            bottleLayout.setData(bottles.get(index));
            bottleLayout.stopSvga();
            bottleLayout.startSvga();
        }
    }

    private void bindBackBottle() {
        // With no next item the back view keeps its old data; updateVisibility hides it in that
        // case.
        if (index + 1 < bottles.size() && getChildCount() >= 1) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(0);
            bottleLayout.setData(bottles.get(index + 1));
            bottleLayout.stopSvga();
            bottleLayout.startSvga();
        }
    }

    /**
     * The front gets the swipe listener, dragging and a new scale listener, which is kept in the
     * view's tag so it can be removed later; removing the old one first keeps at most one
     * registered per view. The back loses all three, and setCanDrag(false) also puts it at its
     * start position with scale 0.
     */
    private void updateListeners() {
        if (getChildCount() >= 2) {
            BottleLayout front = (BottleLayout) getChildAt(1);
            front.setOnNextPageListener(new PageSwipeListener());
            front.setCanDrag(true);
            if (front.getTag() != null) {
                front.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) front.getTag());
                front.setTag(null);
            }
            ScaleLayoutListener scaleListener = new ScaleLayoutListener();
            front.getViewTreeObserver().addOnGlobalLayoutListener(scaleListener);
            front.setTag(scaleListener);
        }
        if (getChildCount() >= 1) {
            BottleLayout front = (BottleLayout) getChildAt(0);
            front.setOnNextPageListener(null);
            front.setCanDrag(false);
            if (front.getTag() != null) {
                front.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) front.getTag());
                front.setTag(null);
            }
        }
    }

    /**
     * Three cases, for example with 3 items: index 3 hides both cards, index 2 hides only the back
     * card and leaves the front's visibility as it was, and index 0 or 1 shows both.
     */
    private void updateVisibility() {
        if (index >= bottles.size()) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(INVISIBLE);
            }
        } else if (index == bottles.size() - 1 && getChildCount() >= 1) {
            getChildAt(0).setVisibility(INVISIBLE);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    public void onLike() {
        if (getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            bottleLayout.animateLike();
        }
    }

    public void playFrontVoice() {
        if (getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            bottleLayout.playVoice();
        }
    }

    /**
     * Ignored while the front card is sliding out, so a release cannot begin during a slide
     * animation.
     */
    public void releaseFront(boolean release) {
        if (getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            if (!bottleLayout.isIdle()) return;
            bottleLayout.onSwipeRelease(release);
        }
    }

    /**
     * Same guard as releaseFront: no new slide while one is running.
     */
    public void slideFrontAway(boolean nextItem) {
        if (getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            if (!bottleLayout.isIdle()) return;
            bottleLayout.slideOut(nextItem);
        }
    }

    /**
     * Order matters: the back card is added first so it is child 0 and drawn below; the front
     * becomes child 1. Each view keeps its SVGA set through later swaps, so the primary and
     * secondary assets alternate between front and back.
     */
    public void addBottleViews() {
        BottleLayout primaryBack = new BottleLayout(context, false);
        addView(primaryBack);
        BottleLayout primaryFront = new BottleLayout(context, true);
        addView(primaryFront);
        primaryFront.setSvga(true);
        primaryBack.setSvga(false);
    }

    public void setBottles(List<VoiceMatchInfo> bottles) {
        if (!CollectionUtils.isEmpty(bottles)) {
            this.bottles.clear();
            this.bottles.addAll(bottles);
        }
        // Children are created only on the first call; later calls reuse the same two views and
        // restart from item 0.
        if (getChildCount() == 0) {
            removeAllViews();
            addBottleViews();
        }
        index = 0;
        refresh();
    }

    /**
     * Undoes what updateListeners registered and stops the animations, but keeps the views and
     * items; setOpListener must be called again after this.
     */
    public void release() {
        // 清除监听，避免泄漏
        for (int i = 0; i < getChildCount(); i++) {
            BottleLayout child = (BottleLayout) getChildAt(i);
            if (child.getTag() != null) {
                child.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) child.getTag());
                child.setTag(null);
            }
            // 释放其他资源（如SVGA）
            child.setOnNextPageListener(null);
            child.stopSvga();
        }
        opListener = null;
    }

    /**
     * 设置前面瓶子的播放按钮图标
     */
    public void setFrontPlaying(boolean play) {
        if (getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            bottleLayout.setPlayIcon(play);
        }
    }

    /**
     * 设置操作监听
     *
     * @param listener 监听器
     */
    public void setOpListener(BottleOpListener listener) {
        opListener = listener;
    }

    /**
     * 根据前面瓶子的拖动距离缩放后面的瓶子
     */
    public class ScaleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Only acts while both cards are present.
            if (getChildCount() != 2) {
                return;
            }
            BottleLayout prevView = (BottleLayout) getChildAt(0);
            BottleLayout currentView = (BottleLayout) getChildAt(1);
            LayoutParams lp = (LayoutParams) currentView.getLayoutParams();
            int left = lp.leftMargin;
            int top = lp.topMargin;
            int initLeft = prevView.getInitLeft();
            int initTop = prevView.getInitTop();
            // Straight-line distance of the front card's margins from the back card's start
            // position, which matches the front's own start because both cards use the same size
            // and screen width.
            int dist = (int) Math.sqrt((left - initLeft) * (left - initLeft) + (top - initTop) * (top - initTop));
            if (dist < minDistance) {
                dist = minDistance;
            }
            if (dist > maxDistance) {
                dist = maxDistance;
            }
            // Linear map from [minDistance, maxDistance] to [0, 1]: with 20dp and 270dp, a drag of
            // 145dp gives (145 - 20) / 250 = 0.5.
            float scale = 0.0f + (1.0f - 0.0f) * (dist - minDistance) / (maxDistance - minDistance);
            prevView.setScaleX(scale);
            prevView.setScaleY(scale);
        }
    }

    /**
     * 瓶子切换监听
     */
    public class PageSwipeListener implements BottleLayout.SwipeListener {
        @Override
        public void onSlideOut(boolean nextItem) {
            // The item is read before index advances, so the callback reports the card that was
            // just swiped.
            VoiceMatchInfo voiceMatchInfo = null;
            if (index < bottles.size()) {
                voiceMatchInfo = bottles.get(index);
            }
            if (getChildCount() == 2) {
                BottleLayout currentView = (BottleLayout) getChildAt(1);
                currentView.resetProgress();
                // The swiped view goes back in at position 0 as the new back card. The old back
                // card becomes child 1 and already holds bottles[index], since it was bound to
                // index + 1 before the increment, so only the moved view needs binding.
                removeView(currentView);
                index++;
                if (currentView.getParent() == null) {
                    addView(currentView, 0);
                    bindBackBottle();
                }
                updateVisibility();
                updateListeners();
                if (index < bottles.size()) {
                    playFrontVoice();
                }
                if (voiceMatchInfo != null && opListener != null) {
                    // The third argument is true when the swiped item was the last one.
                    opListener.onLikeResult(voiceMatchInfo, nextItem, index >= bottles.size());
                }
            }
        }

        @Override
        public void onDragRelease(boolean roomSwipe) {
            if (opListener != null) {
                opListener.onRecordPrompt(roomSwipe);
            }
        }
    }
}
