package com.melnerio.app.bindadapter;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;

/**
 * The row holder of the data-bound list adapters: the row's binding is kept on its root view
 * (see BaseAdapter.getItemView).
 */
public class BindingViewHolder extends BaseViewHolder {

    public BindingViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <B extends ViewDataBinding> B getBinding() {
        return (B) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
    }
}
