/*
 * Shows a room's income for a chosen day or week in a two-page pager, with year and date labels
 * and a diamond total. The date ranges live in SingleRoomIncomePresenter. The activity reads them
 * when the page changes, writes them back when the date picker returns, and hands each range to
 * the matching fragment's loadIncome. The fragments report their totals back through
 * onTotalDiamondChanged. The first load is posted from the first onResume, after onCreate has set
 * the pager adapter.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jzxiang.pickerview.data.Type;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.module_hall.income.SingleRoomIncomeFragment;
import com.melnerio.app.module_hall.income.presenter.SingleRoomIncomePresenter;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.ClickUtils;
import com.melnerio.library.utils.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import picker.DatePickerDialog;

import app.ui.tab.MagicTabAdapter;

import mvp.BaseView;

import indicator.MagicIndicatorBinder;

/**
 * 单个房间收入明细，分日、周、月统计
 */
@CreatePresenter(SingleRoomIncomePresenter.class)
public class SingleRoomIncomeActivity extends BaseMvpActivity<BaseView, SingleRoomIncomePresenter> implements BaseView, DatePickerDialog.DatePickerListener, SingleRoomIncomeFragment.TotalDiamondListener {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    MagicIndicator indicator;

    @BindView(R.id.tv_month_day_start)
    TextView tvMonthDayStart;
    @BindView(R.id.tv_month_day_end)
    TextView tvMonthDayEnd;
    @BindView(R.id.tv_year)
    TextView tvYear;

    @BindView(R.id.tv_total)
    TextView tvTotal;

    /**
     * Each index must match its pager position and tabIndex: 0 is daily and 1 is weekly. The pager
     * adapter replaces entries with the instances it actually shows.
     */
    List<SingleRoomIncomeFragment> fragments = new ArrayList<>();

    /**
     * Expects a date that splits on '-' into at least year, month and day parts, such as
     * 'yyyy-MM-dd'. Callers pass the same date twice, so only the start date is shown in the
     * labels.
     */
    private void showDayIncome(String yearMonthDayStart, String yearMonthDayEnd) {
        String[] yearMonthDayStartSps = yearMonthDayStart.split("-");
        tvYear.setText(String.format(getString(R.string.format_year), yearMonthDayStartSps[0]));
        tvMonthDayEnd.setVisibility(View.GONE);
        tvMonthDayStart.setText(String.format(getString(R.string.format_month_day), yearMonthDayStartSps[1], yearMonthDayStartSps[2]));

        fragments.get(0).loadIncome(yearMonthDayStart, yearMonthDayEnd);
    }

    /**
     * Shows only the start date's year and month, and the end date goes only to the fragment.
     */
    private void showMonthIncome(String yearMonthDayStart, String yearMonthDayEnd) {
        String[] yearMonthDayStartSps = yearMonthDayStart.split("-");
        tvYear.setText(String.format(getString(R.string.format_year), yearMonthDayStartSps[0]));
        tvMonthDayEnd.setVisibility(View.GONE);
        tvMonthDayStart.setText(String.format(getString(R.string.format_month), yearMonthDayStartSps[1]));

        fragments.get(2).loadIncome(yearMonthDayStart, yearMonthDayEnd);
    }

    /**
     * Unlike the daily view, this shows the end label so that the labels read as a start-to-end
     * range. Only the month and day of the end date are shown.
     */
    private void showWeekIncome(String yearMonthDayStart, String yearMonthDayEnd) {
        String[] yearMonthDayStartSps = yearMonthDayStart.split("-");
        String[] yearMonthDayEndSps = yearMonthDayEnd.split("-");
        tvYear.setText(String.format(getString(R.string.format_year), yearMonthDayStartSps[0]));//取开始日期的年
        tvMonthDayEnd.setVisibility(View.VISIBLE);
        tvMonthDayStart.setText(String.format(getString(R.string.format_month_day), yearMonthDayStartSps[1], yearMonthDayStartSps[2]));
        tvMonthDayEnd.setText(String.format(getString(R.string.format_month_day), yearMonthDayEndSps[1], yearMonthDayEndSps[2]));

        fragments.get(1).loadIncome(yearMonthDayStart, yearMonthDayEnd);
    }

    private int tabIndex;// 0：每日统计 1：每周统计 2:每月统计

    /**
     * initDates runs before any date getter is read. Only the daily page loads here; the weekly
     * page loads when it is selected.
     */
    private void loadIncome() {
        SingleRoomIncomePresenter mvpPresenter = getMvpPresenter();
        mvpPresenter.initDates();
        showDayIncome(mvpPresenter.getCurrentDateText(), mvpPresenter.getCurrentDateText());// 默认只请求每日统计
    }

