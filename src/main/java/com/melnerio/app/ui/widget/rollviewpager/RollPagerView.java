/*
 * Wraps a ViewPager built in code, with an optional hint view laid over its bottom. mPlayTask,
 * posted on the main handler every mPlayDelay ms, moves to the next page modulo the page count,
 * skips the move while a finger is down, and re-posts itself. setAdapter, data changes,
 * setPlayDelay, resume and attaching all go through startPlay, which cancels any pending task
 * before posting a new one. Page-change callbacks update the hint's current page and are forwarded
 * to the delegate.
 */
package com.melnerio.app.ui.widget.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import rollpager.HintView;

/**
 * A banner: a pager that turns to the next page every play delay (looping back to the first),
 * with a hint view (page dots) at the bottom. Touching it pauses the turning.
 */
public class RollPagerView extends FrameLayout {

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mHintView;
    private HintViewDelegate mHintViewDelegate;
    private int mPlayDelay;
    /**
     * This value is passed unchanged to HintView.init.
     */
    private int mHintGravity = 1;
    private boolean mTouching;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            // The chain stops and does not re-post when there is no adapter, only one page, or the
            // delay is off. Only a later startPlay can restart it.
            if (adapter == null || adapter.getCount() <= 1 || mPlayDelay <= 0) {
                return;
            }
            if (!mTouching) {
                // The index wraps around: with 4 pages, page 3 goes to page 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            // The task is re-posted even while the user is touching, so turning resumes within one
            // delay after the finger lifts.
            mHandler.postDelayed(this, mPlayDelay);
        }
    };

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The page count may have changed, so the dots are rebuilt and the timer restarts from
            // a full delay.
            initHint();
            startPlay();
        }
    };

    /**
     * Lets the screen follow the pages, e.g. to write "2/5" itself.
     */
    public interface HintViewDelegate {
        void onPageScrolled(int position, int positionOffsetPixels, HintView hintView);

        void onPageSelected(int position, HintView hintView);
    }

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // Gives the code-built pager a unique id, since the view system saves view state by id.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mHintViewDelegate != null) {
                    // hint() can return null, so the delegate gets null when no HintView is set.
                    mHintViewDelegate.onPageScrolled(position, positionOffsetPixels, hint());
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (hint() != null) {
                    hint().setCurrent(position);
                }
                if (mHintViewDelegate != null) {
                    mHintViewDelegate.onPageSelected(position, hint());
                }
            }
        });
    }

    private HintView hint() {
        // mHintView holds only Views, and this casts it back to the hint interface.
        return mHintView instanceof HintView ? (HintView) mHintView : null;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = mViewPager.getAdapter();
        if (old != null) {
            // Unregisters from the old adapter, so its data changes no longer restart this view.
            old.unregisterDataSetObserver(mDataObserver);
        }
        mViewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        initHint();
        startPlay();
    }

    public PagerAdapter getAdapter() {
        return mViewPager.getAdapter();
    }

    /**
     * Milliseconds between two pages; 0 stops the turning.
     */
    public void setPlayDelay(int delay) {
        mPlayDelay = delay;
        startPlay();
    }

    /**
     * How long one page turn takes, in milliseconds.
     */
    public void setAnimationDurtion(final int duration) {
        try {
            // Swaps the pager's private scroller for one whose startScroll ignores the duration it
            // is asked for and always uses the given one.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(mViewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // The pager keeps its own turn duration.
        }
    }

    /**
     * The hint view sits at the bottom over the pages; null removes it.
     */
    public void setHintView(HintView hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        // A HintView that is not a View counts as null: the old hint is removed and nothing is
        // added.
        mHintView = hintView instanceof View ? (View) hintView : null;
        if (mHintView != null) {
            // The hint is stretched across the bottom, 8dp above the bottom edge.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            int margin = (int) (8 * getResources().getDisplayMetrics().density);
            lp.bottomMargin = margin;
            addView(mHintView, lp);
            initHint();
        }
    }

    public void setHintGravity(int gravity) {
        mHintGravity = gravity;
        initHint();
    }

    public void setHintViewDelegate(HintViewDelegate delegate) {
        mHintViewDelegate = delegate;
    }

    private void initHint() {
        HintView hint = hint();
        PagerAdapter adapter = mViewPager.getAdapter();
        if (hint != null && adapter != null) {
            // Sets the dot count first, then marks the pager's current page so the highlighted dot
            // matches.
            hint.init(adapter.getCount(), mHintGravity);
            hint.setCurrent(mViewPager.getCurrentItem());
        }
    }

    private void startPlay() {
        mHandler.removeCallbacks(mPlayTask);
        // While detached nothing is posted; onAttachedToWindow starts the timer later.
        if (mPlayDelay > 0 && isAttachedToWindow()) {
            mHandler.postDelayed(mPlayTask, mPlayDelay);
        }
    }

    public void pause() {
        // This only cancels the pending tick. Any later startPlay, from a data change,
        // setPlayDelay or reattaching, starts turning again.
        mHandler.removeCallbacks(mPlayTask);
    }

    public void resume() {
        startPlay();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // True only for down and move. Up, cancel and any other action clear it. The flag is set
        // here, before the event reaches the pager, so it updates even when the pager handles the
        // touch.
        mTouching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so nothing is left queued on the handler while the view is off
        // the window.
        mHandler.removeCallbacks(mPlayTask);
        super.onDetachedFromWindow();
    }
}
