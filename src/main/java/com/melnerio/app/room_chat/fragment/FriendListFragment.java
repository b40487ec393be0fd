/*
 * Lists the current user's IM friends and opens a peer-to-peer chat when an item child is tapped.
 * Account ids come from IMFriendModel and are resolved to UserInfo through UserModel. The results
 * are collected into a uid-keyed LinkedHashMap, which showUserMap flattens and hands to
 * showFriends for the adapter. Loads start from initiate, swipe refresh, a
 * LoginUserInfoUpdateEvent (delayed 250 ms and skipped once the activity is finishing) and
 * relationship events with code 2.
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
import com.melnerio.app.room_chat.adapter.RoomMsgFriendListAdapter;
import com.melnerio.core.im.friend.IMFriendModel;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RelationShipEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.library.utils.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Function;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.log.Logger2;

import io.reactivex.SingleObserver;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.state.BaseRetryFragment;
import app.ui.state.NoDataFragment;

public class FriendListFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Null until initiate creates it, which is why showUserMap checks it before reading the
     * current data.
     */
    private RoomMsgFriendListAdapter adapter = null;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    public static FriendListFragment newInstance() {
        return new FriendListFragment();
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
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Posted through the RecyclerView 250 ms later; by then the activity may be gone, so
        // loadFriendsIfActive checks it first. Unlike swipe refresh, this path does not turn the
        // spinner on.
        recyclerView.postDelayed(() -> loadFriendsIfActive(), 250);
    }

    @Override
    public void initiate() {
        // onSetListener is empty; the refresh listener, adapter and layout manager are all wired
        // here, just before the first load.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshFriendList());

        adapter = new RoomMsgFriendListAdapter(getActivity());
        adapter.setOnItemChildClickListener((adapter1, view, position) -> openChatWithItem(adapter1, view, position));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        loadFriends();
        Disposable disposable = IMNetEaseManager.get().getRelationShipEventObservable()
                .subscribe(relationShipEvent -> FriendListFragment.this.onRelationShipEvent(relationShipEvent));
        mCompositeDisposable.add(disposable);
    }

    private void openChatWithItem(BaseQuickAdapter adapter1, View view, int position) {
        UserInfo item = (UserInfo) adapter1.getItem(position);
        if (item != null) {
            NimRoomP2PMessageActivity.start(getContext(), String.valueOf(item.getUid()));
        }
    }

    private void refreshFriendList() {
        loadFriends();
    }

    private void onRelationShipEvent(RelationShipEvent relationShipEvent) {
        // Only code 2 triggers a load, and it fetches the accounts named in the event rather than
        // the full friend list, so the shown list is replaced by just those users.
        if (relationShipEvent.event == 2) {
            fetchUserInfos(relationShipEvent.accounts);
        }
    }

    private void loadFriendsIfActive() {
        // A null or finishing activity means the screen is going away, so the delayed call logs
        // and loads nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            Logger2.info("界面已销毁");
            return;
        }
        fetchUserInfos(IMFriendModel.get().getMyFriendsAccounts());
    }

    private void loadFriends() {
        swipeRefreshLayout.setRefreshing(true);
        fetchUserInfos(IMFriendModel.get().getMyFriendsAccounts());
    }

    private void fetchUserInfos(List<String> accounts) {
        // A null or empty account list never reaches the network: the spinner stops and the
        // no-friends state is shown.
        if (CollectionUtils.isEmpty(accounts)) {
            swipeRefreshLayout.setRefreshing(false);
            showNoData(R.drawable.icon_common_failure, getString(R.string.no_frenids_text)
            );
            return;
        }
        UserModel.get().loadUserInfoByUids(accounts)
                .compose(bindToLifecycle())
                .map(new Function<List<UserInfo>, LinkedHashMap<Long, UserInfo>>() {
                    @Override
                    public LinkedHashMap<Long, UserInfo> apply(List<UserInfo> list) throws Exception {
                        LinkedHashMap<Long, UserInfo> map = new LinkedHashMap<>();
                        for (UserInfo userInfo : list) {
                            map.put(userInfo.getUid(), userInfo);
                        }
                        return map;
                    }
                })
                .subscribe(new SingleObserver<LinkedHashMap<Long, UserInfo>>() {
                    @Override
                    public void onSuccess(LinkedHashMap<Long, UserInfo> map) {
                        showUserMap(map);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        toast(throwable.getMessage());
                        showNetworkErr();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    private void showFriends(List<UserInfo> informList) {

        // Null and empty both fall to the no-friends state; otherwise the status view is hidden
        // and the adapter's data replaced.
        if (informList == null || informList.isEmpty()) {
            showNoData(R.drawable.icon_common_failure,
                    getString(R.string.no_frenids_text));
        } else {
            hideStatus();
            adapter.setNewData(informList);
        }
    }

    @Override
    public void showNoData(View contentView, int imageResource, CharSequence text) {
        if (!checkActivityValid()) {
            return;
        }
        if (contentView == null) {
            return;
        }
        View layout = contentView.findViewById(R.id.status_layout);
        if (layout != null) {
            if (layout.getId() > 0) {
                BaseRetryFragment fragment = NoDataFragment.newInstance(R.layout.fragment_no_data_large_iv, imageResource, text);
                fragment.setClickListener(getLoadListener());
                getChildFragmentManager().beginTransaction()
                        .replace(layout.getId(), fragment, "STATUS_TAG")
                        .commitAllowingStateLoss();

            }
        }
    }

    /**
     * Starts from the adapter's current data and replaces it with the map's values, in map order,
     * only when the map has entries. An empty map therefore re-shows the current list, or the
     * no-friends state if that is empty too.
     */
    public void showUserMap(LinkedHashMap<Long, UserInfo> map) {
        hideStatus();

        List<UserInfo> userrInfoList = null;
        if (adapter != null) {
            userrInfoList = adapter.getData();
        }
        if (map != null && map.size() > 0) {
            userrInfoList = new ArrayList<>(map.size());
            Set<Map.Entry<Long, UserInfo>> entrySet = map.entrySet();
            for (Map.Entry<Long, UserInfo> entry : entrySet) {
                userrInfoList.add(entry.getValue());
            }
        }
        showFriends(userrInfoList);
    }
}
