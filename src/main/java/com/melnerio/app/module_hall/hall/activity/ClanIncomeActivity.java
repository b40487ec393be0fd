/*
 * Shows a clan's income for a chosen day range, week or month, with one pager page per mode and a
 * date picker to change the period. The indicator tabs and the pager are bound together. Selecting
 * a page updates selectedTab, redraws the year and month-day labels, and asks that page's fragment
 * to load income for the range. The day-mode range is held in startTime and endTime here, while
 * the week and month ranges and their picked times are kept on the presenter. Each fragment
 * reports its total back through onTotalIncome, and the first load is posted once from onResume.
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
import com.melnerio.app.module_hall.income.ClanIncomeFragment;
import com.melnerio.app.module_hall.income.presenter.ClanIncomePresenter;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.ClickUtils;
import com.melnerio.library.utils.DateUtils;
import com.melnerio.library.utils.config.BasicConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import picker.DatePickerDialog;

import app.ui.tab.MagicTabAdapter;

import mvp.BaseView;

import indicator.MagicIndicatorBinder;

@CreatePresenter(ClanIncomePresenter.class)
public class ClanIncomeActivity extends BaseMvpActivity<BaseView, ClanIncomePresenter>
        implements BaseView, DatePickerDialog.DatePickerListener, ClanIncomeFragment.OnTotalIncomeListener {

    /**
     * Pages in tab order: index 0 is day, 1 is week and 2 is month. selectedTab and the show*Range
     * methods index into this list directly, so the order of adds in onCreate must match.
     */
    List<ClanIncomeFragment> fragments = new ArrayList<>();
    FragmentStatePagerAdapter pagerAdapter;
    // 0 = day, 1 = week, 2 = month
    private int selectedTab;
    /**
     * Start of the day-mode range in epoch millis. It starts at construction time and is replaced
     * from the picker in day mode. In every mode it is also the earliest date the picker offers.
     */
    private long startTime;
    /**
     * End of the day-mode range in epoch millis, and the latest date the picker offers. It equals
     * startTime until a day range is picked.
     */
    private long endTime;
    /**
     * Set on the first onResume, so later resumes do not reload the day range.
     */
    private boolean dataLoaded = false;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.tv_month_day_start)
    TextView tvMonthDayStart;
    @BindView(R.id.tv_month_day_end)
    TextView tvMonthDayEnd;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_total)
    TextView tvTotal;

    public ClanIncomeActivity() {
        this.pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            public int getCount() {
                return ClanIncomeActivity.this.fragments.size();
            }

            public Fragment getItem(int position) {
                return ClanIncomeActivity.this.fragments.get(position);
            }

            public Object instantiateItem(ViewGroup container, int position) {
                // The pager may hand back a fragment restored from saved state instead of the one
                // from getItem. Reattaching the listener and storing that instance in the list
                // keeps onTotalIncome wired, and makes later loadIncome calls reach the fragment
                // actually on screen.
                ClanIncomeFragment fragment = (ClanIncomeFragment) super.instantiateItem(container, position);
                fragment.setListener(ClanIncomeActivity.this);
                ClanIncomeActivity.this.fragments.set(position, fragment);
                return fragment;
            }

        };
        // Both ends start at the same instant, so the first day range shown covers a single day.
        this.startTime = System.currentTimeMillis();
        this.endTime = this.startTime;
    }

    public static void start(Context context, long clanId) {
        Intent intent = new Intent(context, ClanIncomeActivity.class);
        intent.putExtra("clanId", clanId);
        context.startActivity(intent);
    }

    /**
     * Any page can call this. The label shows whichever total arrived last, formatted by the
     * presenter.
     */
    @Override
    public void onTotalIncome(double value) {
        tvTotal.setText(getMvpPresenter().formatDiamond(value));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clan_income);
        ButterKnife.bind(this);
        // initTabs binds the indicator to the pager and registers the page listener before the
        // pages or the adapter exist.
        this.initTabs();
        // Defaults to 0 when the extra is missing. Every page gets the same id.
        long clanId = getIntent().getLongExtra("clanId", 0);
        this.initWhiteTitleBar("收入统计");
        ClanIncomeFragment fragment1 = ClanIncomeFragment.newInstance(clanId);
        fragment1.setListener(this);
        this.fragments.add(fragment1);
        ClanIncomeFragment fragment2 = ClanIncomeFragment.newInstance(clanId);
        fragment2.setListener(this);
        this.fragments.add(fragment2);
        ClanIncomeFragment fragment3 = ClanIncomeFragment.newInstance(clanId);
        fragment3.setListener(this);
        this.fragments.add(fragment3);
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    protected void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            // Posted so the pager has created or restored its pages before the first load.
            this.viewPager.post(this::loadIncome);
        }
    }

    private void initTabs() {
        List<String> tabItemList = new ArrayList();
        tabItemList.add("按日统计");
        tabItemList.add("每周统计");
        tabItemList.add("每月统计");
        MagicTabAdapter commonNavigatorAdapter = new MagicTabAdapter(tabItemList, 5);
        commonNavigatorAdapter.setListener(this::selectTab);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        commonNavigator.setAdjustMode(true);
        this.indicator.setNavigator(commonNavigator);
        MagicIndicatorBinder.bindViewPager(this.indicator, this.viewPager);
        this.selectedTab = 0;
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                ClanIncomeActivity.this.selectedTab = position;
                ClanIncomePresenter presenter = ClanIncomeActivity.this.getMvpPresenter();
                // Each switch reloads the selected page. Week and month ranges are read from the
                // presenter, and the day range from startTime and endTime.
                if (ClanIncomeActivity.this.selectedTab == 1) {
                    // Only switching to the weekly tab is logged.
                    StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), "hall_income_weekly_click", "切换每周统计", null);
                    String weekStart = presenter.getWeekStart();
                    String weekEnd = presenter.getWeekEnd();
                    ClanIncomeActivity.this.showWeekRange(weekStart, weekEnd);
                } else if (ClanIncomeActivity.this.selectedTab == 0) {
                    ClanIncomeActivity.this.showDayRange(ClanIncomeActivity.this.formatDate(ClanIncomeActivity.this.startTime), ClanIncomeActivity.this.formatDate(ClanIncomeActivity.this.endTime));
                } else {
                    String monthStart = presenter.getMonthStart();
                    String monthEnd = presenter.getMonthEnd();
                    ClanIncomeActivity.this.showMonthRange(monthStart, monthEnd);
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void selectTab(int position) {
        this.viewPager.setCurrentItem(position);
    }

    private void loadIncome() {
        // initDates is called once here, before the first day-page load, which uses startTime and
        // endTime.
        this.getMvpPresenter().initDates();
        this.showDayRange(this.formatDate(this.startTime), this.formatDate(this.endTime));
    }

    /**
     * Produces the yyyy-MM-dd strings that the show*Range methods split on '-'.
     */
    private String formatDate(long timeMills) {
        return DateUtils.format(timeMills, "yyyy-MM-dd");
    }

    private void showDayRange(String startDateStr, String endDateStr) {
        // Expects yyyy-MM-dd: index 0 is the year, 1 the month and 2 the day, for both ends. The
        // year label shows only the start's year.
        String[] startArr = startDateStr.split("-");
        String[] endArr = endDateStr.split("-");
        this.tvYear.setText(String.format(this.getString(R.string.format_year), startArr[0]));
        this.tvMonthDayStart.setText(String.format(this.getString(R.string.format_month_day), startArr[1], startArr[2]));
        this.tvMonthDayEnd.setVisibility(View.VISIBLE);
        this.tvMonthDayEnd.setText(String.format(this.getString(R.string.format_month_day), endArr[1], endArr[2]));
        // Always loads the day page (index 0), whichever page is visible.
        this.fragments.get(0).loadIncome(startDateStr, endDateStr);
    }

    /**
     * Same labels as the day range, but it loads the week page (index 1).
     */
    private void showWeekRange(String startDateStr, String endDateStr) {
        String[] startArr = startDateStr.split("-");
        String[] endArr = endDateStr.split("-");
        this.tvYear.setText(String.format(this.getString(R.string.format_year), startArr[0]));
        this.tvMonthDayEnd.setVisibility(View.VISIBLE);
        this.tvMonthDayStart.setText(String.format(this.getString(R.string.format_month_day), startArr[1], startArr[2]));
        this.tvMonthDayEnd.setText(String.format(this.getString(R.string.format_month_day), endArr[1], endArr[2]));
        this.fragments.get(1).loadIncome(startDateStr, endDateStr);
    }

    /**
     * Only the start's year and month are shown, so the start string needs at least two '-'
     * separated parts. The end label is hidden, and the end date is only passed on to the month
     * page (index 2).
     */
    private void showMonthRange(String startDateStr, String endDateStr) {
        String[] startArr = startDateStr.split("-");
        this.tvYear.setText(String.format(this.getString(R.string.format_year), startArr[0]));
        this.tvMonthDayEnd.setVisibility(View.GONE);
        this.tvMonthDayStart.setText(String.format(this.getString(R.string.format_month), startArr[1]));
        this.fragments.get(2).loadIncome(startDateStr, endDateStr);
    }

    @OnClick({R.id.iv_date_arrow, R.id.ll_day_group})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_date_arrow || id == R.id.ll_day_group) {
            // Repeated taps within 500 ms are dropped, so only one picker opens.
            if (ClickUtils.isFastClick(500)) {
                return;
            }
            ClanIncomePresenter presenter = this.getMvpPresenter();
            boolean showWeek = this.selectedTab == 1;
            boolean showMonth = this.selectedTab == 2;
            boolean showDay = this.selectedTab == 0;
            // The picker opens on the active mode's current choice: the day range's start, the
            // presenter's picked week time, or its current month time.
            long currentTime = showDay ? startTime : (showWeek ? presenter.getPickedTime() : presenter.getCurrentTime());
            // Only one of the week, month and day flags is true, matching selectedTab. In every
            // mode the selectable span is startTime to endTime.
            DatePickerDialog dialog = new DatePickerDialog.DatePickerBuilder()
                    .setType(Type.YEAR_MONTH_DAY) //显示类型
                    .setTitle("")
                    .setLineColor(getResources().getColor(R.color.line_color))//分割线的颜色；
                    .setTextColor(getResources().getColor(R.color.timetimepicker_default_text_color))//滚轮文字的颜色
                    .setCancelColor(getResources().getColor(R.color.black))//取消按钮的颜色
                    .setSelectedMillis(currentTime)//已选中日期
                    .setShowWeek(showWeek)//显示周
                    .setShowMonth(showMonth)//显示月
                    .setShowDay(showDay)//显示日
                    .setStartMillis(startTime)//设置开始日期
                    .setEndMillis(endTime)//设置结束日期
                    .build(); //构建日期选择器
            // The picked result comes back through onDateSelected.
            dialog.setDatePickerListener(this);
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    @Override
    public void onDateSelected(long currentMillis, String startDate, String endDate) {
        ClanIncomePresenter presenter = getMvpPresenter();
        // Day mode stores the picked range back into the fields, which also become the picker's
        // start and end days next time.
        if (selectedTab == 0) {
            startTime = DateUtils.parse(startDate, "yyyy-MM-dd");
            endTime = DateUtils.parse(endDate, "yyyy-MM-dd");
            showDayRange(startDate, endDate);
        } else if (selectedTab == 1) {
            // Storing the picked time and bounds on the presenter lets a reopened picker and a
            // reselected week tab show this week again.
            presenter.setPickedTime(currentMillis);
            presenter.setWeekStart(startDate);
            presenter.setWeekEnd(endDate);
            showWeekRange(startDate, endDate);
        } else {
            // The picked instant is reduced to its year and month (yyyy-MM, in the default locale
            // and time zone). The month's first and last days are then derived from that string.
            String[] pattern = {"yyyy-MM"};
            SimpleDateFormat sdf = new SimpleDateFormat(pattern[0]);
            String date = sdf.format(currentMillis);
            String monthStart = DateUtils.getMonthStart(date);
            String monthEnd = DateUtils.getMonthEnd(date);
            // Saved on the presenter for the same reason as in week mode: reopening the picker and
            // reselecting the tab reuse it.
            presenter.setCurrentTime(currentMillis);
            presenter.setMonthStart(monthStart);
            presenter.setMonthEnd(monthEnd);
            showMonthRange(monthStart, monthEnd);
        }
    }

    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * Lays the content under a transparent status bar.
     */
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
    }
}
