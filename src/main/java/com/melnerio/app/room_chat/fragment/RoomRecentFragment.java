/*
 * Hosts the recent-conversations list as a child fragment and shows an entry to the newbie screen,
 * with a red dot until that entry has been clicked once. onFindViews adds RecentContactsFragment,
 * sets the red dot from a stored preference and fetches the current user, whose charm level
 * decides whether the entry is visible. initiate then installs a callback on that child that opens
 * a team chat screen chosen from the team's server extension type, or a one-to-one chat screen.
 * initiate relies on recentContactsFragment having been created in onFindViews. Login events
 * re-fetch the user, and loaded-user events refresh the child's messages.
 */
package com.melnerio.app.room_chat.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.google.gson.Gson;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.talsalin.activity.MWTeamRoomMessageAct;
import com.melnerio.app.room_chat.activity.NimHallTeamRoomMessageActivity;
import com.melnerio.app.room_chat.activity.NimRoomP2PMessageActivity;
import com.melnerio.app.team.view.NimTeamMessageActivity;
import com.melnerio.app.room_chat.activity.RoomNewbieActivity;
import com.melnerio.app.ui.im.recent.RecentContactsFragment;
import com.melnerio.app.ui.im.recent.TeamExt;
import com.melnerio.core.auth.event.LoginEvent;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.LoadLoginUserInfoEvent;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.utils.net.BeanObserver;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.im.team.TeamUtils;

public class RoomRecentFragment extends BaseFragment {

    private RecentContactsFragment recentContactsFragment;
    private FrameLayout newbieLayout;
    private ImageView redPointView;
    /**
     * Starts at 0, so the first click always passes the one-second check.
     */
    private long lastClickTime;
    /**
     * Preference key recording that the newbie entry was clicked; onFindViews reads it to decide
     * whether to show the red dot.
     */
    private final String newbieClickedKey = "share_pref_is_newbie_clicked";

    private void onNewbieClick(View v) {
        // Clicks at 5000 ms and 5600 ms: the second is dropped because 600 < 1000, and a dropped
        // click does not move lastClickTime.
        long currentTime = System.currentTimeMillis();
        // Ignore repeated clicks within one second
        if ((currentTime - lastClickTime) < 1000) return;
        lastClickTime = currentTime;
        // Persisting the flag keeps the red dot hidden when the view is rebuilt later.
        SharedPreferenceUtils.put(newbieClickedKey, true);
        redPointView.setVisibility(View.GONE);
        RoomNewbieActivity.start(getActivity(), true);
        StatisticManager.Instance().onEvent("room_message_findnew", "语音房_消息_发现萌新");
    }

    /**
     * The entry shows when charmLevelSeq is at least the threshold from InitialModel; with a
     * threshold of 10, level 10 shows it and level 9 hides it. A null user or level leaves
     * visibility as it was.
     */
    private void updateNewbieVisibility(UserInfo userInfo) throws Exception {
        if (userInfo != null) {
            UserLevelVo levelVo = userInfo.getUserLevelVo();
            if (levelVo != null) {
                int visibility;
                if (levelVo.charmLevelSeq >= InitialModel.get().getFindNewbieCharmLevel()) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                newbieLayout.setVisibility(visibility);
            }
        }
    }

    public static RoomRecentFragment newInstance() {
        return new RoomRecentFragment();
    }

    @SuppressLint("CheckResult")
    private void refreshUserInfo() {
        // The subscription is not kept, and the callback runs updateNewbieVisibility on the
        // fetched user.
        UserModel.get().getCurrentUserInfo().subscribe(userInfo -> updateNewbieVisibility(userInfo));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_recent_list_room;
    }

    @Override
    public void initiate() {
        recentContactsFragment.setCallback(new RecentContactsCallback() {
            // Parses the team's server extension JSON with Gson into TeamExt; an empty extension
            // or a null parse result gives type 0, and the value is wrapped in a Single so it can
            // be used in flatMap.
            private SingleSource<Integer> getTeamType(Team team) throws Exception {
                int temp = 0;
                String extStr = team.getExtServer();
                if (!TextUtils.isEmpty(extStr)) {
                    Gson gson = new Gson();
                    TeamExt teamExt = gson.fromJson(extStr, TeamExt.class);
                    if (teamExt != null) {
                        temp = teamExt.getType();
                    }
                }
                return Single.just(Integer.valueOf(temp));
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
            }

            @Override
            public void onItemClick(RecentContact recentContact) {
                if (recentContact.getSessionType() == SessionTypeEnum.Team) {
                    TeamUtils.getTeamObservable(RoomRecentFragment.this, recentContact.getContactId())
                            .flatMap(team -> getTeamType(team))
                            .subscribe(new BeanObserver<Integer>() {
                                // Opens the chat screen that matches the team type
                                @Override
                                public void onSuccess(Integer type) {
                                    // Type 1 opens the hall team room, type 0 the plain team chat
                                    // and type 2 MWTeamRoomMessageAct; any other type only shows a
                                    // toast.
                                    if (type == 1) {
                                        NimHallTeamRoomMessageActivity.start(mContext, recentContact.getContactId());
                                    } else if (type == 0) {
                                        NimTeamMessageActivity.start(mContext, recentContact.getContactId());
                                    }else if (type == 2) {
                                        MWTeamRoomMessageAct.start(mContext, recentContact.getContactId());
                                    } else {
                                        toast("该版本不支持，请下载最新版本");
                                    }
                                }

                                @Override
                                public void onErrorMsg(String msg) {
                                    toast(msg);
                                }
                            });
                } else if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
                    // One-to-one sessions open directly; session types other than Team and P2P do
                    // nothing on click.
                    NimRoomP2PMessageActivity.start(mContext, recentContact.getContactId());
                }
            }

            @Override
            public void onRecentContactsLoaded() {

            }
        });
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
        recentContactsFragment = RecentContactsFragment.newInstance(true);
        // commitAllowingStateLoss commits the child transaction even if the host's state has
        // already been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.recent_container, recentContactsFragment)
                .commitAllowingStateLoss();

        // The stored value defaults to false, so the red dot shows until onNewbieClick has saved
        // true.
        boolean isNewbieClicked = (boolean) SharedPreferenceUtils.get(newbieClickedKey, false);
        newbieLayout = mView.findViewById(R.id.fl_newbie);
        redPointView = mView.findViewById(R.id.iv_red_point);
        redPointView.setVisibility(isNewbieClicked ? View.GONE : View.VISIBLE);

        // Fetched only after newbieLayout is found, because updateNewbieVisibility writes to that
        // view.
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // A new login can change the charm level, so the entry's visibility is recomputed.
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoadLoginUserInfoEvent event) {
        // Reloads the child's recent-contact list once the logged-in user's info has loaded.
        recentContactsFragment.refreshMessages(true);
    }

    @Override
    public void onSetListener() {
        newbieLayout.setOnClickListener(v -> onNewbieClick(v));
    }
}
