/*
 * Hosts a four-tab pager of message, friend, fan and attention lists behind a sliding tab strip.
 * onCreate sets the layout, binds views, then init builds the pager and subscribes to chat-room
 * events. On a first start with a private-chat account extra, it also opens the peer-to-peer chat
 * screen on top. The activity finishes itself on a chat-room event with code 2, a click on
 * root_view, or a RootViewClickEvent from EventBus. EventBus registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.melnerio.app.room_chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.room_chat.fragment.AttentionListFragment;
import app.fans.FansListFragment;
import com.melnerio.app.room_chat.fragment.FriendListFragment;
import com.melnerio.app.room_chat.fragment.RoomRecentFragment;
import com.melnerio.core.home.bean.TabInfo;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;

import app.ui.state.TabPagerAdapter;

import event.RootViewClickEvent;

import dialog.TabSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RoomMsgActivity extends BaseActivity implements TabSelectDialog.OnTabSelectListener {
    @BindView(R.id.view_indicator)
    SlidingTabLayout viewIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Index i labels the fragment at index i of createFragments, so the two orders must stay in
     * step; the array length also sets the number of tabs.
     */
    private String[] tabTitles = {"消息", "好友", "粉丝", "关注"};

    /**
     * Passed to FansListFragment.newKeyInstance when the fans tab is built.
     */
    private int defaultFansType = 5;

    /**
     * The order here fixes which page each tab title and tab position selects.
     */
    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(RoomRecentFragment.newInstance());
        fragments.add(FriendListFragment.newInstance());
        fragments.add(FansListFragment.newKeyInstance(defaultFansType));
        fragments.add(AttentionListFragment.newInstance());

        return fragments;
    }

    /**
     * The throws clause fits the Rx filter and subscribe lambdas that call this and finishOnEvent.
     */
    private static boolean isChatEvent(RoomEvent event) throws Exception {
        return event.getEvent() == 2;
    }

    private void finishOnEvent(RoomEvent event) throws Exception {
        finish();
    }

    public static void start(Context context) {
        Intent flags = new Intent(context, RoomMsgActivity.class);
        context.startActivity(flags);
    }

    public static void startPrivateChat(Context context, String account) {
        Intent intent = new Intent(context, RoomMsgActivity.class);
        intent.putExtra("key_private_chat_account", account);

        context.startActivity(intent);
    }

    @Override
    public void onTabSelect(int position) {
        // Called back by the tab strip, which gets this activity as its listener in init.
        viewpager.setCurrentItem(position);
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @SuppressLint("CheckResult")
    public void init() {
        List<TabInfo> data = new ArrayList<>(2);

        for (int i = 0; i < tabTitles.length; i++) {
            data.add(new TabInfo(i, tabTitles[i]));
        }

        // ViewPager keeps up to two pages on each side of the current one alive, so from tab 0,
        // tabs 1 and 2 stay loaded and tab 3 may be destroyed.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), createFragments(), tabTitles));
        viewIndicator.setViewPager(viewpager, tabTitles, this, createFragments());

        // The stream is bound to the activity lifecycle, so it stops with the activity; only
        // events whose code is 2 pass, and each one finishes the screen.
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(event -> isChatEvent(event))
                .subscribe(event -> finishOnEvent(event));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_message);
        ButterKnife.bind(this);
        init();

        String account = getIntent().getStringExtra("key_private_chat_account");

        // Skipped when the activity is recreated from saved state, so the chat screen does not
        // open again; a missing or empty account also skips it.
        if (savedInstanceState == null && !TextUtils.isEmpty(account)) {
            NimRoomP2PMessageActivity.start(this, account);
        }
        EventBus.getDefault().register(this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread because it ends in finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRootViewClicked(RootViewClickEvent event){
        onViewClicked();
    }

    @OnClick(R.id.root_view)
    public void onViewClicked() {
        finish();
    }
}
