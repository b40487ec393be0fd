/*
 * Shows a hall's members in a paged, pull-to-refresh list along with the hall's member count, and
 * opens a member's profile when an item child is tapped. The hall id and title come from the
 * intent. RecyclerDelegate wires the adapter, layout manager, empty view and refresh layout.
 * Refresh and load-more both go through loadMembers, which tracks the 1-based page number in
 * pageIndex. Results and errors are passed back with the refresh flag, so the delegate can tell a
 * first page from a following one.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.module_hall.hall.adapter.GroupMemberListAdapter;
import com.melnerio.app.module_hall.hall.presenter.AdminListPresenter;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;
import com.melnerio.library.base.factory.CreatePresenter;

import app.ui.state.TipViews;

import app.image.RecyclerDelegate;

@CreatePresenter(AdminListPresenter.class)
public class HallMemberListActivity extends BaseActivity {
    private String hallName;
    private long hallId;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_hall_member_num)
    TextView tvHallMemberNum;
    private GroupMemberListAdapter adapter;
    private RecyclerDelegate<MemberInfo> loader;
    /**
     * The page last requested, starting at 1. It is advanced before each load-more request and
     * stepped back if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Sent as the request size, and given to the delegate with the same value.
     */
    private final int pageSize = 20;

    public HallMemberListActivity() {
    }

    /**
     * An error ends the loading state on the loader and steps a failed load-more back to the
     * previous page, so refresh and load-more can be triggered again.
     */
    private void onLoadError(boolean refresh, Throwable throwable) throws Exception {
        if (!refresh) {
            this.pageIndex--;
        }
        this.loader.setLoadError(refresh);
    }

    private void onMembersLoaded(boolean refresh,ListMemberInfo hallRawInfo) throws Exception {
        // The count label shows the server's total, which can exceed the number of rows loaded so
        // far.
        tvHallMemberNum.setText(String.valueOf(hallRawInfo.getCount()));
        // The refresh flag tells the delegate whether these members start the list or follow the
        // rows already shown.
        this.loader.setData(hallRawInfo.getMembers(), refresh);
    }

    private void onMemberClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks the item up through the adapter field rather than the callback parameter.
        // Positions without an item are ignored.
        MemberInfo info = (MemberInfo)this.adapter.getItem(position);
        if (info != null) {
            UserInfoActivity.Launcher.start(this.context, info.getUid());
        }

    }

    private void loadNextPage() {
        this.loadMembers(false);
    }

    private void refresh() {
        this.loadMembers(true);
    }

    @SuppressLint({"CheckResult"})
    private void loadMembers(boolean refresh) {
        // Example: after pages 1 and 2, load-more requests page 3; a refresh resets to page 1
        // however many pages were loaded.
        this.pageIndex = refresh ? 1 : this.pageIndex + 1;
        // bindToLifecycle ties the request to the activity's lifecycle. Both callbacks capture
        // this request's refresh flag.
        HallModel.get().getAllMembers(this.hallId, this.pageIndex, this.pageSize).compose(this.bindToLifecycle()).subscribe((data) -> {this.onMembersLoaded(refresh, data);}, (throwable) -> {this.onLoadError(refresh, throwable);});
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hall_member_list);
        ButterKnife.bind(this);
        this.hallName = this.getIntent().getStringExtra("hallName");
        // Defaults to 0 when the extra is missing.
        this.hallId = this.getIntent().getLongExtra("hallId", 0L);
        this.initWhiteTitleBar(this.hallName);
        this.adapter = new GroupMemberListAdapter(this, null);
        // The delegate is built before the listeners are attached and before the first load, since
        // both load callbacks write to it.
        this.loader = (new RecyclerDelegate.Builder<MemberInfo>()).adapter(this.adapter).layoutManager(new LinearLayoutManager(this)).pageSize(this.pageSize).emptyView(TipViews.createEmptyView(this.context, "暂无成员")).refreshLayout(this.refreshLayout).recyclerView(this.recyclerView).build();
        this.adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            onMemberClick(quickAdapter, view, position);
        });
        this.adapter.setOnLoadMoreListener(this::loadNextPage, this.recyclerView);
        this.refreshLayout.setOnRefreshListener(this::refresh);
        // The first page is loaded as a refresh, so pageIndex starts from 1.
        this.loadMembers(true);
    }

    protected boolean needSteepStateBar() {
        return true;
    }

    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
