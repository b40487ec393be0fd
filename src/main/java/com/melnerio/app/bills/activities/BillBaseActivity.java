/*
 * Shared base for the bill list screens. It finds the common views, builds a year-month-day
 * picker, and holds the selected day, the page number and the item list that subclasses fill. The
 * today button, the picker callback and the retry click each reset page to 1, show loading and
 * call the abstract loadData. Swipe-to-refresh does the same but shows no loading view. init runs
 * initView, initData, then setListener in that order, so subclass overrides must call super before
 * using the shared views. A failed load on page 1 shows the network-error view, while a failure on
 * a later page only marks load-more as failed.
 */
package com.melnerio.app.bills.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.bills.adapter.BillBaseAdapter;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import com.jzxiang.pickerview.listener.OnDateSetListener;

import app.ui.state.BaseRetryFragment;
import app.ui.state.NoDataFragment;

public abstract class BillBaseActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements OnDateSetListener {

    protected RecyclerView recyclerView;

    /**
     * One-based page index: page 1 replaces the list, and higher pages append to it.
     */
    protected int page = 1;
    protected BillBaseAdapter adapter;
    protected TimePickerDialog.Builder datePickerBuilder;
    /**
     * This is the day sent with every request. It starts at the current time and is changed by the
     * today button and the date picker.
     */
    protected long selectedTime = System.currentTimeMillis();
    /**
     * Subclasses clear this list on page 1 and hand it to their adapter with setNewData.
     */
    protected List<BillItemEntity> items = new ArrayList<>();
    protected SwipeRefreshLayout swipeRefresh;
    private ImageView todayButton;
    private ImageView selectDateButton;
    private TextView dateText;
    /**
     * Self-reference used where an anonymous class or builder needs this activity as Context or
     * callback.
     */
    protected BillBaseActivity activity;

    @Override
    protected void init() {
        // Assigned before initData, which passes it to the picker builder as the date callback.
        activity = this;
        initView();
        initData();
        setListener();
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // showDate writes to dateText, so initView must already have run.
        showDate(System.currentTimeMillis());
        // Only the builder is kept, and each tap on the date button builds a fresh dialog from it.
        datePickerBuilder = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(activity);
    }

    /**
     * 初始化视图
     */
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        dateText = findViewById(R.id.tv_date);
        todayButton = findViewById(R.id.iv_today_select);
        selectDateButton = findViewById(R.id.tv_selector_date);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_today_select) {
            page = 1;
            selectedTime = System.currentTimeMillis();
            showDate(selectedTime);
            showLoading();
            loadData();
        } else if (id == R.id.tv_selector_date) {
            // Builds a new dialog for each tap. Its result comes back through onDateSet.
            TimePickerDialog datePickerDialog = datePickerBuilder.build();
            datePickerDialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the callback drops the builder's reference to this activity before the builder
        // is released.
        if (datePickerBuilder != null) {
            datePickerBuilder.setCallBack(null);
            datePickerBuilder = null;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog picker, long millseconds) {
        // A picked day restarts paging, so rows from the previous day are replaced rather than
        // appended.
        selectedTime = millseconds;
        showDate(millseconds);
        page = 1;
        showLoading();
        loadData();
    }

    /**
     * 设置重载入参
     */
    @Override
    public View.OnClickListener getLoadListener() {
        // The retry button on the status view reloads page 1 for the current selected day.
        return this::retryLoad;
    }

    private void retryLoad(View view) {
        page = 1;
        showLoading();
        loadData();
    }

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 设置事件监听
     */
    protected void setListener() {
        todayButton.setOnClickListener(this);
        selectDateButton.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner already shows progress, so the loading view is skipped. The
                // spinner is stopped by showNetworkErr or by the subclass list handler.
                page = 1;
                loadData();
            }
        });
    }

    protected void showDate(long dateTime) {
        dateText.setText(DateUtils.formatDate(dateTime, "yyyy-MM-dd"));
    }


    @Override
    public void showNetworkErr() {
        // Stops the swipe spinner so it does not keep running over the error view.
        swipeRefresh.setRefreshing(false);
        super.showNetworkErr();
    }

    @Override
    public void showNoData(CharSequence message) {
        showNoData(R.drawable.icon_common_failure, message);
    }

    public void onLoadError(String error) {
        // Page 1 has nothing to keep, so the whole screen switches to the error view. On later
        // pages the loaded rows stay and only the load-more footer reports failure.
        if (page == 1) {
            showNetworkErr();
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void showNoData(int drawableId, CharSequence message) {
        // Returns early when checkActivityValid reports false, so no fragment transaction is
        // started.
        if (!checkActivityValid()) {
            return;
        }
        View rootFrame = findViewById(R.id.status_layout);
        // The status fragment is placed only when the layout has a status_layout view with a
        // positive id to use as the replace container.
        if (rootFrame != null && rootFrame.getId() > 0) {
            BaseRetryFragment retryFragment = NoDataFragment.newInstance(R.layout.fragment_no_data_large_iv, drawableId, message);
            retryFragment.setClickListener(getLoadListener());
            // commitAllowingStateLoss lets the status view be swapped even if state was already
            // saved, for example when a response arrives after onSaveInstanceState.
            getSupportFragmentManager().beginTransaction()
                    .replace(rootFrame.getId(), retryFragment, "STATUS_TAG")
                    .commitAllowingStateLoss();
        }

    }
}
