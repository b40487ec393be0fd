/*
 * Shows the recharge history as a paged list grouped under time headers. initData builds the
 * adapter over the inherited items list, makes load-more advance page and call loadData, and
 * starts the first load. loadData requests 50 records for the current page and selectedTime, and
 * handleResult passes a successful reply to showExpendList, which appends a header for each new
 * group and one row per record. The title bar's text action opens the recharge screen, and the
 * go-to-top icon scrolls back to the first row.
 */
package com.melnerio.app.bills.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.databinding.BillsBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.bills.adapter.ChargeBillsAdapter;
import com.melnerio.app.ui.pay.ChargeActivity;
import com.melnerio.app.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.melnerio.core.bills.BillModel;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.ExpendInfo;
import com.melnerio.core.bills.bean.ExpendListInfo;
import com.melnerio.core.bills.result.ChargeResult;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import annotation.TypeId;

/**
 * 充值记录
 */
@TypeId(R.layout.activity_bills)
public class ChargeBillsActivity extends BillBaseActivity<BillsBinding> {
    private TitleBar titleBar;
    private ImageView gotoTopView;

    @Override
    protected void initData() {
        super.initData();
        adapter = new ChargeBillsAdapter(items);
        // Load-more raises page before loading, so showExpendList sees a page above 1 and appends
        // instead of clearing the list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, recyclerView);
        // The bottom layout is attached as an adapter footer, so it stays after the last row as
        // pages are appended.
        View bottomView = View.inflate(context, R.layout.layout_bills_bottom, null);
        adapter.addFooterView(bottomView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        showLoading();
        loadData();
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.back_font));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        }
        titleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        titleBar.addAction(new TitleBar.TextAction("充值") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(activity, ChargeActivity.class));
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        gotoTopView = findViewById(R.id.iv_goto_top);
        gotoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception from the scroll is caught and only logged, so a tap on the icon
                // does not end the screen.
                try {
                    recyclerView.smoothScrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // The page size of 50 has to match the threshold in showExpendList, which treats a shorter
        // first page as the only page. bindToLifecycle ties the request to this activity's
        // lifecycle so a late reply is not handled after the screen ends.
        BillModel.get().getChargeBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe(this::handleResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar("充值记录");
    }

    /**
     * Receives either a result or a throwable. A throwable or an unsuccessful result goes to
     * onLoadError with its message; when both arguments are null, nothing is shown.
     */
    private void handleResult(ChargeResult data, Throwable t) throws Exception {
        if (t != null) {
            onLoadError(t.getMessage());
        } else if (data != null && data.isSuccess()) {
            showExpendList(data.getData());
        } else if (data != null) {
            onLoadError(data.getError());
        }
    }

    /**
     * 展示充值列表
     */
    public void showExpendList(ExpendListInfo list) {
        swipeRefresh.setRefreshing(false);
        if (list != null) {
            // On page 1 the old rows are dropped and the adapter is reset to the emptied items
            // list, so addData below grows the same list that startIndex reads on the next page.
            // Later pages only close the load-more state.
            if (page == 1) {
                hideStatus();
                items.clear();
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<ExpendInfo>>> temp = list.getBillList();
            if (!temp.isEmpty()) {
                // startIndex is the row count before this page is appended, so
                // items.get(startIndex - 1) is the last row of the earlier pages.
                int startIndex = items.size();
                List<BillItemEntity> dataList = new ArrayList<>();
                int entryCount = 0;
                for (int i = 0; i < temp.size(); i++) {
                    Map<String, List<ExpendInfo>> map = temp.get(i);
                    for (String s : map.keySet()) {
                        List<ExpendInfo> itemList = map.get(s);
                        if (CollectionUtils.isEmpty(itemList)) {
                            continue;
                        }
                        String time = s;
                        // A header row of type 1 is added unless the earlier pages already ended
                        // in this group. For example, if the last shown row has time K and this
                        // page holds groups K and L, the K records continue under the existing
                        // header and only L gets a new one. Every group is compared with that same
                        // earlier row, not with groups added on this page.
                        if (startIndex > 0) {
                            BillItemEntity lastItem = items.get(startIndex - 1);
                            if (!TextUtils.equals(lastItem.time, time)) {
                                BillItemEntity item = new BillItemEntity(1, time);
                                dataList.add(item);
                            }
                        } else {
                            BillItemEntity item = new BillItemEntity(1, time);
                            dataList.add(item);
                        }
                        // Each record becomes a type 2 row carrying the record and its group's
                        // time; the next page's header check reads that time through
                        // lastItem.time.
                        for (ExpendInfo info : itemList) {
                            BillItemEntity item = new BillItemEntity(2);
                            item.mChargeExpendInfo = info;
                            item.time = time;
                            dataList.add(item);
                            entryCount++;
                        }
                    }
                }
                // The count covers entries only, not header items. For example, 48 entries under
                // 3 headers count as 48, so load-more is disabled.
                if (entryCount < 50 && page == 1) {//第一页如果小于50条则没有下页
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(dataList);
            } else {
                // An empty first page shows the failure icon with the three-month notice, while an
                // empty later page ends load-more.
                if (page == 1) {
                    showNoData(R.drawable.icon_common_failure, "仅支持查看3个月内记录");
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

}
