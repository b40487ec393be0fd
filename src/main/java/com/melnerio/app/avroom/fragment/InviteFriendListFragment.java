/*
 * Lists the current user's friends for inviting. initiate() creates the adapter only once and
 * loads the friend accounts from IMFriendModel; later calls reuse that adapter. The list is
 * reloaded when an RxJava relationship event with code 2 arrives, and 250 ms after an EventBus
 * UserInfo post. Every path ends in loadUserInfos, which resolves account strings to UserInfo
 * through UserModel, wraps each one in a FriendItem and hands the items to the adapter, or shows
 * the no-friends status when nothing comes back.
 */
package com.melnerio.app.avroom.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleObserver;

import com.melnerio.app.R;
import com.melnerio.app.avroom.adapter.InviteFriendListAdapter;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.public_chat_hall.bean.FriendItem;
import com.melnerio.core.im.friend.IMFriendModel;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RelationShipEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p> 我的好友列表
 */
public class InviteFriendListFragment extends BaseFragment {

	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;

	private InviteFriendListAdapter adapter = null;

	@Override
	public int getRootLayoutId() {
		return R.layout.fragment_fans_list;
	}

	@Override
	public void onFindViews() {
		refreshLayout = mView.findViewById(R.id.swipe_refresh);
		recyclerView = mView.findViewById(R.id.recycler_view);
    }

	@Override
	public void initiate() {

		// Pull-to-refresh is turned off, so the list changes only through the load paths below.
		refreshLayout.setEnabled(false);

		// The adapter outlives view recreation, so only the first initiate() triggers the initial
		// load. Later calls attach a fresh layout manager to the existing adapter and keep its
		// data.
		if (adapter == null) {
			adapter = new InviteFriendListAdapter(getActivity());

			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			recyclerView.setAdapter(adapter);
			loadMyFriends();
        } else {
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			recyclerView.setAdapter(adapter);
        }

		IMNetEaseManager manager = IMNetEaseManager.get();
		Disposable dis = manager.getRelationShipEventObservable()
				.subscribe(this::onRelationShipChanged);

		// The subscription is kept with the fragment's other disposables, so it is released
		// together with them.
		mCompositeDisposable.add(dis);
    }

	private void loadMyFriends() {
		loadUserInfos(
				IMFriendModel.get().getMyFriendsAccounts()
        );
    }

	private void onRelationShipChanged(RelationShipEvent event) {
		// Only code 2 causes a reload, and it loads only the accounts carried by the event. Those
		// accounts then go to setNewData, not the full friend list.
		if (event.event == 2) {
			loadUserInfos(event.accounts);
        }
    }

	@Override
	public void onSetListener() {
    }

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is matched by the unregister in onDestroy, so UserInfo posts reach
		// this fragment for its whole lifetime.
		EventBus.getDefault().register(this);
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCurrentUserInfoUpdate(UserInfo userInfo) {

		//当 UserInfo 更新时, 重新加载好友列表.
		recyclerView.postDelayed(this::reloadFriends, 250);
    }

	private void reloadFriends() {
		loadUserInfos(
				IMFriendModel.get().getMyFriendsAccounts()
        );
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
    }

	private void loadUserInfos(List<String> accounts) {
		// A null or empty account list shows the no-friends text and sends no request.
		if (CollectionUtils.isEmpty(accounts)) {
			showNoData(getString(R.string.no_frenids_text));
			return;
        }

		List<Long> longUids = new ArrayList<>(accounts.size());
		for (String account : accounts) {
			longUids.add(Long.valueOf(account));
        }

		// The disposable is registered in onSubscribe. On failure the message is only toasted, and
		// the list already shown stays as it is.
		UserModel.get().loadUserInfoByUids(accounts)
				.subscribe(new SingleObserver<List<UserInfo>>() {
					@Override
					public void onSubscribe(Disposable d) {
						mCompositeDisposable.add(d);
                    }

					@Override
					public void onSuccess(List<UserInfo> data) {
						List<FriendItem> friends = new ArrayList<>();
						for (UserInfo info : data) {
							FriendItem friendItem = new FriendItem();
							friendItem.setUserInfo(info);
							friends.add(friendItem);
                        }
						updateFriendList(friends);
                    }

					@Override
					public void onError(Throwable e) {
						toast(e.getMessage());
                    }
                });
    }

	private void updateFriendList(List<FriendItem> friendItems) {
		showFriends(friendItems);
    }

	private void showFriends(@Nullable List<FriendItem> friendItems) {

		// A null or empty result is handled the same way as having no accounts.
		if (friendItems == null || friendItems.isEmpty()) {
			showNoData(getString(R.string.no_frenids_text));
        } else {
			hideStatus();
			adapter.setNewData(friendItems);
        }
    }
}
