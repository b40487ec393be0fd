/*
 * Shows two tab pages, a message tab fragment and RelatedToMeFragment, in a view pager. The
 * starting tab comes from the key_page extra, and the close icon finishes the screen. start does
 * not set SINGLE_TOP, and a new intent does not change the page.
 */
package com.melnerio.app.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.databinding.ChatHallRelatedToMeBinding;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;

import adapter.MyMessagePagerAdapter;

import app.publicchat.mymessage.PublicChatHallMyMessageTabFragment;

import app.web.fragment.RelatedToMeFragment;

import java.util.ArrayList;
import java.util.List;

import annotation.TypeId;

@TypeId(R.layout.activity_public_chat_hall_related_to_me)
public class PublicChatHallRelatedToMeActivity extends BaseBindingActivity<ChatHallRelatedToMeBinding> {

    public static void start(Context context) {
        startAtPage(context, 0);
    }

    public static void startAtPage(Context context, int page) {
        Intent intent = new Intent(context, PublicChatHallRelatedToMeActivity.class);
        intent.putExtra("key_page", page);
        context.startActivity(intent);
    }

    private final String[] titles = {"我的消息", "我的头条"};
    private List<Fragment> fragments = new ArrayList<>();
    private MyMessagePagerAdapter pagerAdapter = new MyMessagePagerAdapter(getSupportFragmentManager());
    private int currentPage = 0;

    @Override
    protected void init() {
        // The default is 0 when the extra is missing. For example, startAtPage(context, 1) opens
        // the second tab.
        currentPage = getIntent().getIntExtra("key_page", 0);
        fragments.add(PublicChatHallMyMessageTabFragment.newInstance());
        fragments.add(RelatedToMeFragment.newInstance());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
        mBinding.tabLayout.setViewPager(mBinding.viewPager, titles);
        // Only closeIcon is given this activity as click listener here. onClick checks for the
        // iv_back id.
        mBinding.closeIcon.setOnClickListener(this);
        mBinding.viewPager.setCurrentItem(currentPage);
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class click handling runs first, and then only the iv_back id closes the
        // screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
