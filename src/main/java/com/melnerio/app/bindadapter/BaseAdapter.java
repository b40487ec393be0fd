/*
 * Generic list adapter that inflates each row as a data binding layout and binds one item into a
 * single binding variable. getItemView creates rows and stores the binding on the root view's tag,
 * and convert later sets the item into the variable with id brid.
 */
package com.melnerio.app.bindadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;

public class BaseAdapter<T> extends BaseQuickAdapter<T, BindingViewHolder> {
    /**
     * Optional view ids stored by the constructor; this is null when the two-argument constructor
     * is used.
     */
    @Nullable
    private int[] clickIds;
    /**
     * Id of the generated BR variable that receives each row's item.
     */
    private int brid;

    public BaseAdapter(@LayoutRes int layoutResId, int brid) {
        this(layoutResId, brid, null);
    }

    public BaseAdapter(@LayoutRes int layoutResId, int brid, @Nullable int[] clickIds) {
        super(layoutResId);
        this.clickIds = clickIds;
        this.brid = brid;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // DataBindingUtil returns null when the layout is not a data binding layout, and in that
        // case the base class's plain inflation is used.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        // Keeps the binding with the row view under a dedicated tag id, so the view holder can
        // return it later.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    protected void convert(BindingViewHolder helper, T item) {
        ViewDataBinding binding = helper.getBinding();
        // Rows created without a binding have nothing to bind into and are left as inflated.
        if (binding == null) {
            return;
        }
        binding.setVariable(brid, item);
        // Applies the new item at once instead of on the next frame, so a recycled row does not
        // briefly show its previous item.
        binding.executePendingBindings();
    }
}
