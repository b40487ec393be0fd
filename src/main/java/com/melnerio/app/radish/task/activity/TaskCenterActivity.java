/*
 * Task center screen that shows two TaskCenterFragment pages, created with types 1 and 2, in a
 * ViewPager under a tab indicator. It plays prize animations for the TaskInfo that either fragment
 * reports. onCreate binds the views, styles the title bar, builds the PrizeAnimUiHelper and
 * registers the activity as listener on both fragments. It then connects the tabs and the pager.
 * The same helper is used later by back handling and onDestroy.
 */
package com.melnerio.app.radish.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.radish.helper.PrizeAnimUiHelper;
import com.melnerio.app.radish.task.fragment.TaskCenterFragment;
import com.melnerio.app.radish.task.presenter.TaskCenterPresenter;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.radish.task.bean.PrizeAnim;
import com.melnerio.core.radish.task.bean.TaskInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;

import java.util.ArrayList;

import room2.TabFragmentAdapter;

import app.radish.task.TaskInfoCallback;

import indicator.MagicIndicatorBinder;

import app.tabs.DailyTaskTabAdapter;

@CreatePresenter(TaskCenterPresenter.class)
public class TaskCenterActivity extends BaseMvpActivity<TaskInfoCallback, TaskCenterPresenter> implements TaskInfoCallback {
    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.mi_task) MagicIndicator magicIndicator;
    @BindView(R.id.vp_task_center) ViewPager viewPager;
    @BindView(R.id.vs_start_tips) ViewStub vsStartTips;

    /**
     * Created in onCreate; onBackPressed and onDestroy call it without a null check, so they
     * depend on onCreate having run first.
     */
    PrizeAnimUiHelper prizeAnimHelper;

    private int tabIndex = 0;

    /**
     * The statistic label joins a fixed prefix with from. The Intent carries no extras, so from is
     * used only for the event.
     */
    public static void start(Context context, String from) {
        StatisticManager.Instance().onEvent("find_task_click", "任务中心" + from);
        context.startActivity(new Intent(context, TaskCenterActivity.class));
    }

    /**
     * The clicked view is ignored; the base class's onLeftClickListener handles the back action.
     */
    private void handleLeftClick(View v) {
        onLeftClickListener();
    }


    private void selectPage(int currentIndex) {
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Reached through the listener set on both fragments. A null TaskInfo, or a helper not yet
     * created, is skipped; otherwise the info is converted by PrizeAnim.formatTaskInfo and shown.
     */
    @Override
    public void onTaskInfo(TaskInfo prizeInfo) {
        if (prizeAnimHelper != null && prizeInfo != null) {
            prizeAnimHelper.showPrize(PrizeAnim.formatTaskInfo(prizeInfo));
        }
    }

    @Override
    public void initTitleBar(String titleStr) {
        // Fills the base class field mTitleBar with its own lookup, separate from the Butter Knife
        // titleBar field. The null check lets a layout without title_bar skip the styling.
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(titleStr);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(R.mipmap.common_ic_back_white);
            mTitleBar.setCommonBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleBar.setLeftClickListener(v -> handleLeftClick(v));
        }
    }

    @Override
    public void onBackPressed() {
        // When the helper reports true, the back press ends here, so leaving the screen takes a
        // further press.
        if (prizeAnimHelper.hideIfShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, or the required view lookups would
        // find nothing.
        setContentView(R.layout.activity_task_center);
        ButterKnife.bind(this);
        initTitleBar(context.getResources().getString(R.string.task_center));

        prizeAnimHelper = new PrizeAnimUiHelper();
        prizeAnimHelper.initView(this, findViewById(R.id.cl_reward_anim_container), 1, getDialogManager());

        // List order fixes the page index: index 0 is type 1 and index 1 is type 2. Tab clicks
        // pass their index straight to setCurrentItem, so the tab order must match this list.
        ArrayList<Fragment> fragments = new ArrayList<>(2);
        TaskCenterFragment fragmentDaily = TaskCenterFragment.newInstance(1);
        fragmentDaily.setListener(this);
        TaskCenterFragment fragmentTemp = TaskCenterFragment.newInstance(2);
        fragmentTemp.setListener(this);
        fragments.add(fragmentDaily);
        fragments.add(fragmentTemp);
        TabFragmentAdapter myPagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(myPagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        DailyTaskTabAdapter tabAdapter = new DailyTaskTabAdapter();
        tabAdapter.setOnTabClickListener(index -> selectPage(index));
        commonNavigator.setAdapter(tabAdapter);

        magicIndicator.setNavigator(commonNavigator);

        // Binds the indicator to the pager so that page changes also update the tabs, which is the
        // other direction from the tab click listener above.
        MagicIndicatorBinder.bindViewPager(magicIndicator, viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any prize animation still running once the activity is being destroyed.
        prizeAnimHelper.cancelAnimations();
    }
}
