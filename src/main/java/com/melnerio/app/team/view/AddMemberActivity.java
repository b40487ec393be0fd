/*
 * Lists family members who are not yet in a team, one page at a time, and lets the user build a
 * selection that is handed back to the caller. Loading starts from onResume and from the
 * pull-to-refresh and load-more callbacks. Each of these goes through loadData with the shared
 * page counter, and onMembersLoaded fills the adapter and advances that counter. selectedMembers
 * keeps the selection across reloads, and every loaded row whose uid is in it is flagged.
 * onSelected and onDeselected edit that list and the matching row flags, the search screen's
 * result is replayed through them, and confirm returns the list.
 */
package com.melnerio.app.team.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.AddTeamMemberBinding;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.team.vm.FamilyMemberVM;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.team.adapter.AddTeamMemberAdapter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.family.bean.FamilyMemberInfo;
import com.melnerio.core.family.bean.response.memberList.RespFamilymember;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import annotation.TypeId;

@TypeId(R.layout.activity_add_team_member)
public class AddMemberActivity extends BaseBindingActivity<AddTeamMemberBinding> implements
        AddTeamMemberAdapter.OnMemberSelectListener {

    private String teamId;
    private FamilyMemberVM memberModel;
    /**
     * Next page to request. When it is 1 the response replaces the rows; higher values append
     * them. It only moves forward after a successful response.
     */
    private int page = 1;
    private AddTeamMemberAdapter adapter;
    /**
     * Members chosen so far, matched by uid. A list from the launching intent replaces it, and
     * confirm returns it under EXTRA_SELECTED_MEMBER.
     */
    private ArrayList<FamilyMemberInfo> selectedMembers = new ArrayList<>();


    /**
     * Opens the picker for an existing team. The result reaches the caller's onActivityResult with
     * request code 100.
     */
    public static void start(Activity activity, String teamId) {
        Intent intent = new Intent(activity, AddMemberActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Opens the picker without a team id, so teamId stays null and is passed to the queries as is.
     * The given list makes those rows show as checked.
     */
    public static void startForSelection(Activity activity, ArrayList<FamilyMemberInfo> selectedUidList) {
        Intent intent = new Intent(activity, AddMemberActivity.class);
        intent.putExtra("EXTRA_SELECTED_MEMBER", selectedUidList);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.family_member_list));
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
            ArrayList<FamilyMemberInfo> uids = (ArrayList<FamilyMemberInfo>) getIntent().getSerializableExtra("EXTRA_SELECTED_MEMBER");
            if (uids != null) {
                selectedMembers = uids;
            }
        }
        memberModel = new FamilyMemberVM();
        adapter = new AddTeamMemberAdapter(this);
        mBinding.memberList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBinding.memberList.setAdapter(adapter);
        adapter.setListener(this);
        mBinding.setClickListener(this);
        // init starts no query itself. The first request comes from onResume.
        showLoading();
        mBinding.refreshLayout.setEnableAutoLoadMore(true);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without a network the load-more spinner is stopped at once, so it does not keep
                // spinning.
                if (!NetworkUtil.isNetAvailable(AddMemberActivity.this)) {
                    mBinding.refreshLayout.finishLoadMore();
                    return;
                }
                // Load-more is skipped while no rows are shown; the first page has to arrive
                // through refresh or onResume first.
                if (CollectionUtils.isEmpty(adapter.getData())) {
                    mBinding.refreshLayout.finishLoadMore();
                    return;
                }
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(AddMemberActivity.this)) {
                    mBinding.refreshLayout.finishRefresh();
                    return;
                }
                resetAndLoad();
            }
        });
    }

    /**
     * Example: after pages 1 and 2 have loaded, page is 3. A pull-to-refresh sets it back to 1, so
     * the response replaces the rows instead of appending them.
     */
    private void resetAndLoad() {
        page = 1;
        loadData();
    }

    /**
     * The null argument is the search keyword, so this asks for every not-in-team member on the
     * current page. bindToLifecycle ties the subscription to the activity's lifecycle.
     */
    private void loadData() {
        memberModel.queryNotInTeamMember(teamId, null, page)
                .compose(bindToLifecycle())
                .subscribe(this::onMembersLoaded);
    }

    private void onMembersLoaded(RespFamilymember data, Throwable throwable) throws Exception {
        // On failure the page counter is not advanced, so the next load-more asks for the same
        // page again. On page 1 the no-data message appears only if there are no rows yet;
        // otherwise the existing rows stay visible.
        if (throwable != null) {
            throwable.printStackTrace();
            if (page == 1) {
                if (CollectionUtils.isEmpty(adapter.getData())) {
                    showNoData("加载失败，请稍后重试");
                }
                mBinding.refreshLayout.finishRefresh();
            } else {
                mBinding.refreshLayout.finishLoadMore();
            }
        } else {
            // The count comes from the server response and is shown before the current user's own
            // entry is removed from the list.
            mBinding.tipText.setText(getString(R.string.family_member_label2, String.valueOf(data.getCount())));
            if (!CollectionUtils.isEmpty(data.getMembers())) {
                Iterator<FamilyMemberInfo> iterator = data.getMembers().iterator();
                while (iterator.hasNext()) {
                    FamilyMemberInfo teamMember = iterator.next();
                    //排除自己
                    if (teamMember.getUid() == AuthModel.get().getCurrentUid()) {
                        iterator.remove();
                    }
                    // Rows whose uid is already in selectedMembers are flagged again, so a reload
                    // after a refresh or after the search screen shows earlier picks as checked.
                    if (isMemberSelected(teamMember)) {
                        teamMember.setSelect(true);
                    }
                }
                hideStatus();
                if (page == 1) {
                    adapter.setNewData(data.getMembers());
                    mBinding.refreshLayout.finishRefresh();
                } else {
                    adapter.addData(data.getMembers());
                    mBinding.refreshLayout.finishLoadMore();
                }
            } else {
                finishLoading();
            }
            // The counter advances even when the page comes back empty, so a later load-more asks
            // for the next page.
            page++;
        }
    }

    /**
     * Linear scan by uid. With a null list, no member counts as selected.
     */
    private boolean isMemberSelected(FamilyMemberInfo info) {
        if (selectedMembers != null) {
            for (FamilyMemberInfo member : selectedMembers) {
                if (member.getUid() == info.getUid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs on an empty successful page. On page 1 it shows the message that all family members are
     * already in the team; on later pages it only stops the load-more spinner.
     */
    private void finishLoading() {
        if (page == 1) {
            showNoData("家族内所有成员都已经在群里了哦");
            mBinding.refreshLayout.finishRefresh();
        } else {
            mBinding.refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen becomes visible, including the first time and
        // after returning from search, so the row flags are recomputed from selectedMembers.
        resetAndLoad();
    }


    /**
     * Removes the entry with the same uid from selectedMembers and only then clears the flag on
     * the matching row. A member that is not in the list changes nothing.
     */
    @Override
    public void onSelected(FamilyMemberInfo account) {
        if (selectedMembers != null) {
            boolean isExits = false;
            for (int i = 0; i < selectedMembers.size(); i++) {
                if (selectedMembers.get(i).getUid() == account.getUid()) {
                    isExits = true;
                    selectedMembers.remove(i);
                    break;
                }
            }
            if (isExits) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getUid() == account.getUid()) {
                        adapter.getData().get(i).setSelect(false);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the launch in AddMemberSearchActivity.startSearch. Flagged rows
        // go through onDeselected, which adds them; unflagged rows go through onSelected, which
        // removes them. Example: search returns A flagged and B unflagged, so A joins the
        // selection if it is missing and B is dropped if present.
        if (resultCode == RESULT_OK && requestCode == 100) {
            ArrayList<FamilyMemberInfo> uids = (ArrayList<FamilyMemberInfo>) data.getSerializableExtra("EXTRA_SEARCH_MEMBER");
            for (FamilyMemberInfo account : uids) {
                if (account.isSelect()) {
                    onDeselected(account);
                } else {
                    onSelected(account);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                // The search screen receives the current selection so its results show the same
                // checks.
                AddMemberSearchActivity.startSearch(this, teamId, selectedMembers);
                break;

            case R.id.btn_confirm:
                Intent intent = new Intent();
                // Uses the same key CreateTeamMessageActivity reads when it handles request code
                // 100.
                intent.putExtra("EXTRA_SELECTED_MEMBER", selectedMembers);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Adds the member only if no entry already has its uid, so duplicates never enter
     * selectedMembers. It then sets the flag on the matching row.
     */
    @Override
    public void onDeselected(FamilyMemberInfo member) {
        if (!isMemberSelected(member)) {
            if (selectedMembers != null) {
                selectedMembers.add(member);
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getUid() == member.getUid()) {
                        adapter.getData().get(i).setSelect(true);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
