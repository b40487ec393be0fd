/*
 * Shows red packet records as a paged list grouped under time headers. initData points load-more
 * at loadNextPage, which advances page and calls loadData. The reply reaches handleResult and, on
 * success, showRedBagList, which resets the rows on page 1, appends a header for each new time
 * group and one row per record, and stops paging on a short first page or an empty later page. The
 * title bar is taken from the binding and gets a back arrow and a text action that opens the
 * recharge screen.
 */
package com.melnerio.app.bills.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.databinding.BillsBinding;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.bills.adapter.RedBagBillsAdapter;
import com.melnerio.app.ui.pay.ChargeActivity;
import com.melnerio.app.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.melnerio.core.bills.BillModel;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.RedBagInfo;
import com.melnerio.core.bills.bean.RedBagListInfo;
import com.melnerio.core.bills.result.RedBagResult;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import annotation.TypeId;

/**
 * 红包明细
 */
@TypeId(R.layout.activity_bills)
public class RedBagBillsActivity extends BillBaseActivity<BillsBinding> {
    private ImageView gotoTopView;

    @Override
    protected void initData() {
        super.initData();
        adapter = new RedBagBillsAdapter(items);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        showLoading();
        loadData();
    }

    /**
     * Raising page first is what makes showRedBagList append rather than reset.
     */
    private void loadNextPage() {
        page++;
        loadData();
    }

    @Override
    public void initTitleBar(String title) {
        // The bar comes from the data binding and is kept in the inherited mTitleBar field.
        mTitleBar = mBinding.titleBar;
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.back_font));
            mTitleBar.setLeftImageResource(R.drawable.icon_user_back_black);
            mTitleBar.setLeftClickListener((view)->onBackClick(view));

        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        mTitleBar.addAction(new TitleBar.TextAction("充值") {
            @Override
            public void performAction(View view) {
                // The recharge screen opens on top of this one, so going back returns to these
                // records.
                startActivity(new Intent(RedBagBillsActivity.this, ChargeActivity.class));
            }
        });
    }
    private void onBackClick(View view){
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        gotoTopView = findViewById(R.id.iv_goto_top);
        gotoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Scroll errors are caught and logged only.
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
        // The page size of 50 matches the threshold showRedBagList uses to decide that a first
        // page is the last. bindToLifecycle ends the request with this activity's lifecycle.
        BillModel.get().getRedBagBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe(this::handleResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.bill_red));
    }

    /**
     * Both a throwable and an unsuccessful result end in onLoadError. When data and t are both
     * null, the screen is left unchanged.
     */
    private void handleResult(RedBagResult data, Throwable t) throws Exception {
        if (t != null) {
            onLoadError(t.getMessage());
        } else if (data != null && data.isSuccess()) {
            showRedBagList(data.getData());
        } else if (data != null) {
            onLoadError(data.getError());
        }
    }

    public void showRedBagList(RedBagListInfo list) {
        swipeRefresh.setRefreshing(false);
        if (list != null) {
            // Page 1 clears the rows and resets the adapter to the same items list, so addData
            // keeps appending into the list that later pages read. Other pages close the running
            // load-more.
            if (page == 1) {
                hideStatus();
                items.clear();
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<RedBagInfo>>> temp = list.getBillList();
            if (!temp.isEmpty()) {
                // The row count before appending; the last existing row is at startIndex - 1.
                int startIndex = items.size();
                List<BillItemEntity> dataList = new ArrayList<>();
                int entryCount = 0;
                for (int i = 0; i < temp.size(); i++) {
                    Map<String, List<RedBagInfo>> map = temp.get(i);
                    for (String s : map.keySet()) {
                        List<RedBagInfo> itemList = map.get(s);
                        if (CollectionUtils.isEmpty(itemList)) {
                            continue;
                        }
                        String time = s;
                        entryCount += itemList.size();
                        // For example, if the earlier pages end with a row in group K and this
                        // page holds groups K and L, only L gets a header row. Each group is
                        // checked against that same earlier row.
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
                        // Record rows keep their group's time so the next page can compare against
                        // it.
                        for (RedBagInfo info : itemList) {
                            BillItemEntity item = new BillItemEntity(2);
                            item.mRedBagInfo = info;
                            item.time = time;
                            dataList.add(item);
                        }
                    }
                }
                // Only records are counted, not headers. For example, 45 records under 5 headers
                // count as 45, so load-more is disabled.
                if (entryCount < 50 && page == 1) {//第一页如果小于50条则没有下页
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(dataList);
            } else {
                // An empty first page shows the no-records message, while an empty later page ends
                // paging with loadMoreEnd(true).
                if (page == 1) {
                    showNoData("亲爱的宝贝，你还没有红包记录哦!");
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

}
