/*
 * Feeds a ViewPager three blank ImageViews created once in the constructor. Each page's stored
 * view is added to the container when the page is instantiated and removed when it is destroyed.
 * The view is also returned as the page key, so isViewFromObject can match pages by identity.
 */
package app.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * 数据源
     */
    private List<ImageView> imageViews = new ArrayList<>();

    public BannerPagerAdapter(Context context) {
        initImageViews(context);
    }

    private void initImageViews(Context context) {
        imageViews.add(new ImageView(context));
        imageViews.add(new ImageView(context));
        imageViews.add(new ImageView(context));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is reused for its position, so destroyItem must have removed it
        // before it is added again.
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
