/*
 * Lists blocked users in a RecyclerView, with loading, error and empty states shown in a status
 * area. initViews shows loading and asks the presenter to load the list. The presenter answers
 * with showUserList or onLoadFailed. An empty result shows a large no-data fragment, and
 * onReloadDate shows loading again and repeats the same load.
 */
package com.melnerio.app.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import java.util.List;

import app.im.view.ImUserListView;
import app.ui.state.BaseRetryFragment;
import app.ui.state.NoDataFragment;

/**
 *    黑名单管理activity
 */
@CreatePresenter(BlackListManagePresenter.class)
public class BlackListManageActivity extends BaseMvpActivity<ImUserListView, BlackListManagePresenter> implements ImUserListView {
    private RecyclerView recyclerView;
    private BlackListAdapter adapter;
    private LinearLayoutManager layoutManager;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BlackListManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Loading is shown before the request so the status area covers the list until the
        // presenter answers.
        showLoading();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new BlackListAdapter(recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        BlackListManagePresenter mvpPresenter = getMvpPresenter();
        // If no presenter is available, no load starts and the loading state stays on screen.
        if (mvpPresenter!=null){
            mvpPresenter.loadBlackList();
        }
    }

    @Override
    public void onLoadFailed(Throwable error) {
        showNetworkErr();
        toast("获取黑名单失败");
    }

    @Override
    public void showUserList(List<NimUserInfo> userInfoList) {
        // An empty result, as judged by CollectionUtils.isEmpty, shows the empty-state fragment
        // instead of the list. A non-empty one hides the status area first.
        if (CollectionUtils.isEmpty(userInfoList)) {
            showNoData(R.drawable.icon_common_failure, "你的黑名单为空哦!");
        } else {
            hideStatus();
            if (adapter != null) {
                // setNewData replaces the adapter's contents with the newly loaded list.
                adapter.setNewData(userInfoList);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_black_list_manage);
        initWhiteTitleBar("黑名单");
        initViews();
    }
    @Override
    public void onReloadDate() {
        super.onReloadDate();
        showLoading();
        BlackListManagePresenter mvpPresenter = getMvpPresenter();
        if (mvpPresenter!=null){
            mvpPresenter.loadBlackList();
        }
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
    public void showNoData(int resId, CharSequence text) {
        // Returns early when the activity check fails, so no fragment transaction runs on an
        // invalid activity.
        if (!checkActivityValid()) {
            return;
        }
        View viewById = findViewById(R.id.status_layout);
        if (viewById == null) {
            return;
        }
        // -1 is View.NO_ID, and replace needs a real container id.
        if (viewById.getId() != -1) {
            BaseRetryFragment fragment = NoDataFragment.newInstance(R.layout.fragment_no_data_large_iv, resId, text);
            fragment.setClickListener(getLoadListener());
            // replace swaps out whatever status fragment is already in the container.
            // commitAllowingStateLoss lets the commit run even after state was saved, at the cost
            // of this change possibly being lost on restore.
            getSupportFragmentManager().beginTransaction().replace(viewById.getId(), fragment, "STATUS_TAG").commitAllowingStateLoss();
        }
    }
}
