/*
 * Shows one paged contribution ranking for the room, for the period taken from the "type" argument
 * in onInitArguments. refresh resets page to 1 and loadPage asks the presenter for the current
 * page; the presenter answers through showContributeHeader and showContributeData. Page 1 replaces
 * the list with rows built by the presenter, later pages append plain rows, and page only advances
 * after a non-empty answer. The rankings field mirrors the users loaded so far.
 */
package com.melnerio.app.avroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.room.callback.RoomContributeView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.melnerio.app.R;
import com.melnerio.app.avroom.adapter.RoomConsumerListAdapterTemp;
import com.melnerio.app.avroom.presenter.RoomContributeListPresenter;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.ui.widget.UserInfoDialog;
import com.melnerio.core.room.bean.RoomContributeDataInfo;
import com.melnerio.core.room.bean.RoomContributeUserInfo;
import com.melnerio.core.room.bean.RoomRankMultiItem;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

@CreatePresenter(RoomContributeListPresenter.class)
public class RoomContributeRankingFragment extends BaseMvpFragment<RoomContributeView, RoomContributeListPresenter>
        implements RoomContributeView, BaseQuickAdapter.OnItemClickListener, RoomConsumerListAdapterTemp.OnUserClickListener {
    /**
     * The next page to request; page++ happens only in showContributeData after a non-empty
     * result, so loadPage never changes it.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private RoomConsumerListAdapterTemp adapter;
    /**
     * Set in onInitArguments and sent with every request.
     */
    private String type;
    /**
     * Users loaded so far: the page-1 list from the response, extended by later pages, and null
     * after an empty page 1.
     */
    private List<RoomContributeUserInfo> rankings;

    public static RoomContributeRankingFragment newInstance(String type) {
        RoomContributeRankingFragment fragment = new RoomContributeRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showRankings(RoomContributeDataInfo data) {
        ArrayList<RoomContributeUserInfo> rankings = data.getRankings();
        // A missing list becomes empty so buildRankItems still runs and the adapter is cleared.
        if (rankings == null) {
            rankings = new ArrayList<>();
        }
        // The first page goes through the presenter's buildRankItems; later pages are added
        // through appendItems instead.
        adapter.setNewData(getMvpPresenter().buildRankItems(rankings));
    }

    private void openRoomProfile(long uid) {
        UserInfoDialog.showUserCard(mContext, uid);
    }

    /**
     * Each user becomes its own row of item type 2, which onItemClick's type-1 check lets through;
     * addData is called once per row.
     */
    private void appendItems(List<RoomContributeUserInfo> list) {
        for (RoomContributeUserInfo userInfo : list) {
            RoomRankMultiItem item = new RoomRankMultiItem();
            item.setData(userInfo);
            item.setItemType(2);
            adapter.addData(item);
        }
    }

    /**
     * Only page is reset here; the adapter is replaced when page 1 answers.
     */
    public void refresh() {
        page = 1;
        loadPage();
    }

    /**
     * Used for the first page and for every load-more; which page is fetched depends on the page
     * field alone.
     */
    public void loadPage() {
        getMvpPresenter().loadRanking(page, type);
    }

    @Override
    public void showContributeHeader(int header, String tips) {
        // Page 1 closes the refresh indicator. Later pages call finishLoadMore(0), the same calls
        // showContributeData uses for that page.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void showContributeData(RoomContributeDataInfo data) {
        ArrayList<RoomContributeUserInfo> allRankings = data.getRankings();
        // Example: after pages 1 and 2 have arrived, page is 3; a pull-up asks for 3, and if that
        // comes back empty page stays 3, so the next pull-up asks for 3 again.
        if (!CollectionUtils.isEmpty(allRankings)) {
            if (page == 1) {
                rankings = data.getRankings();
                showRankings(data);
                refreshLayout.finishRefresh();
            } else {
                // rankings is set whenever page 1 came back non-empty, which is the only way page
                // gets past 1.
                rankings.addAll(allRankings);
                appendItems(allRankings);
                refreshLayout.finishLoadMore(0);
            }
            page++;
        } else if (page == 1) {
            rankings = null;
            refreshLayout.finishRefresh();
            // An empty page 1 still clears the list through showRankings.
            showRankings(data);
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void onUserClick(long uid) {
        openRoomProfile(uid);
    }

    @Override
    public void initiate() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.list_item_room_consume_list_empty, null, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RoomConsumerListAdapterTemp(mContext);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The delayed auto refresh fires onRefresh, which checks the network and then calls
        // refresh for the first load.
        refreshLayout.autoRefresh(100);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.common_refresh_recycler_view;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.refresh_layout);
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        // Reads the value stored by newInstance: day, week or month from the container.
        type = arguments.getString("type");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<RoomRankMultiItem> data = this.adapter.getData();
        // 如果本来就是一条空数据的话， 就不响应
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        RoomRankMultiItem item = data.get(position);
        if (item == null) {
            return;
        }
        // Type 1 rows are skipped; the type 2 rows from appendItems and other user rows open the
        // card when isHide and isEmptyBean are both false.
        if (item.getItemType() == 1) {
            return;
        }
        RoomContributeUserInfo rank = (RoomContributeUserInfo) item.getData();
        if (rank == null) {
            return;
        }
        if (rank.isHide()) {
            return;
        }
        if (rank.isEmptyBean()) {
            return;
        }
        // 打开用户信息
        openRoomProfile(rank.getUid());
    }

    @Override
    public void onSetListener() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout kernel) {
                /*下拉刷新*/
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    refreshLayout.finishRefresh();
                    return;
                }
                refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout kernel) {
                /*上拉加载更多*/
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    // Offline, the indicator closes and page is left unchanged.
                    refreshLayout.finishLoadMore();
                    return;
                }
                List<RoomRankMultiItem> data = adapter.getData();
                // No rows means nothing to continue from, so no request is sent.
                if (CollectionUtils.isEmpty(data)) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // 下一页
                loadPage();
            }
        });
    }
}
