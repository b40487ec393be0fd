/*
 * Shows a swipe-refreshable list of newbie users and opens a greeting screen for a tapped user
 * whose isHello() is true. Every reload path (initiate, the refresh gesture, onReloadData and a
 * SendHelloSuccessEvent) goes through loadNewbieList(true) into the presenter, and results come
 * back through the NewbieListView callbacks below. The callbacks compare the presenter's getPage()
 * against 1 to tell a first page from a later one. newbieList keeps the loaded rows so that
 * filterNewbieList can narrow them locally without another request.
 */
package com.melnerio.app.room_chat.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.avroom.presenter.RoomNewbiePresenter;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.module.NewbieListView;
import com.melnerio.app.room_chat.activity.RoomNewbieMessageActivity;
import com.melnerio.app.room_chat.adapter.RoomNewbieListAdapter;
import com.melnerio.core.bean.RoomNewbieInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import event.SendHelloSuccessEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@CreatePresenter(RoomNewbiePresenter.class)
public class RoomNewbieListFragment extends BaseMvpFragment<NewbieListView, RoomNewbiePresenter>
        implements NewbieListView, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RoomNewbieListAdapter adapter;
    private List<RoomNewbieInfo> newbieList;
    private boolean isInRoom;

    /**
     * Every call site in this file passes true, so each load here asks the presenter for a
     * refresh.
     */
    private void loadNewbieList(boolean isRefresh) {
        getMvpPresenter().loadNewbies(isRefresh);
    }

    /**
     * The flag is stored under "isInRoom", the same key onCreate reads back.
     */
    public static RoomNewbieListFragment newInstance(boolean isInRoom) {
        Bundle args = new Bundle();
        args.putBoolean("isInRoom", isInRoom);
        RoomNewbieListFragment fragment = new RoomNewbieListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMoreRequested() {

    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
        adapter = new RoomNewbieListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new RoomNewbieListAdapter.NewbieItemListener() {
            @Override
            public void onItemClick(RoomNewbieInfo newbieItem) {
                // Only users whose isHello() is true open the message screen; any other item shows
                // a toast and opens nothing.
                if (newbieItem.isHello()) {
                    RoomNewbieMessageActivity.start(mContext, newbieItem.getUid(), true);
                } else {
                    ToastUtils.show("该用户被打招呼次数太多了，换一个吧~");
                }
            }
        });
    }

    private void onRefreshRequested() {
        // Load-more is re-enabled before reloading, because appendNewbieList's loadMoreEnd may
        // have switched it off on an earlier pass.
        adapter.setEnableLoadMore(true);
        loadNewbieList(true);
    }

    @Override
    public void showToast(String toast) {
        hideStatus();
        // Only a first page (page <= 1) swaps the list for the empty view; on later pages the rows
        // already shown stay.
        if (getMvpPresenter().getPage() <= 1) {
            showNoData(getString(R.string.empty_newbie_list));
        }
    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        return super.getLoadMoreListener();
    }

    @Override
    public void showFailure(String message) {
        hideStatus();
        refreshLayout.setRefreshing(false);
        // A failed first page falls back to the empty view, while a failed later page marks the
        // adapter's load-more as failed instead.
        if (getMvpPresenter().getPage() <= 1) {
            showNoData(getString(R.string.empty_newbie_list));
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_newbie_list;
    }

    @Override
    public void initiate() {
        setupRecyclerView();
        loadNewbieList(true);
    }

    @Override
    public void showNewbieList(List<RoomNewbieInfo> list) {
        // newbieList is replaced before the page check, so filterNewbieList sees this list even
        // when the adapter is left unchanged.
        newbieList = list;
        hideStatus();
        if (adapter != null && getMvpPresenter().getPage() <= 1) {
            refreshLayout.setRefreshing(false);
            if (list == null || list.size() == 0) {
                // Clearing the adapter first keeps rows from an earlier load from showing behind
                // the empty view.
                adapter.setNewData(null);
                showNoData(getString(R.string.empty_newbie_list));
            } else {
                adapter.setNewData(list);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onSendHelloSuccess to receive events, and onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            isInRoom = getArguments().getBoolean("isInRoom");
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
    public void onReloadData() {
        super.onReloadData();
        loadNewbieList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendHelloSuccess(SendHelloSuccessEvent event) {
        // After a greeting is sent elsewhere, the list reloads from the first page so each item's
        // isHello() state is current.
        loadNewbieList(true);
    }

    @Override
    public void onSetListener() {

        refreshLayout.setOnRefreshListener(() -> onRefreshRequested());
    }

    // A value of 0 for gender or type disables that filter
    public void filterNewbieList(int gender, int type) {

        // With nothing loaded, the call returns and leaves the adapter and status view unchanged.
        if (CollectionUtils.isEmpty(newbieList)) {
            return;
        } else if (gender == 0 && type == 0) {
            hideStatus();
            adapter.setNewData(newbieList);
        } else {
            List<RoomNewbieInfo> tempList = new ArrayList<>();
            for (RoomNewbieInfo newbieInfo : newbieList) {
                // Type 2 keeps items whose isHello() is true, and any other nonzero type keeps
                // those where it is false; for example gender 1 with type 2 keeps only gender-1
                // items with isHello() true.
                if ((newbieInfo.getGender() == gender || gender == 0)
                        && (type == 0 || newbieInfo.isHello() == (type == 2))) {
                    tempList.add(newbieInfo);
                }
            }
            if (tempList.size() == 0) {
                adapter.setNewData(null);
                showNoData(getString(R.string.empty_newbie_list));
            } else {
                hideStatus();
                adapter.setNewData(tempList);
            }
        }
    }

    @Override
    public void appendNewbieList(List<RoomNewbieInfo> list) {
        // An empty or null page ends load-more; otherwise rows are appended and newbieList is
        // reset to the adapter's full data so filters cover every loaded page.
        if (CollectionUtils.isEmpty(list)) {
            adapter.loadMoreEnd();
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
            newbieList = adapter.getData();
        }
    }
}
