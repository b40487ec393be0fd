/*
 * Hosts the decorations screen: a title bar, an auto-playing banner strip and a five-tab pager
 * whose tabs and pages share one index. init reads the starting tab from the intent and builds the
 * tabs, fragments and pager. It then requests banners of type "3"; the result sizes and fills the
 * roll pager, or hides it when nothing remains. The tab adapter calls back into selectPage, and
 * the page fragments are created once in initViews and handed out by index.
 */
package com.melnerio.app.decoration.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.databinding.ActivityMyDecorationBinding;

import io.reactivex.SingleObserver;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.app.ui.widget.rollviewpager.hintview.ColorPointHintView;
import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.home.bean.TabInfo;
import com.melnerio.core.home.model.GameHomeModel;
import com.melnerio.core.market_verify.MarketVerifyModel;
import com.melnerio.library.utils.CollectionUtils;

import app.tab.DecorationTabAdapter;



import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.home.ui2.BannerPagerAdapter;

import annotation.TypeId;

import indicator.MagicIndicatorBinder;

import com.quaratra.utils.DensityUtils;

/**
 * 我的装扮
 */
@TypeId(R.layout.activity_my_decoration)
public class MyDecorationActivity extends BaseBindingActivity<ActivityMyDecorationBinding> implements MyDecorationView, DecorationTabAdapter.TabClickListener {

    /**
     * Starting page index, taken from the "position" extra (default 0) and applied after the pager
     * adapter is set.
     */
    private int position;
    private MyHeadWearFragment headwearFragment;
    private MyCarFragment carFragment;
    private MyNamePlateFragment nameplateFragment;
    private MyUserCardWearFragment userCardFragment;
    private MyChatBubbleFragment chatBubbleFragment;
    /**
     * One-shot flag consumed by isFirstShow.
     */
    private boolean firstShow = true;

    private MagicIndicator indicator;
    private ViewPager viewPager;

