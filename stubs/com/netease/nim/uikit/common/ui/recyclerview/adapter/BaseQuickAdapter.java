// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a RecyclerView adapter over a list, rows filled by convert.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;
    private boolean scrolling;

    public BaseQuickAdapter(RecyclerView recyclerView, int layoutResId, List<T> data) {
        this.mContext = recyclerView.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** The adapter position of the data item at this index (the list has no header rows). */
    public int getViewHolderPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(getLayoutResId(viewType), parent, false));
    }

    protected int getLayoutResId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, mData.get(position), position, scrolling);
    }

    protected abstract void convert(K helper, T item, int position, boolean isScrolling);
}
