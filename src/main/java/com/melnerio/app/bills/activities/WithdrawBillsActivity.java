/*
 * Hosts the withdrawal history fragment and the date controls above it. init runs initView,
 * initData and setListener in that order; initData adds WithdrawBillFragment, seeds a date for
 * each tab and prepares the date picker builder. Picking a date or tapping today stores the time
 * for the current tab, refreshes the date label and posts a TimedCount with that time and tab on
 * the default EventBus. The go-to-top icon posts a CountHolder instead of scrolling anything here.
 */
package com.melnerio.app.bills.activities;

import android.content.Intent;
import android.util.SparseLongArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.databinding.ActivityWithdrawBillsBinding;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.pay.ChargeActivity;
import com.melnerio.library.utils.DateUtils;

import app.data.CountHolder;
import app.data.TimedCount;

import fragments.WithdrawBillFragment;

import org.greenrobot.eventbus.EventBus;

import com.jzxiang.pickerview.listener.OnDateSetListener;

import annotation.TypeId;

/**
 * 提现明细
 */
@TypeId(R.layout.activity_withdraw_bills)
public class WithdrawBillsActivity extends BaseBindingActivity<ActivityWithdrawBillsBinding> implements OnDateSetListener {
    private TitleBar titleBar;
    private FrameLayout fragmentContainer;
    private TextView dateText;
    private ImageView todaySelectView;
    private ImageView dateSelectorView;
    private ImageView gotoTopView;
    private TimePickerDialog.Builder datePicker;
    private int selectedTab;
    /**
     * Starts as the creation time and is replaced by each date pick or tap on today.
     */
    private long selectedTime=System.currentTimeMillis();
    /**
     * Holds the chosen time per tab index, sized for two tabs; updateDateText reads the entry for
     * selectedTab.
     */
    private SparseLongArray timeByTab = new SparseLongArray(2);

    private void onBackClick(View view){
        finish();
    }

    private void updateDateText() {
        // SparseLongArray.get returns 0 for a missing key, so the entry for selectedTab has to be
        // stored before this runs.
        dateText.setText(DateUtils.format(timeByTab.get(selectedTab), "yyyy-MM-dd"));
    }

    private void initData() {
        initTitleBar(getString(R.string.bill_withdraw));
        WithdrawBillFragment fragment = new WithdrawBillFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, WithdrawBillFragment.class.getName()).commit();
        // Both tab indexes start at the same creation time, so either tab has a date to show
        // before any pick.
        timeByTab.put(0, selectedTime);
        timeByTab.put(1, selectedTime);
        updateDateText();
        // The builder keeps this activity as its callback through setCallBack(this). onDestroy
        // clears it.
        datePicker=new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);
    }

    private void initView() {
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        dateText = (TextView) findViewById(R.id.tv_date);
        todaySelectView = (ImageView) findViewById(R.id.iv_today_select);
        dateSelectorView = (ImageView) findViewById(R.id.tv_selector_date);
        gotoTopView = (ImageView) findViewById(R.id.iv_goto_top);
    }

    private void setListener() {
        dateSelectorView.setOnClickListener(this);
        todaySelectView.setOnClickListener(this);
        gotoTopView.setOnClickListener(this);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millSeconds) {
        // Only the current tab's entry is replaced; the other tab keeps its own date.
        selectedTime = millSeconds;
        timeByTab.put(selectedTab, millSeconds);
        updateDateText();
        EventBus.getDefault().post(new TimedCount(millSeconds, selectedTab));
    }

    @Override
    protected void init() {
        // initView must come first, because initData calls updateDateText on dateText and
        // setListener attaches to the views found there.
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = mBinding.titleBar;
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.back_font));
            titleBar.setLeftImageResource(R.drawable.icon_user_back_black);
            titleBar.setLeftClickListener((view)->onBackClick(view));

        }
        titleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        titleBar.addAction(new TitleBar.TextAction("充值") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(WithdrawBillsActivity.this, ChargeActivity.class));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_today_select:
                // Today follows the same steps as onDateSet, using the current time instead of a
                // picked one.
                selectedTime = System.currentTimeMillis();
                timeByTab.put(selectedTab, selectedTime);
                updateDateText();
                EventBus.getDefault().post(new TimedCount(selectedTime, selectedTab));
                break;
            case R.id.tv_selector_date:
                // A new dialog is built from the shared builder on every tap and shown under a
                // fixed tag.
                datePicker.build().show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.iv_goto_top:
                // This activity holds no list view, so the go-to-top request is posted on EventBus
                // with the current tab index.
                EventBus.getDefault().post(new CountHolder(selectedTab));
                break;
                default:
                    break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (datePicker != null) {
            // The callback given through setCallBack(this) is cleared so the builder no longer
            // refers to this activity after it is destroyed.
            datePicker.setCallBack(null);
            datePicker = null;
        }
    }
}
