package com.melnerio.app.base.list;

public interface OnItemClickListener<T, K extends BaseViewHolder> {
    /**
     * Receives the row's holder, its data item and its position.
     */
    void onItemClick(K holder, T item, int position);
}
