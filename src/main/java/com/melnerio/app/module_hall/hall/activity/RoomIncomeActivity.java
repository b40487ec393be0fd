/*
 * Shows a hall's income over a chosen range in three tabs, daily, weekly and monthly, each backed
 * by its own HallIncomeFragment in a ViewPager. The daily range lives in startTime and endTime on
 * the activity, while the presenter keeps the weekly and monthly ranges and picked times.
 * Selecting a tab or a date updates the header text and calls loadIncome on the matching fragment,
 * which reports back through onTotalIncome and onHallInfo. The first load runs once, posted from
 * onResume after the pager is set up.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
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
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.module_hall.income.HallIncomeFragment;
import com.melnerio.app.module_hall.income.presenter.RoomIncomePresenter;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.ClickUtils;
import com.melnerio.library.utils.DateUtils;
import com.melnerio.library.utils.config.BasicConfig;

import app.image.ImageSizer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import indicator.MagicIndicatorBinder;

import picker.DatePickerDialog;

import mvp.BaseView;

import app.ui.tab.MagicTabAdapter;

@CreatePresenter(RoomIncomePresenter.class)
public class RoomIncomeActivity extends BaseMvpActivity<BaseView, RoomIncomePresenter>
        implements BaseView, DatePickerDialog.DatePickerListener, HallIncomeFragment.OnHallIncomeListener {

    /**
     * Indexes 0, 1 and 2 hold the daily, weekly and monthly fragments, and the show methods
     * address them by these fixed positions.
     */
    List<HallIncomeFragment> fragments = new ArrayList<>();
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    MagicIndicator indicator;

    @BindView(R.id.tv_month_day_start)
    TextView tvMonthDayStart;
    @BindView(R.id.tv_month_day_end)
    TextView tvMonthDayEnd;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_tip)
    AppCompatTextView tvTip;
    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    // Tab positions: 0 = daily, 1 = weekly, 2 = monthly
    private int tabType;
    /**
     * Created during field initialization with the activity's fragment manager, before onCreate
     * runs.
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

        // Replaces the list entry with the fragment the pager actually uses, which can be a
        // restored instance, and reattaches the listener. This way later loadIncome calls reach
        // the live page.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HallIncomeFragment fragment = (HallIncomeFragment) super.instantiateItem(container, position);
            fragment.setListener(RoomIncomeActivity.this);
            fragments.set(position, fragment);
            return fragment;
        }
    };

    private long startTime;
    /**
     * Both start at the current time, so the first daily range begins and ends today.
     */
    private long endTime = startTime = System.currentTimeMillis();

    /**
     * Guards the initial load so that returning to the activity does not reload it.
     */
    private boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_income);
        ButterKnife.bind(this);
        initTabs();
        long clanId = getIntent().getLongExtra("clanId", 0);
        initWhiteTitleBar("收入统计");
        HallIncomeFragment dayFragment = HallIncomeFragment.newInstance(clanId);
        dayFragment.setListener(this);
        fragments.add(dayFragment);
        HallIncomeFragment weekFragment = HallIncomeFragment.newInstance(clanId);
        weekFragment.setListener(this);
        fragments.add(weekFragment);
        HallIncomeFragment monthFragment = HallIncomeFragment.newInstance(clanId);
        monthFragment.setListener(this);
        fragments.add(monthFragment);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            // Posted so the pager has created or restored its pages before the first load.
            viewPager.post(this::loadInitialRange);
        }
    }

    private String formatDate(long millis) {
        return DateUtils.format(millis, "yyyy-MM-dd");
    }

    private void showDailyRange(String start, String end) {
        tvTip.setVisibility(View.VISIBLE);
        tvMonthDayStart.setText(start);
        tvMonthDayEnd.setVisibility(View.VISIBLE);
        tvMonthDayEnd.setText(end);
        fragments.get(0).loadIncome(start, end);
    }

    /**
     * The header shows only the year and month, taken from the "yyyy-MM-dd" start: splitting on
     * "-" gives parts[0] as the year and parts[1] as the month. The end date and the tip are
     * hidden.
     */
    private void showMonthlyRange(String start, String end) {
        tvTip.setVisibility(View.GONE);
        String[] parts = start.split("-");
        tvMonthDayEnd.setVisibility(View.GONE);
        tvMonthDayStart.setText(String.format(getString(R.string.format_year_month_hall), parts[0], parts[1]));
        fragments.get(2).loadIncome(start, end);
    }

    private void showWeeklyRange(String start, String end) {
        tvTip.setVisibility(View.VISIBLE);
        tvMonthDayEnd.setVisibility(View.VISIBLE);
        tvMonthDayStart.setText(start);
        tvMonthDayEnd.setText(end);
        fragments.get(1).loadIncome(start, end);
    }

    /**
     * Runs once from onResume. Only the daily fragment loads at start; the other two load when
     * their tab is selected.
     */
    private void loadInitialRange() {
        getMvpPresenter().initDates();
        showDailyRange(formatDate(startTime), formatDate(endTime));
    }

    private void initTabs() {
        List<String> tabNames = new ArrayList<>();
        tabNames.add("按日统计");
        tabNames.add("每周统计");
        tabNames.add("每月统计");
        MagicTabAdapter tabAdapter = new MagicTabAdapter(tabNames, 5);
        tabAdapter.setListener(this::selectTab);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(tabAdapter);
        commonNavigator.setAdjustMode(true);
        indicator.setNavigator(commonNavigator);
        // Tab clicks reach the pager through selectTab, and the page listener below reloads
        // whichever tab becomes selected.
        MagicIndicatorBinder.bindViewPager(indicator, viewPager);
        tabType = 0;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabType = position;
                RoomIncomePresenter presenter = getMvpPresenter();
                if (tabType == 1) {
                    StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                            "hall_income_weekly_click", "切换每周统计", null);
                    showWeeklyRange(presenter.getWeekStart(), presenter.getWeekEnd());
                } else if (tabType == 0) {
                    String start = formatDate(startTime);
                    showDailyRange(start, formatDate(endTime));
                } else {
                    showMonthlyRange(presenter.getMonthStart(), presenter.getMonthEnd());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    public static void start(Context context, long hallId) {
        Intent intent = new Intent(context, RoomIncomeActivity.class);
        intent.putExtra("clanId", hallId);
        context.startActivity(intent);
    }


    /**
     * Formats the total reported by a fragment through the presenter.
     */
    @Override
    public void onTotalIncome(double totalIncome) {
        tvTotal.setText(getMvpPresenter().formatDiamond(totalIncome));
    }


    @OnClick({R.id.iv_date_arrow, R.id.ll_day_group})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.iv_date_arrow || v.getId() == R.id.ll_day_group) {
            if (ClickUtils.isFastClick(500)) {
                return;
            }
            RoomIncomePresenter presenter = getMvpPresenter();
            boolean isWeek = tabType == 1;
            boolean isMonth = tabType == 2;
            boolean isDay = tabType == 0;
            long currentDate = isDay ? startTime
                    : isWeek ? presenter.getPickedTime()
                    : presenter.getCurrentTime();
            DatePickerDialog datePickerDialog = new DatePickerDialog.DatePickerBuilder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitle("")
                    .setLineColor(getResources().getColor(R.color.line_color))
                    .setTextColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setSelectedMillis(currentDate)
                    .setShowWeek(isWeek)
                    .setShowMonth(isMonth)
                    .setShowDay(isDay)
                    .setStartMillis(startTime)
                    .setEndMillis(endTime)
                    .build();
            datePickerDialog.setDatePickerListener(this);
            datePickerDialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    /**
     * For the daily tab, the chosen strings are parsed back into startTime and endTime, so later
     * pickers and tab switches reuse them. For the weekly tab, the presenter stores the picked
     * time and both bounds. For the monthly tab, the selected time is cut to "yyyy-MM", DateUtils
     * gives that month's first and last day, and the presenter stores them before loading.
     */
    @Override
    public void onDateSelected(long selectedMillis, String startDate, String endDate) {
        RoomIncomePresenter presenter = getMvpPresenter();
        if (tabType == 0) {
            startTime = DateUtils.parse(startDate, "yyyy-MM-dd");
            endTime = DateUtils.parse(endDate, "yyyy-MM-dd");
            showDailyRange(startDate, endDate);
        } else if (tabType == 1) {
            presenter.setPickedTime(selectedMillis);
            presenter.setWeekStart(startDate);
            presenter.setWeekEnd(endDate);
            showWeeklyRange(startDate, endDate);
        } else {
            String monthStr = new SimpleDateFormat("yyyy-MM").format(selectedMillis);
            String monthStart = DateUtils.getFirstDayOfMonth(monthStr);
            String monthEnd = DateUtils.getLastDayOfMonth(monthStr);
            presenter.setCurrentTime(selectedMillis);
            presenter.setMonthStart(monthStart);
            presenter.setMonthEnd(monthEnd);
            showMonthlyRange(monthStart, monthEnd);
        }
    }


    @Override
    public void onHallInfo(String avatarUrl, String name) {
        ImageSizer.loadWithoutAnimation(civAvatar, avatarUrl);
        tvName.setText(name);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
