/*
 * Builds its views only when attached to a MagicIndicator or when the adapter changes: a title row
 * from the adapter's title views over an indicator container, inside a horizontal scroll view
 * unless in adjust mode. After each layout it records every title's bounds and text box and hands
 * that list to the indicator. Pager callbacks go to a PageSelectionTracker, which updates the
 * titles through TitleDispatcher. They also go to the indicator and can scroll the row toward the
 * current page.
 */
package com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnerio.app.ui.widget.magicindicator.IPagerNavigator;

import java.util.ArrayList;
import java.util.List;

import indicator.PageSelectionTracker;
import navigator.CommonNavigatorAdapter;
import navigator.IndicatorTitleView;
import navigator.IndicatorView2;
import position.ItemBounds;

/**
 * The usual tab strip: a row of titles from the adapter with the adapter's indicator drawn behind
 * them. In adjust mode the titles share the width; otherwise they keep their own width and the
 * row scrolls to keep the selected title in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IndicatorView2 mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /**
     * Holds the item count, current index and scroll state; onLayout reads the last two to restore
     * the selection after a relayout.
     */
    private final PageSelectionTracker mTracker = new PageSelectionTracker();
    /**
     * One entry per title child, in child order, rebuilt on every layout; empty until the first
     * layout after init.
     */
    private final List<ItemBounds> mPositionDataList = new ArrayList<>();
    private NavigatorSelectedListener mNavigatorSelectedListener;

    private boolean mAdjustMode;
    private boolean mTitleWrapContent;
    private boolean mEnablePivotScroll;
    /**
     * When true the row scrolls in step with every page scroll; when false it scrolls only when a
     * page is selected.
     */
    private boolean mFollowTouch = true;
    private float mScrollPivotX = 0.5f;
    private int mTitleMargin;

    /**
     * Any adapter data change resets the count and rebuilds all views, the indicator included.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mTracker.setItemCount(mAdapter.getCount());
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mTracker.setListener(new TitleDispatcher());
    }

    public interface NavigatorSelectedListener {
        void onNavigatorSelected(int position);
    }

    /**
     * The tracker reports from the far side (see PageSelectionTracker): its "selected" and
     * "enter" go to the titles that are moving away from the current page, its "deselected" and
     * "leave" to the current one.
     */
    private class TitleDispatcher implements PageSelectionTracker.Listener {
        @Override
        public void onSelected(int index, int itemCount) {
            IndicatorTitleView title = titleAt(index);
            if (title != null) {
                title.onDeselected(index, itemCount);
            }
        }

        @Override
        public void onDeselected(int index, int itemCount) {
            IndicatorTitleView title = titleAt(index);
            if (title != null) {
                title.onSelected(index, itemCount);
            }
            // Scrolls on selection only when the row isn't following the drag; the bound check
            // skips this before the first layout fills the position list.
            if (!mAdjustMode && !mFollowTouch && mScrollView != null && index < mPositionDataList.size()) {
                scrollToPosition(index, 0);
            }
        }

        @Override
        public void onEnter(int index, int itemCount, float enterPercent, boolean leftToRight) {
            IndicatorTitleView title = titleAt(index);
            if (title != null) {
                title.onLeave(index, itemCount, enterPercent, leftToRight);
            }
        }

        @Override
        public void onLeave(int index, int itemCount, float leavePercent, boolean leftToRight) {
            IndicatorTitleView title = titleAt(index);
            if (title != null) {
                title.onEnter(index, itemCount, leavePercent, leftToRight);
            }
        }
    }

    private IndicatorTitleView titleAt(int index) {
        // Returns null before init, for an index out of range, or when the child isn't a title
        // view.
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        View child = mTitleContainer.getChildAt(index);
        return child instanceof IndicatorTitleView ? (IndicatorTitleView) child : null;
    }

    private void init() {
        // Rebuilding from scratch discards the previous title and indicator views.
        removeAllViews();
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleContainer.setGravity(Gravity.CENTER_VERTICAL);
        mIndicatorContainer = new FrameLayout(getContext());
        FrameLayout content = new FrameLayout(getContext());
        // The indicator container is added first so it is drawn beneath the titles.
        content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new LayoutParams(
                mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            // mScrollView stays null in adjust mode, and every scroll path checks for that.
            mScrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to the strip's width when the titles are narrower
            // than it.
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        initTitlesAndIndicator();
    }

    private void initTitlesAndIndicator() {
        // Cleared first so a rebuild without an adapter leaves no stale indicator.
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int height = mTitleWrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        // The count comes from the tracker, which setAdapter and mObserver keep in line with the
        // adapter.
        for (int i = 0, count = mTracker.getItemCount(); i < count; i++) {
            IndicatorTitleView title = mAdapter.getTitleView(getContext(), i);
            if (!(title instanceof View)) {
                continue;
            }
            LinearLayout.LayoutParams lp;
            if (mAdjustMode) {
                // Weights from the adapter split the row: weights 1 and 2 give the second title
                // two thirds of the width.
                lp = new LinearLayout.LayoutParams(0, height, mAdapter.getTitleWeight(getContext(), i));
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                // Margin goes only between titles: the first has none.
                lp.leftMargin = i == 0 ? 0 : mTitleMargin;
            }
            mTitleContainer.addView((View) title, lp);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            View indicatorView = (View) mIndicator;
            ViewGroup.LayoutParams lp = indicatorView.getLayoutParams();
            // The indicator's own layout params are kept only if they are FrameLayout params;
            // otherwise it fills the container.
            mIndicatorContainer.addView(indicatorView, lp instanceof LayoutParams ? lp
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before an adapter is set or the views are built there is nothing to measure.
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        // Bounds exist only after layout, so the position list is built here rather than in init.
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.setPositionData(mPositionDataList);
        }
        // Only while the pager is idle (state 0) is the current page re-selected and scrolled to
        // with offset 0, so a relayout during a drag doesn't jump the indicator.
        if (mTracker.getScrollState() == 0) {
            selectPage(mTracker.getCurrentIndex());
            onPageScrolled(mTracker.getCurrentIndex(), 0f, 0);
        }
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            ItemBounds data = new ItemBounds();
            data.left = v.getLeft();
            data.top = v.getTop();
            data.right = v.getRight();
            data.bottom = v.getBottom();
            if (v instanceof TextView) {
                TextView text = (TextView) v;
                Paint paint = text.getPaint();
                // Example: a title from 100 to 300 (width 200) with text 80 wide gets contentLeft
                // 100 + (200 - 80) / 2 = 160 and contentRight 240.
                int textWidth = (int) paint.measureText(text.getText().toString());
                // Text height is the font's full top-to-bottom extent, not the height of this
                // string's glyphs.
                int textHeight = (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().top);
                data.contentLeft = data.left + (data.width() - textWidth) / 2;
                data.contentRight = data.contentLeft + textWidth;
                data.contentTop = data.top + (data.height() - textHeight) / 2;
                data.contentBottom = data.contentTop + textHeight;
            } else {
                // Titles that aren't text views use their whole bounds as content.
                data.contentLeft = data.left;
                data.contentTop = data.top;
                data.contentRight = data.right;
                data.contentBottom = data.bottom;
            }
            mPositionDataList.add(data);
        }
    }

    private void scrollToPosition(int position, float offset) {
        ItemBounds current = mPositionDataList.get(position);
        float center = current.horizontalCenter();
        // During a drag the centre moves toward the next title by the offset; the last title has
        // no next one and stays put.
        if (offset > 0 && position + 1 < mPositionDataList.size()) {
            center += (mPositionDataList.get(position + 1).horizontalCenter() - center) * offset;
        }
        // Example: centres 600 and 800 at offset 0.25 give 650; with a 1000-wide scroll view and
        // pivot 0.5 the target is 650 - 500 = 150, putting that point mid-strip.
        int target = (int) (center - mScrollView.getWidth() * mScrollPivotX);
        // Following the finger jumps instantly on each scroll callback; a smooth scroll is used
        // only for selection-driven scrolls without pivot scrolling.
        if (mEnablePivotScroll || mFollowTouch) {
            mScrollView.scrollTo(target, 0);
        } else {
            mScrollView.smoothScrollTo(target, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no adapter every pager callback is ignored.
        if (mAdapter == null) {
            return;
        }
        mTracker.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // The bound check covers the empty list before the first layout.
        if (mScrollView != null && mFollowTouch && position >= 0 && position < mPositionDataList.size()) {
            scrollToPosition(position, positionOffset);
        }
    }

    /**
     * Shared by onLayout and onPageSelected; only the latter calls the selection listener, so a
     * relayout doesn't report a selection.
     */
    private void selectPage(int position) {
        mTracker.onPageSelected(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null) {
            return;
        }
        selectPage(position);
        if (mNavigatorSelectedListener != null) {
            mNavigatorSelectedListener.onNavigatorSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mAdapter == null) {
            return;
        }
        // The tracker keeps the state so onLayout can tell whether the pager is idle.
        mTracker.setScrollState(state);
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Views are first built here; before attachment mTitleContainer is null and setAdapter
        // leaves the building to this point.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            // Only asks the adapter to notify; the rebuild is done by mObserver, registered in
            // setAdapter, when it is called back.
            mAdapter.notifyDataSetChanged();
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            // The old adapter is unregistered so its later changes no longer rebuild this strip.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            mTracker.setItemCount(mAdapter.getCount());
            // Built now only if init has already run; otherwise attachment builds it.
            if (mTitleContainer != null) {
                init();
            }
        } else {
            // With no adapter the count drops to 0 and the strip is rebuilt empty.
            mTracker.setItemCount(0);
            init();
        }
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public IndicatorTitleView getPagerTitleView(int index) {
        // Null for an index with no title view.
        return titleAt(index);
    }

    public IndicatorView2 getPagerIndicator() {
        return mIndicator;
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        // Like the title height and margin setters, this takes effect only at the next init, so
        // set it before setAdapter or attachment.
        mAdjustMode = adjustMode;
    }

    public boolean isTitleWrapContent() {
        return mTitleWrapContent;
    }

    /**
     * Titles as high as their content (centred) instead of as high as the strip.
     */
    public void setTitleWrapContent(boolean titleWrapContent) {
        mTitleWrapContent = titleWrapContent;
    }

    public int getTitleMargin() {
        return mTitleMargin;
    }

    public void setTitleMargin(int titleMargin) {
        // Used only outside adjust mode, as the left margin of every title after the first.
        mTitleMargin = titleMargin;
    }

    public float getScrollPivotX() {
        return mScrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        // 0.5 keeps the current title at the middle of the strip, 0 at its left edge and 1 at its
        // right, because scrollToPosition subtracts width times pivot from the title's centre.
        mScrollPivotX = scrollPivotX;
    }

    public boolean isEnablePivotScroll() {
        return mEnablePivotScroll;
    }

    public void setEnablePivotScroll(boolean enablePivotScroll) {
        // Makes selection-driven scrolls jump instead of animate.
        mEnablePivotScroll = enablePivotScroll;
    }

    public boolean isFollowTouch() {
        return mFollowTouch;
    }

    public void setFollowTouch(boolean followTouch) {
        mFollowTouch = followTouch;
    }

    public void setmNavigatorSelectedListener(NavigatorSelectedListener listener) {
        // Called only for pager selections, not for the re-selection done after a layout.
        mNavigatorSelectedListener = listener;
    }
}
