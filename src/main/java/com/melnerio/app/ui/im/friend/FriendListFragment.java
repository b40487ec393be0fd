/*
 * Shows the current user's friends and routes a tapped friend to one of three actions chosen by
 * the key_type argument. Account ids come from IMFriendModel and are resolved to UserInfo through
 * UserModel. They are collected into a uid-keyed LinkedHashMap in the order returned, then passed
 * to showFriends, which either fills FriendListAdapter or shows the no-data view. Type 7 sends
 * taps to CP invitation through a lazily created FriendFragmentCpDelegate, type 8 opens
 * InviteFriendDialog, and other types return the friend to a hosting SelectFriendActivity.
 * Pull-to-refresh, retry, relationship events, login user info updates and CP bind/unbind events
 * all trigger a reload.
 */
package com.melnerio.app.ui.im.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleObserver;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.friend.view.SelectFriendActivity;
import com.melnerio.core.im.friend.IMFriendModel;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RelationShipEvent;
import com.melnerio.core.relation.cp.CpBindUnbindEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.functions.Function;

import invite.InviteFriendDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.state.BaseRetryFragment;
import app.ui.state.NoDataFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.log.Logger2;

public class FriendListFragment extends BaseFragment {
    private List<UserInfo> friends;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FriendListAdapter adapter = null;
    /**
     * Set only when the host is a SelectFriendActivity; with any other host, selecting a friend
     * has no effect.
     */
    private SelectFriendActivity selectActivity;
    private boolean sendMode;
    private int keyType = 0;
    private FriendFragmentCpDelegate cpDelegate;

    /**
     * datas starts as the adapter's current rows and is replaced only when the map has entries. An
     * empty map therefore re-shows the rows already displayed, or the no-data view if there were
     * none. Values are copied in the map's insertion order.
     */
    public void updateFriendMap(LinkedHashMap<Long, UserInfo> friendInfoMap) {
        hideStatus();
        List<UserInfo> datas = null;
        if (adapter != null) {
            datas = adapter.getData();
        }
        int mapLen = friendInfoMap.size();
        if (mapLen > 0) {
            datas = new ArrayList<>(mapLen);
            for (Map.Entry<Long, UserInfo> entry : friendInfoMap.entrySet()) {
                datas.add(entry.getValue());
            }
        }
        showFriends(datas);
    }

