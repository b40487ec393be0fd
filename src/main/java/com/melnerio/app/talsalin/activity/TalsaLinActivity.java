/*
 * Shows topic categories as swipeable tabs. onCreate reads an optional preselected category id
 * from the intent and asks the presenter for categories, and the presenter answers through
 * showCategories, showCategoryError or hideCategoryLoading. showCategories builds one
 * MiniWorldCategoryFragment and one title per non-null category, wires a line-indicator navigator
 * to the ViewPager and jumps to the requested tab. The loading status shown at start is hidden on
 * the first successful result, tracked by loadPending. A reload fetches the categories again, and
 * selectAllCategory jumps to the tab whose id is -2.
 */
package com.melnerio.app.talsalin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import fragments.MiniWorldCategoryFragment;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.talsalin.presenter.TalsaLinPresenter;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.melnerio.core.talsalin.bean.TalsaLinCategoryInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import app.talsalin.view.TalsaLinCategoryView;

import java.util.ArrayList;
import java.util.List;

import indicator.MagicIndicatorBinder;

import navigator.CommonNavigatorAdapter;
import navigator.IndicatorTitleView;
import navigator.IndicatorView2;

import com.quaratra.utils.DensityUtils;

import room2.TabFragmentAdapter;

/**
 * 全部话题界面
 *
 */

@CreatePresenter(TalsaLinPresenter.class)
public class TalsaLinActivity extends BaseMvpActivity<TalsaLinCategoryView, TalsaLinPresenter> implements TalsaLinCategoryView{
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<TalsaLinCategoryInfo> categories;
    /**
     * True from startLoading until a non-empty category list arrives, so showCategories hides the
     * loading status only once.
     */
    private boolean loadPending;

    /**
     * 默认选中的分类 id，-1 表示未指定
     */
    private int categoryId;


    private void startLoading(){
        fetchCategories();
        showLoading();
        loadPending=true;
    }

    /**
     * A null or zero id is left out of the intent, so onCreate falls back to -1 and the first tab
     * opens.
     */
    public static void start(Context context,Integer talsaLinId){
        Intent intent=new Intent(context,TalsaLinActivity.class);
        if (talsaLinId!=null && talsaLinId!=0){
            intent.putExtra("talsaLinCategoryId",talsaLinId);
        }
        context.startActivity(intent);
    }

    public static void startWithDefault(Context context){
        // -2 becomes the preselected id that showCategories matches against category ids; it is
        // the same id selectAllCategory treats as the all tab.
        start(context,-2);
    }



    private void initViews(){
        magicIndicator=findViewById(R.id.magic_indicator);
        viewPager=findViewById(R.id.view_pager);
    }

    private void fetchCategories(){
        getMvpPresenter().loadCategories();
    }

    @Override
    public void showCategories(List<TalsaLinCategoryInfo> categoryInfos) {
        // A null or empty list replaces the loading status with the no-data view and leaves
        // categories and the pager untouched.
        if (CollectionUtils.isEmpty(categoryInfos)){
            /**
             * 数据为空，展示暂无数据
             */
            hideCategoryLoading();
            return;
        }
        categories=categoryInfos;
        List<String> titles=new ArrayList<>();
        List<Fragment> fragments=new ArrayList<>();
        int index=0;
        TalsaLinCategoryInfo categoryInfo;
        for (int i = 0; i < categoryInfos.size(); i++) {
            categoryInfo=categoryInfos.get(i);
            if (categoryInfo==null) continue;
            // -1 means no preselection, so index stays 0. Example: with categoryId 5 and ids [3,
            // 5, 8], index becomes 1 and the second tab opens.
            if (-1!=categoryId&&categoryId==categoryInfo.getId()){
                /**
                 * 默认页面为指定的tab页面
                 */
                index=i;
            }
            titles.add(categoryInfo.getTypeName());
            fragments.add(MiniWorldCategoryFragment.newInstance(String.valueOf(categoryInfo.getId())));
        }

        CommonNavigator commonNavigator=new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categoryInfos == null ? 0 : categoryInfos.size();
            }

            @Override
            public IndicatorView2 getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dip2px(context, 4.0));
                indicator.setLineWidth(DensityUtils.dip2px(context, 18.0));
                indicator.setRoundRadius(DensityUtils.dip2px(context, 2.0));
                indicator.setColors(ContextCompat.getColor(context, R.color.appColor));
                return indicator;
            }

            @Override
            public IndicatorTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView=new SimplePagerTitleView(context);
                // Titles are read by position from the list passed in, so the tab count and titles
                // follow categoryInfos.
                simplePagerTitleView.setText(categoryInfos.get(position).getTypeName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setBackgroundColor(Color.TRANSPARENT);
                // Tapping a title switches the pager to the same position.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        TabFragmentAdapter adapter=new TabFragmentAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        MagicIndicatorBinder.bindViewPager(magicIndicator,viewPager);
        // Keeps up to five pages on each side of the current one alive, so their fragments are not
        // recreated when swiping between nearby tabs.
        viewPager.setOffscreenPageLimit(5);
        // Done after the adapter is attached, because the pager has no pages to select before
        // then.
        viewPager.setCurrentItem(index);
        if (loadPending){
            loadPending=false;
            hideStatus();
        }
    }

    @Override
    public void showCategoryError(Throwable e) {
        // -1 is passed to showReload as is; onReloadDate below fetches the categories again.
        showReload(-1);
    }

    @Override
    public void hideCategoryLoading() {
        // Replaces the loading status with the no-data message; showCategories calls this for an
        // empty list.
        showNoData("暂无数据");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world);
        initTitleBar("全部话题");
        initViews();
        // -1 when the extra is absent, which showCategories treats as no preselected tab.
        categoryId=getIntent().getIntExtra("talsaLinCategoryId",-1);
        startLoading();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        fetchCategories();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarLightModes(true);
    }

    /**
     * Returns false if categories have not loaded yet or no entry has id -2; otherwise it switches
     * to the first such entry's position and returns true.
     */
    public boolean selectAllCategory(){
        if (categories==null){
            return false;
        }
        int index=-1;
        for (int i = 0; i < categories.size(); i++) {
            TalsaLinCategoryInfo info=categories.get(i);
            if (info!=null&&info.getId()==-2){
                /**
                 * 全部的tab
                 */
                index=i;
                break;
            }
        }
        if (index==-1){
            return false;
        }
        viewPager.setCurrentItem(index);
        return true;
    }
}
