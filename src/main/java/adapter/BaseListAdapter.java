/*
 * Serves one pager page per list item: the base pager adapter asks instantiateItemView for each
 * page, which hands the work to the subclass's createView, and getCount follows the list's size.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.pager.BaseViewPagerAdapter;

/**
 * Pager adapter over a list: one page per item, made by createView; setData swaps the list.
 */
public abstract class BaseListAdapter<T> extends BaseViewPagerAdapter {

    protected List<T> list;
    protected Context context;

    public BaseListAdapter(List<T> list, Context context) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.list = list == null ? new ArrayList<>() : list;
        this.context = context;
    }

    public abstract View createView(ViewGroup parent, int position);

    @Override
    public View instantiateItemView(ViewGroup container, int position) {
        return createView(container, position);
    }

    public void setData(List<T> list) {
        // Only the reference is swapped; nothing here tells the pager, so pages stay as they were
        // until the pager is refreshed.
        this.list = list == null ? new ArrayList<>() : list;
    }

    public List<T> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
