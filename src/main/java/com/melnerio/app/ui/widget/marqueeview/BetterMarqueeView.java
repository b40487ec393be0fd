/*
 * Keeps exactly two holders from the adapter, one shown and one hidden. On each tick the hidden
 * holder is bound to the next position and slid up from below while the shown one slides up and
 * out, and then the two swap roles. The adapter keeps a reference back to this view, so its
 * notifyDataSetChanged calls reset, which rebuilds both holders at position 0. start and stop
 * drive a repeating task on the main thread, and mRunning remembers to restart it when the view is
 * attached again.
 */
package com.melnerio.app.ui.widget.marqueeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A one-line notice board: shows one item of its adapter at a time and every few seconds scrolls
 * the next one up into view, round and round.
 */
public class BetterMarqueeView extends FrameLayout {

    private static final long INTERVAL_MS = 3000;
    private static final long ANIM_MS = 500;

    /**
     * Uses the main looper, so every flip and animation runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Adapter<ViewHolder> mAdapter;
    private ViewHolder mShown;
    /**
     * The same two holders are reused for every item, however many the adapter has.
     */
    private ViewHolder mHidden;
    private int mPosition;
    private boolean mRunning;

    private final Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            showNext();
            // The task re-posts itself, so a single post keeps flipping until removeCallbacks is
            // called.
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    public BetterMarqueeView(Context context) {
        super(context);
    }

    public BetterMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter<? extends ViewHolder> adapter) {
        // Unhooks the old adapter, so its notifyDataSetChanged no longer resets this view.
        if (mAdapter != null) {
            mAdapter.mView = null;
        }
        mAdapter = (Adapter<ViewHolder>) adapter;
        if (mAdapter != null) {
            mAdapter.mView = this;
        }
        // reset leaves the timer alone, so a running marquee keeps flipping over the new data.
        reset();
    }

    /**
     * Shows the first item again, as the data changed.
     */
    private void reset() {
        removeAllViews();
        mShown = null;
        mHidden = null;
        mPosition = 0;
        // With no adapter or no items the view stays empty. showNext then returns early, because
        // mShown is null.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        mShown = mAdapter.onCreateViewHolder(this);
        mHidden = mAdapter.onCreateViewHolder(this);
        addView(mShown.itemView);
        addView(mHidden.itemView);
        // The second holder is laid out but kept invisible, and is bound only when a flip needs
        // it.
        mHidden.itemView.setVisibility(INVISIBLE);
        mAdapter.onBindViewHolder(mShown, 0);
    }

    private void showNext() {
        // With a single item there is nothing to scroll to, so no flip happens.
        if (mAdapter == null || mShown == null || mAdapter.getItemCount() < 2) {
            return;
        }
        // The position wraps around: with 3 items it runs 1, 2, 0, 1.
        mPosition = (mPosition + 1) % mAdapter.getItemCount();
        mAdapter.onBindViewHolder(mHidden, mPosition);
        int height = getHeight();
        View out = mShown.itemView;
        View in = mHidden.itemView;
        // The incoming view starts one view-height below and slides to 0, while the outgoing one
        // slides to -height and is hidden when it arrives. Each animation takes ANIM_MS, which is
        // shorter than INTERVAL_MS, so a flip ends before the next one starts.
        in.setTranslationY(height);
        in.setVisibility(VISIBLE);
        in.animate().translationY(0).setDuration(ANIM_MS).start();
        out.animate().translationY(-height).setDuration(ANIM_MS)
                .withEndAction(() -> out.setVisibility(INVISIBLE)).start();
        // Swapping the holders means the next flip binds the view that has just left the screen.
        ViewHolder swap = mShown;
        mShown = mHidden;
        mHidden = swap;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    public void start() {
        mRunning = true;
        // Removing the task first means repeated start calls do not stack timers. The first flip
        // comes one full interval later.
        mHandler.removeCallbacks(mFlip);
        mHandler.postDelayed(mFlip, INTERVAL_MS);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mFlip);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while detached but keeps mRunning, so onAttachedToWindow can resume it.
        mHandler.removeCallbacks(mFlip);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            start();
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /**
         * This reference back to the view is set and cleared only by setAdapter.
         */
        private BetterMarqueeView mView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent);

        public abstract void onBindViewHolder(VH holder, int position);

        public void notifyDataSetChanged() {
            if (mView != null) {
                mView.reset();
            }
        }
    }

    public static class MarqueeViewHolder extends ViewHolder {
        public MarqueeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The same adapter with the binding step named bindViewHolder.
     */
    public abstract static class MarqueeAdapter<VH extends MarqueeViewHolder> extends Adapter<VH> {

        public abstract void bindViewHolder(VH holder, int position);

        @Override
        public final void onBindViewHolder(VH holder, int position) {
            bindViewHolder(holder, position);
        }
    }
}
