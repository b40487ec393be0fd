/*
 * Connects a pager's page-change callbacks to a MagicIndicator, for either ViewPager or
 * ViewPager2, by forwarding scroll offsets, scroll state and the selected position unchanged to
 * the indicator's dispatch methods. The indicator then follows the pager without the pager knowing
 * about it.
 */
package indicator;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;

public class MagicIndicatorBinder {

    /**
     * Both arguments must be non-null. The listener is added rather than set, so listeners already
     * on the pager keep firing.
     */
    public static void bindViewPager(MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.dispatchScrollState(state);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.dispatchPageSelected(position);
            }
        });
    }

    /**
     * A null pager makes this a no-op. A null indicator is checked on every callback, so the
     * callback is still registered but forwards nothing.
     */
    public static void bindViewPager2(MagicIndicator magicIndicator, ViewPager2 viewPager2) {
        if (viewPager2 == null)
            return;
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (magicIndicator != null)
                    magicIndicator.dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (magicIndicator != null)
                    magicIndicator.dispatchScrollState(state);
            }

            @Override
            public void onPageSelected(int position) {
                if (magicIndicator != null)
                    magicIndicator.dispatchPageSelected(position);
            }
        });
    }

}
