/*
 * Wires a three-page ViewPager to a CommonNavigator in adjust mode through MagicIndicatorBinder,
 * using scale-transition titles and a match-edge line indicator, inside a vertical layout with
 * fixed sizes. After the first layout, the first title must show the selected colour and the last
 * the normal colour. Clicking the last title moves the pager without animation. The test then
 * checks that colours and scales swapped and that the line's rectangle spans the last title's
 * edges within one pixel.
 */
package com.melnerio.app.ui.widget.magicindicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.ui.widget.XRecyclerView.ScaleTransitionPagerTitleView;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import indicator.MagicIndicatorBinder;
import navigator.CommonNavigatorAdapter;
import navigator.IndicatorTitleView;
import navigator.IndicatorView2;

/**
 * The screens' tab strips: the title of the pager's current page is drawn selected (full size,
 * selected colour), the others normal, and the line sits under the current title.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicIndicatorTest {

    /**
     * Two distinct colours, so getCurrentTextColor tells a selected title from a normal one.
     */
    private static final int NORMAL = Color.GRAY;
    private static final int SELECTED = Color.RED;

    @Test
    public void tabStripFollowsThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        MagicIndicator indicator = new MagicIndicator(activity);
        ViewPager pager = new ViewPager(activity);
        // Minimal adapter: each page is a blank View added to the container and removed on
        // destroy, and isViewFromObject compares identity because the page object is the view
        // itself.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Matches the pager's count of 3, so each page has a title and index 2 exists for
                // the click below.
                return 3;
            }

            @Override
            public IndicatorTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView title = new ScaleTransitionPagerTitleView(context);
                title.setText("tab" + index);
                title.setNormalColor(NORMAL);
                title.setSelectedColor(SELECTED);
                // Robolectric draws no frames, so the pager jumps instead of animating.
                title.setOnClickListener(v -> pager.setCurrentItem(index, false));
                return title;
            }

            @Override
            public IndicatorView2 getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                // The last two assertions rely on this mode, comparing the line's rectangle with
                // the title's left and right edges.
                line.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                return line;
            }
        });
        indicator.setNavigator(navigator);
        MagicIndicatorBinder.bindViewPager(indicator, pager);
        // Fixed sizes give the strip a real layout, so title positions and the line rectangle have
        // non-zero values to compare.
        root.addView(indicator, new LinearLayout.LayoutParams(300, 50));
        root.addView(pager, new LinearLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        // Runs queued layout and callbacks so the titles take their first state before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ScaleTransitionPagerTitleView first = (ScaleTransitionPagerTitleView) navigator.getPagerTitleView(0);
        ScaleTransitionPagerTitleView last = (ScaleTransitionPagerTitleView) navigator.getPagerTitleView(2);
        assertEquals(SELECTED, first.getCurrentTextColor());
        assertEquals(NORMAL, last.getCurrentTextColor());

        last.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getCurrentItem());
        assertEquals(SELECTED, last.getCurrentTextColor());
        // The selected title sits at full scale 1, while the unselected one shrinks to its own
        // getMinScale value.
        assertEquals(1f, last.getScaleX(), 0.001f);
        assertEquals(NORMAL, first.getCurrentTextColor());
        assertEquals(first.getMinScale(), first.getScaleX(), 0.001f);
        LinePagerIndicator line = (LinePagerIndicator) navigator.getPagerIndicator();
        // A tolerance of 1 pixel allows for float rounding in the line rectangle.
        assertEquals(last.getLeft(), line.getLineRect().left, 1f);
        assertEquals(last.getRight(), line.getLineRect().right, 1f);
    }
}
