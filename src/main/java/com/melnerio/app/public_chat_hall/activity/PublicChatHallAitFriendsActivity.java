/*
 * Mention picker that shows three tab fragments in a view pager and keeps the chosen users in two
 * parallel lists of uids and nicknames. AitFriendEvent messages add or remove a user, and the
 * title bar shows how many are selected. The confirm button, or a SearchCompleteEvent from the
 * search screen, posts PublicChatHallSelectFriendEvent with both lists and closes the activity.
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.melnerio.app.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.databinding.ActivityPublicChatHallAitFriendsBinding;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;

import adapter.MyMessagePagerAdapter;

import app.event.AitFriendEvent;
import app.event.PublicChatHallSelectFriendEvent;
import event.SearchCompleteEvent;

import app.publicchat.mymessage.PublicChatHallAttentionFragment;
import app.publicchat.mymessage.PublicChatHallFansFragment;
import app.publicchat.mymessage.PublicChatHallFriendFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import annotation.TypeId;

@TypeId(R.layout.activity_public_chat_hall_ait_friends)
public class PublicChatHallAitFriendsActivity extends BaseBindingActivity<ActivityPublicChatHallAitFriendsBinding> {

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallAitFriendsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The titles follow the same order as the fragments added in init.
     */
    private final String[] titles = {"好友", "关注", "粉丝"};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The adapter is built in a field initializer, which calls getSupportFragmentManager while the
     * activity is being constructed.
     */
    private MyMessagePagerAdapter pagerAdapter = new MyMessagePagerAdapter(getSupportFragmentManager());

    @Override
    protected void init() {
        fragments.add(PublicChatHallFriendFragment.newInstance());
        fragments.add(PublicChatHallAttentionFragment.newInstance());
        fragments.add(PublicChatHallFansFragment.newInstance());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
        mBinding.tabLayout.setViewPager(mBinding.viewPager, titles);
        // With three pages, a limit of 2 keeps both non-visible pages alive.
        mBinding.viewPager.setOffscreenPageLimit(2);
        mBinding.setClickListener(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * updateTitle runs right after the layout is set, so the screen opens with the no-selection
     * title.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        updateTitle();
    }

    /**
     * Index i in selectedIds always matches index i in selectedNames, because each add and each
     * remove changes both lists at the same position.
     */
    private List<String> selectedIds = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countingAitFriends(AitFriendEvent aitFriendEvent) {
        switch (aitFriendEvent.getType()) {
            // Type "0" adds a user only if the uid is not already present, so repeated adds are
            // ignored. Type "1" removes a user only if the uid is present. Any other type changes
            // nothing, but the title is still refreshed.
            case "0"://增加
                if (!selectedIds.contains(aitFriendEvent.getUid())) {
                    selectedIds.add(aitFriendEvent.getUid());
                    selectedNames.add(aitFriendEvent.getNick());
                }
                break;
            case "1"://减少
                if (selectedIds.contains(aitFriendEvent.getUid())) {
                    // Removal goes by position, taken from the uid's index, so the matching
                    // nickname at that index is removed too.
                    int index = selectedIds.indexOf(aitFriendEvent.getUid());
                    selectedIds.remove(index);
                    selectedNames.remove(index);
                }
                break;
        }
        updateTitle();
    }

    /**
     * Example: with 3 selected uids the numbered title string is formatted with "3". With none,
     * the plain title is used.
     */
    public void updateTitle() {
        if (selectedIds.size() == 0) {
            initTitleBar(getString(R.string.title_ait_friends));
        } else {
            initTitleBar(getString(R.string.title_ait_friends_number, String.valueOf(selectedIds.size())));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_confirm) {//确定
            postSelectedAndFinish();
        } else if (id == R.id.tv_search_hints) {// 搜索
            AitFriendsSearchActivity.start(this);
        }
    }

    /**
     * The search screen posts this event after a RefreshEvent, so a choice made there finishes
     * this picker too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchComplete(SearchCompleteEvent event) {
        postSelectedAndFinish();
    }

    private void postSelectedAndFinish() {
        // The current lists are posted even when they are empty, and then the picker closes.
        EventBus.getDefault().post(new PublicChatHallSelectFriendEvent().setUids(selectedIds).setUserNames(selectedNames));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
