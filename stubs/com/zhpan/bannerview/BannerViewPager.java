// Stand-in for zhpan BannerViewPager 3.x (com.zhpan.bannerview): ViewPager2 banner that pages on by itself, loops, and drives an IndicatorView.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements DefaultLifecycleObserver {
    private static final long INTERVAL = 3000;

    private final ViewPager2 viewPager;
    private BaseBannerAdapter<T> adapter;
    private IndicatorView indicatorView;
    private OnPageClickListener pageClickListener;
    private int indicatorGap = -1;
    private int normalColor;
    private int checkedColor;
    private boolean colorsSet;
    private boolean playing;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                // From the last page this scrolls back over every page to the first, e.g. with 3
                // pages from 2 to (2+1)%3 = 0, unlike the library, which keeps paging forward
                // through its looping positions.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicatorView != null) {
                    indicatorView.onPageSelected(position);
                }
            }
        });
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        indicatorGap = gap;
        return this;
    }

    /** Indicator styles are drawn as dots here. */
    public BannerViewPager<T> setIndicatorStyle(int style) {
        return this;
    }

    /** Slide modes are shown as a jump to the current dot here. */
    public BannerViewPager<T> setIndicatorSlideMode(int mode) {
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        viewPager.setPageTransformer(new MarginPageTransformer(pageMargin));
        return this;
    }

    public BannerViewPager<T> setIndicatorView(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
        return this;
    }

    /** Paging stops while the owner is paused and for good once it is destroyed. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        colorsSet = true;
        return this;
    }

    /** Shows the pages of data and starts paging through them. */
    public void create(List<T> data) {
        if (adapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        adapter.setData(data);
        adapter.setPageClickListener(pageClickListener);
        viewPager.setAdapter(adapter);
        if (indicatorView != null) {
            indicatorView.setPageSize(adapter.getItemCount());
            if (colorsSet) {
                indicatorView.setSliderColor(normalColor, checkedColor);
            }
            if (indicatorGap >= 0) {
                indicatorView.setSliderGap(indicatorGap);
            }
            indicatorView.onPageSelected(viewPager.getCurrentItem());
        }
        startLoop();
    }

    public void startLoop() {
        stopLoop();
        playing = true;
        postDelayed(next, INTERVAL);
    }

    public void stopLoop() {
        playing = false;
        removeCallbacks(next);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (!playing && adapter != null) {
            startLoop();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        stopLoop();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        stopLoop();
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null && !playing) {
            startLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }
}
