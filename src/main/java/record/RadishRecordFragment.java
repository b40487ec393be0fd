/*
 * Loads records by page number, PAGE_SIZE rows at a time, all queried from startTime, the moment
 * the fragment was created, so later pages line up with the first. The adapter's load-more
 * callback raises page and calls load, and the presenter answers through showRecordList or
 * showMessage. Page 1 clears the shared items list, later pages append their grouped rows, and a
 * failed load moves page back.
 */
package record;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.radish.adapter.RadishRecordAdapter;
import com.melnerio.app.radish.presenter.RadishRecordFrgPresenter;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.RadishRecordInfo;
import com.melnerio.core.bills.bean.RadishRecordListInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import app.bills.view.RadishRecordView;
import billfragment.BillListFragment;

/**
 * One page of the radish wallet's records, income (type 2) or expense (type 1), from today,
 * grouped by day; scrolling to the end loads the next page.
 */
@CreatePresenter(RadishRecordFrgPresenter.class)
public class RadishRecordFragment extends BaseMvpFragment<RadishRecordView, RadishRecordFrgPresenter> implements RadishRecordView {

    private static final String TYPE = "type";
    private static final int PAGE_SIZE = 50;

    private byte type;
    private int page = 1;
    private final long startTime = System.currentTimeMillis();
    private RecyclerView recyclerView;
    private RadishRecordAdapter adapter;
    private final List<BillItemEntity> items = new ArrayList<>();

    public static RadishRecordFragment newInstance(byte type) {
        Bundle args = new Bundle();
        args.putByte(TYPE, type);
        RadishRecordFragment fragment = new RadishRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        // Missing arguments, or a missing key, fall back to type 1.
        type = bundle == null ? 1 : bundle.getByte(TYPE, (byte) 1);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_radish_record;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void initiate() {
        adapter = new RadishRecordAdapter(items, type);
        // The page number moves forward before loading; showMessage moves it back if the load
        // fails, so the next scroll retries the same page.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            load();
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        load();
    }

    private void load() {
        getMvpPresenter().loadRadishRecord(page, PAGE_SIZE, startTime, type);
    }

    @Override
    public void showRecordList(RadishRecordListInfo result) {
        if (page == 1) {
            items.clear();
            // The adapter was built on this same list, so clearing the list and setting it again
            // empties the view before the first page's rows arrive.
            adapter.setNewData(items);
        } else {
            adapter.loadMoreComplete();
        }
        // A null or empty answer ends loading, on page 1 as well.
        if (result == null || CollectionUtils.isEmpty(result.getBillList())) {
            adapter.loadMoreEnd(true);
            return;
        }
        // Grouping receives the time of the last row already shown (null when there are none), and
        // the lambda gives each grouped row its record info.
        List<BillItemEntity> rows = BillListFragment.group(result.getBillList(), items.isEmpty() ? null : items.get(items.size() - 1).time,
                (BillItemEntity row, RadishRecordInfo info) -> row.mRadishRecordInfo = info);
        // Fewer than 50 grouped rows means no further page is requested.
        if (rows.size() < PAGE_SIZE) {
            adapter.loadMoreEnd(true);
        }
        adapter.addData(rows);
    }

    @Override
    public void showMessage(String message) {
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
        toast(message);
    }
}
