/*
 * Shows the logged-in user's attention entries as a paged list, 20 per request, with
 * pull-to-refresh and load-more. Swipe refresh, becoming visible, initiate, a login user info
 * update and any PraiseEvent that did not fail all call onRefresh, which resets page to 1; the
 * adapter's load-more callback advances page instead. loadAttentionList captures the page it asked
 * for and passes it to showAttentionList or handleLoadError. Those two restore page from it, then
 * either replace the list for page 1 or append to it, fail or end load-more for later pages.
 * Tapping an item child opens a peer-to-peer chat with that entry's uid.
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
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.room_chat.activity.NimRoomP2PMessageActivity;
import com.melnerio.app.room_chat.adapter.RoomMsgAttentionListAdapter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.praise.event.PraiseEvent;
import com.melnerio.core.user.AttentionModel;
import com.melnerio.core.user.bean.AttentionInfo;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.SingleObserver;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注列表
 */
public class AttentionListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RoomMsgAttentionListAdapter adapter;
    private List<AttentionInfo> attentionList = new ArrayList<>();
    /**
     * One-based page of the last request. Load-more raises it before loading, and a failed later
     * page steps it back, so after a failure it again names the last page that loaded.
     */
    private int page = 1;

    public static AttentionListFragment newInstance() {
        return new AttentionListFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        adapter = new RoomMsgAttentionListAdapter(attentionList);
        adapter.setOnItemChildClickListener((adapter1, view1, position1) -> openChatWithItem(adapter1, view1, position1));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request; if that page fails, handleLoadError takes it back
                // so the next load-more asks for the same page again.
                page += 1;
                loadAttentionList();
            }
        }, recyclerView);
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = () -> onRefresh();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        if (event.isFailed()) {
            return;
        }
        onRefresh();
    }

    private void openChatWithItem(BaseQuickAdapter adapter1, View view1, int position1) {
        AttentionInfo item = (AttentionInfo) adapter1.getItem(position1);
        if (item != null) {
            NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(item.getUid()));
        }
    }

    @Override
    public void initiate() {
        recyclerView.setAdapter(adapter);
        // Shows the spinner before the first request; showAttentionList or handleLoadError clears
        // it when the page 1 result arrives.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 each time the fragment becomes the visible page, so switching back
        // always refetches.
        if (isVisibleToUser) {
            onRefresh();
        }
    }

    private void loadAttentionList() {
        // Requests 20 items of the current page for the logged-in uid, bound to the fragment
        // lifecycle. The page the request was sent for is the one its result is shown as.
        final int requestPage = page;
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), requestPage, 20).compose(RxHelper.bindFragment(this)).subscribe(new SingleObserver<List<AttentionInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onSuccess(List<AttentionInfo> attentionInfoList) {
                showAttentionList(attentionInfoList, requestPage);
            }

            @Override
            public void onError(Throwable e) {
                handleLoadError(e.getMessage(), requestPage);
            }
        });
    }

    public void onRefresh() {
        page = 1;
        loadAttentionList();
    }

    /**
     * page is the page the failed request asked for. A failed page 1 clears the spinner and shows
     * the network error state. A later page is stepped back by one so the retry asks for it again:
     * a failed page 3 leaves page at 2, and the next load-more requests 3.
     */
    public void handleLoadError(String message, int page) {
        this.page = page;
        if (this.page == 1) {
            swipeRefreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            this.page -= 1;
            adapter.loadMoreFail();
            toast(message);
        }
    }

    public void showAttentionList(List<AttentionInfo> list, int page) {

        // Taking page from the request keeps it in step with the result shown, even if a refresh
        // or load-more changed page while the request ran.
        this.page = page;
        if (!CollectionUtils.isEmpty(list)) {
            if (this.page == 1) {
                hideStatus();
                swipeRefreshLayout.setRefreshing(false);
                attentionList.clear();
                adapter.setNewData(list);
                // A first page shorter than 20 means there is nothing more to fetch: with 12
                // entries load-more is turned off.
                if (list.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(list);
            }
        } else {
            // An empty first page shows the no-attention state; an empty later page ends
            // load-more, since the previous page was the last.
            if (this.page == 1) {
                swipeRefreshLayout.setRefreshing(false);
                showNoData(R.drawable.icon_common_failure, getString(R.string.no_attention_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Retry from the error or empty state starts over at page 1, using the loading state
        // instead of the swipe spinner.
        page = 1;
        showLoading();
        loadAttentionList();
    }
}
