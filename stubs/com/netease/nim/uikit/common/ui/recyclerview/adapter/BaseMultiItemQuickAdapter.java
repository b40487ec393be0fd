// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a list whose rows come in kinds, each with its layout and its RecyclerViewHolder class.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseArray<Integer> layouts = new SparseArray<>();
    private final SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, 0, data);
    }

    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> holderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, holderClass);
    }

    protected abstract int getViewType(T item);

    /** A key telling the item apart from the others (for keeping the row's state). */
    protected abstract String getItemKey(T item);

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return layouts.get(viewType);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        K holder = super.onCreateViewHolder(parent, viewType);
        holder.setItemHolder(newItemHolder(holderClasses.get(viewType)));
        return holder;
    }

    private RecyclerViewHolder newItemHolder(Class<? extends RecyclerViewHolder> c) {
        for (Constructor<?> constructor : c.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(this)) {
                try {
                    constructor.setAccessible(true);
                    return (RecyclerViewHolder) constructor.newInstance(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + c.getName(), e);
                }
            }
        }
        throw new IllegalStateException(c.getName() + " has no constructor taking its adapter");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(K helper, T item, int position, boolean isScrolling) {
        ((RecyclerViewHolder<RecyclerView.Adapter, K, T>) helper.getItemHolder()).convert(helper, item, position, isScrolling);
    }
}
