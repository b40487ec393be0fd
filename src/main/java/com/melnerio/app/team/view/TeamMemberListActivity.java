/*
 * Shows a team's members a page at a time and lets the user remove members, make or unmake
 * managers, and mute or unmute them, or pick one member as the screen's result. init reads the
 * launch extras, builds the adapter and title-bar actions, then loads page one. Pull-to-refresh,
 * load-more and TeamMemberChangedEvent all go through loadMembers, which uses mIsLoading and
 * mPageNum to decide whether to replace or append. A row operation opens a confirm dialog whose
 * callback comes back through the static invoke* methods. Each result handler updates the row and
 * the cached TeamInfo counts.
 */
package com.melnerio.app.team.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.team.adapter.TeamMemberListAdapter;
import com.melnerio.app.team.bean.NimTeamMember;
import com.melnerio.core.family.bean.FamilyMemberInfo;
import com.melnerio.core.team.bean.RespTeamMemberInfo;
import com.melnerio.core.team.bean.TeamInfo;
import com.melnerio.core.team.bean.TeamMemberInfo;
import com.melnerio.core.team.model.TeamModel;
import com.melnerio.library.utils.CollectionUtils;

import app.databinding.ActivityTeamMemberListBinding;

import bus.EventBus2;

import event.TeamMemberChangedEvent;

import com.melnerio.core.team.model.ITeamModel;

import java.util.ArrayList;
import java.util.List;

import app.team.TeamMemberAlternateCallback;
import app.team.TeamMemberFlagCallback;
import app.team.TeamMemberOperationCallback;

import annotation.TypeId;

