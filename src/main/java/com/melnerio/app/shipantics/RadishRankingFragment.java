/*
 * Shows one paged ranking list, fixed to the date type passed in through newInstance, with
 * pull-to-refresh and load-more paging. Every load goes through
 * RadishRankingPresenter.loadRanking, which owns the page index and answers through the
 * RadishRankingView callbacks. Refresh results replace the adapter data and load-more results
 * append to it. A swipe, an EventBus RefreshBoxRankingEvent, initiate and onReloadData all reload
 * from page one, while the adapter's load-more hook asks for the next page.
 */
package com.melnerio.app.shipantics;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;
import com.melnerio.core.room.treasure_box.event.RefreshBoxRankingEvent;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 排行榜列表展示界面的Fragment
 */
@CreatePresenter(RadishRankingPresenter.class)
public class RadishRankingFragment extends BaseMvpFragment<RadishRankingView, RadishRankingPresenter> implements RadishRankingView, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RadishRankingListAdapter adapter;
    //日期类型
    private int dateType;

    /**
     * Creates the adapter and binds this fragment as its load-more listener on the recycler view.
     * It reads recyclerView, so it must run after onFindViews. The last layout manager set is the
     * one the list keeps.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
        adapter = new RadishRankingListAdapter(mContext);
        adapter.setOnLoadMoreListener(this, recyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载数据前预处理
     * 开启加载更多
     */
    private void refreshData() {
        // Re-enables paging so that a list that earlier reached loadMoreEnd can page again after a
        // swipe. The other refresh paths do not do this.
        adapter.setEnableLoadMore(true);
        loadData(true, dateType);
    }

    private void loadData(boolean refresh, int dateType) {
        getMvpPresenter().loadRanking(refresh, dateType);
    }

    /**
     * The key "datetype" must match the one read in onCreate.
     */
    public static RadishRankingFragment newInstance(int dateType) {
        Bundle args = new Bundle();
        args.putInt("datetype", dateType);
        RadishRankingFragment fragment = new RadishRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadMoreRankingFail(String message) {
        hideStatus();
        // The presenter rolls the index back only after this callback returns, so here it still
        // holds the page that was tried. For example, a failed request for page 2 reads 2 and
        // marks the footer as failed, and only an index of 1 or less shows the empty state.
        if (getMvpPresenter().getPageIndex() <= 1) {
            showNoData("暂无数据");
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        return super.getLoadMoreListener();
    }

    @Override
    public void initiate() {
        initRecyclerView();
        loadData(true, dateType);
    }

    @Override
    public void loadRankingFail(String message) {
        hideStatus();
        swipeRefreshLayout.setRefreshing(false);
        // A refresh sets the index to 1, so this normally passes, unless a load-more has moved the
        // index on before the failure arrives.
        if (getMvpPresenter().getPageIndex() <= 1) {
            showNoData("暂无数据");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy, so events stop after the fragment
        // is destroyed.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            dateType = getArguments().getInt("datetype");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        // initRecyclerView and onSetListener both use these fields, so this lookup must come
        // first.
        recyclerView = mView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false, dateType);
    }

    /**
     * Delivered on the main thread, so it may touch the adapter. It reloads page one without
     * re-enabling load-more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRanking(RefreshBoxRankingEvent event) {
        loadData(true, dateType);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        loadData(true, dateType);
    }

    @Override
    public void onSetListener() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshData();
        });
    }

    @Override
    public void loadRankingSuccess(BoxRankingInfo result) {
        hideStatus();
        // A response is applied only while the index is at most 1. If a load-more has already
        // moved it on, the refresh result is dropped and the spinner is left running.
        if (adapter != null && getMvpPresenter().getPageIndex() <= 1) {
            swipeRefreshLayout.setRefreshing(false);
            // An empty first page shows the placeholder and leaves the adapter's old rows in
            // place.
            if (result.getRankVos() == null || result.getRankVos().size() == 0) {
                showNoData("暂无数据");
            } else {
                adapter.setNewData(result.getRankVos());
            }
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_newbie_list;
    }

    @Override
    public void loadMoreRankingSuccess(BoxRankingInfo result) {
        // An empty page ends paging, so the footer stops asking for more. Otherwise the rows are
        // appended and the footer is ready for the next page.
        if (CollectionUtils.isEmpty(result.getRankVos())) {
            adapter.loadMoreEnd();
        } else {
            adapter.addData(result.getRankVos());
            adapter.loadMoreComplete();
        }
    }
}
