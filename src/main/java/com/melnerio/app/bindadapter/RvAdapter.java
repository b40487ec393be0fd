/*
 * Binding adapter that pushes a list into a RecyclerView's BaseAdapter and sets the load-more
 * state from the newest page.
 */
package com.melnerio.app.bindadapter;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RvAdapter {
    @BindingAdapter(value = {"date", "newData", "isLode","error","pageSize"}, requireAll = false)
    public static <T,R> void bindRvData(final RecyclerView rv, List<T> datas,List<R> newDatas, boolean isLode,Throwable error,int pageSize) {
        @SuppressWarnings("unchecked")
        BaseAdapter<T> adapter = (BaseAdapter<T>) rv.getAdapter();

        adapter.setNewData( datas );
        if (error != null) {
            adapter.loadMoreFail();
        } else if( newDatas == null || newDatas.size() < pageSize ){
            adapter.loadMoreEnd( true );
        }else if (isLode) {
            adapter.loadMoreComplete();
        }
    }
}