    private void initTabs() {
        List<String> tabList = new ArrayList<>();
        tabList.add("每日统计");
        tabList.add("每周统计");
        // Only two titles are added, so the indicator offers the daily and weekly tabs. Tapping a
        // tab moves the pager through switchPage.
        MagicTabAdapter adapter = new MagicTabAdapter(tabList, 5);
        adapter.setListener(this::switchPage);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(adapter);
        navigator.setAdjustMode(true);
        indicator.setNavigator(navigator);
        MagicIndicatorBinder.bindViewPager(indicator, viewPager);
        this.tabIndex = 0;

        // Every page selection reloads that page from the ranges stored in the presenter.
        // Returning to a tab therefore reuses its last picked dates instead of resetting them.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabIndex = position;
                SingleRoomIncomePresenter mvpPresenter = getMvpPresenter();
                if (tabIndex == 1) {
                    StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                            "hall_income_weekly_click","切换每周统计",null);
                    showWeekIncome(mvpPresenter.getWeekStart(), mvpPresenter.getWeekEnd());
                } else if (tabIndex == 0) {
                    showDayIncome(mvpPresenter.getCurrentDateText(), mvpPresenter.getCurrentDateText());
                } else {
                    showMonthIncome(mvpPresenter.getMonthStart(), mvpPresenter.getMonthEnd());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void switchPage(int pos) {
        viewPager.setCurrentItem(pos);
    }

    /**
     * Launch entry point. The two ids travel as extras that onCreate reads back, and it falls back
     * to 0 when one is missing.
     */
    public static void start(Context context, long clanId, long hallId) {
        Intent intent = new Intent(context, SingleRoomIncomeActivity.class);
        intent.putExtra("clanId", clanId);
        intent.putExtra("hallId", hallId);
        context.startActivity(intent);
    }

    /**
     * 回调显示总的钻石数
     */
    @Override
    public void onTotalDiamondChanged(double totalDiamond) {
        // Both fragments register this activity as their listener, so whichever one reports last
        // sets the shown total. Formatting is left to the presenter.
        tvTotal.setText(getMvpPresenter().formatDiamondAmount(totalDiamond));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_room_income);
        // Binding must come before initTabs, which uses the indicator and viewPager fields.
        ButterKnife.bind(this);

        initTitleBar("主播收入");
        initTabs();

        long clanId = getIntent().getLongExtra("clanId", 0L);
        long hallId = getIntent().getLongExtra("hallId", 0L);
        SingleRoomIncomeFragment fragmentDay = SingleRoomIncomeFragment.newInstance(0, clanId, hallId);
        fragmentDay.setTotalListener(this);// 每日统计
        fragments.add(fragmentDay);
        SingleRoomIncomeFragment fragmentWeek = SingleRoomIncomeFragment.newInstance(1, clanId, hallId);
        fragmentWeek.setTotalListener(this);//每周统计
        fragments.add(fragmentWeek);

        // The adapter is set only after both fragments are in the list, because getCount reads its
        // size.
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * An instance flag, so the initial load runs only on the first onResume and later resumes keep
     * the picked dates. A recreated activity starts over with a new flag.
     */
    private boolean dataLoaded = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (!dataLoaded) {
            this.dataLoaded = true;
            // Posted so the pager has created or restored its pages before the first load.
            viewPager.post(this::loadIncome);
        }
    }

    /**
     * Created as a field initializer, so it already exists when onCreate sets it on the pager. It
     * serves pages from fragments by position.
     */
    FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore the pager may return a recreated fragment instead of the one
            // built in onCreate. The listener is reattached and the list entry replaced, so that
            // later loadIncome calls reach the fragment on screen.
            SingleRoomIncomeFragment fragment = (SingleRoomIncomeFragment) super.instantiateItem(container, position);
            fragment.setTotalListener(SingleRoomIncomeActivity.this);
            fragments.set(position, fragment);
            return fragment;
        }
    };

    //选日期
    @OnClick({R.id.iv_date_arrow, R.id.ll_day_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_date_arrow:
            case R.id.ll_day_group:
                // Drops a second tap within 500 ms so that two pickers cannot open.
                if (ClickUtils.isFastClick(500L)) {
                    return;
                }
                SingleRoomIncomePresenter mvpPresenter = getMvpPresenter();
                // Week mode opens the picker at the week's picked time; daily and monthly both
                // open at the current time.
                boolean week = tabIndex == 1;
                boolean month = tabIndex == 2;
                DatePickerDialog datePickerDialog = new DatePickerDialog.DatePickerBuilder()
                        .setType(Type.YEAR_MONTH_DAY).setTitle("").setLineColor(getResources().getColor(R.color.line_color)).setTextColor(getResources().getColor(R.color.timetimepicker_default_text_color)).setCancelColor(getResources().getColor(R.color.black))
                        .setSelectedMillis(week ? mvpPresenter.getPickedTime() : mvpPresenter.getCurrentTime())
                        .setShowWeek(week).setShowMonth(month).build();
                datePickerDialog.setDatePickerListener(this);
                datePickerDialog.show(getSupportFragmentManager(), "year_month_day");
                break;
        }
    }

    @Override
    public void onDateSelected(long times, String start, String end) {
        SingleRoomIncomePresenter mvpPresenter = getMvpPresenter();
        if (tabIndex == 0) {
            // The presenter is updated first so that the date text read next reflects the pick.
            mvpPresenter.setCurrentTime(times);
            showDayIncome(mvpPresenter.getCurrentDateText(), mvpPresenter.getCurrentDateText());
        } else if (tabIndex == 1) {
            mvpPresenter.setPickedTime(times);
            mvpPresenter.setWeekStart(start);
            mvpPresenter.setWeekEnd(end);
            showWeekIncome(start, end);
        } else {
            // 按所选月份计算起止日期
            DateFormat df = new SimpleDateFormat("yyyy-MM");
            // Reduces the pick to its 'yyyy-MM' month, from which DateUtils derives the first and
            // last day; any day within a month gives that month's start and end.
            String str = df.format(times);
            String startDate = DateUtils.getMonthStartDate(str);
            String endDate = DateUtils.getMonthEndDate(str);
            // currentTime is shared with the daily page, so a month pick also moves the day the
            // daily page opens on.
            mvpPresenter.setCurrentTime(times);
            mvpPresenter.setMonthStart(startDate);
            mvpPresenter.setMonthEnd(endDate);
            showMonthIncome(startDate, endDate);
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        // Base styling runs first, so the transparency and light-mode text set below are applied
        // over it.
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);// 设置状态栏透明
        StatusBarUtil.StatusBarLightMode(this);// 设置状态栏字体的颜色
    }
}