@TypeId(R.layout.activity_team_member_list)
public class TeamMemberListActivity extends BaseBindingActivity<ActivityTeamMemberListBinding> implements TeamMemberListAdapter.OnMemberOperationListener,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Team id from EXTRA_TEAM_ID, used for the TeamInfo cache lookups, the NIM team query and the
     * picked-member result; creatorId below is the id that every repository call is sent with.
     */
    private String TeamId;
    private String creatorId;
    /**
     * 0 makes a row tap return that member as the result, and 1 allows the add action for owners
     * and managers; the value is also handed to the adapter.
     */
    private int operationType;
    /**
     * Page that loadMembers asked for last. A successful non-empty response moves it up by one, so
     * after page 1 loads, load-more asks for page 2. An error or an empty page leaves it as it is,
     * so a retry asks for the same page again.
     */
    private int mPageNum = 1;
    /**
     * Set by loadMembers and cleared at the top of onMemberListLoaded; while it is true, any
     * further load request is dropped, not queued.
     */
    private boolean mIsLoading = false;

    private TeamMemberListAdapter adapter;
    private ITeamModel repository;

    /**
     * Cached team record shared with the manager and mute handlers, which change its counts in
     * place rather than reloading it.
     */
    private TeamInfo teamInfo;

    /**
     * Puts the count into the R.string.family_member_label2 text; the count comes from the cache
     * at start, then from each page response or the NIM team record.
     */
    private void updateMemberCount(String memberCount) {
        mBinding.tvMemberCount.setText(getString(R.string.family_member_label2, memberCount));
    }

    /**
     * operateType 1 removes, 2 toggles manager and 3 toggles mute. Each dialog callback is given
     * this activity, the member and the adapter position, and later reaches removeMember,
     * setManager or muteMember through the static invoke methods.
     */
    @Override
    public void onOperate(int position, TeamMemberInfo member, int operateType) {
        switch (operateType) {
            // 移出成员
            case 1:
                getDialogManager().showChoicesDefault(new String[]{
                        "移出后将收不到群消息，确认移出", member.getNick(), "吗?"
                }, new TeamMemberOperationCallback(this, member, position));
                break;
            // 设置或取消管理员
            case 2:
                // Role 2 is treated as manager, so any other role means the action is to set. On
                // success onManagerResult writes 2 or 3 back.
                boolean set = member.getRole() != 2;
                String message;
                if (set) {
                    message = "成为管理员后将拥有修改群名称的权限，确定设置";
                } else {
                    message = "取消管理员后将不再拥有修改群名称的权限，确定取消";
                }
                getDialogManager().showChoicesDefault(new String[]{
                        message, member.getNick(), "为群管理吗？"
                }, new TeamMemberFlagCallback(this, member, set, position));
                break;
            // 禁言或解除禁言
            case 3:
                // Only muting asks for confirmation; unmuting is sent at once through setMuted.
                if (!member.isDisable()) {
                    getDialogManager().showChoicesDefault(new String[]{
                            "禁言后将不能在群里发言，确定要禁言", member.getNick(), "吗？"
                    }, new TeamMemberAlternateCallback(this, member, position));

                } else {
                    setMuted(member, false, position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_team_member_list));

        repository = TeamModel.get();

        // These extra keys match the ones written by start.
        operationType =  getIntent().getIntExtra("KEY_OPERATION_TYPE", 0);
        creatorId = getIntent().getStringExtra("EXTRA_ID");
        TeamId = getIntent().getStringExtra("EXTRA_TEAM_ID");

        // 监听标准搜索操作
        mBinding.titleBar.addAction(searchAction);

        // The add action is added only in mode 1, and only when the cached role is 1 or 2. The
        // cache entry must exist, since it is read without a check.
        if (operationType == 1) {
            if (TeamModel.get().getTeamInfoCache(TeamId).getRole() == 1
                    || TeamModel.get().getTeamInfoCache(TeamId).getRole() == 2) {
                // 群主或管理员才可进行添加成员操作
                mBinding.titleBar.addAction(addAction);
            }

        }

        adapter = new TeamMemberListAdapter(this, operationType);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));
        // BaseQuickAdapter calls this when the list nears its end, which leads to loadNextPage.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), mBinding.recyclerView);
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setOnItemClickListener(this);
        // 关闭item变更动画，避免刷新时闪烁
        mBinding.recyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) mBinding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Shows the cached member count right away; the first page response then replaces it with
        // the server count.
        updateMemberCount(String.valueOf(TeamModel.get().getTeamInfoCache(TeamId).getMemberCount()));
        teamInfo = TeamModel.get().getTeamInfoCache(TeamId);
        showLoading();
        mBinding.setClickListener(this);
        mBinding.refreshLayout.setOnRefreshListener(() -> onPullRefresh());
        loadFirstPage();
        // The subscription is tied to mCompositeDisposable, which makes it end with the activity's
        // other subscriptions.
        subscribeEvents();
    }

    private void subscribeEvents() {
        // TeamMemberSearchListActivity posts this event after a removal, so this list reloads from
        // page one.
        EventBus2.subscribe(TeamMemberChangedEvent.class, mCompositeDisposable, event -> onMemberChanged(event));
    }

    private void onMemberChanged(TeamMemberChangedEvent event) throws Exception {
        loadFirstPage();
    }

    /**
     * On error the first page only shows a toast; a later page marks load-more as failed so the
     * user can try again. An empty list goes to showEmptyState. The count is updated even when the
     * list is empty, but not on error.
     */
    private void onMemberListLoaded(RespTeamMemberInfo respTeamMemberInfo, Throwable throwable) throws Exception {
        mIsLoading = false;
        mBinding.refreshLayout.setRefreshing(false);
        if (throwable != null) {
            toast(throwable.getMessage());
            if (mPageNum != 1) {
                adapter.loadMoreFail();
            }
            return;
        }

        List<TeamMemberInfo> memberList = respTeamMemberInfo.getMemberList();
        if (CollectionUtils.isEmpty(memberList)) {
            showEmptyState();
        } else {
            hideStatus();
            if (mPageNum == 1) {
                adapter.setNewData(memberList);
            } else {
                adapter.addData(memberList);
                adapter.loadMoreComplete();
            }
            mPageNum++;
        }

        updateMemberCount(String.valueOf(respTeamMemberInfo.getCount()));
    }

    /**
     * An empty first page shows the no-data state. An empty later page ends paging, so load-more
     * stops firing.
     */
    private void showEmptyState() {
        if (mPageNum == 1) {
            showNoData();
            mBinding.refreshLayout.setRefreshing(false);
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    private void onAddMembersResult(String result, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        } else {
            loadFirstPage();
        }
    }

    /**
     * Removes the row at the position captured when the dialog opened. The new count is read from
     * the NIM SDK's local team record for TeamId, not from the server reply.
     */
    private void onRemoveResult(int position, String result, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        } else {
            adapter.remove(position);
            updateMemberCount(String.valueOf(NIMClient.getService(TeamService.class).queryTeamBlock(TeamId).getMemberCount()));
        }
    }

    /**
     * With no network, the spinner is stopped and nothing is requested.
     */
    private void onPullRefresh() {
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.refreshLayout.setRefreshing(false);
            return;
        }

        loadFirstPage();
    }

    /**
     * With no network, loadMoreComplete resets the adapter's load-more state so it can fire again
     * later.
     */
    private void loadNextPage() {
        if (!NetworkUtil.isNetAvailable(TeamMemberListActivity.this)) {
            adapter.loadMoreComplete();
            return;
        }

        loadMembers(mPageNum);
    }

    private void loadFirstPage() {
        loadMembers(1);
    }

    /**
     * bindToLifecycle ties the request to this activity's lifecycle.
     */
    private void removeMember(TeamMemberInfo member, int position) {
        repository.kickOutTeamMember(creatorId, String.valueOf(member.getUid()))
                .compose(bindToLifecycle())
                .subscribe((result, error) -> onRemoveResult(position, result, error));
    }

    private void setManager(TeamMemberInfo member, boolean set, int position){
        repository.setTeamManager(creatorId, String.valueOf(member.getUid()), set)
                .compose(bindToLifecycle())
                .subscribe((result, error) -> onManagerResult(member, set, position, result, error));
    }

    /**
     * On success the member becomes role 2 when set, or role 3 when unset, and the shared
     * managerCount goes up or down by one before the row is redrawn.
     */
    private void onManagerResult(TeamMemberInfo member, boolean set, int position, String result, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        } else {
            member.setRole(set ? 2 : 3);
            teamInfo.setManagerCount(set ? teamInfo.getManagerCount() + 1 :
                    teamInfo.getManagerCount() - 1);
            adapter.notifyItemChanged(position);
        }

    }

    private void muteMember(TeamMemberInfo member, int position) {
        setMuted(member, true, position);
    }

    /**
     * mPageNum is set before the request goes out, so onMemberListLoaded can tell by it whether to
     * replace the list (page 1) or append to it.
     */
    private void loadMembers(int page) {
        if (mIsLoading) {
            return;
        }

        mPageNum = page;
        mIsLoading = true;
        repository.getTeamMemberList(creatorId, String.valueOf(page))
                .compose(bindToLifecycle())
                .subscribe((info, error) -> onMemberListLoaded(info, error));
    }

    /**
     * Used for both mute and unmute; the mute flag goes both to the server and to onMuteResult.
     */
    private void setMuted(TeamMemberInfo member, boolean mute, int position) {
        repository.muteTeamMember(creatorId, String.valueOf(member.getUid()), mute)
                .compose(bindToLifecycle())
                .subscribe((result, error) -> onMuteResult(member, mute, position, result, error));
    }

    /**
     * On success the member's disable flag and the shared disabledCount, moved by one, follow the
     * request, and only that row is redrawn.
     */
    private void onMuteResult(TeamMemberInfo member, boolean mute, int position, String result, Throwable error) throws Exception {
        if (error != null) {
            error.printStackTrace();
            toast("操作失败");
        } else {
            member.setDisable(mute);
            teamInfo.setDisabledCount(mute ? teamInfo.getDisabledCount() + 1 : teamInfo.getDisabledCount() - 1);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * The context is cast to Activity, so it has to be one. The team id goes under EXTRA_TEAM_ID
     * and creatorId under EXTRA_ID.
     */
    public static void start(Context context, String tid, String creatorId, int operationType) {
        Intent intent = new Intent(context, TeamMemberListActivity.class);
        intent.putExtra("KEY_OPERATION_TYPE", operationType);
        intent.putExtra("EXTRA_ID", creatorId);
        intent.putExtra("EXTRA_TEAM_ID", tid);
        ((Activity) context).startActivityForResult(intent, 0x10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles members picked on another screen: with request code 100 and RESULT_OK, the
        // picked uids are turned into a string array and added to the team, and a success reloads
        // page one.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
                ArrayList<FamilyMemberInfo> selected = (ArrayList<FamilyMemberInfo>) data.getSerializableExtra("EXTRA_SELECTED_MEMBER");
            if (selected == null) {
                return;
            }

            List<String> list = new ArrayList<>();
            for (FamilyMemberInfo info : selected) {
                list.add(String.valueOf(info.getUid()));
            }

            String[] uids = new String[list.size()];
            list.toArray(uids);
            repository.addMemberToTeam(creatorId, uids)
                    .subscribe((result, error) -> onAddMembersResult(result, error));
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_search) {
            TeamMemberSearchListActivity.start(this, teamInfo.getTid(), operationType);
        }
    }

    /**
     * In mode 0 the tapped member is returned as a NimTeamMember with the team id, the uid as
     * account, the team nick and type 2. RESULT_OK is set and the screen closes even when the item
     * is null.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        /**
         * 选择联系人操作
         */
        if (operationType == 0) {
            Intent data = new Intent();
            TeamMemberInfo m = (TeamMemberInfo) adapter.getItem(position);
            if (m != null) {
                NimTeamMember member = new NimTeamMember();
                member.setTid(TeamId);
                member.setAccount(String.valueOf(m.getUid()));
                member.setTeamNick(m.getTeamNick());
                data.putExtra("data", member);
                data.putExtra("type", 2);
            }

            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Static entry points that let the dialog callback classes reach this activity's private
     * request methods.
     */
    public static void invokeSetManager(TeamMemberListActivity activity, TeamMemberInfo member, boolean set, int position) {
        activity.setManager(member, set, position);
    }

    public static void invokeRemoveMember(TeamMemberListActivity activity, TeamMemberInfo member, int position) {
        activity.removeMember(member, position);
    }

    public static void invokeMuteMember(TeamMemberListActivity activity, TeamMemberInfo member, int position) {
        activity.muteMember(member, position);
    }

    /**
     * Icon-only title action that opens AddMemberActivity for this team.
     */
    private TitleBar.Action addAction = new TitleBar.Action() {

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_family_add;
        }

        @Override
        public int getTextColor() {
            return 0;
        }

        @Override
        public int getTextDrawableLeft() {
            return 0;
        }

        @Override
        public void performAction(View view) {
            AddMemberActivity.start(TeamMemberListActivity.this, TeamId);
        }

    };

    /**
     * Icon-only title action that opens the same search screen as the ll_search click.
     */
    private TitleBar.Action searchAction = new TitleBar.Action() {

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_family_search;
        }

        @Override
        public int getTextColor() {
            return 0;
        }

        @Override
        public int getTextDrawableLeft() {
            return 0;
        }

        @Override
        public void performAction(View view) {
            TeamMemberSearchListActivity.start(TeamMemberListActivity.this,
                    teamInfo.getTid(), operationType);
        }
    };

}
