/*
 * Searches one team's members by keyword and lets the user act on the results the same way as the
 * list screen, or pick one member as the result. init reads the extras, loads the cached TeamInfo
 * and sets up the adapter, header and search field. The search button or the keyboard's search key
 * runs search, and its results replace the adapter data. Row operations confirm in a dialog first
 * and then call the repository with teamInfo.getId(). A successful removal posts
 * TeamMemberChangedEvent so the member list screen reloads.
 */
package com.melnerio.app.team.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.team.adapter.TeamMemberListAdapter;
import com.melnerio.app.team.bean.NimTeamMember;
import com.melnerio.core.team.bean.TeamInfo;
import com.melnerio.core.team.bean.TeamMemberInfo;
import com.melnerio.core.team.model.TeamModel;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import app.databinding.ActivitySearchBindingBase;

import app.dialog3.CommonDialog;

import bus.EventBus2;

import event.TeamMemberChangedEvent;

import com.melnerio.core.team.model.ITeamModel;

import java.util.Iterator;
import java.util.List;

import annotation.TypeId;

@TypeId(R.layout.activity_team_member_search_list)
public class TeamMemberSearchListActivity extends BaseBindingActivity<ActivitySearchBindingBase> implements TeamMemberListAdapter.OnMemberOperationListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Holds the team id, which start puts under EXTRA_ID; it is used for the cache lookup and in
     * the picked-member result.
     */
    private String TeamId;
    private int operationType;

    private TeamMemberListAdapter adapter;
    private ITeamModel repository;

    /**
     * Cached record that supplies the id for every query and request, and whose manager and
     * disabled counts change in place after an operation.
     */
    private TeamInfo teamInfo;

    @Override
    protected void init() {
        repository = TeamModel.get();

        operationType =  getIntent().getIntExtra("KEY_OPERATION_TYPE", 0);
        TeamId = getIntent().getStringExtra("EXTRA_ID");
        // The cache entry must exist, because later searches and operations read teamInfo without
        // a check.
        teamInfo = TeamModel.get().getTeamInfoCache(TeamId);

        adapter = new TeamMemberListAdapter(this, operationType);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setOnItemClickListener(this);

        // The header is inflated without a parent and goes above the result rows.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_search_header,
                null, false);
        adapter.addHeaderView(header);

        // The watcher below only shows or hides the clear button, which starts hidden because the
        // field starts empty.
        mBinding.etSearch.addTextChangedListener(mTextWatcher);
        mBinding.etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mBinding.etSearch.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));

        mBinding.ivClear.setVisibility(View.GONE);

        mBinding.setClickListener(this);
    }

    /**
     * For the search button, the keyboard is hidden only when a search has started; an empty field
     * leaves it open after the toast.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mBinding.ivBack.getId()) {
            hideIME();
            finish();
        } else if (id == mBinding.tvSearch.getId()) {
            if (search(mBinding.etSearch.getText().toString())) {
                return;
            }
            hideIME();
        } else if (id == mBinding.ivClear.getId()) {
            mBinding.etSearch.setText("");
        }
    }

    /**
     * Runs on the keyboard's search action or on an Enter key event; any other action is passed on
     * by returning false.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Returns false when the input was empty, and true with the keyboard hidden only after
            // a search starts.
            if (search(v.getText().toString())) {
                return false;
            }
            hideIME();
            return true;
        }
        return false;
    }

    /**
     * Returns true when nothing was started (an empty key shows a toast) and false once the query
     * is sent. Only page 1 of matches is requested.
     */
    private boolean search(String key) {
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show("请输入搜索内容!");
            return true;
        } else {
            showLoading();
        }
        repository.queryErbanNo(teamInfo.getId(), key, 1)
                .compose(bindToLifecycle())
                .subscribe((list, error) -> onSearchResult(list, error));
        return false;
    }

    /**
     * An error shows the page-error state. An empty result shows the no-data state, and a
     * non-empty one replaces the adapter data.
     */
    private void onSearchResult(List<TeamMemberInfo> list, Throwable throwable) throws Exception {
        hideStatus();

        if (throwable != null) {
            throwable.printStackTrace();
            showPageError(0);
        } else {
            if (CollectionUtils.isEmpty(list)) {
                showNoData();
            } else {
                adapter.setNewData(list);
            }
        }
    }

    /**
     * The context must be an Activity, because it is cast to one to start for a result.
     */
    public static void start(Context context, String tid, int operationType) {
        Intent intent = new Intent(context, TeamMemberSearchListActivity.class);
        intent.putExtra("KEY_OPERATION_TYPE", operationType);
        intent.putExtra("EXTRA_ID", tid);
        ((Activity) context).startActivityForResult(intent, 0x10);
    }

    /**
     * Only afterTextChanged does anything: the clear button shows whenever the field has text.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                mBinding.ivClear.setVisibility(View.GONE);
            } else {
                mBinding.ivClear.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Same meaning of operateType as in TeamMemberListActivity, but the confirm dialogs take their
     * text from string resources, and the request callbacks are defined inside the dialog
     * listeners.
     */
    @Override
    public void onOperate(int position, TeamMemberInfo member, int operateType) {
        switch (operateType) {
            // 移出成员
            case 1:
                getDialogManager().showConfirmSpannable(
                        getString(R.string.dialog_tips_remove_team_member, member.getNick()), new CommonDialog.ActionListener() {

                            // Removes the row by matching member id instead of by position, drops
                            // only the first match, then redraws the whole list. The posted event
                            // makes TeamMemberListActivity reload page one.
                            private void onRemoveResult(TeamMemberInfo member, String result, Throwable throwable) throws Exception {
                                if (throwable == null) {
                                    toast("成功移出群");
                                    EventBus2.post(new TeamMemberChangedEvent());

                                    Iterator<TeamMemberInfo> iterator = adapter.getData().iterator();
                                    while (iterator.hasNext()) {
                                        if (iterator.next().getId().equals(member.getId())) {
                                            iterator.remove();
                                            break;
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    throwable.printStackTrace();
                                    toast(throwable.getMessage());
                                }
                            }

                            @Override
                            public void onOk() {
                                repository.kickOutTeamMember(teamInfo.getId(), String.valueOf(member.getUid()))
                                        .compose(bindToLifecycle())
                                        .subscribe((result, error) -> onRemoveResult(member, result, error));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            // 设置或取消管理员
            case 2:
                // Role 2 is treated as manager, so any other role means the action is to set it.
                boolean set = member.getRole() != 2;
                String tips;
                if (set) {
                    tips = getString(R.string.dialog_tips_set_manager, member.getNick());
                } else {
                    tips = getString(R.string.dialog_tips_cancel_set_manager, member.getNick());
                }
                getDialogManager().showConfirmSpannable(tips, new CommonDialog.ActionListener() {

                    // On success the member becomes role 2 when set, or role 3 when unset, and the
                    // shared managerCount moves by one before the row at the captured position is
                    // redrawn.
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

                    @Override
                    public void onOk() {
                        repository.setTeamManager(teamInfo.getId(), String.valueOf(member.getUid()), set)
                                .compose(bindToLifecycle())
                                .subscribe((result, error) -> onManagerResult(member, set, position, result, error));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            // 禁言或解除禁言
            case 3:
                // Only muting asks for confirmation; unmuting is sent at once.
                if (!member.isDisable()) {
                    getDialogManager().showConfirmSpannable(
                            getString(R.string.dialog_tips_mute_team_member, member.getNick()), new CommonDialog.ActionListener() {
                                @Override
                                public void onOk() {
                                    invokeMuteMember(TeamMemberSearchListActivity.this, member, true,
                                            position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                } else {
                    muteMember(member, false, position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used for both mute and unmute; the mute flag goes both to the server and to onMuteResult.
     */
    private void muteMember(TeamMemberInfo member, boolean mute, int position) {
        repository.muteTeamMember(teamInfo.getId(), String.valueOf(member.getUid()), mute)
                .compose(bindToLifecycle())
                .subscribe((result, error) -> onMuteResult(member, mute, position, result, error ));
    }

    /**
     * On success the member's disable flag and the cached disabledCount, moved by one, follow the
     * request.
     */
    private void onMuteResult(TeamMemberInfo member, boolean mute, int position, String result, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            toast("操作失败");
        } else {
            member.setDisable(mute);
            teamInfo.setDisabledCount(mute ? teamInfo.getDisabledCount() + 1 : teamInfo.getDisabledCount() - 1);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * In mode 0 the tapped member is returned with the team id, its account and team nick, with no
     * type extra. The result is set even when the item is null.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (operationType == 0) {
            Intent data = new Intent();
            TeamMemberInfo m = (TeamMemberInfo) adapter.getItem(position);
            if(m != null) {
                NimTeamMember member = new NimTeamMember();
                member.setTid(TeamId);
                member.setAccount(m.getAccount());
                member.setTeamNick(m.getTeamNick());
                data.putExtra("data", member);
            }

            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Static hook that the mute dialog listener uses to reach muteMember.
     */
    static void invokeMuteMember(TeamMemberSearchListActivity activity, TeamMemberInfo info, boolean mute, int position) {
        activity.muteMember(info, mute, position);
    }
}
