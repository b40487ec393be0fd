// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a list row, with its views looked up once.
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    /** The row's own holder object (a RecyclerViewHolder) in multi-type lists. */
    Object itemHolder;

    public BaseViewHolder(View view) {
        super(view);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public Object getItemHolder() {
        return itemHolder;
    }

    public void setItemHolder(Object itemHolder) {
        this.itemHolder = itemHolder;
    }
}
