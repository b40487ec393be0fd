/*
 * Wraps another RecyclerView adapter and lays out rows as headers first, then the inner adapter's
 * items, then status rows for loading, empty, network error or load more. Headers get type
 * Integer.MIN_VALUE plus their index, and status rows get fixed negative types, so
 * onCreateViewHolder can separate them from inner types. The flags mIsEmpty, mIsNetError and
 * mIsStartLoading pick the status type shown when the inner adapter is empty, and mStatusViews
 * sets how many status rows are counted. startLoading, setEmpty, setNetError and setLoadMoreView
 * add states; startLoadingComplete, loadMoreComplete and clearStatusView remove them.
 */
package com.melnerio.app.base.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;

import java.util.ArrayList;
import java.util.List;

public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = -10;
    private static final int VIEW_TYPE_LOAD_MORE = -11;
    private static final int VIEW_TYPE_NET_ERROR = -12;
    private static final int VIEW_TYPE_EMPTY = -13;
    private static final int VIEW_TYPE_START_LOADING = -14;
    private Context mContext;
    /**
     * Supplies every row between the headers and the status rows; positions passed to it are
     * shifted down by the header count.
     */
    private RecyclerView.Adapter mInnerAdapter;
    /**
     * Each Header carries the layout to inflate and an optional bind listener; the constructor
     * replaces this list with the caller's.
     */
    private List<Header> mHeaderViews = new ArrayList<>();
    /**
     * Layout ids per status; 0 means the id has not been set yet.
     */
    private Integer mStartLoadingView = 0;
    private Integer mEmptyView = 0;
    private Integer mNetErrorView = 0;
    private Integer mLoadMoreView = 0;
    /**
     * Layout ids of the status rows currently shown after the inner items; the contains checks
     * keep each id at most once, and getItemCount adds its size.
     */
    private List<Integer> mStatusViews = new ArrayList<>();
    private int mCurrentHeader = 0;

    private ReloadListener mReloadListener;
    private boolean mIsEmpty;
    private boolean mIsNetError;
    private boolean mIsStartLoading;
    private SpanSizeLookup mSpanSizeLookup;
    /**
     * Text and icon applied to the empty row when it binds; an icon id of 0 keeps the layout's own
     * image.
     */
    private String emptyTips;
    private int emptyResId;

    public WrapperAdapter(final Context context, RecyclerView.Adapter adapter, List<Header> headerViews) {
        this.mInnerAdapter = adapter;
        this.mHeaderViews = headerViews;
        mContext = context;
    }

    /**
     * Rows of these types span every grid column.
     */
    private boolean isFullSpanView(int position) {
        int type = getItemViewType(position);
        return type == VIEW_TYPE_EMPTY || type == VIEW_TYPE_LOAD_MORE || type == VIEW_TYPE_START_LOADING || type == VIEW_TYPE_NET_ERROR;
    }

    private boolean isHeader(int position) {
        return mHeaderViews.size() > 0 && position < mHeaderViews.size();
    }

    /**
     * Clears all three state flags so that a setter can then raise exactly one.
     */
    private void reset() {
        mIsEmpty = false;
        mIsNetError = false;
        mIsStartLoading = false;
    }

    public void clearStatusView() {
        reset();
        // Refreshes only when status rows were present; the flags are cleared either way.
        if (mStatusViews.size() > 0) {
            mStatusViews.clear();
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 10 inner items and the load-more row give 13 rows.
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mStatusViews.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (mHeaderViews.size() > 0 && position < mHeaderViews.size()) {
            // one view type per header, so pooled holders keep their own header layout
            return Integer.MIN_VALUE + position;
        }
        // With no inner items, every non-header position shows a status type, chosen in the order
        // empty, network error, then first loading. First loading is also the fallback when no
        // flag is set.
        if (mInnerAdapter.getItemCount() == 0) {
            if (mIsEmpty) {
                return VIEW_TYPE_EMPTY;
            }
            if (mIsNetError) {
                return VIEW_TYPE_NET_ERROR;
            }
            return VIEW_TYPE_START_LOADING;
        }
        // Continuing the 13-row example, position 12 is load-more, while position 5 maps to inner
        // position 3.
        if (position >= mHeaderViews.size() + mInnerAdapter.getItemCount()) {
            return VIEW_TYPE_LOAD_MORE;
        }

        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    public int getStatusViewCount() {
        return mStatusViews.size();
    }

    public boolean isEmptyOrNetError() {
        return mIsEmpty || mIsNetError;
    }

    public void loadMoreComplete() {
        if (mLoadMoreView <= 0) {
            return;
        }
        if (mStatusViews.contains(mLoadMoreView)) {
            // The index is taken before removal because getItemCount shrinks afterwards; the last
            // row is the one notified as removed.
            int position = getItemCount() - 1;
            mStatusViews.remove(mLoadMoreView);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a grid manager that is already set when the adapter attaches gets this lookup.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and status rows take the full width; other rows ask mSpanSizeLookup
                    // with their inner position, or take one column when it is unset.
                    return (isHeader(position) || isFullSpanView(position)) ?
                            gridManager.getSpanCount() : (mSpanSizeLookup != null ?
                            mSpanSizeLookup.getSpanSize(gridManager, position - mHeaderViews.size()) : 1);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Inner rows are bound with the position shifted past the headers.
        if (position >= mHeaderViews.size() && position < mInnerAdapter.getItemCount() + mHeaderViews.size()) {
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        } else if (isHeader(position)) {
            // Header holders are created as BaseViewHolder in onCreateViewHolder, so the cast
            // holds.
            IHeaderHolderListener listener = mHeaderViews.get(position).listener;
            if (listener != null) {
                listener.onViewHolder((BaseViewHolder) holder);
            }

        } else if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            // Tapping the empty row asks the owner to reload; without a listener the tap does
            // nothing.
            holder.itemView.setOnClickListener((view) -> {
                if (mReloadListener != null) {
                    mReloadListener.onEmptyClick();
                }
            });
            if (holder instanceof BaseViewHolder) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                View emptyTextView = baseViewHolder.getView(R.id.no_data_text);
                if (emptyTextView != null && emptyTextView instanceof TextView) {
                    baseViewHolder.setText(R.id.no_data_text, emptyTips);
                }
                View emtpyIcon = baseViewHolder.getView(R.id.no_data_icon);
                if (emtpyIcon != null && emtpyIcon instanceof ImageView && emptyResId != 0) {
                    baseViewHolder.setImageResource(R.id.no_data_icon, emptyResId);
                }
            }
        } else if (getItemViewType(position) == VIEW_TYPE_NET_ERROR) {
            holder.itemView.setOnClickListener((view) -> {
                if (mReloadListener != null) {
                    mReloadListener.onNetErrorClick();
                }
            });
        } else if (getItemViewType(position) == VIEW_TYPE_START_LOADING) {
            // Only holders built by onCreateViewHolder for the loading type are LoadingViewHolder
            // instances.
            if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).startAnim();
            }
        } else {
            // Only the load-more row reaches this branch, and it gets no click action.
            holder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Status types run from -10 to -14, so a header type must be below -14 and its offset from
        // Integer.MIN_VALUE must be a valid header index. Example: the header at index 2 has type
        // Integer.MIN_VALUE + 2, which decodes back to 2.
        if (viewType < VIEW_TYPE_START_LOADING && viewType - Integer.MIN_VALUE < mHeaderViews.size()) {
            // The header index is carried in the view type set by getItemViewType.
            mCurrentHeader = viewType - Integer.MIN_VALUE;
            View mHeaderView = LayoutInflater.from(mContext).inflate(mHeaderViews.get(mCurrentHeader).layoutId, parent, false);
            return new BaseViewHolder(mHeaderView);
        }
        // Empty, network-error and load-more types map to their stored layouts; any other type
        // keeps 0 and is created by the inner adapter.
        int layoutId = viewType == VIEW_TYPE_EMPTY ? mEmptyView : 0;
        layoutId = viewType == VIEW_TYPE_NET_ERROR ? mNetErrorView : layoutId;
        // The first-loading row gets a LoadingViewHolder so that bind and detach can start and
        // stop its animation.
        if (viewType == VIEW_TYPE_START_LOADING) {
            View loadingView = LayoutInflater.from(mContext).inflate(mStartLoadingView, parent, false);
            return new LoadingViewHolder(loadingView);
        }
        layoutId = viewType == VIEW_TYPE_LOAD_MORE ? mLoadMoreView : layoutId;
        if (layoutId != 0) {
            View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            return new BaseViewHolder(view);
        } else {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops the loading animation once the row leaves the window.
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).stopAnim();
        }
    }

    public void setEmpty(int layoutId, String emptyTips, int emptyResId) {
        reset();
        // The flag is set even for a layout id of 0 or less, which changes the type picked for an
        // empty list without adding a row.
        mIsEmpty = true;
        if (layoutId <= 0) {
            return;
        }
        this.mEmptyView = layoutId;
        this.emptyTips = emptyTips;
        this.emptyResId = emptyResId;

        // A full refresh is used because both the row count and the row types can change.
        if (!mStatusViews.contains(mEmptyView)) {
            mStatusViews.add(mEmptyView);
            notifyDataSetChanged();
        }
    }

    public void setLoadMoreView(int layoutId) {
        if (layoutId == 0) {
            return;
        }
        this.mLoadMoreView = layoutId;
        if (!mStatusViews.contains(mLoadMoreView)) {
            // The current count is the index that the appended row takes.
            int position = getItemCount();
            mStatusViews.add(mLoadMoreView);
            notifyItemInserted(position);
        }


    }

    public void setNetError(int layoutId) {
        reset();
        // As in setEmpty, the flag stays set even when no layout is given.
        mIsNetError = true;
        if (layoutId <= 0) {
            return;
        }
        this.mNetErrorView = layoutId;

        if (!mStatusViews.contains(mNetErrorView)) {
            mStatusViews.add(mNetErrorView);
            notifyDataSetChanged();
        }

    }

    public void setReloadListener(ReloadListener listener) {
        this.mReloadListener = listener;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup;
    }

    public void startLoading(int layoutId) {

        // Clearing the empty and network-error flags lets the loading type win in getItemViewType.
        reset();
        mIsStartLoading = true;
        if (layoutId <= 0) {
            return;
        }
        this.mStartLoadingView = layoutId;

        if (!mStatusViews.contains(mStartLoadingView)) {

            mStatusViews.add(mStartLoadingView);
            notifyDataSetChanged();
        }

    }

    public void startLoadingComplete() {
        // reset already clears mIsStartLoading; the loading row is removed only if it was added.
        reset();
        mIsStartLoading = false;
        if (mStartLoadingView <= 0) {
            return;
        }
        if (mStatusViews.contains(mStartLoadingView)) {
            mStatusViews.remove(mStartLoadingView);
            notifyDataSetChanged();
        }
    }

    /**
     * Receives positions already shifted past the headers, so the indexes match the inner adapter.
     */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    /**
     * Called from clicks on the network-error and empty rows set up in onBindViewHolder.
     */
    public interface ReloadListener {
        void onNetErrorClick();

        void onEmptyClick();
    }
}
