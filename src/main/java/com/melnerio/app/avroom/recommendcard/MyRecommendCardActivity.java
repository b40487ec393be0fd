/*
 * Shows the user's recommendation cards in four tabs: not used, in use, used and expired. Each tab
 * is a RecommendCardFragment for types 1 to 4. onCreate binds the views, sets up the title bar and
 * the tab indicator, fills the shared fragments list, and then sets the pager adapter, which reads
 * its pages from that list. Tab clicks go through switchPage to the pager. MagicIndicatorBinder
 * keeps the indicator in step with swipes.
 */
package com.melnerio.app.avroom.recommendcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.UriProvider;

import app.ui.tab.MagicTabAdapter;

import java.util.ArrayList;
import java.util.List;

import indicator.MagicIndicatorBinder;

/**
 * <p> 我的推荐位 </p>
 */
public class MyRecommendCardActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    MagicIndicator indicator;


    /**
     * The pager adapter reads its count and pages from this list, so onCreate fills it before
     * setting the adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void initIndicator() {
        // Tab order must match the fragment order in onCreate: tab index 0 to 3 shows type 1 to 4.
        List<String> tabs = new ArrayList<>();
        tabs.add("未使用");
        tabs.add("使用中");
        tabs.add("已使用");
        tabs.add("已失效");
        MagicTabAdapter clickAdapter = new MagicTabAdapter(tabs, 0);
        clickAdapter.setListener(this::switchPage);

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(clickAdapter);
        navigator.setAdjustMode(true);

        indicator.setNavigator(navigator);
        MagicIndicatorBinder.bindViewPager(indicator, viewPager);
    }

    /**
     * The clicked tab index is used directly as the pager position.
     */
    private void switchPage(int index) {
        viewPager.setCurrentItem(index);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyRecommendCardActivity.class));
    }

    @Override
    public void initTitleBar(int resId) {
        super.initTitleBar(resId);
        // If there is no title bar, the help action is skipped.
        if (mTitleBar != null) {
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_rcmd_help) {
                @Override
                public void performAction(View view) {
                    // The help page URL is built on the UriProvider.WEB_URL base.
                    CommonWebViewActivity.start(MyRecommendCardActivity.this.context, UriProvider.WEB_URL + "/sampleapp/modules/recommend-card/help.html");
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend_card);
        ButterKnife.bind(this);
        initTitleBar(R.string.my_recommend_position_text);
        initIndicator();

        // Position i holds type i + 1. For example, the "in use" tab at position 1 gets type 2.
        fragments.add(RecommendCardFragment.newInstance(1));
        fragments.add(RecommendCardFragment.newInstance(2));
        fragments.add(RecommendCardFragment.newInstance(3));
        fragments.add(RecommendCardFragment.newInstance(4));

        viewPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager()));
    }


    /**
     * This is an inner class so it can read the activity's fragments list. getItem returns those
     * prebuilt instances instead of creating new ones.
     */
    class CardPagerAdapter extends FragmentStatePagerAdapter {
        public CardPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


}
