package com.melnerio.app.base.list;

public interface OnItemChildClickListener<T, K extends BaseViewHolder> {
    /**
     * viewId identifies the clicked child view within the row's holder.
     */
    void onItemChildClick(K holder, int viewId, T item, int position);
}
