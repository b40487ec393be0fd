/*
 * Shows the gift-income bills for the selected day, fifty records per request, along with the
 * wallet's diamond count and a go-to-top button. init runs the base setup first, which already
 * issues the first request, and then sets the title bar. reloadFirstPage resets page, shows
 * loading, rereads the diamond count and loads. initData and onReloadDate both use it. Responses
 * pass through showIncomeList, which turns each list of date-to-record maps into header and record
 * entities appended to the shared items list. Failures fall back to the base onLoadError.
 */
package com.melnerio.app.bills.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.databinding.BillsGiftBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.bills.adapter.GiftIncomeAdapter;
import com.melnerio.app.ui.pay.ChargeActivity;
import com.melnerio.app.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.melnerio.core.bills.BillModel;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.IncomeInfo;
import com.melnerio.core.bills.bean.IncomeListInfo;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.pay.bean.WalletInfo;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import annotation.TypeId;

@TypeId(R.layout.activity_bills_gift)
public class BillGiftInComeActivity extends BillBaseActivity<BillsGiftBinding> {

    private TextView goldNumText;
    private ImageView gotoTopButton;


    @Override
    protected void init() {
        super.init();
        // The title is set only after super.init has found the views and started the first
        // request.
        initTitleBar(getString(R.string.bill_gift_income));
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new GiftIncomeAdapter(items);
        // page is advanced before the request, so a failure is treated by onLoadError as a
        // load-more failure.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // This is the same path onReloadDate uses, so the first load and later reloads also
        // refresh the diamond count.
        reloadFirstPage();
    }

    @Override
    public void initTitleBar(String title) {
        // A local title bar is used here, and the inherited mTitleBar field is not assigned.
        TitleBar titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.back_font));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            titleBar.setLeftClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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
        goldNumText = findViewById(R.id.tv_gold_num);
        gotoTopButton = findViewById(R.id.iv_goto_top);
        gotoTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from the scroll is printed and swallowed, so a tap never crashes
                // the screen.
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
        // Requests 50 records per page. showIncomeList compares the record count against the same
        // number.
        BillModel.get().getGiftIncomeBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // A thrown error and an unsuccessful result both reach onLoadError. A null
                    // result with no throwable is ignored.
                    if (throwable != null) {
                        onLoadError(throwable.getMessage());
                    } else if (result != null && result.isSuccess()) {
                        showIncomeList(result.getData());
                    } else if (result != null) {
                        onLoadError(result.getError());
                    }
                });
    }

    private void reloadFirstPage() {
        page = 1;
        showLoading();
        // Unlike the spending screen, the diamond count is reread on every first-page reload.
        showGoldNum();
        loadData();
    }

    private void showGoldNum() {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            goldNumText.setText(getString(R.string.bill_gift_gold_num, walletInfo.getDiamondNum()));
        }
    }

    /**
     * Example for page 1 with maps [{A:[r1,r2]},{B:[r3]}]: items is cleared, giving header A, r1,
     * r2, header B, r3. That is five entities but an entryCount of 3, so load-more is turned off.
     */
    public void showIncomeList(IncomeListInfo incomeList) {
        swipeRefresh.setRefreshing(false);
        if (incomeList != null) {
            // Page 1 clears the status view and old rows. Later pages only mark the pending
            // load-more as complete.
            if (page == 1) {
                hideStatus();
                items.clear();
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<IncomeInfo>>> billList = incomeList.getBillList();
            if (!billList.isEmpty()) {
                // Only the last row from earlier pages is compared, so each new date within this
                // page gets its own header.
                int totalIndex = items.size();
                List<BillItemEntity> datas = new ArrayList<>();
                int entryCount = 0;
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<IncomeInfo>> tempMap = billList.get(i);
                    for (String time : tempMap.keySet()) {
                        List<IncomeInfo> incomeInfos = tempMap.get(time);
                        // Null or empty record lists add no header and no count.
                        if (CollectionUtils.isEmpty(incomeInfos)) {
                            continue;
                        }
                        entryCount += incomeInfos.size();
                        // a date header is only added when it differs from the last loaded item's date
                        if (totalIndex > 0) {
                            BillItemEntity billItemEntity = items.get(totalIndex - 1);
                            if (!TextUtils.equals(billItemEntity.time, time)) {
                                datas.add(new BillItemEntity(1, time));
                            }
                        } else {
                            datas.add(new BillItemEntity(1, time));
                        }
                        for (IncomeInfo incomeInfo : incomeInfos) {
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            // Each row carries its date so the next page can decide whether it
                            // needs a new header.
                            billItemEntity.mGiftInComeInfo = incomeInfo;
                            billItemEntity.time = time;
                            datas.add(billItemEntity);
                        }
                    }
                }
                // Only rows are counted, not headers. Only page 1 disables load-more.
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

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        reloadFirstPage();
    }
}
