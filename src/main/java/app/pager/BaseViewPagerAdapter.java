/*
 * Each page is the View that the subclass builds, and that view is also the key the pager keeps
 * for the page.
 */
package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages are plain views made by instantiateItemView; every page is made
 * again after notifyDataSetChanged.
 */
public abstract class BaseViewPagerAdapter extends PagerAdapter {

    public abstract View instantiateItemView(ViewGroup container, int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = instantiateItemView(container, position);
        // The pager only tracks the returned key, so the adapter has to attach the view to the
        // container itself.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every object is what makes the pager drop each page through
        // destroyItem and build it again.
        return POSITION_NONE;
    }
}
