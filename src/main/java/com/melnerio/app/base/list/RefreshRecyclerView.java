/*
 * Concrete BaseRecyclerView that plugs in DefalutStatus for its status views and a default page
 * size of 15.
 */
package com.melnerio.app.base.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RefreshRecyclerView<E, T, K extends BaseViewHolder> extends BaseRecyclerView<E, T, K> {
    public static final int DEFALUT_SIZE = 15;

    public RefreshRecyclerView(@NonNull Context context) {
        super(context);
    }

    public RefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public IStatusView createStatus() {
        // A new status object is created on each call.
        return new DefalutStatus();
    }

    @Override
    public int getDefalutPageSize() {
        return DEFALUT_SIZE;
    }
}
