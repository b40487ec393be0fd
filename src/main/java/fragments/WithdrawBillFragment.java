/*
 * Lists one day's withdrawal records from BillModel, page by page. Every load goes through
 * loadData, which reads the shared page and selectedTime fields and hands its reply to
 * showWithdrawList or showError. Page 1 replaces the list, and later pages append the rows that
 * BillListFragment.group builds. EventBus delivers the picked-date and go-to-top events; the
 * registration made in initiate is undone in onDestroyView.
 */
package fragments;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.bills.adapter.WithdrawBillsAdapter;
import com.melnerio.core.bills.BillModel;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.IncomeInfo;
import com.melnerio.core.bills.bean.IncomeListInfo;
import com.melnerio.library.utils.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.data.CountHolder;
import app.data.TimedCount;
import billfragment.BillListFragment;

/**
 * The withdrawals of the day chosen on the withdraw bills screen (tab 0), 50 a page under date
 * headers. A picked date (TimedCount) reloads it; the go-to-top button (CountHolder) scrolls it up.
 */
public class WithdrawBillFragment extends BaseFragment {

    private static final int PAGE_SIZE = 50;
    /**
     * Tab index this fragment answers to; events carrying any other count are ignored.
     */
    private static final int TAB = 0;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private WithdrawBillsAdapter adapter;
    /**
     * Backing list handed to the adapter. When a later page arrives, the time of its last row is
     * passed to group.
     */
    private final List<BillItemEntity> items = new ArrayList<>();
    private int page = 1;
    /**
     * Defaults to the current time, so loads use it until a date is picked.
     */
    private long selectedTime = System.currentTimeMillis();

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_bill_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        swipeRefresh = mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onSetListener() {
        // A pull restarts at page 1 without showLoading, since the pull spinner already shows
        // progress.
        swipeRefresh.setOnRefreshListener(() -> {
            page = 1;
            loadData();
        });
    }

    @Override
    public void initiate() {
        EventBus.getDefault().register(this);
        adapter = new WithdrawBillsAdapter(items);
        adapter.setOnLoadMoreListener(() -> {
            // Raised before the request; showError lowers it again if that page fails, so a retry
            // asks for the same page.
            page++;
            loadData();
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        showLoading();
        loadData();
    }

    @Override
    public void onReloadData() {
        page = 1;
        showLoading();
        loadData();
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        BillModel.get().getWithdrawBills(page, PAGE_SIZE, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // Stops the pull spinner on every outcome, success or error.
                    swipeRefresh.setRefreshing(false);
                    if (throwable != null || result == null || !result.isSuccess()) {
                        // The message comes from the throwable if there is one, else from the
                        // result's error text, and is null when there is no result.
                        showError(throwable != null ? throwable.getMessage() : result == null ? null : result.getError());
                    } else {
                        showWithdrawList(result.getData());
                    }
                });
    }

    private void showWithdrawList(IncomeListInfo info) {
        // Clears and rebinds before the emptiness check, so an empty first page leaves no old rows
        // behind.
        if (page == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        } else {
            adapter.loadMoreComplete();
        }
        if (info == null || CollectionUtils.isEmpty(info.getBillList())) {
            if (page == 1) {
                showNoData(R.drawable.icon_common_failure, "暂无提现记录");
            } else {
                adapter.loadMoreEnd(true);
            }
            return;
        }
        // For a first page items were just cleared, so null goes in as the previous time.
        List<BillItemEntity> rows = BillListFragment.group(info.getBillList(), items.isEmpty() ? null : items.get(items.size() - 1).time,
                (BillItemEntity row, IncomeInfo record) -> row.mWithdrawInfo = record);
        // Compares the number of rows that group returns, not the number of records, with
        // PAGE_SIZE; fewer ends load-more.
        if (rows.size() < PAGE_SIZE) {
            adapter.loadMoreEnd(true);
        }
        adapter.addData(rows);
    }

    private void showError(String message) {
        // A failed first page offers the reload screen; a failed later page undoes the increment
        // and marks load-more failed so it can be retried.
        if (page == 1) {
            showReload();
        } else {
            page--;
            adapter.loadMoreFail();
        }
        toast(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateChosen(TimedCount date) {
        // count carries the tab index and stamp the picked time.
        if (date.count == TAB) {
            selectedTime = date.stamp;
            page = 1;
            showLoading();
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoTop(CountHolder tab) {
        if (tab.count == TAB) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
