/*
 * Screen listing a hall's admins. A title-bar icon opens AdminAddActivity for the same hall, and
 * tapping a row's child view opens AuthSettingActivity for that member. The presenter reloads the
 * list on every onResume and on pull-to-refresh. It answers through showMemberList, or through
 * showToast, which empties the list and shows the no-data state. Because of the onResume reload,
 * changes made on the add or permission screens appear on return.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.module_hall.hall.adapter.GroupMemberListAdapter;
import com.melnerio.app.module_hall.hall.presenter.AdminListPresenter;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;
import com.melnerio.library.base.factory.CreatePresenter;

import hall.view.HallMemberView;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(AdminListPresenter.class)
public class AdminListActivity extends BaseMvpActivity<HallMemberView, AdminListPresenter> implements HallMemberView {
    @BindView(R.id.srl_group)
    SwipeRefreshLayout srlGroup;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private GroupMemberListAdapter adapter;
    private long hallId;

    private List<MemberInfo> members = new ArrayList<>();


    /**
     * Adds the icon action; it needs mTitleBar, so onCreate calls it after initWhiteTitleBar.
     */
    private void initAddAction() {
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_admin_add) {
            @Override
            public void performAction(View view) {
                AdminAddActivity.start(AdminListActivity.this, hallId);
            }
        });
    }

    public static void start(Context context, long hallId) {
        Intent intent = new Intent(context, AdminListActivity.class);
        intent.putExtra("hallId", hallId);
        context.startActivity(intent);
    }


    /**
     * Stops the refresh spinner and hides any status view before replacing the adapter data.
     */
    @Override
    public void showMemberList(List<MemberInfo> memberInfos) {
        srlGroup.setRefreshing(false);
        hideStatus();
        adapter.setNewData(memberInfos);
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows no toast: it stops the spinner, shows the no-data state and clears the adapter by
     * setting null data.
     */
    @Override
    public void showToast(String msg) {
        srlGroup.setRefreshing(false);
        hideStatus();
        showNoData();
        adapter.setNewData(null);
        adapter.notifyDataSetChanged();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hallId = getIntent().getLongExtra("hallId", 0L);

        setContentView(R.layout.activity_admin_list);
        ButterKnife.bind(this);
        initWhiteTitleBar("高管设置");
        initAddAction();

        // Unlike AdminAddActivity, the spinner stays visible until showMemberList or showToast
        // turns it off.
        srlGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMvpPresenter().loadAdminList(hallId);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupMemberListAdapter(this, null);
        adapter.setMode(2);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<MemberInfo> memberInfos = AdminListActivity.this.adapter.getData();
                // Passes the whole MemberInfo and the hall id to the permission screen.
                if (memberInfos.size() > 0) {
                    AuthSettingActivity.start(AdminListActivity.this, memberInfos.get(position), hallId);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The first load happens here rather than in onCreate, since onResume always follows onCreate;
     * it repeats each time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMvpPresenter().loadAdminList(hallId);
    }
}
