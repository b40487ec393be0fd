/*
 * Searches hall members by keyword and lists them page by page. Tapping search trims the input
 * and, when it is not empty, runs a refresh query from page 1. Scrolling to the end runs the next
 * page with the stored keyword. Each query goes through HallModel.queryMembers as an Rx stream
 * bound to the lifecycle, and its result or failure is handed to a RecyclerDelegate that fills the
 * adapter and manages the empty view and load-more state. Tapping a child view of an item opens
 * that member's profile.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.module_hall.hall.adapter.GroupMemberListAdapter;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;

import app.ui.state.TipViews;

import app.banner.UserProfileNavigator;

import app.image.RecyclerDelegate;

public class MemberSearchActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.et_search)
    EditText etSearch;

    private GroupMemberListAdapter adapter;
    /**
     * pageNo is the last page requested. pageSize 20 is passed both to the query and to the
     * delegate.
     */
    private int pageNo = 1, pageSize = 20;
    private RecyclerDelegate<MemberInfo> pageHelper;
    /**
     * Kept from the last search, so load-more continues that query even if the text box has
     * changed since.
     */
    private String keyword;

    /**
     * 搜索
     *
     * @param refresh 刷新模式
     */
    @SuppressLint("CheckResult")
    private void searchMembers(final String keyword, final boolean refresh) {
        // A refresh resets the page to 1. Otherwise the page is pre-incremented: after page 2 has
        // loaded, load-more asks for page 3.
        pageNo = (refresh ? 1 : ++pageNo);
        // bindToLifecycle ends the stream with the activity's lifecycle. doOnError runs the
        // rollback, and the empty error consumer keeps the failure from going to Rx's global error
        // handler.
        HallModel.get().queryMembers(keyword, pageNo, pageSize)
                .compose(bindToLifecycle())
                .doOnError(throwable -> onQueryError(refresh, throwable))
                .subscribe(members -> onQuerySuccess(refresh, members), throwable -> {
                });
    }

    private void loadNextPage() {
        searchMembers(keyword, false);
    }

    /**
     * The position is checked against the data size before getItem, so a stale position does
     * nothing.
     */
    private void onMemberItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter.getData() != null && adapter.getData().size() > position) {
            UserProfileNavigator.openUserInfo(this, ((MemberInfo) adapter.getItem(position)).getUid());
        }
    }

    /**
     * A failed load-more steps the page back, so the next attempt asks for the same page again: if
     * page 3 fails, pageNo returns to 2 and the retry requests 3.
     */
    private void onQueryError(boolean refresh, Throwable throwable) throws Exception {
        if (!refresh) {
            pageNo--;
        }
        // The delegate is told whether the failure hit a refresh or a load-more.
        pageHelper.setLoadError(refresh);
    }

    private void onQuerySuccess(boolean refresh, ListMemberInfo model) throws Exception {
        // The refresh flag tells the delegate whether to replace the list or append to it.
        pageHelper.loadData(model.getMembers(), refresh);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MemberSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        ButterKnife.bind(this);
        adapter = new GroupMemberListAdapter(this, null);
        pageHelper = new RecyclerDelegate.Builder<MemberInfo>()
                .setAdapter(adapter)
                .setLayoutManager(new LinearLayoutManager(this))
                .setPageSize(pageSize)
                .setEmptyView(TipViews.createEmptyView(context, "没有搜到相关消息"))
                .setRecyclerView(recyclerView)
                .build();
        adapter.setMode(4);
        // Only clicks on child views of an item open the profile, not clicks on the whole row.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onMemberItemClick(adapter1, view, position));
        // Called when the list scrolls to its end.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
    }

    /**
     * No ids are listed here; clicks on tv_search and iv_back reach this method through the
     * binding class.
     */
    @OnClick
    public void onViewClicked(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_search) {
            // Stored so that later pages reuse the same keyword.
            keyword = etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                searchMembers(keyword, true);
            } else {
                toast("请输入搜索内容");
            }
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
