/*
 * Shows a swipeable guide of three pages. Each page is built from a top, center and bottom image
 * taken at the same index of the three drawable arrays. The pager adapter inflates one page per
 * position and removes it when the pager discards it, and it uses the page view itself as the key
 * object the pager tracks. Tapping the bottom image on the last page finishes the activity, which
 * ends the guide.
 */
package com.melnerio.app.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;

public class GuideActivity extends BaseActivity {
    /**
     * The three arrays are parallel: index i of each gives the images of page i, so they must keep
     * the same length and order.
     */
    final private int[] topImageIds = new int[]{R.drawable.ic_guide_top_1, R.drawable.ic_guide_top_2, R.drawable.ic_guide_top_3};
    final private int[] centerImageIds = new int[]{R.drawable.ic_guide_center_1, R.drawable.ic_guide_center_2, R.drawable.ic_guide_center_3};
    final private int[] bottomImageIds = new int[]{R.drawable.ic_guide_bottom_1, R.drawable.ic_guide_bottom_2, R.drawable.ic_guide_bottom_3};

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        // If the lengths differ, no adapter is set and the pager stays empty, so instantiateItem
        // never indexes past the end of a shorter array.
        if (topImageIds.length != centerImageIds.length || topImageIds.length != bottomImageIds.length) {
            return;
        }
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return topImageIds.length;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = View.inflate(GuideActivity.this, R.layout.pager_guide, null);

                ImageView iv_top = page.findViewById(R.id.iv_top);
                ImageView iv_center = page.findViewById(R.id.iv_center);
                ImageView iv_bottom = page.findViewById(R.id.iv_bottom);

                iv_top.setImageResource(topImageIds[position]);
                iv_center.setImageResource(centerImageIds[position]);
                iv_bottom.setImageResource(bottomImageIds[position]);
                // Setting a click listener also makes the view clickable, so the setClickable call
                // below must come after it. That call turns clicks off again on all pages but the
                // last; with three pages, only position 2 stays clickable.
                iv_bottom.setOnClickListener(v -> onFinishClick(v));

                // only the last page's bottom image closes the guide
                iv_bottom.setClickable(position == bottomImageIds.length - 1);

                // The page is both added to the container and returned as the key, so
                // isViewFromObject can match the child view by identity and destroyItem can remove
                // it by casting the key back to a View.
                container.addView(page);

                return page;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            private void onFinishClick(View view) {
                finish();
            }
        });
    }
}
