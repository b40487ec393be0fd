/*
 * Shows the noble-opening bill list for the selected day, paged by the shared page counter. It
 * keeps its own NobleBillAdapter in adapter2, and every list update here goes through that field
 * rather than the inherited adapter. initData shows loading and requests page 1, and the load-more
 * callback increments page and requests again. showNobleList flattens the response's list of
 * date-to-record maps into header and record entities, appended to the shared items list. The
 * title is set in onCreate once super.onCreate returns.
 */
package com.melnerio.app.bills.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.databinding.BillsBinding;

import com.melnerio.app.R;
import com.melnerio.app.bills.adapter.NobleBillAdapter;
import com.melnerio.app.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.melnerio.core.bills.BillModel;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.NobleBillListInfo;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import annotation.TypeId;

@TypeId(R.layout.activity_bills)
public class BillNobleActivity extends BillBaseActivity<BillsBinding> {

    private ImageView gotoTopButton;
    /**
     * This activity assigns only this field, never the inherited adapter.
     */
    private NobleBillAdapter adapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.bill_noble_open));
    }

    @Override
    protected void initData() {
        super.initData();
        adapter2 = new NobleBillAdapter(items);
        // Passing recyclerView lets the adapter attach its load-more footer and call loadNextPage
        // near the end of the list.
        adapter2.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter2);
        showLoading();
        loadData();
    }

    private void loadNextPage() {
        // page is advanced before the request, so a failure reaches onLoadError with page above 1.
        page++;
        loadData();
    }

    @Override
    protected void initView() {
        super.initView();
        gotoTopButton = findViewById(R.id.iv_goto_top);
        gotoTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // The request takes only the day and the page. Unlike the gift screens, no page size is
        // passed.
        BillModel.get().loadNobleBillRecords(selectedTime, page)
                .compose(bindToLifecycle())
                .subscribe((nobleBillListInfo, throwable) -> {
                    // Any non-error result, including null, goes to showNobleList, which only
                    // stops the spinner when the result is null.
                    if (throwable != null) {
                        onLoadError(throwable.getMessage());
                    } else {
                        showNobleList(nobleBillListInfo);
                    }
                });
    }

    public void showNobleList(NobleBillListInfo nobleList) {
        swipeRefresh.setRefreshing(false);
        if (nobleList != null) {
            // On page 1, clearing items before totalIndex is read makes totalIndex 0, so the first
            // date always gets a header.
            if (page == 1) {
                hideStatus();
                items.clear();
                adapter2.setNewData(items);
            } else {
                adapter2.loadMoreComplete();
            }
            List<Map<String, List<NobleBillListInfo.NobleBillInfo>>> billList = nobleList.billList;
            if (!billList.isEmpty()) {
                // totalIndex stays fixed while this page is built, so only the last row from
                // earlier pages suppresses a repeated header.
                int totalIndex = items.size();
                List<BillItemEntity> datas = new ArrayList<>();
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<NobleBillListInfo.NobleBillInfo>> tempMap = billList.get(i);
                    for (String time : tempMap.keySet()) {
                        List<NobleBillListInfo.NobleBillInfo> incomeInfos = tempMap.get(time);
                        // Null or empty record lists produce no header.
                        if (CollectionUtils.isEmpty(incomeInfos)) {
                            continue;
                        }
                        // a date header is only added when it differs from the last loaded item's date
                        if (totalIndex > 0) {
                            BillItemEntity billItemEntity = items.get(totalIndex - 1);
                            if (!TextUtils.equals(billItemEntity.time, time)) {
                                datas.add(new BillItemEntity(1, time));
                            }
                        } else {
                            datas.add(new BillItemEntity(1, time));
                        }
                        for (NobleBillListInfo.NobleBillInfo nobleBillInfo : incomeInfos) {
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            // Each record keeps its date so the next page can compare against the
                            // last row.
                            billItemEntity.nobleBillInfo = nobleBillInfo;
                            billItemEntity.time = time;
                            datas.add(billItemEntity);
                        }
                    }
                }
                // This count includes header entities. For example, 48 records over 3 dates make
                // 51 entities, so load-more stays on. Only page 1 can turn it off.
                if (datas.size() < 50) {
                    if (page == 1) {
                        adapter2.setEnableLoadMore(false);
                    }
                }
                adapter2.addData(datas);
            } else {
                if (page == 1) {
                    // An empty bill list on page 1 shows the no-data view with the resource text.
                    // On later pages it ends load-more.
                    showNoData(R.drawable.icon_common_failure, getResources().getString(R.string.bill_no_data_text));
                } else {
                    adapter2.loadMoreEnd(true);
                }
            }
        }
    }

}
