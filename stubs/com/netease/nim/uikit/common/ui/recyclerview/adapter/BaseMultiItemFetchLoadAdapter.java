// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a multi-type list that asks for older items when scrolled to its top (a conversation's history).
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    private RequestFetchMoreListener fetchMoreListener;
    private boolean fetching;
    private boolean fetchEnd;

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (dy < 0 && lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findFirstVisibleItemPosition() == 0) {
                    requestFetchMore();
                }
            }
        });
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
    }

    private void requestFetchMore() {
        if (fetchMoreListener != null && !fetching && !fetchEnd) {
            fetching = true;
            fetchMoreListener.onFetchMoreRequested();
        }
    }

    /** Older items arrived: they go in front. */
    public void fetchMoreComplete(List<T> older) {
        fetching = false;
        if (older != null && !older.isEmpty()) {
            mData.addAll(0, older);
            notifyItemRangeInserted(0, older.size());
        }
    }

    /** There is nothing older. */
    public void fetchMoreEnd(List<T> older) {
        fetchMoreComplete(older);
        fetchEnd = true;
    }
}
