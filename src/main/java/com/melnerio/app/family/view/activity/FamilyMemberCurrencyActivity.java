/*
 * Shows one family member's currency bill as a paged list with sticky headers and a year-month
 * picker. The presenter loads pages and reports back through FamilyBillView: showBillItems for
 * data and showBillError for failures. Every request sends queryTime (epoch milliseconds as a
 * decimal string) and memberId as strings. A pull-to-refresh resets queryTime to now, while
 * picking a date sets it to the chosen month, and load-more keeps whichever value was set last.
 */
package com.melnerio.app.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.family.presenter.FamilyMemberCurrencyPresenter;
import com.melnerio.app.family.view.adapter.FamilyCurrencyBillAdapter;
import com.melnerio.core.family.bean.VMBillItemInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import app.userlist.view.FamilyBillView;

import java.util.List;

import com.jzxiang.pickerview.listener.OnDateSetListener;

@CreatePresenter(FamilyMemberCurrencyPresenter.class)
public class FamilyMemberCurrencyActivity extends BaseMvpActivity<FamilyBillView, FamilyMemberCurrencyPresenter> implements
         FamilyBillView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, OnDateSetListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyCurrencyBillAdapter billAdapter;
    /**
     * Built in onCreate after the adapter's date-click listener is registered; this works because
     * that listener reads the builder only when the date is tapped.
     */
    protected TimePickerDialog.Builder timePicker;

    /**
     * Taken from the KEY_EXTRA_1 extra written by start; it is 0 when the extra is absent.
     */
    private long memberId;//家族成员id
    private String queryTime;

    public static void start(Context context, long memberId) {
        Intent intent = new Intent(context, FamilyMemberCurrencyActivity.class);
        intent.putExtra("KEY_EXTRA_1", memberId);
        context.startActivity(intent);
    }

    /**
     * Marks the current load-more as failed so the adapter's footer leaves its loading state, then
     * shows the error as a toast.
     */
    @Override
    public void showBillError(String error) {
        billAdapter.loadMoreFail();
        toast(error);
    }

    @Override
    public void hideBillLoading() {

    }

    /**
     * The picked time replaces queryTime and a refresh starts from the first page. Later load-more
     * calls keep using this time until a pull-to-refresh resets it to now.
     */
    @Override
    public void onDateSet(TimePickerDialog dialog, long millseconds) {
        queryTime = String.valueOf(millseconds);
        getMvpPresenter().refresh(queryTime, String.valueOf(memberId));
    }

    @Override
    public void showBillItems(List<VMBillItemInfo> list, int page, int pageSize) {
        // Page 1 stops the spinner and replaces the adapter data with list. For a later page, a
        // positive pageSize completes the load-more and redraws the list. A pageSize of 0 ends
        // loading, and the true argument hides the end footer.
        if (page == 1) { // 刷新数据
            refreshLayout.setRefreshing(false);
            billAdapter.setNewData(list);
        } else { // 加更多数据
            if (pageSize > 0) {
                billAdapter.loadMoreComplete();
                billAdapter.notifyDataSetChanged();
            } else {
                billAdapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.memberId = getIntent().getLongExtra("KEY_EXTRA_1", 0L);
        setContentView(R.layout.activity_family_member_currency);
        initTitleBar(getString(R.string.family_currency));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_family_currency);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);

        LinearLayoutManager layoutManager = new StickyHeadersLinearLayoutManager<>(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        billAdapter = new FamilyCurrencyBillAdapter(this, null);
        billAdapter.setEnableLoadMore(true);
        billAdapter.setOnLoadMoreListener(this, recyclerView);
        billAdapter.setDateClickListener(() -> {
           timePicker.build().show(this.getSupportFragmentManager(), "year_month");
        });
        recyclerView.setAdapter(billAdapter);
        timePicker = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);
        // The initial query time is now, which is what onResume uses for the first load while the
        // presenter still holds no items.
        this.queryTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().loadMore(queryTime, String.valueOf(memberId));
    }

    @Override
    public void onRefresh() {
        this.queryTime = String.valueOf(System.currentTimeMillis());
        getMvpPresenter().refresh(queryTime, String.valueOf(memberId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fetch happens only when the presenter has no bill items, so coming back to this screen
        // keeps the loaded pages. The spinner is turned on by hand because no swipe started this
        // refresh.
        if (CollectionUtils.isEmpty(getMvpPresenter().getBillItems())) {
            refreshLayout.setRefreshing(true);
            getMvpPresenter().refresh(queryTime, String.valueOf(memberId));
        }
    }
}
