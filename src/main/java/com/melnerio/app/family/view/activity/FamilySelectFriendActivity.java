/*
 * Lets the user choose a user from three tabs of fragments (friends, attentions, fans) and confirm
 * the choice in a dialog, then sends the chosen uid to a callback. start stores the callback in a
 * static field and launches the screen. onUserSelected opens FamilyInviteConfirmDialog; confirming
 * it calls the callback with this activity and the uid, then finishes. The tab strip and the
 * ViewPager are bound both ways: MagicIndicatorBinder follows page swipes, and onTabSelected moves
 * the pager to the tapped tab.
 */
package com.melnerio.app.family.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.family.presenter.FamilySelectFriendPresenter;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.home.bean.TabInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.base.factory.CreatePresenter;

import app.family.fragment.FamilyAttentionFragment;
import app.family.fragment.FamilyFansFragment;
import app.family.fragment.FamilyFriendFragment;

import indicator.MagicIndicatorBinder;

import app.family.dialog.FamilyInviteConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseView;

import app.ui.state.TabPagerAdapter;

import app.dialog3.WorldTabAdapter;

@CreatePresenter(FamilySelectFriendPresenter.class)
public class FamilySelectFriendActivity extends BaseMvpActivity<BaseView, FamilySelectFriendPresenter> implements BaseView, WorldTabAdapter.TabSelectListener {

    private TitleBar titleBar;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    /**
     * A limit of 3 with only three pages keeps every tab's fragment alive while switching tabs.
     */
    private int pageLimit = 3;
    /**
     * Page titles for TabPagerAdapter; their order must match createFragments and the TabInfo list
     * in init.
     */
    private String[] tabTitles = new String[]{"好友", "关注", "粉丝"};
    /**
     * Static, so it outlives the Intent. start sets it and onDestroy clears it once the screen
     * finishes (kept across a rotation), and a second start replaces a pending one.
     */
    private static FriendPickListener listener;

    /**
     * The order here, friends then attentions then fans, is the tab index order that onTabSelected
     * passes to the ViewPager.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FamilyFriendFragment.newInstance());
        fragments.add(FamilyAttentionFragment.newInstance());
        fragments.add(FamilyFansFragment.newInstance());
        return fragments;
    }

    private void showConfirmDialog(UserInfo user) {
        FamilyInviteConfirmDialog dialog = new FamilyInviteConfirmDialog(this);
        dialog.setAvatarUrl(user.getAvatar());
        dialog.setMessage(user.getNick());
        dialog.setListener(new FamilyInviteConfirmDialog.InviteListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                if (listener != null) {
                    // The callback runs before finish, so it receives a live activity it can use,
                    // for example to start another screen or show UI.
                    listener.onFriendSelected(FamilySelectFriendActivity.this, user.getUid());
                }
                // Finishing here makes isFinishing true in onDestroy, which clears the static
                // listener.
                finish();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling only closes the dialog; the screen stays open so another user can be
                // picked.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void start(Context context, FriendPickListener callback) {
        listener = callback;
        Intent intent = new Intent(context, FamilySelectFriendActivity.class);
        context.startActivity(intent);
    }

    private void init() {
        titleBar = findViewById(R.id.title_bar);
        initTitleBar(getString(R.string.title_select_friend));
        indicator = findViewById(R.id.view_indicator);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(pageLimit);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), createFragments(), tabTitles));
        List<TabInfo> tabInfoList = new ArrayList<>(2);
        tabInfoList.add(new TabInfo(1, getString(R.string.tab_title_friends)));
        tabInfoList.add(new TabInfo(2, getString(R.string.tab_title_attentions)));
        tabInfoList.add(new TabInfo(3, getString(R.string.tab_title_fans)));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        // The final 0 marks the first tab, friends, as selected, matching the pager's initial
        // page.
        WorldTabAdapter tabAdapter = new WorldTabAdapter(this, tabInfoList, 0);
        tabAdapter.setTabSelectListener(this);
        commonNavigator.setAdapter(tabAdapter);
        indicator.setNavigator(commonNavigator);
        // Binding passes page scroll and selection events to the indicator, so a swipe also moves
        // the tab highlight.
        MagicIndicatorBinder.bindViewPager(indicator, viewPager);
    }

    /**
     * Public entry point for a chosen user; it only opens the confirmation dialog, and nothing is
     * reported until the user confirms.
     */
    public void onUserSelected(UserInfo user) {
        showConfirmDialog(user);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_family_select_friend);

        init();
    }

    @Override
    public void onTabSelected(int index) {
        // Assumes the tab index matches the page index, which holds while both lists are built in
        // the same order.
        viewPager.setCurrentItem(index);
    }

    public interface FriendPickListener {
        void onFriendSelected(Activity activity, long uid);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) listener = null;
        super.onDestroy();
    }
}
