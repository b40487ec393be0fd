/*
 * Host screen with two pages, the chat hall fragment and a top-message fragment, plus back and
 * more icons. The more icon opens a popup menu that leads to the related-to-me screen, the report
 * wall web page or the help web page. Each menu entry dismisses the popup after launching. Callers
 * choose the starting page through the key_page extra. Because launches use SINGLE_TOP, a repeat
 * launch while this screen is on top goes to onNewIntent and switches the page there. Back presses
 * go to the chat hall fragment first.
 */
package com.melnerio.app.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.databinding.PublicChatHallBinding;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;

import adapter.MyMessagePagerAdapter;

import app.publicchat.mymessage.PublicChatHallFragment;

import com.zyyoona7.popup.EasyPopup;

import app.web.fragment.TopMessageFragment;

import com.quaratra.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import annotation.TypeId;

@TypeId(R.layout.activity_public_chat_hall)
public class PublicChatHallHomeActivity extends BaseBindingActivity<PublicChatHallBinding> {

    public static void start(Context context) {
        startAtPage(context, 0);
    }

    /**
     * page indexes the fragments added in init: 0 is the chat hall and 1 is the top-message page.
     */
    public static void startAtPage(Context context, int page) {
        Intent intent = new Intent(context, PublicChatHallHomeActivity.class);
        intent.putExtra("key_page", page);
        // With SINGLE_TOP, a launch while this activity is on top reuses it and delivers the
        // intent to onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private final String[] titles = {"公聊大厅", "头条"};
    private List<Fragment> fragments = new ArrayList<>();
    private MyMessagePagerAdapter pagerAdapter = new MyMessagePagerAdapter(getSupportFragmentManager());
    /**
     * Holds the last requested page and is used as the default when an intent has no key_page
     * extra.
     */
    private int currentPage = 0;
    private PublicChatHallFragment homeFragment;
    private EasyPopup menu;

    @Override
    protected void init() {
        homeFragment = PublicChatHallFragment.newInstance();
        fragments.add(homeFragment);
        fragments.add(TopMessageFragment.newInstance());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
        mBinding.tabLayout.setViewPager(mBinding.viewPager, titles);
        mBinding.leftIcon.setOnClickListener(this);
        mBinding.rightIcon.setOnClickListener(this);
        initMenu();
        // The extra is read after the adapter is set, so setCurrentItem can select an existing
        // page.
        if (getIntent() != null) currentPage = getIntent().getIntExtra("key_page", currentPage);
        mBinding.viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only if the chat hall fragment does not handle the back press
        // itself.
        if (!homeFragment.onBackPressed()) super.onBackPressed();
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
     * The popup is 130 by 148 dp, converted to pixels, and dims the root layout while shown. Its
     * three entries send clicks back to this activity's onClick.
     */
    private void initMenu() {
        menu = new EasyPopup(PublicChatHallHomeActivity.this)
                .setContentView(R.layout.menu_public_chat_hall_home)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(mBinding.rootLayout)
                .setWidth(DensityUtils.dip2px(this, 130.0))
                .setHeight(DensityUtils.dip2px(this, 148.0))
                .apply();
        menu.findViewById(R.id.tv_related_to_me).setOnClickListener(this);
        menu.findViewById(R.id.tv_face_wall).setOnClickListener(this);
        menu.findViewById(R.id.tv_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_more:
                // The menu is anchored to rightIcon, shifted -15 dp horizontally and 15 dp
                // vertically.
                menu.showAtAnchorView(mBinding.rightIcon, 2, 4, DensityUtils.dip2px(this, -15.0), DensityUtils.dip2px(this, 15.0));
                break;
            case R.id.iv_back:
                finish();
                break;
            // Each menu entry starts its target and then dismisses the popup.
            case R.id.tv_related_to_me:
                PublicChatHallRelatedToMeActivity.start(this);
                menu.dismiss();
                break;
            case R.id.tv_face_wall:
                CommonWebViewActivity.start(this, UriProvider.getReportWallUrl());
                menu.dismiss();
                break;
            case R.id.tv_help:
                CommonWebViewActivity.start(this, UriProvider.getPublicChatHallHelpUrl());
                menu.dismiss();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Example: startAtPage(context, 1) while this screen is on top switches to page 1. An
        // intent without the extra keeps the current page.
        if (intent != null) currentPage = intent.getIntExtra("key_page", currentPage);
        mBinding.viewPager.setCurrentItem(currentPage);
    }
}
