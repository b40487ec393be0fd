/*
 * Shows a swipe-refreshable vertical list of choosable entries loaded through WorldChoosePresenter
 * and hands a tapped entry to a registered listener. The byte given to newInstance goes into the
 * fragment arguments, is read back in initiate, and is sent with every load request. initiate
 * relies on onFindViews having set recyclerView, and the refresh handler from onSetListener uses
 * the adapter that initiate builds. The presenter's page index decides whether a delivered list
 * replaces the adapter data or is appended to it.
 */
package com.melnerio.app.community.publish.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.community.publish.presenter.WorldChoosePresenter;
import com.melnerio.core.community.bean.TalsaLinChooseInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.quaratra.utils.DensityUtils;

import decoration.SpaceItemDecoration;

import java.util.List;

import app.community.publish.TalsaLinSelectView;

@CreatePresenter(WorldChoosePresenter.class)
public class WorldChooseFragment extends BaseMvpFragment<TalsaLinSelectView, WorldChoosePresenter>
        implements TalsaLinSelectView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WorldChooseAdapter adapter;

    private OnWorldChooseListener listener;
    /**
     * Starts at 0 and is overwritten in initiate from the arguments; every loadData call passes it
     * to the presenter.
     */
    private byte type = 0;

    /**
     * The byte is kept in the arguments under "type", which the framework restores when it
     * recreates the fragment.
     */
    public static WorldChooseFragment newInstance(byte type) {
        WorldChooseFragment f = new WorldChooseFragment();
        Bundle b = new Bundle();
        b.putByte("type", type);
        f.setArguments(b);
        return f;
    }

    /**
     * Returns this so it can be chained, as in newInstance(t).setOnWorldChooseListener(l).
     */
    public WorldChooseFragment setOnWorldChooseListener(OnWorldChooseListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void showTip(String msg) {
        // Failure path: msg is not shown. The empty state appears only when the failed load was
        // the first page (index 1 or lower), so a failed later page keeps the current list on
        // screen.
        hideStatus();
        if (getMvpPresenter().getPageIndex() <= 1) {
            showNoData();
        }
    }

    @Override
    public void initiate() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key falls back to 0, the same as having no bundle.
            type = bundle.getByte("type", (byte) 0);
        } else {
            type = 0;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new WorldChooseAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<TalsaLinChooseInfo> data = adapter.getData();
                // Ignores a position outside the current data, e.g. a click that arrives after the
                // list was replaced by a shorter one. Without a listener the click does nothing.
                if (data.size() > 0 && position < data.size()) {
                    TalsaLinChooseInfo item = (TalsaLinChooseInfo) data.get(position);
                    if (listener != null) {
                        listener.onWorldChosen(item);
                    }
                }

            }
        });
        recyclerView.setAdapter(adapter);

        // Converts 25 dp to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(mContext, 25), false, true));

        // The first load is a refresh, so it asks for the first page.
        loadData(true);
    }

    @Override
    public void showTalsaLinList(List<TalsaLinChooseInfo> worldList) {
        hideStatus();
        if (adapter != null) {
            // A page index of 1 or lower means this response answers a refresh.
            if (getMvpPresenter().getPageIndex() <= 1) {
                // 刷新
                refreshLayout.setRefreshing(false);
                // An empty first page shows the empty state instead of calling setNewData.
                if (worldList == null || worldList.size() == 0) {
                    showNoData();
                } else {
                    adapter.setNewData(worldList);
                }
            } else {
                // 加载更多
                adapter.addData(worldList);
                // An empty later page ends paging: it completes the pending load, marks the end
                // and turns load-more off until a pull-to-refresh turns it back on.
                if (worldList.size() == 0) {
                    adapter.loadMoreComplete();
                    adapter.loadMoreEnd();
                    adapter.setEnableLoadMore(false);
                }
            }
        }
    }

    @Override
    public void onFindViews() {
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // A reload from the status view starts again from the first page.
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        getMvpPresenter().loadWorlds(isRefresh, type);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns load-more back on, because an empty later page turns it off.
                adapter.setEnableLoadMore(true);
                loadData(true);
            }
        });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_worlds_choose;
    }

    /**
     * 世界选择监听
     */
    public interface OnWorldChooseListener {
        void onWorldChosen(TalsaLinChooseInfo info);
    }

}
