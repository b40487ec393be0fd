/*
 * Adapter for lists that mix item kinds. Each item reports its own type, and for new holders the
 * layout registered for that type through addItemType is inflated.
 */
package com.melnerio.app.base.list;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import java.util.List;

public abstract class MultiCommonAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends CommonAdapter<T, K> {

    private SparseIntArray layouts;

    public MultiCommonAdapter(List<T> mData) {
        super(0, mData);
    }

    /**
     * Must be called before the first holder is created, because layouts stays null until then and
     * onCreateViewHolder reads it directly.
     */
    protected void addItemType(int type, @LayoutRes int layoutId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutId);
    }

    @Override
    public int getItemViewType(int position) {

        return getItem(position).getItemType();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // SparseIntArray yields 0 for a type that was never registered.
        int layoutId = layouts.get(viewType);
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId,
                parent, false));
    }
}
