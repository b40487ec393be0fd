/*
 * Shows a hall's income on a two-page pager (a day page and a week page, each a
 * DayIncomeFragment), under a header with the year, a month-day range and a total. The selected
 * dates live in IncomeStatisticsPresenter. The activity reads them on the first resume, on each
 * page change and after the date picker returns, splits the year-month-day text on '-' to fill the
 * header, and then asks the fragment for the current tab to load. Fragments report their sums back
 * through onDayTotal, which fills tvTotal. onCreate must build the tabs, add both fragments and
 * set the adapter before onResume posts the first load.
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
import com.melnerio.app.module_hall.income.DayIncomeFragment;
import com.melnerio.app.module_hall.income.presenter.IncomeStatisticsPresenter;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.ClickUtils;
import com.melnerio.library.utils.DateUtils;
import com.melnerio.library.utils.config.BasicConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import picker.DatePickerDialog;

import app.ui.tab.MagicTabAdapter;

import mvp.BaseView;

import indicator.MagicIndicatorBinder;

/**
 * The presenter is created from the CreatePresenter annotation. The activity also serves as the
 * date picker's listener and as each fragment's total listener.
 */
@CreatePresenter(IncomeStatisticsPresenter.class)
public class IncomeStatisticsActivity extends BaseMvpActivity<BaseView, IncomeStatisticsPresenter> implements BaseView, DatePickerDialog.DatePickerListener, DayIncomeFragment.OnDayTotalListener {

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
     * The list index equals the pager position. onCreate fills it, and instantiateItem swaps in
     * whichever instance the pager actually shows.
     */
    List<DayIncomeFragment> fragments = new ArrayList<>();

    /**
     * Read from the "hallId" intent extra, or 0 when the extra is absent.
     */
    private long hallId;
    /**
     * Set on the first resume so later resumes do not reload.
     */
    private boolean dataLoaded = false;

    /**
     * 0 is the day tab and 1 is the week tab. It is updated from onPageSelected and read by the
     * picker and onDateSelected.
     */
    private int tabIndex;

    /**
     * Fills the header and triggers a load for tab 0 or tab 1; any other index changes nothing. On
     * tab 0 only currentTimeText is used: text "a-b-c" puts a in tvYear and b, c in
     * tvMonthDayStart, and the end label is hidden. On tab 1 the two bounds are used, whatever
     * their source: the year comes from the start, and both month-day labels are shown. Each text
     * needs at least three dash-separated parts.
     */
    private void showIncomeRange(String currentTimeText, String monthStart, String monthEnd) {
        if (tabIndex == 0) {
            String[] split = currentTimeText.split("-");
            tvYear.setText(String.format(getString(R.string.format_year), split[0]));
            tvMonthDayEnd.setVisibility(View.GONE);
            tvMonthDayStart.setText(String.format(getString(R.string.format_month_day), split[1], split[2]));
            // The day page gets an empty end bound; only the start date selects the day.
            fragments.get(0).loadIncome(hallId, currentTimeText, "");
        } else if (tabIndex == 1) {
            String[] split1 = monthStart.split("-");
            String[] split2 = monthEnd.split("-");
            tvYear.setText(String.format(getString(R.string.format_year), split1[0]));
            tvMonthDayEnd.setVisibility(View.VISIBLE);
            tvMonthDayStart.setText(String.format(getString(R.string.format_month_day), split1[1], split1[2]));
            tvMonthDayEnd.setText(String.format(getString(R.string.format_month_day), split2[1], split2[2]));
            // The week page gets both bounds as start and end.
            fragments.get(1).loadIncome(hallId, monthStart, monthEnd);
        }
    }


    /**
     * Month display: only the year and the month of the start are shown, the end label is hidden,
     * and the fragment at index 2 receives both bounds.
     */
    private void showMonthIncome(String pickedDateStart, String pickedTimeEnd) {
        String[] split1 = pickedDateStart.split("-");
        tvYear.setText(String.format(getString(R.string.format_year), split1[0]));
        tvMonthDayEnd.setVisibility(View.GONE);
        tvMonthDayStart.setText(String.format(getString(R.string.format_month), split1[1]));
        fragments.get(2).loadIncome(hallId, pickedDateStart, pickedTimeEnd);
    }


    /**
     * initDates must run before the getters so that they return initialised values. The result is
     * passed to showIncomeRange, which loads the page named by tabIndex.
     */
    private void loadStatistics() {
        IncomeStatisticsPresenter mvpPresenter = getMvpPresenter();
        mvpPresenter.initDates();
        String monthStart = mvpPresenter.getMonthStart();
        String monthEnd = mvpPresenter.getMonthEnd();
        String currentTimeText = mvpPresenter.getCurrentDateText();
        showIncomeRange(currentTimeText, monthStart, monthEnd);
    }

