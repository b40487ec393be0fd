/*
 * Shows a pull-to-refresh, paged list of the accounts the current user follows, 20 per page.
 * onFindViews reads the type argument and finds the views. onSetListener builds the adapter, and
 * initiate attaches it, so these must run in that order. Every request captures its page number,
 * and handleListResult or handleLoadError then updates the page, the list, the refresh spinner and
 * the status view from it. The first page is reloaded on refresh, on becoming visible, on a
 * successful praise event, on user-info updates, and on retry.
 */
package com.melnerio.app.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.friend.view.SelectFriendActivity;
import com.melnerio.app.room_chat.activity.NimRoomP2PMessageActivity;
import com.melnerio.app.ui.relation.adapter.AttentionListAdapter;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.praise.event.PraiseEvent;
import com.melnerio.core.user.AttentionModel;
import com.melnerio.core.user.bean.AttentionInfo;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.state.BaseRetryFragment;
import app.ui.state.NoDataFragment;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Des：关注
 */

public class AttentionListFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AttentionListAdapter adapter;
    private int type;
    /**
     * This is set only when the host is SelectFriendActivity; otherwise it stays null and avatar
     * taps do nothing.
     */
    private SelectFriendActivity selectFriendActivity;

    private List<AttentionInfo> attentionList = new ArrayList<>();

    /**
     * The page number is one-based; page 1 replaces the list, and higher pages append to it.
     */
    private int page = 1;

    public static AttentionListFragment newInstance(int type) {
        AttentionListFragment fragment = new AttentionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is kept here so that tapping an avatar can hand the selected friend back for
        // sharing.
        if(activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so the @Subscribe handlers
        // receive events only for the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        if(getArguments() != null){
            // type must be read here, before onSetListener passes it to the adapter and
            // onChatClick branches on it.
            type = getArguments().getInt("key_type");
        }
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void requestAttentionList() {
        final int requestPage = page;
        // This requests 20 items per page; the same 20 is the threshold handleListResult uses to
        // tell that the first page was the last one.
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(),requestPage,20)
                .subscribe(new SingleObserver<List<AttentionInfo>>() {

                    @Override
                    public void onSuccess(@Nullable List<AttentionInfo> data) {
                        // The page captured when the request was sent is used for the response.
                        handleListResult(data,requestPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleLoadError(e.getMessage(), requestPage);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                });
    }

    @Override
    public void onSetListener() {
        // refreshListener is a field initializer, so it already exists when this runs.
        refreshLayout.setOnRefreshListener(refreshListener);
        adapter = new AttentionListAdapter(attentionList);
        adapter.setType(type);
        adapter.setOnItemClickListener(new AttentionListAdapter.OnItemClickListener() {
            @Override
            public void onAvatarClick(AttentionInfo info) {
                if (selectFriendActivity != null) {
                    selectFriendActivity.confirmShare(String.valueOf(info.getUid()), info.getAvatar(), info.getNick());
                }
            }

            @Override
            public void onRoomClick(AttentionInfo info) {
                if (info.getUserInRoom() != null)
                    AVRoomActivity.startRoomWithSource(mContext, info.getUserInRoom().getUid(), 2, info.getNick(), String.valueOf(info.getUid()));
            }

            @Override
            public void onChatClick(AttentionInfo info) {
                // Type 5 opens a private chat with the followed user; every other type opens their
                // profile.
                if (type == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(info.getUid()));
                } else {
                    UserInfoActivity.Launcher.start(getContext(), info.getUid());
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; handleLoadError steps it back if the
                // request fails.
                page++;
                requestAttentionList();
            }
        }, recyclerView);
    }

    @Override
    public void initiate() {
        recyclerView.setAdapter(adapter);
        // The spinner is shown before the first load and is turned off by either result handler
        // when page 1 comes back.
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }
    };

    public void refreshData() {
        page = 1;
        requestAttentionList();
    }

    public void handleListResult(List<AttentionInfo> data, int page) {
        // The page this request asked for becomes the current page, so a stale response still
        // updates the page it belongs to.
        this.page = page;
        if (!CollectionUtils.isEmpty(data)) {
            if (this.page == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                attentionList.clear();
                adapter.setNewData(data);
                // A first page shorter than a full page means there is nothing more to fetch; for
                // example, 12 results disables load-more.
                if (data.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(data);
            }
        } else {
            if (this.page == 1) {
                refreshLayout.setRefreshing(false);
                if(adapter != null){
                    attentionList.clear();
                    adapter.setNewData(data);
                }
                showNoData(R.drawable.icon_common_failure, getString(R.string.no_attention_text));
            } else {
                // An empty later page ends paging.
                adapter.loadMoreEnd(true);
            }
        }
    }

    public void handleLoadError(String errorMsg, int page) {
        this.page = page;
        if (this.page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            adapter.loadMoreFail();
            // A failed load-more is undone; for example, page 2 failing leaves page at 1, so the
            // next scroll requests page 2 again.
            this.page--;
            toast(errorMsg);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the list is reloaded from page 1.
        if (isVisibleToUser) {
            refreshData();
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNoData(View view, int icon, CharSequence message) {
        if (!checkActivityValid()) {
            return;
        }
        if (view == null) {
            return;
        }
        View statusLayout = view.findViewById(R.id.status_layout);
        // A missing status_layout or a non-positive id leaves nothing to host the child fragment,
        // so the method returns.
        if (statusLayout == null || statusLayout.getId() <= 0) {
            return;
        }
        BaseRetryFragment fragment = NoDataFragment.newInstance(R.layout.frg_no_data_large_iv_transparent, icon, message);
        fragment.setClickListener(getLoadListener());
        // The fragment is tagged "STATUS_TAG" and committed allowing state loss, so it can be
        // placed even after state has been saved.
        getChildFragmentManager().beginTransaction().replace(statusLayout.getId(), fragment, "STATUS_TAG").commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // Failed praise events leave the list untouched.
        if (event.isFailed()) {
            return;
        }
        // Reloads from the first page.
        refreshData();
    }

    /**
     * 更新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event){
        refreshData();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // A retry restarts from page 1 and shows the loading state instead of the refresh spinner.
        page = 1;
        showLoading();
        requestAttentionList();
    }
}
