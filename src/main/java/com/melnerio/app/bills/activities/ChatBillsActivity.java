/*
 * Lists IncomeInfo records page by page, grouped under time headers, using the inherited items
 * list, page counter and selectedTime. initData wires load-more to advance page and reload, and
 * loadData fetches 50 records per page. handleResult sends a successful reply to showIncomeList,
 * which builds header and record rows and appends them to the list. The title comes from a string
 * resource, and the go-to-top icon scrolls to the first row.
 */
package com.melnerio.app.bills.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.databinding.BillsBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.bills.adapter.ChatBillsAdapter;
import com.melnerio.app.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.melnerio.core.bills.BillModel;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.IncomeInfo;
import com.melnerio.core.bills.bean.IncomeListInfo;
import com.melnerio.core.bills.result.IncomedResult;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import annotation.TypeId;

/**
 * 我的竞拍
 */
@TypeId(R.layout.activity_bills)
public class ChatBillsActivity extends BillBaseActivity<BillsBinding> {
    private ImageView gotoTopView;

    @Override
    protected void initData() {
        super.initData();
        adapter = new ChatBillsAdapter(items);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so showIncomeList appends this reply
                // instead of resetting the list.
                page++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        showLoading();
        loadData();
    }

    @Override
    protected void initView() {
        super.initView();
        gotoTopView = findViewById(R.id.iv_goto_top);
        gotoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failing scroll is only logged, so the tap has no further effect.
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
        // The 50 requested here must stay equal to the first-page threshold in showIncomeList. The
        // request is bound to the activity lifecycle so its reply is dropped once the screen is
        // gone.
        BillModel.get().getChatBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe(this::handleResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.menu_my_auction));
    }

    /**
     * An error or an unsuccessful result is reported through onLoadError; a successful result with
     * null data reaches showIncomeList, which then only stops the refresh spinner.
     */
    private void handleResult(IncomedResult data, Throwable t) throws Exception {
        if (t != null) {
            onLoadError(t.getMessage());
        } else if (data != null && data.isSuccess()) {
            showIncomeList(data.getData());
        } else if (data != null) {
            onLoadError(data.getError());
        }
    }

    /**
     * 收益列表
     */
    public void showIncomeList(IncomeListInfo list) {
        swipeRefresh.setRefreshing(false);
        if (list != null) {
            if (page == 1) {
                hideStatus();
                // Page 1 empties items and hands the same list back to the adapter, so the rows
                // appended below are what startIndex counts on the next page.
                items.clear();
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<IncomeInfo>>> temp = list.getBillList();
            if (!temp.isEmpty()) {
                int startIndex = items.size();
                List<BillItemEntity> dataList = new ArrayList<>();
                int entryCount = 0;
                for (int i = 0; i < temp.size(); i++) {
                    Map<String, List<IncomeInfo>> map = temp.get(i);
                    for (String s : map.keySet()) {
                        List<IncomeInfo> itemList = map.get(s);
                        if (CollectionUtils.isEmpty(itemList)) {
                            continue;
                        }
                        String time = s;
                        // The whole group size is added before any header is handled, so
                        // entryCount counts records the same way whether or not a header is added.
                        entryCount += itemList.size();
                        // On later pages, a group whose time equals that of the last row already
                        // shown gets no header, so its records continue the earlier group. With no
                        // earlier rows, every group gets one.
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
                        for (IncomeInfo info : itemList) {
                            BillItemEntity item = new BillItemEntity(2);
                            item.mChatInComeInfo = info;
                            item.time = time;
                            dataList.add(item);
                        }
                    }
                }
                // Only entries are counted, not headers, so a short first page with several groups
                // still disables load-more.
                if (entryCount < 50 && page == 1) {//第一页如果小于50条则没有下页;
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(dataList);
            } else {
                if (page == 1) {
                    // An empty first page shows the no-data text, while an empty later page stops
                    // load-more.
                    showNoData(getResources().getString(R.string.bill_no_data_text));
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

}
