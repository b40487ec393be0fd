/*
 * Shared list logic of the bill pages. Each subclass supplies its adapter and its request through
 * createAdapter and loadData, and its callback passes the day-grouped records to showBills or a
 * message to showError. Both paths share page: refresh and reload set it to 1, load-more raises it
 * before asking, and showBills and showError read it to choose between resetting the list and
 * appending to it. The last row of items tells group which day the next page continues.
 */
package billfragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.app.bills.adapter.BillBaseAdapter;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import billpage.BillPage;
import bills.BaseView;

/**
 * A bill list page of today's records, 50 a page, grouped under a date header per day: pull to
 * refresh reloads page 1, scrolling to the end loads the next.
 */
public abstract class BillListFragment<V extends mvp.BaseView, P extends BaseMvpPresenter<V>> extends BaseMvpFragment<V, P> implements BaseView, BillPage {

    protected static final int PAGE_SIZE = 50;

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefresh;
    protected BillBaseAdapter adapter;
    protected final List<BillItemEntity> items = new ArrayList<>();
    protected int page = 1;
    /**
     * Taken once when the fragment is made, so every page and every refresh sends the same time.
     */
    protected final long selectedTime = System.currentTimeMillis();

    protected abstract BillBaseAdapter createAdapter(List<BillItemEntity> items);

    protected abstract void loadData();

    /** Puts one record of the list into its row. */
    public interface RowFiller<T> {
        /**
         * Copies the subclass's record type into its own field of the row; group has already set
         * the row's type and time.
         */
        void fill(BillItemEntity row, T record);
    }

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
        swipeRefresh.setOnRefreshListener(() -> {
            page = 1;
            loadData();
        });
    }

    @Override
    public void initiate() {
        adapter = createAdapter(items);
        // page is raised before the request; showError lowers it again if that request fails.
        adapter.setOnLoadMoreListener(() -> {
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

    @Override
    public void gotoTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void dismissLoading() {
        swipeRefresh.setRefreshing(false);
    }

    protected <T> void showBills(List<Map<String, List<T>>> billList, RowFiller<T> filler) {
        dismissLoading();
        if (page == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        } else {
            adapter.loadMoreComplete();
        }
        if (CollectionUtils.isEmpty(billList)) {
            if (page == 1) {
                showNoData(R.drawable.icon_common_failure, "暂无记录");
            } else {
                adapter.loadMoreEnd(true);
            }
            return;
        }
        // The last row's day is passed so that a day split across two pages keeps a single date
        // header. On page 1, items was just cleared, so null is passed and the first day gets its
        // header.
        List<BillItemEntity> rows = group(billList, items.isEmpty() ? null : items.get(items.size() - 1).time, filler);
        // rows counts date headers as well as records. For example, 45 records over 3 days give 48
        // rows, which is below 50, so load-more ends.
        if (rows.size() < PAGE_SIZE) {
            adapter.loadMoreEnd(true);
        }
        adapter.addData(rows);
    }

    /**
     * The records of each day as rows, each day after a date header unless it continues the day of
     * lastTime.
     */
    public static <T> List<BillItemEntity> group(List<Map<String, List<T>>> billList, String lastTime, RowFiller<T> filler) {
        List<BillItemEntity> rows = new ArrayList<>();
        for (Map<String, List<T>> day : billList) {
            for (Map.Entry<String, List<T>> entry : day.entrySet()) {
                // A day with no records adds neither a header nor rows, and it leaves lastTime
                // unchanged.
                if (CollectionUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                // Example: lastTime "A" and days {A: [r1]}, {B: [r2, r3]} give r1, header B, r2,
                // r3.
                if (!entry.getKey().equals(lastTime)) {
                    rows.add(new BillItemEntity(BillItemEntity.ITEM_DATE, entry.getKey()));
                    lastTime = entry.getKey();
                }
                for (T record : entry.getValue()) {
                    BillItemEntity row = new BillItemEntity(BillItemEntity.ITEM_NORMAL);
                    row.time = entry.getKey();
                    filler.fill(row, record);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    public void showError(String errorMsg) {
        dismissLoading();
        if (page == 1) {
            showReload();
        } else {
            // Example: loading page 3 fails, so page goes back to 2, and the next load-more asks
            // for page 3 again.
            page--;
            adapter.loadMoreFail();
        }
        toast(errorMsg);
    }
}
