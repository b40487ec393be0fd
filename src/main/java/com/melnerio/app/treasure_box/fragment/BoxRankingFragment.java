/*
 * Shows one ranking list for a date type and pages it through BoxRankingPresenter. initiate builds
 * the list and asks for page 1, and pull-to-refresh and a RefreshBoxRankingEvent also reload page
 * 1, while reaching the end of the list asks for the next page. Results come back through the
 * BoxRankingView callbacks, which read the presenter's current page to decide whether to replace
 * the whole list or act on the load-more footer. The date type is read once from the arguments and
 * sent with every request.
 */
package com.melnerio.app.treasure_box.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.treasure_box.adapter.BoxRankingListAdapter;
import com.melnerio.app.treasure_box.module.BoxRankingView;
import com.melnerio.app.treasure_box.presenter.BoxRankingPresenter;
import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;
import com.melnerio.core.room.treasure_box.event.RefreshBoxRankingEvent;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.ui.state.TipViews;

/**
 * 宝箱排行榜
 */
@CreatePresenter(BoxRankingPresenter.class)
public class BoxRankingFragment extends BaseMvpFragment<BoxRankingView, BoxRankingPresenter> implements BoxRankingView, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BoxRankingListAdapter adapter;

    /**
     * Read from the "datetype" argument in onCreate; it stays 0 when the fragment has no
     * arguments.
     */
    private int dateType;

    /**
     * The "datetype" key must match the one onCreate reads back.
     */
    public  static BoxRankingFragment newInstance(int dateType) {
        Bundle bundle = new Bundle();
        bundle.putInt("datetype",dateType);
        BoxRankingFragment fragment = new BoxRankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public BoxRankingFragment() {

    }

    private void initRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);

        adapter = new BoxRankingListAdapter(mContext);
        // Registers this fragment as the load-more listener, so reaching the end of the list calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Shown whenever the adapter holds no rows, which is what setNewData(null) in the
        // callbacks below produces.
        adapter.setEmptyView(TipViews.createTipView(mContext, "暂无记录"));
    }

    private void refreshData() {
        // Turns load-more back on before asking for page 1, so a list whose paging was ended can
        // page again after a pull-to-refresh.
        adapter.setEnableLoadMore(true);
        loadData(true,dateType);
    }

    private void loadData(boolean fresh,int datetype) {
       getMvpPresenter().loadRankings(fresh,datetype);
    }

    @Override
    public void onNoMoreData(String message) {
        // The list is cleared to show the empty view only on the first page; on a later page the
        // rows already loaded are kept.
        if (getMvpPresenter().getCurrentPage() <= 1) {
            adapter.setNewData(null);
        }
    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        return super.getLoadMoreListener();
    }

    @Override
    public void initiate() {
        initRecyclerView();
        loadData(true,dateType);
    }

    @Override
    public void onLoadError(String message) {
        refreshLayout.setRefreshing(false);
        // The presenter reports a failure before it steps the page back. A failed load-more of
        // page 2 therefore still reads 2 here and gets loadMoreFail, while a failed refresh reads
        // 1 and empties the list.
        if (getMvpPresenter().getCurrentPage() <= 1) {
            adapter.setNewData(null);
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; the two must stay balanced.
        EventBus.getDefault().register(this);
        if(getArguments() != null){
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
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false,dateType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRanking(RefreshBoxRankingEvent event) {
         loadData(true,dateType);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        loadData(true,dateType);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(this::refreshData);
    }

    @Override
    public void showRankingList(BoxRankingInfo info) {
        // A refresh result is dropped once a load-more has moved the page past 1, so a late page-1
        // response cannot replace rows appended meanwhile.
        if (adapter == null || getMvpPresenter().getCurrentPage() > 1) return;
        refreshLayout.setRefreshing(false);
        if (info.getRankVos()== null || info.getRankVos().size() == 0) {
            adapter.setNewData(null);
        }else {
            adapter.setNewData(info.getRankVos());
        }
    }

    @Override
    public void appendRankingList(BoxRankingInfo info) {
        // An empty later page ends paging without stepping the page counter back, so only a
        // refresh starts loading again.
        if (CollectionUtils.isEmpty(info.getRankVos())) {
            adapter.loadMoreEnd(true);
            return;
        }
        adapter.addData(info.getRankVos());
        adapter.loadMoreComplete();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_box_ranking;
    }

}
