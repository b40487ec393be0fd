/*
 * Builds a flat list of bill rows for one family member and one month from server records that
 * arrive in pages. loadBillPage asks for 20 records per page, clears the stored data on page 1,
 * and hands each response's monthly groups to appendRecords. appendRecords turns them into rows: a
 * date divider (type 1) for each month, followed by a record row (type 2) for each entry. When a
 * page starts with the month that ended the previous page, the two are merged so that month's
 * divider appears once. The view receives the same billItems list each time, and pageNo and
 * loading carry state between calls.
 */
package com.melnerio.app.family.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.family.bean.BillDateDivInfo;
import com.melnerio.core.family.bean.TransactionRecordInfo;
import com.melnerio.core.family.bean.VMBillItemInfo;
import com.melnerio.core.family.bean.response.moneyManagement.MonthlyRecord;
import com.melnerio.core.family.bean.response.moneyManagement.TradeMoneyRecord;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;

import app.userlist.view.FamilyBillView;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FamilyMemberCurrencyPresenter extends BaseMvpPresenter<FamilyBillView> {
    /**
     * Monthly groups received so far, in arrival order. Its last element is compared with the
     * first group of each new page.
     */
    private List<MonthlyRecord> monthlyRecords = new ArrayList<>();
    /**
     * Row list returned by getBillItems and passed to the view. It is cleared and appended in
     * place, never replaced.
     */
    private List<VMBillItemInfo> billItems = new ArrayList<>();
    /**
     * Page that loadMore asks for. loadBillPage sets it and moves it on after each success.
     */
    private int pageNo = 1;
    private boolean loading = false;

    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    private SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());

    public List<VMBillItemInfo> getBillItems() {
        return billItems;
    }

    @NonNull
    private void appendRecords(List<MonthlyRecord> records) {
        if (CollectionUtils.isEmpty(records)) return;

        // The first batch after a clear is stored as it is, with no merge check.
        if (monthlyRecords.size() == 0) {
            // 列表为空时直接添加
            monthlyRecords.addAll(records);
        } else {
            // 合并第一个月月份
            MonthlyRecord lastExist = monthlyRecords.get(monthlyRecords.size() - 1);
            MonthlyRecord firstNew = records.get(0);

            // 合并同一个月中的记录
            if (lastExist.getMonth() == firstNew.getMonth()) {
                // The merged month is dropped from records so the loop below does not add a second
                // divider for it. For example, pages [A, B] and then [B, C] give rows for A, for B
                // with both pages' B entries, and for C.
                records = new ArrayList<>(records.subList(1, records.size()));

                // Only the entry list is merged. The stored month's totals and its existing
                // divider row stay as they came from the earlier page.
                lastExist.getList().addAll(firstNew.getList());

                // 追加记录条目
                for (MonthlyRecord.RecordItem item : firstNew.getList()) {
                    // Rows for the merged entries are appended right after the previous page's
                    // rows, so they sit under the divider already shown for that month.
                    VMBillItemInfo billItem = new VMBillItemInfo(2);
                    TransactionRecordInfo record = new TransactionRecordInfo();
                    record.setAvatar(item.getAvatar());
                    record.setTitle(item.getTitle());
                    record.setData(item.getAmount());
                    record.setDate(dayFormat.format(new Date(item.getTime())));
                    record.setDesc("[" + item.getSource() + "]");
                    record.setMoneyName(lastExist.getMoneyName());
                    billItem.setData(record);
                    billItems.add(billItem);
                }
            }
            // Stores the remaining months, which may be none, after the merge.
            monthlyRecords.addAll(records);
        }

        // 转换为列表条目
        for (MonthlyRecord month : records) {
            // 添加日期分割线
            VMBillItemInfo billItem = new VMBillItemInfo(1);
            // Each remaining month gets a divider with its money name, its formatted month, and
            // its income and cost totals.
            BillDateDivInfo date = new BillDateDivInfo();
            date.setMoneyName(month.getMoneyName());
            date.setDate(monthFormat.format(new Date(month.getMonth())));
            date.setIncome(month.getIncome());
            date.setExpend(month.getCost());
            billItem.setData(date);
            billItems.add(billItem);
            // 追加记录条目
            for (MonthlyRecord.RecordItem item : month.getList()) {
                // Each entry becomes a record row: the amount, the time formatted with dayFormat,
                // the source in square brackets, and the month's money name.
                VMBillItemInfo item1 = new VMBillItemInfo(2);
                TransactionRecordInfo record = new TransactionRecordInfo();
                record.setAvatar(item.getAvatar());
                record.setTitle(item.getTitle());
                record.setData(item.getAmount());
                record.setDate(dayFormat.format(new Date(item.getTime())));
                record.setDesc("[" + item.getSource() + "]");
                record.setMoneyName(month.getMoneyName());
                item1.setData(record);
                billItems.add(item1);
            }
        }
    }

    private void loadBillPage(@NonNull String month, String memberId, int page) {
        // While a request is running, a new call only reports a message to the view, if one is
        // attached, and sends nothing.
        if (loading) {
            if (getMvpView() == null) return;
            getMvpView().showBillError("正在加载,请稍后...");
            return;
        }
        // Set before the request so that onSuccess knows which page arrived.
        pageNo = page;
        loading = true;


        // The page and the page size 20 are sent as strings, together with the member ID and the
        // month.
        FamilyModel.Instance().loadFamilyMemberBillRecordList(memberId, String.valueOf(pageNo), String.valueOf(20), month)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<TradeMoneyRecord>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(TradeMoneyRecord tradeMoneyRecord) {
                        loading = false;
                        // Page 1 replaces all stored months and rows.
                        if (pageNo == 1) {
                            monthlyRecords.clear();
                            billItems.clear();
                        }
                        // A page with no monthly groups leaves the rows unchanged.
                        if(tradeMoneyRecord.getRecordMonVos().size() > 0)
                            appendRecords(tradeMoneyRecord.getRecordMonVos());

                        // A first page with no rows gets a placeholder month. The month text is
                        // parsed as a long, so non-numeric text throws NumberFormatException here.
                        if(pageNo == 1 && billItems.isEmpty())
                            appendEmptyMonth(Long.parseLong(month));
                        // The last argument is the number of monthly groups in this response, not
                        // the number of records.
                        getMvpView().showBillItems(billItems, pageNo, tradeMoneyRecord.getRecordMonVos().size());
                        // pageNo moves on only after the view is updated, so the next loadMore
                        // asks for the following page.
                        pageNo++;                  }

                    @Override
                    public void onError(Throwable e) {
                        // pageNo is not moved on error, so loadMore asks for the same page again.
                        loading = false;
                        getMvpView().showBillError(e.getMessage());
                    }
                });
    }

    public void refresh(@NonNull String month, String memberId) {
        loadBillPage(month, memberId, 1);
    }

    public void loadMore(@NonNull String month, String memberId) {
        // After a success pageNo already holds the next page, so nothing is added here.
        loadBillPage(month, memberId, pageNo);
    }

    /**
     * Appends a divider with zero totals for the given month, followed by a type-3 row. The money
     * name is set only when the user has a family.
     */
    public void appendEmptyMonth(long month) {
        VMBillItemInfo item = new VMBillItemInfo(1);
        BillDateDivInfo divInfo = new BillDateDivInfo();
        if (FamilyModel.Instance().getMyFamily() != null) {
            divInfo.setMoneyName(FamilyModel.Instance().getMyFamily().getMoneyName());
        }
        // The month is read as a millisecond timestamp for Date.
        String s = monthFormat.format(new Date(month));
        divInfo.setDate(s);
        divInfo.setIncome(0.0);
        divInfo.setExpend(0.0);
        item.setData(divInfo);
        billItems.add(item);

        VMBillItemInfo empty = new VMBillItemInfo(3);
        billItems.add(empty);
    }


    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);

    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();

    }
}
