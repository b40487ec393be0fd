// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the object that fills one row of a multi-type list.
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends RecyclerView.ViewHolder, K> {
    protected final T adapter;

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    public abstract void convert(V holder, K data, int position, boolean isScrolling);
}
