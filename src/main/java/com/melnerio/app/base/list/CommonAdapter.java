/*
 * A RecyclerView adapter that inflates one layout for every row, binds each item through the
 * convert hooks, and attaches item and child click listeners. It keeps its items in a single list.
 * getData returns that same list, and BaseRecyclerView clears and fills it directly before
 * notifying the wrapper.
 */
package com.melnerio.app.base.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private List<T> mData;
    private int mLayoutId;

    public CommonAdapter(int layoutId, List<T> data) {
        this.mLayoutId = layoutId;
        // A null list is replaced with an empty ArrayList, so mData is never null after
        // construction.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public CommonAdapter(int layoutId) {
        this(layoutId, null);
    }

    /**
     * Both convert variants run for every bind: this one first, then the one that also receives
     * the position.
     */
    protected abstract void convert(K holder, T item);

    protected void convert(K holder, T item, int position) {
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    public K createBaseViewHolder(View view) {
        // The cast to K is unchecked, and the object built here is always a plain BaseViewHolder.
        return (K) new BaseViewHolder(view);
    }

    private OnItemClickListener<T, K> mOnItemClickListener;
    private OnItemChildClickListener<T, K> mOnItemChildClickListener;
    private List<Integer> mClickViewIds = new ArrayList<>();

    /**
     * Ids accumulate and duplicates are kept. Every id is wired on every bind, and the method
     * returns this so that calls can be chained.
     */
    public CommonAdapter<T, K> addChildClickIds(int... clickIds) {
        for (int clickId : clickIds) {
            mClickViewIds.add(clickId);
        }
        return this;
    }

    public CommonAdapter<T, K> setOnItemChildClickListener(OnItemChildClickListener<T, K> mOnItemChildClickListener) {
        this.mOnItemChildClickListener = mOnItemChildClickListener;
        return this;
    }

    public CommonAdapter<T, K> setOnItemClickListener(OnItemClickListener<T, K> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
        return this;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position));
        convert(holder, getItem(position), position);
        bindClick(holder, position);
    }

    /**
     * The listeners capture the position from bind time and look the item up again when clicked.
     * If the data list changes without a rebind, the click reports whatever item is now at that
     * position.
     */
    private void bindClick(K holder, int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(holder, getItem(position), position);
                }
            });
        }
        if (mOnItemChildClickListener != null) {
            for (Integer childId : mClickViewIds) {
                holder.getView(childId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemChildClickListener.onItemChildClick(holder, view.getId(), getItem(position), position);
                    }
                });
            }
        }

    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefViewHolder(parent, viewType);
    }

}
