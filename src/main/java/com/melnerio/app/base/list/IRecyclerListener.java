/*
 * Contract a list owner implements to supply a layout manager, an adapter, empty-state text and
 * icon, and a Single of items for a given page size and page index.
 */
package com.melnerio.app.base.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;

import java.util.List;

public interface IRecyclerListener<T, K extends BaseViewHolder> {

    RecyclerView.LayoutManager createLayoutManager();

    String getEmptyTips();

    int getEmptyResId();

    CommonAdapter<T, K> createAdapter(Context context);

    Single<List<T>> getSingle(int pageSize, int pageIndex);
}
