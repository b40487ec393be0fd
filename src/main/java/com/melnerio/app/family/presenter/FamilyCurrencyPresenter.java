/*
 * Backs a family currency bill screen: it loads a money summary, submits contributions, and pages
 * through one member's bill records. Records arrive grouped by month. mergeMonthlyRecords folds a
 * month that is split across pages into the existing group, then adds month header rows and
 * transaction rows to one flat billItems list for the view. An event bus subscription is opened in
 * onCreatePresenter and disposed in onDestroyPresenter; in between, it hides the bill loading
 * state whenever a FamilyCurrencyUpdateEvent arrives.
 */
package com.melnerio.app.family.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.family.bean.BillDateDivInfo;
import com.melnerio.core.family.bean.TransactionRecordInfo;
import com.melnerio.core.family.bean.VMBillItemInfo;
import com.melnerio.core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.melnerio.core.family.bean.response.moneyManagement.MonthlyRecord;
import com.melnerio.core.family.bean.response.moneyManagement.TradeMoneyRecord;
import com.melnerio.core.family.event.FamilyCurrencyUpdateEvent;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;

import bus.EventBus2;

import app.userlist.view.FamilyBillView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FamilyCurrencyPresenter extends BaseMvpPresenter<FamilyBillView> {


    /**
     * Month groups received so far, kept so the next page can be checked against the last one;
     * cleared when page 1 loads.
     */
    private List<MonthlyRecord> monthlyRecords = new ArrayList<>();
    /**
     * Flat row list handed to the view. The same list instance is passed each time and grows as
     * pages load.
     */
    private List<VMBillItemInfo> billItems = new ArrayList<>();
    /**
     * Next page to request. It is set to the requested page before a call and advanced only after
     * success, so a failed call leaves it on the same page.
     */
    private int pageIndex = 1;
    private boolean loading = false;
    /**
     * Month header text for each group, and on the next line the timestamp text for each
     * transaction; both format millisecond values wrapped in Date.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    private SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());
    private FamilyMoneyManagementInfo summary;

    private CompositeDisposable subscription;

    /**
     * Returns the model's Single without subscribing. The caller subscribes, and the binding ends
     * the request when the presenter is destroyed.
     */
    public Single<String> contribute(double money){
        return FamilyModel
                .Instance()
                .contributeCurrency(money)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));

    }

    public FamilyMoneyManagementInfo getSummary() {
        return summary;
    }

    /**
     * The flatMap only caches the loaded info in summary before passing it on, so getSummary
     * returns null until a load succeeds.
     */
    public Single<FamilyMoneyManagementInfo> loadBillSummary() {
        return FamilyModel.Instance()
                .loadFamilyBillSummary()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<FamilyMoneyManagementInfo, SingleSource<FamilyMoneyManagementInfo>>() {
                    @Override
                    public SingleSource<FamilyMoneyManagementInfo> apply(FamilyMoneyManagementInfo info) throws Exception {
                        summary = info;
                        return Single.just(summary);
                    }
                });
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // Created before subscribeUpdates because the event subscription is registered against
        // this composite, which onDestroyPresenter disposes.
        subscription = new CompositeDisposable();
        subscribeUpdates();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (null != subscription){
            subscription.dispose();
            subscription = null;
        }
    }

    private void subscribeUpdates() {
        EventBus2.subscribe(FamilyCurrencyUpdateEvent.class, subscription, new Consumer<FamilyCurrencyUpdateEvent>() {
            @Override
            public void accept(FamilyCurrencyUpdateEvent familyCurrencyUpdateEvent) throws Exception {
                getMvpView().hideBillLoading();
            }
        });
    }

    private void loadBillRecords(@NonNull String memberId, int page) {
        long uid = AuthModel.get().getCurrentUid();
        // A uid of zero or below stops the request before it starts and is reported to the view as
        // an error.
        if (uid <= 0) {
            if (null == getMvpView()) {
                return;
            }
            getMvpView().showBillError("找不到uid");
            return;
        }

        // Only one request runs at a time; an overlapping call is refused with a notice instead of
        // being queued.
        if (loading) {
            if (null == getMvpView()) {
                return;
            }
            getMvpView().showBillError("正在加载数据,请稍后...");
            return;
        }

        this.pageIndex = page;
        this.loading = true;
        // The page size is fixed at 20, and every argument is sent as a string.
        FamilyModel.Instance().loadFamilyMemberBillRecordList(String.valueOf(uid), String.valueOf(pageIndex), String.valueOf(20), memberId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<TradeMoneyRecord>() {
                    @Override
                    public void onSuccess(TradeMoneyRecord response) {
                        // count sums transactions across the months on this page only, not the
                        // whole list; for example, two months with 5 and 3 items give 8.
                        int count = 0;
                        loading = false;
                        if (pageIndex == 1) {
                            monthlyRecords.clear();
                            billItems.clear();
                        }
                        if (response.getRecordMonVos().size() > 0) {
                            mergeMonthlyRecords(response.getRecordMonVos());
                        }
                        for (MonthlyRecord record : response.getRecordMonVos()) {
                            count = record.getList().size() + count;
                        }
                        // An empty first page gets one placeholder row. memberId must parse as a
                        // long here, or parseLong throws.
                        if (pageIndex == 1 && billItems.isEmpty()) {
                            appendEmptyState(Long.parseLong(memberId));
                        }
                        getMvpView().showBillItems(billItems, pageIndex, count);

                        // Advanced only on success, so loadNextPage after page 1 asks for page 2.
                        pageIndex++;
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // pageIndex stays on the failed page, so the next loadNextPage retries it.
                        loading = false;
                        getMvpView().showBillError(ex.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    @NonNull
    private void mergeMonthlyRecords(List<MonthlyRecord> newRecords) {
        if (CollectionUtils.isEmpty(newRecords)) {
            return;
        }
        // Copied so that removing the first month below does not alter the response's own list.
        List<MonthlyRecord> records = new ArrayList<>(newRecords);
        if (monthlyRecords.size() == 0) {
            monthlyRecords.addAll(records);
        } else {
            MonthlyRecord last = monthlyRecords.get(monthlyRecords.size() - 1);
            // When a page starts in the month the previous page ended in, that month gets no
            // second header. Its items join the last group and are added as rows right after the
            // rows already shown.
            if (last.getMonth() == records.get(0).getMonth()) {
                MonthlyRecord first = records.remove(0);
                last.getList().addAll(first.getList());
                List<MonthlyRecord.RecordItem> items = first.getList();
                for (MonthlyRecord.RecordItem item : items) {
                    // The code pairs row type 2 with transaction rows, type 1 with month headers,
                    // and type 3 with the empty placeholder.
                    VMBillItemInfo<TransactionRecordInfo> vmBillItem = new VMBillItemInfo<>(2);
                    TransactionRecordInfo info = new TransactionRecordInfo();
                    info.setAvatar(item.getAvatar());
                    info.setTitle(item.getTitle());
                    info.setData(item.getAmount());
                    info.setDate(dayFormat.format(new Date(item.getTime())));
                    info.setDesc("[" + item.getSource() + "]");
                    info.setMoneyName(last.getMoneyName());
                    info.setType(item.getType());
                    info.setUid(item.getUid());
                    vmBillItem.setData(info);
                    billItems.add(vmBillItem);
                }
            }
            // The remaining months, minus any merged one, are appended; the loop below then gives
            // each one a header row followed by its transaction rows.
            monthlyRecords.addAll(records);
        }
        for (MonthlyRecord record : records) {
            VMBillItemInfo<BillDateDivInfo> monthDiv = new VMBillItemInfo<>(1);
            BillDateDivInfo info = new BillDateDivInfo();
            info.setMoneyName(record.getMoneyName());
            // The header shows the income and cost totals carried on the record, not values
            // recomputed from its items.
            info.setDate(monthFormat.format(new Date(record.getMonth())));
            info.setIncome(record.getIncome());
            info.setExpend(record.getCost());
            monthDiv.setData(info);
            billItems.add(monthDiv);
            for (MonthlyRecord.RecordItem item : record.getList()) {
                VMBillItemInfo<TransactionRecordInfo> vmBillItem = new VMBillItemInfo<>(2);
                TransactionRecordInfo transInfo = new TransactionRecordInfo();
                transInfo.setAvatar(item.getAvatar());
                transInfo.setTitle(item.getTitle());
                transInfo.setData(item.getAmount());
                transInfo.setDate(dayFormat.format(new Date(item.getTime())));
                transInfo.setDesc("[" + item.getSource() + "]");
                transInfo.setMoneyName(record.getMoneyName());
                transInfo.setType(item.getType());
                transInfo.setUid(item.getUid());
                vmBillItem.setData(transInfo);
                billItems.add(vmBillItem);
            }
        }
    }

    /**
     * Requests the stored pageIndex, which already points one past the last loaded page.
     */
    public void loadNextPage(@NonNull String memberId) {
        loadBillRecords(memberId, pageIndex);
    }

    public void reloadBills(@NonNull String memberId) {
        loadBillRecords(memberId, 1);
    }

    /**
     * Adds one type 3 placeholder row to billItems.
     */
    public void appendEmptyState(long uid) {
        VMBillItemInfo<BillDateDivInfo> billTime = new VMBillItemInfo<>(1);
        VMBillItemInfo emptyStateInfo = new VMBillItemInfo<>(3);
        billItems.add(emptyStateInfo);
    }
}
