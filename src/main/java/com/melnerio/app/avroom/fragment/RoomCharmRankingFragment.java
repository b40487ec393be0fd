/*
 * Shows one paged charm ranking list for the current room, for the period named by the "type"
 * argument. Pull-to-refresh resets to page 1, while pull-up raises page and sets loadingMore
 * before loadData asks the presenter. The presenter answers through showRankList, which replaces
 * or appends rows according to loadingMore, and through showRankTitle. Tapping a row or a user
 * opens that user's card.
 */
package com.melnerio.app.avroom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.room.callback.RoomRankView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.melnerio.app.R;
import com.melnerio.app.avroom.adapter.RoomConsumerListAdapterTemp;
import com.melnerio.app.avroom.presenter.RoomCharmRankingPresenter;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.ui.widget.GiftDialog;
import com.melnerio.app.ui.widget.UserInfoDialog;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.bean.RoomContributeUserInfo;
import com.melnerio.core.room.bean.RoomRankMultiItem;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

@CreatePresenter(RoomCharmRankingPresenter.class)
public class RoomCharmRankingFragment extends BaseMvpFragment<RoomRankView, RoomCharmRankingPresenter>
        implements RoomRankView, BaseQuickAdapter.OnItemClickListener,
        RoomConsumerListAdapterTemp.OnUserClickListener {

    /**
     * The page last requested; it is raised before a load-more request and lowered again only when
     * loadData finds no room.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private RoomConsumerListAdapterTemp adapter;
    // 是否正在加载更多
    private boolean loadingMore = false;

    /**
     * Stores type in the arguments, which loadData reads on every request; the list fragment
     * passes day or week.
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = new RoomCharmRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void openRoomProfile(long uid) {
        // The static GiftDialog.statSource is set on every open, replacing whatever value was
        // there before.
        GiftDialog.statSource = "房间";
        UserInfoDialog.showUserCard(mContext, uid);
    }

    public void refreshData() {
        loadingMore = false;
        page = 1;
        loadData();
    }

    private void loadData() {
        // Relies on the arguments set by newInstance.
        String type = getArguments().getString("type");
        // With no current room, no request is made and the active indicator is closed; a
        // load-more puts the page back.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            if (loadingMore) {
                // For a load-more after page 2, onLoadMore has already set page to 3; this puts it
                // back to 2 so the next pull-up asks for 3 again.
                page = page - 1;
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishRefresh();
            }
            return;
        }
        // Results arrive later through showRankList or showRankTitle.
        getMvpPresenter().loadCharmRanking(page, type);
    }

    @Override
    public void onUserClick(long uid) {
        openRoomProfile(uid);
    }

    @Override
    public void showRankList(List<RoomRankMultiItem> items) {
        if (loadingMore) {
            //加载更多
            refreshLayout.finishLoadMore();
            adapter.addData(items);
        } else {
            refreshLayout.finishRefresh();
            // setNewData replaces all rows, so a refresh drops pages loaded earlier.
            adapter.setNewData(items);
        }
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RoomConsumerListAdapterTemp(mContext);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Starts the refresh after 100 ms, which fires onRefresh and so the first load; no request
        // is made directly here.
        refreshLayout.autoRefresh(100);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.common_refresh_recycler_view;
    }

    @Override
    public void onFindViews() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.list_item_room_consume_list_empty, null, false);
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.refresh_layout);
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
        // Rows of item type 1 never open a card; only rows carrying a RoomContributeUserInfo whose
        // isHide and isEmptyBean are both false do.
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
                    // Offline, the indicator is closed and page and loadingMore are left as they
                    // were.
                    refreshLayout.finishRefresh();
                    return;
                }
                refreshData();
            }

            @Override
            public void onLoadMore(RefreshLayout kernel) {
                /*上拉加载更多*/
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // With no rows yet there is no page to continue from, so the pull-up ends without
                // a request.
                List<RoomRankMultiItem> data = adapter.getData();
                if (CollectionUtils.isEmpty(data)) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // 下一页
                page = page + 1;
                // Set after page so that loadData's no-room path and showRankList both treat this
                // as a load-more.
                loadingMore = true;
                loadData();
            }
        });
    }

    @Override
    public void showRankTitle(String topRankInfo) {
        // The refresh indicator is closed here as well as in showRankList; only non-empty text is
        // toasted.
        refreshLayout.finishRefresh();
        if (!TextUtils.isEmpty(topRankInfo)) {
            toast(topRankInfo);
        }
    }
}
