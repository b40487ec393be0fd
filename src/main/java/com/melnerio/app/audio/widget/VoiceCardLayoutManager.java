/*
 * Lays out at most SHOWN items, each centred in the RecyclerView. The deepest card is added first
 * and position 0 last, so the first item is drawn on top. Each card behind it is shrunk and moved
 * down in proportion to its position, so its lower edge peeks out below the card in front.
 */
package com.melnerio.app.audio.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the first cards on top of each other, the first on top and each one behind it a little
 * smaller and lower; the top card is the one swiped away.
 */
public class VoiceCardLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Items past the third are not laid out at all.
     */
    private static final int SHOWN = 3;
    /**
     * The shrink per position: position 1 is scaled to 0.95, and position 2 to 0.90.
     */
    private static final float SCALE_STEP = 0.05f;

    private final RecyclerView recyclerView;
    private final ItemTouchHelper itemTouchHelper;

    public VoiceCardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.recyclerView = recyclerView;
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every layout pass starts from scratch: all attached views go to the scrap, then the
        // first cards are added again.
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), SHOWN);
        // Walks from the back to the front, because a view added later draws above the ones added
        // before it.
        for (int position = count - 1; position >= 0; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int width = getDecoratedMeasuredWidth(card);
            int height = getDecoratedMeasuredHeight(card);
            // Centred both horizontally and vertically within the layout manager's own width and
            // height.
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(card, left, top, left + width, top + height);
            float scale = 1 - position * SCALE_STEP;
            card.setScaleX(scale);
            card.setScaleY(scale);
            // A 400 px tall card at position 2 moves down by 2 * 400 * 0.05 = 40 px.
            card.setTranslationY(position * height * SCALE_STEP);
        }
    }
}
