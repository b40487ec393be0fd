/*
 * A ViewPager subclass that holds a page size, a list of TypedItem pages and an item-click
 * listener set from outside; OnItemClickListener declares no methods.
 */
package com.melnerio.app.ui.gift.dialog;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.ui.binding.TypedItem;

public class GiftGridView extends ViewPager {
    private int pageSize;
    private List<List<TypedItem>> pagerList;
    private OnItemClickListener onItemClickListener;

    protected GiftGridView() {
        super(null);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public static interface OnItemClickListener {
    }

    public List<List<TypedItem>> getPagerList() {
        return pagerList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
