package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list: one page per item, made by createView; setData swaps the list.
 */
public abstract class BaseListAdapter<T> extends PagerAdapter {

    protected List<T> list;
    protected Context context;

    public BaseListAdapter(List<T> list, Context context) {
        this.list = list == null ? new ArrayList<>() : list;
        this.context = context;
    }

    public abstract View createView(ViewGroup parent, int position);

    public void setData(List<T> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public List<T> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = createView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // pages are remade from the new list after setData
        return POSITION_NONE;
    }
}