    /**
     * Tapping a tab calls selectPage, which moves the pager. The move fires onPageSelected, so
     * taps and swipes share one load path.
     */
    private void setupTabs() {
        List<String> tabList = new ArrayList<>();
        tabList.add("每日统计");
        tabList.add("每周统计");
        MagicTabAdapter adapter = new MagicTabAdapter(tabList, 5);
        adapter.setListener(position -> selectPage(position));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(adapter);
        commonNavigator.setAdjustMode(true);
        indicator.setNavigator(commonNavigator);

        // Keeps the indicator in step with pager scrolling and page selection.
        MagicIndicatorBinder.bindViewPager(indicator, viewPager);
        // Matches the pager's initial page, so the first load targets the day page.
        tabIndex = 0;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The week tab uses the picked date and the stored week bounds. The day tab uses
                // the current date. Any other index shows the stored month bounds.
                tabIndex = position;
                IncomeStatisticsPresenter mvpPresenter = getMvpPresenter();
                if (tabIndex == 1) {
                    // Records a usage event for switching to the week view.
                    StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), "hall_income_weekly_click", "切换每周统计", null);
                    String pickedDateStart = mvpPresenter.getPickedDateText();
                    String monthStart = mvpPresenter.getWeekStart();
                    String monthEnd = mvpPresenter.getWeekEnd();
                    showIncomeRange(pickedDateStart, monthStart, monthEnd);
                } else if (tabIndex == 0) {
                    String currentTimeText = mvpPresenter.getCurrentDateText();
                    String monthStart = mvpPresenter.getMonthStart();
                    String monthEnd = mvpPresenter.getMonthEnd();
                    showIncomeRange(currentTimeText, monthStart, monthEnd);
                } else {
                    String monthStart = mvpPresenter.getMonthStart();
                    String monthEnd = mvpPresenter.getMonthEnd();
                    showMonthIncome(monthStart, monthEnd);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }


    /**
     * Records an entry usage event, then launches with the hall id that onCreate reads back.
     */
    public static void start(Context context, long hallId) {
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), "hall_income_click", "收入统计入口", null);
        Intent intent = new Intent(context, IncomeStatisticsActivity.class);
        intent.putExtra("hallId", hallId);
        context.startActivity(intent);
    }

    @Override
    public void onDayTotal(long total) {
        // The presenter turns the raw total into display text.
        tvTotal.setText(getMvpPresenter().formatDiamond(total));
    }


    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }


    /**
     * getCount follows the list size, so the pager shows nothing until onCreate has added both
     * fragments.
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
            // super.instantiateItem may return a fragment that the manager kept or restored, not
            // the one held in the list. The listener is therefore set again, and the slot is
            // replaced so that later loadIncome calls reach the instance actually on screen.
            DayIncomeFragment fragment = (DayIncomeFragment) super.instantiateItem(container, position);
            fragment.setListener(IncomeStatisticsActivity.this);
            fragments.set(position, fragment);
            return fragment;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_statistics);
        ButterKnife.bind(this);
        // A missing extra yields 0.
        hallId = getIntent().getLongExtra("hallId", 0);
        initWhiteTitleBar("收入统计");
        // Tabs are wired before the adapter exists. The page listener is attached before
        // setAdapter.
        setupTabs();
        DayIncomeFragment fragment = DayIncomeFragment.newInstance(hallId, 0);
        fragment.setListener(this);
        fragments.add(fragment);

        DayIncomeFragment browFragment = DayIncomeFragment.newInstance(hallId, 1);
        browFragment.setListener(this);
        fragments.add(browFragment);
        // Set last, so getCount already sees two fragments.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics are loaded only on the first resume
        if (!dataLoaded) {
            // The flag is set before posting, so a second resume before the posted load runs does
            // not queue another one.
            dataLoaded = true;
            // Posted so the pager has created or restored its pages before the first load.
            viewPager.post(this::loadStatistics);
        }
    }

    /**
     * Both views open the same picker. Clicks within 500 ms of the previous one are ignored. On
     * the week tab the picker opens on the picked time in week mode; when tabIndex is 2 it uses
     * month mode; otherwise it opens on the current time.
     */
    @OnClick({R.id.iv_date_arrow, R.id.ll_day_group})
    public void onViewClicked(View v) {
        int i = v.getId();
        if (i == R.id.iv_date_arrow || i == R.id.ll_day_group) {
            if (ClickUtils.isFastClick(500)) {
                return;
            }
            IncomeStatisticsPresenter mvpPresenter = getMvpPresenter();
            boolean rangeMode = tabIndex == 1;
            boolean monthOnly = tabIndex == 2;
            DatePickerDialog mDialogYearMonthDay = new DatePickerDialog.DatePickerBuilder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitle("")
                    .setLineColor(getResources().getColor(R.color.line_color))
                    .setTextColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setSelectedMillis(rangeMode ? mvpPresenter.getPickedTime() : mvpPresenter.getCurrentTime())
                    .setShowWeek(rangeMode)
                    .setShowMonth(monthOnly)
                    .build();
            // The chosen date comes back through onDateSelected.
            mDialogYearMonthDay.setDatePickerListener(this);
            mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    /**
     * The result is applied according to the tab. Tab 0 stores the time and reloads from the
     * presenter's formatted current date. Tab 1 stores the time and the week bounds the dialog
     * computed. Any other index formats the time as "yyyy-MM", asks DateUtils for that month's
     * first and last dates, stores all three values and shows the month.
     */
    @Override
    public void onDateSelected(long millseconds, String startDate, String endDate) {
        IncomeStatisticsPresenter mvpPresenter = getMvpPresenter();
        if (tabIndex == 0) {
            mvpPresenter.setCurrentTime(millseconds);
            showIncomeRange(mvpPresenter.getCurrentDateText(), "", "");
        } else if (tabIndex == 1) {
            mvpPresenter.setPickedTime(millseconds);
            mvpPresenter.setWeekStart(startDate);
            mvpPresenter.setWeekEnd(endDate);
            showIncomeRange("", startDate, endDate);
        } else {
            Date mDate = new Date(millseconds);
            // Uses the device's default time zone and locale to turn the millis into a month.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            String format = simpleDateFormat.format(mDate);

            String monthStart = DateUtils.getMonthStart(format);
            String monthEnd = DateUtils.getMonthEnd(format);
            mvpPresenter.setCurrentTime(millseconds);
            mvpPresenter.setMonthStart(monthStart);
            mvpPresenter.setMonthEnd(monthEnd);
            showMonthIncome(monthStart, monthEnd);
        }
    }
}
