/*
 * Supplies fallback empty-list values: a fixed tip text and a failure icon drawable, both returned
 * without reading the listener.
 */
package com.melnerio.app.base.list;

import com.melnerio.app.R;

public final class ListEmptyDefaults<T, K extends BaseViewHolder> {
    public static String getDefaultEmptyTips(IRecyclerListener<?,?> listener){
        return "暂无数据";
    }

    public static int getFailureIcon(IRecyclerListener<?,?> listener){

        return R.drawable.icon_common_failure;
    }
}