    /**
     * The request is composed with bindToLifecycle, so it is disposed with the activity and a late
     * result is not delivered.
     */
    private void loadBanners(String type) {
        GameHomeModel.get().getHomeBanner(type)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<BannerInfo>>() {
                    @Override
                    public void onSuccess(List<BannerInfo> result) {
                        // While market checking is on, entries with skipType 2 are removed in
                        // place through the iterator; removing inside a for-each would throw
                        // ConcurrentModificationException.
                        if (MarketVerifyModel.get().isMarketChecking()) {
                            Iterator<BannerInfo> iterator = result.iterator();
                            while (iterator.hasNext()) {
                                BannerInfo info = iterator.next();
                                if (info.getSkipType() == 2) {
                                    iterator.remove();
                                }
                            }
                        }
                        // Checked after filtering, so a list whose entries all had skipType 2 also
                        // hides the strip.
                        if (CollectionUtils.isEmpty(result)) {
                            mBinding.rollPager.setVisibility(View.GONE);
                            return;
                        }

                        mBinding.rollPager.setVisibility(View.VISIBLE);

                        ViewGroup.LayoutParams layoutParams = mBinding.rollPager.getLayoutParams();
                        // The banner spans the screen width minus 40dp and keeps a 345:90 ratio;
                        // on a 1080px screen at density 3 that is 1080 - 120 = 960 wide and 960 *
                        // 90 / 345 = 250 tall, with integer division dropping the fraction.
                        int maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40);
                        int height = maxWidth * 90 / 345;// 高度
                        layoutParams.width = maxWidth;
                        layoutParams.height = height;

                        mBinding.rollPager.setLayoutParams(layoutParams);

                        // The normal dot is a white 9x4dp bar and the selected dot a 4x4dp square
                        // in color_66FFFFFF, both with 2dp corners.
                        mBinding.rollPager.setHintView(new ColorPointHintView(context, Color.WHITE, context.getResources().getColor(R.color.color_66FFFFFF)) {
                            @Override
                            public Drawable createNormalDrawable() {
                                GradientDrawable drawable = new GradientDrawable();
                                drawable.setColor(Color.WHITE);
                                drawable.setCornerRadius(DensityUtils.dip2px(getContext(), 2));
                                drawable.setSize(DensityUtils.dip2px(getContext(), 9), DensityUtils.dip2px(getContext(), 4));
                                return drawable;
                            }

                            @Override
                            public Drawable createSelectedDrawable() {
                                GradientDrawable drawable = new GradientDrawable();
                                drawable.setColor(context.getResources().getColor(R.color.color_66FFFFFF));
                                drawable.setCornerRadius(DensityUtils.dip2px(getContext(), 2));
                                drawable.setSize(DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 4));
                                return drawable;
                            }
                        });
                        // Slides are rounded to 8dp, auto-advance every 3000 ms and animate over
                        // 500 ms.
                        BannerPagerAdapter adapter = new BannerPagerAdapter(result, context);
                        adapter.setCornerRadius(ScreenUtil.dip2px(8));
                        mBinding.rollPager.setAdapter(adapter);
                        mBinding.rollPager.setPlayDelay(3000);
                        mBinding.rollPager.setAnimationDurtion(500);
                        mBinding.rollPager.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the strip keeps whatever visibility it already
                        // had.
                        AbsNimLog.e(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }


    /**
     * position is the page index to open: 0 for headwear up to 4 for chat bubbles, as mapped in
     * getItem.
     */
    public static void start(Context activity, int position) {
        Intent intent = new Intent(activity, MyDecorationActivity.class);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void init() {
        initWhiteTitleBar("我的装扮");
        // Read before initViews, which ends by moving the pager to it.
        position = getIntent().getIntExtra("position", 0);
        initViews();
        loadBanners("3");
    }

    private void initViews() {
        viewPager = mBinding.viewPager;
        indicator = mBinding.magicIndicator;
        // Tab order must match getItem's index mapping; TabInfo receives ids 1 to 5, while page
        // indexes run 0 to 4.
        List<TabInfo> tabs = new ArrayList<>(5);
        tabs.add(new TabInfo(1, "头饰"));
        tabs.add(new TabInfo(2, "座驾"));
        tabs.add(new TabInfo(3, "铭牌"));
        tabs.add(new TabInfo(4, "资料卡"));
        tabs.add(new TabInfo(5, "聊天气泡"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        DecorationTabAdapter adapter = new DecorationTabAdapter(this, tabs);
        adapter.setTabClickListener(this);
        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager so swiping and tab selection stay in step.
        MagicIndicatorBinder.bindViewPager(indicator, viewPager);
        // Page fragments are created once and kept in fields, so getItem returns these same
        // instances every time.
        headwearFragment = new MyHeadWearFragment();
        carFragment = MyCarFragment.newInstance(this);
        nameplateFragment = new MyNamePlateFragment();
        userCardFragment = new MyUserCardWearFragment();
        chatBubbleFragment = new MyChatBubbleFragment();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Indexes 0 to 3 map to specific fragments; every other index, including 4, falls
                // through to the chat bubble page.
                if (position == 0) {
                    return headwearFragment;
                } else if (position == 1) {
                    return carFragment;
                } else if (position == 2) {
                    return nameplateFragment;
                } else if (position == 3) {
                    return userCardFragment;
                }
                return chatBubbleFragment;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Opening the car page (index 1) hides the car badge inside the indicator.
                if (position == 1) {
                    // car
                    indicator.findViewById(R.id.car_badge).setVisibility(View.GONE);
                }
            }
        });
        viewPager.setCurrentItem(position);
    }

    /**
     * Tab-click callback from DecorationTabAdapter; switches the pager to the tapped page.
     */
    @Override
    public void selectPage(int page) {
        viewPager.setCurrentItem(page);
    }

    /**
     * The first call returns true and clears the flag; every later call returns false.
     */
    @Override
    public boolean isFirstShow() {
        if (firstShow) {
            firstShow = false;
            return true;
        }
        return false;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar transparent with dark icons, on top of the base setup.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
