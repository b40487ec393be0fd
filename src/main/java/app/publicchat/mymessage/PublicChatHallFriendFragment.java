/*
 * Shows the user's friends by taking account strings from IMFriendModel, resolving them to
 * UserInfo through UserModel and handing FriendItem rows to the adapter. Loading starts three
 * ways: the first initiate, a relationship event with code 2 from IMNetEaseManager, and a
 * LoginUserInfoUpdateEvent from EventBus, which reloads after 250 ms. Each path ends in
 * loadFriendInfos. It shows the no-friends state for an empty account list, and otherwise replaces
 * the adapter data on success or toasts on failure. EventBus registration lasts from onCreate to
 * onDestroy, and Rx subscriptions go into mCompositeDisposable.
 */
package app.publicchat.mymessage;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleObserver;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.public_chat_hall.adapter.PublicChatHallFriendListAdapter;
import com.melnerio.app.public_chat_hall.bean.FriendItem;
import com.melnerio.core.im.friend.IMFriendModel;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RelationShipEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicChatHallFriendFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created on the first initiate and kept for later ones.
     */
    private PublicChatHallFriendListAdapter adapter = null;

    /**
     * Rereads the whole friend account list from IMFriendModel and loads the profiles for it.
     */
    private void onFriendsChanged() {
        List<String> friends = IMFriendModel.get().getMyFriendsAccounts();
        loadFriendInfos(friends);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    public static PublicChatHallFriendFragment newInstance() {
        return new PublicChatHallFriendFragment();
    }

    @Override
    public void onFindViews() {
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // The swipe-to-refresh gesture is turned off here, in initiate.
        refreshLayout.setEnabled(false);
        // Only the first initiate fetches friends; later calls attach the kept adapter with a new
        // LinearLayoutManager and show the rows it already holds.
        if (adapter == null) {
            adapter = new PublicChatHallFriendListAdapter(getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            onFriendsChanged();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
        // Each initiate call makes a new relationship-event subscription and adds it to
        // mCompositeDisposable.
        Disposable d = IMNetEaseManager.get()
                .getRelationShipEventObservable()
                .subscribe(event -> onRelationShipEvent(event));
        mCompositeDisposable.add(d);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handler receives events
        // only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Runs on the main thread and waits 250 ms before reloading; recyclerView must already be
        // found, because postDelayed is called on it.
        recyclerView.postDelayed(() -> reloadFriends(), 250);
    }

    /**
     * Every account must parse as a long: Long.valueOf throws NumberFormatException for any
     * account that does not.
     */
    private void loadFriendInfos(List<String> accounts) {
        // A null or empty list shows the no-friends text and sends no request.
        if (CollectionUtils.isEmpty(accounts)) {
            showNoData(getString(R.string.no_frenids_text));
            return;
        }
        List<Long> uids = new ArrayList<>(accounts.size());
        for (String account : accounts) {
            uids.add(Long.valueOf(account));
        }
        // One batched lookup covers all accounts; the rows follow the order of the returned
        // UserInfo list.
        UserModel.get().loadUserInfoByUids(accounts).subscribe(new SingleObserver<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> userInfos) {
                List<FriendItem> items = new ArrayList<>();
                for (UserInfo userInfo : userInfos) {
                    FriendItem item = new FriendItem();
                    item.setUserInfo(userInfo);
                    items.add(item);
                }
                showFriends(items);
            }

            @Override
            public void onError(Throwable throwable) {
                // A failure only toasts; the rows and the status view stay as they were.
                toast(throwable.getMessage());
            }

            @Override
            public void onSubscribe(Disposable h) {
                mCompositeDisposable.add(h);
            }
        });
    }

    private void onRelationShipEvent(RelationShipEvent event) {
        // Only event code 2 is handled, loading profiles for the accounts carried in the event;
        // other codes are ignored.
        switch (event.event) {
            case 2:
                loadFriendInfos(event.accounts);
                break;
        }
    }

    private void showFriends(List<FriendItem> items) {
        // An empty result shows the no-friends state and leaves the adapter's earlier rows
        // untouched.
        if (items == null || items.isEmpty()) {
            showNoData(getString(R.string.no_frenids_text));
            return;
        }
        hideStatus();
        adapter.setNewData(items);
        adapter.notifyDataSetChanged();
    }

    private void reloadFriends() {
        List<String> accounts = IMFriendModel.get().getMyFriendsAccounts();
        loadFriendInfos(accounts);
    }
}
