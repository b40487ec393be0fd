/*
 * Shows the gift-spending bills for the selected day, fifty records per request, along with the
 * wallet's diamond count. initData wires a GiftExpendAdapter to the shared items list, shows
 * loading and requests page 1. Each load-more callback increments page and requests again.
 * showExpendList flattens each response, a list of maps from date to records, into date header
 * entities (type 1) and record entities (type 2), then appends them to the adapter. Failures go to
 * the base onLoadError, which decides by page between the error view and a load-more failure.
 */
package com.melnerio.app.bills.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.databinding.BillsGiftBinding;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.bills.adapter.GiftExpendAdapter;
import com.melnerio.app.ui.pay.ChargeActivity;
import com.melnerio.app.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.melnerio.core.bills.BillModel;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.ExpendInfo;
import com.melnerio.core.bills.bean.ExpendListInfo;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.pay.bean.WalletInfo;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import annotation.TypeId;

@TypeId(R.layout.activity_bills_gift)
public class BillGiftExpendActivity extends BillBaseActivity<BillsGiftBinding> {

    private TextView goldNumText;

    @Override
    protected void initData() {
        // super runs first to build the picker and show today's date. recyclerView has already
        // been found by initView.
        super.initData();
        initTitleBar(getString(R.string.bill_gift_expend));
        adapter = new GiftExpendAdapter(items);
        // Passing recyclerView lets the adapter attach its load-more footer and trigger
        // loadNextPage near the end of the list.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        showLoading();
        // The diamond count is read once here from PayModel, so later refreshes or date changes in
        // this activity do not update it.
        showGoldNum();
        loadData();
    }

    @Override
    public void initTitleBar(String title) {
        // The inherited mTitleBar field is assigned here, and the charge action below is added to
        // it.
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.back_font));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        // The text action opens ChargeActivity.
        mTitleBar.addAction(new TitleBar.TextAction("充值") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(activity, ChargeActivity.class));
            }
        });
    }

    private void loadNextPage() {
        // page is advanced before the request, so a failure reaches onLoadError with page above 1
        // and only marks load-more as failed.
        page++;
        loadData();
    }


    @Override
    protected void initView() {
        super.initView();
        goldNumText = findViewById(R.id.tv_gold_num);
    }


    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // The page size of 50 is the same limit that showExpendList checks against the record
        // count.
        BillModel.get().getGiftExpendBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // A thrown error and an unsuccessful result both go to onLoadError. A null
                    // result with no throwable does nothing.
                    if (throwable != null) {
                        onLoadError(throwable.getMessage());
                    } else if (result != null && result.isSuccess()) {
                        showExpendList(result.getData());
                    } else if (result != null) {
                        onLoadError(result.getError());
                    }
                });
    }

    private void showGoldNum() {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            goldNumText.setText(getString(R.string.bill_gift_gold_num, walletInfo.getDiamondNum()));
        }
    }

    public void showExpendList(ExpendListInfo expendListInfo) {
        // The swipe spinner stops on every response, including a null body.
        swipeRefresh.setRefreshing(false);
        if (expendListInfo != null) {
            // On page 1, clearing items before totalIndex is read makes totalIndex 0, so the first
            // date of a fresh list always gets a header.
            if (page == 1) {
                hideStatus();
                items.clear();
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<ExpendInfo>>> billList = expendListInfo.getBillList();
            if (!billList.isEmpty()) {
                // totalIndex is the item count before this page, and it stays fixed while the page
                // is built. Example: if the last loaded row has date A and this page holds A and
                // B, A gets no header and B gets one.
                int totalIndex = items.size();
                List<BillItemEntity> datas = new ArrayList<>();
                int entryCount = 0;
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<ExpendInfo>> tempMap = billList.get(i);
                    // Dates are visited in the map's key iteration order, and headers follow that
                    // order.
                    for (String time : tempMap.keySet()) {
                        List<ExpendInfo> expendInfoList = tempMap.get(time);
                        // A date with a null or empty record list is skipped entirely: it gets no
                        // header and adds nothing to the count.
                        if (CollectionUtils.isEmpty(expendInfoList)) {
                            continue;
                        }
                        entryCount += expendInfoList.size();
                        // a date header is only added when it differs from the last loaded item's date
                        if (totalIndex > 0) {
                            BillItemEntity billItemEntity = items.get(totalIndex - 1);
                            if (!TextUtils.equals(billItemEntity.time, time)) {
                                datas.add(new BillItemEntity(1, time));
                            }
                        } else {
                            datas.add(new BillItemEntity(1, time));
                        }
                        for (ExpendInfo expendInfo : expendInfoList) {
                            // Each record keeps its date so a later page can compare against the
                            // last row's time.
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            billItemEntity.time = time;
                            billItemEntity.mGiftExpendInfo = expendInfo;
                            datas.add(billItemEntity);
                        }
                    }
                }
                // Only rows are counted, not headers: 48 rows over 3 dates count as 48. Only page 1
                // turns load-more off; a short later page relies on the next empty page reaching
                // loadMoreEnd.
                if (entryCount < 50) {
                    if (page == 1) {
                        adapter.setEnableLoadMore(false);
                    }
                }
                adapter.addData(datas);
            } else {
                // An empty bill list on page 1 shows the no-data view. On later pages it ends
                // load-more.
                if (page == 1) {
                    showNoData(R.drawable.icon_common_failure, "哼，你们不爱我了，一个礼物都没有");
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

}