    /**
     * The keys isSend and key_type are the ones initiate reads back; keyType selects both the
     * adapter list type and the tap handler.
     */
    public static FriendListFragment newInstance(boolean isSend, int keyType) {
        Bundle args = new Bundle();
        args.putBoolean("isSend", isSend);
        args.putInt("key_type", keyType);
        FriendListFragment fragment = new FriendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves selectActivity null, which makes returnSelectedFriend do nothing.
        if (activity instanceof SelectFriendActivity) {
            selectActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the two @Subscribe handlers receive events only
        // between these callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter = new FriendListAdapter(getActivity());
        // Without arguments, keyType stays 0 for both the adapter and the handler switch below.
        if (getArguments() != null) {
            sendMode = getArguments().getBoolean("isSend");
            keyType = getArguments().getInt("key_type", 0);
            adapter.setListType(keyType);
        }
        // Type 7 goes to CP invitation and type 8 to the invite dialog. Every other type returns
        // the friend to the selecting activity, but only for the list types where the adapter
        // actually calls its listener.
        switch (keyType) {
            case 7:
                adapter.setClickListener(this::onCpInvite);
                break;
            case 8:
                adapter.setClickListener(this::showInviteDialog);
                break;
            default:
                adapter.setClickListener(info -> returnSelectedFriend(info));
                break;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Adapter and layout manager are set before the first load, so showFriends always has an
        // adapter to fill.
        loadMyFriends();
        // The relationship subscription is added to mCompositeDisposable alongside the fragment's
        // other disposables.
        Disposable rsDisposable = IMNetEaseManager.get().getRelationShipEventObservable().subscribe(this::onRelationShipEvent);
        mCompositeDisposable.add(rsDisposable);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNoData(View revealView, int resId, CharSequence msg) {
        // Replaces the base no-data view with a NoDataFragment using the large transparent layout,
        // placed into status_layout, whose retry click goes to getLoadListener().
        if (!checkActivityValid()) return;
        if (revealView == null) return;
        View statusContainer = revealView.findViewById(R.id.status_layout);
        // getId() > 0 requires a real container id, which replace needs. commitAllowingStateLoss
        // lets the commit run even after the fragment's state has been saved.
        if (statusContainer != null && statusContainer.getId() > 0) {
            BaseRetryFragment noDataFragment = NoDataFragment.newInstance(R.layout.frg_no_data_large_iv_transparent, resId, msg);
            noDataFragment.setClickListener(getLoadListener());
            getChildFragmentManager().beginTransaction()
                    .replace(statusContainer.getId(), noDataFragment, "STATUS_TAG")
                    .commitAllowingStateLoss();
        }
    }

    private void loadFriendsByAccounts(List<String> accounts) {
        // An empty account list skips the request: refresh stops, the adapter gets a fresh empty
        // list and the no-data view is shown.
        if (CollectionUtils.isEmpty(accounts)) {
            refreshLayout.setRefreshing(false);
            if (adapter != null) {
                friends = new ArrayList<>();
                adapter.setNewData(friends);
            }
            showNoData(R.drawable.icon_common_failure, getString(R.string.no_frenids_text));
            return;
        }
        // bindToLifecycle ties the request to the fragment's lifecycle. The map step keys users by
        // uid, so a repeated uid keeps its first position but its last UserInfo. For example,
        // users [A(1), B(2), A'(1)] yield {1:A', 2:B}.
        UserModel.get().loadUserInfoByUids(accounts)
                .compose(bindToLifecycle())
                .map(new Function<List<UserInfo>, LinkedHashMap<Long, UserInfo>>() {
                    @Override
                    public LinkedHashMap<Long, UserInfo> apply(List<UserInfo> userInfos) throws Exception {
                        LinkedHashMap<Long, UserInfo> friendMap = new LinkedHashMap<>();
                        for (UserInfo info : userInfos) {
                            friendMap.put(info.getUid(), info);
                        }
                        return friendMap;
                    }
                })
                .subscribe(new SingleObserver<LinkedHashMap<Long, UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap) {
                        // Refreshing is cleared on both success and error, matching the
                        // setRefreshing(true) in loadMyFriends.
                        updateFriendMap(userInfoLinkedHashMap);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error message is toasted and the network error view replaces the
                        // list.
                        toast(e.getMessage());
                        showNetworkErr();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void onRelationShipEvent(RelationShipEvent relationShipEvent) {
        // Only event code 2 reloads, and it uses the accounts carried by the event instead of
        // asking IMFriendModel.
        if (relationShipEvent.event == 2) {
            loadFriendsByAccounts(relationShipEvent.accounts);
        }
    }

    private void onRefresh() {
        loadMyFriends();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Retry from the status view: the status view is cleared and loading is shown before the
        // reload.
        hideStatus();
        showLoading();
        loadMyFriends();
    }

    private void onCpInvite(UserInfo userInfo) {
        inviteCp(userInfo);
    }

    private void inviteCp(UserInfo userInfo) {
        // Created on the first invite and reused afterwards, for as long as this fragment lives.
        if (cpDelegate == null) {
            cpDelegate = new FriendFragmentCpDelegate(this);
        }
        cpDelegate.loadUserCp(userInfo.getUid());
    }

    private void showFriends(List<UserInfo> friends) {
        // Null and empty are handled alike, so this.friends is a non-null list after either
        // branch.
        if (friends == null || friends.isEmpty()) {
            this.friends = new ArrayList<>();
            adapter.setNewData(this.friends);
            showNoData(R.drawable.icon_common_failure, getString(R.string.no_frenids_text));
        } else {
            this.friends = friends;
            hideStatus();
            adapter.setNewData(friends);
        }
    }

    private void showInviteDialog(UserInfo info) {
        InviteFriendDialog.show(mContext, getDialogManager(),
                info.getNick(), info.getUid());
    }

    private void returnSelectedFriend(UserInfo info) {
        // Needs both a selecting host and a friend; otherwise the tap is dropped.
        if (selectActivity != null && info != null) {
            selectActivity.confirmShare(String.valueOf(info.getUid()), info.getAvatar(), info.getNick());
        }
    }

    private void reloadIfAttached() {
        // Runs from a delayed post, so the host may have finished in the meantime; in that case
        // only a log line is written.
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadFriendsByAccounts(IMFriendModel.get().getMyFriendsAccounts());
        } else {
            Logger2.info("界面已销毁");
        }
    }

    private void loadMyFriends() {
        // Shows the spinner before loading; every branch of loadFriendsByAccounts turns it off
        // again.
        refreshLayout.setRefreshing(true);
        loadFriendsByAccounts(IMFriendModel.get().getMyFriendsAccounts());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent userInfoEvent) {
        // Waits 250 ms on the recycler view's message queue, then reloads through
        // reloadIfAttached, which checks the activity first.
        recyclerView.postDelayed(this::reloadIfAttached, 250L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpEvent(CpBindUnbindEvent cpBindUnbindEvent) {
        // Reloads the whole list so rows pick up fresh user data such as cpState.
        loadMyFriends();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }
}
