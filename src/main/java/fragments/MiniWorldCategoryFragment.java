/*
 * Shows one category's worlds through a TalsaLinCategoryPresenter. initiate reads the category
 * from the arguments, wires pull-to-refresh and load-more, and asks for page 1. The presenter
 * answers through the TalsaLinListView methods. The page field is shared by refresh, load-more and
 * those replies, and holds the next page to request. Subclasses can swap the adapter through
 * createAdapter and what a tap opens through open.
 */
package fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.talsalin.activity.TalsaLinGuestPageActivity;
import com.melnerio.app.talsalin.adapter.TalsaLinListAdapter;
import com.melnerio.app.talsalin.presenter.TalsaLinCategoryPresenter;
import com.melnerio.core.talsalin.bean.TalsaLinInfo;
import com.melnerio.library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

import app.talsalin.view.TalsaLinListView;
import app.ui.state.TipViews;
import listener.TopicItemClickListener;

/**
 * One category's worlds (a tab of TalsaLinActivity): a list that pulls to refresh and loads the
 * next page of 20 as it scrolls to the end. A tap opens the world's page.
 */
@CreatePresenter(TalsaLinCategoryPresenter.class)
public class MiniWorldCategoryFragment extends BaseMvpFragment<TalsaLinListView, TalsaLinCategoryPresenter>
        implements TalsaLinListView {

    /**
     * Key under which withType stores the category; initiate reads it back.
     */
    private static final String KEY_TYPE = "type";

    private SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter<TalsaLinInfo, BaseViewHolder> adapter;
    private String type;
    /**
     * Next page to request. It starts at 1, refresh resets it, and each page shown raises it, so
     * once page 1 arrives load-more asks for 2.
     */
    private int page = 1;

    public static MiniWorldCategoryFragment newInstance(String type) {
        return withType(new MiniWorldCategoryFragment(), type);
    }

    /**
     * Generic so that a subclass passes its own instance and gets it back typed, carrying the same
     * argument bundle.
     */
    protected static <F extends MiniWorldCategoryFragment> F withType(F fragment, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_mini_world_category;
    }

    @Override
    public void initiate() {
        // Falls back to "0" both when there are no arguments and when the key is missing.
        type = getArguments() == null ? "0" : getArguments().getString(KEY_TYPE, "0");
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this::refresh);
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TopicItemClickListener() {
            @Override
            protected void onItemClicked(BaseQuickAdapter adapter1, View view, int position) {
                TalsaLinInfo info = adapter.getItem(position);
                if (info != null) {
                    open(info);
                }
            }
        });
        // Load-more asks for whatever page holds at that moment; showMiniWorlds is what advances
        // it.
        adapter.setOnLoadMoreListener(() -> getMvpPresenter().loadCategoryWorlds(type, page), recyclerView);
        // Load-more stays off until a page reports that more may follow.
        adapter.setEnableLoadMore(false);
        refresh();
    }

    protected BaseQuickAdapter<TalsaLinInfo, BaseViewHolder> createAdapter() {
        return new TalsaLinListAdapter(new ArrayList<>());
    }

    protected void open(TalsaLinInfo info) {
        TalsaLinGuestPageActivity.start(mContext, String.valueOf(info.getId()));
    }

    /**
     * Resetting page to 1 also means that a failure during a refresh skips loadMoreFail in
     * showLoading.
     */
    private void refresh() {
        page = 1;
        getMvpPresenter().loadCategoryWorlds(type, page);
    }

    @Override
    public void showMiniWorlds(List<TalsaLinInfo> worlds, boolean isRefresh, boolean hasMore) {
        refreshLayout.setRefreshing(false);
        if (isRefresh) {
            adapter.setNewData(worlds);
        } else {
            adapter.addData(worlds);
            adapter.loadMoreComplete();
        }
        adapter.setEnableLoadMore(hasMore);
        // Raised after a refresh as well as after a later page, so a refresh leaves page at 2.
        page++;
    }

    /** An empty first page. */
    @Override
    public void showNoData() {
        refreshLayout.setRefreshing(false);
        // Clearing the data lets the empty view take the place of any earlier rows.
        adapter.setNewData(new ArrayList<>());
        adapter.setEmptyView(TipViews.createEmptyView(mContext, "暂无数据"));
    }

    /** The presenter's failure: a failed refresh keeps the list, a failed page can be retried. */
    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(false);
        // page is 1 only while a refresh is pending or before any page was shown. Above 1, the
        // failure came from load-more, which is marked failed so a tap can retry it.
        if (page > 1) {
            adapter.loadMoreFail();
        }
    }

    /** An empty later page: the list has ended. */
    @Override
    public void hideLoading() {
        // Ends load-more without raising page.
        adapter.loadMoreEnd();
    }
}
