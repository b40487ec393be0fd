/*
 * Searches by keyword for family members not yet in the team and lets the user flag the results,
 * starting from the selection AddMemberActivity passes in. A search starts from the keyboard's
 * search or enter key or from the search button; both paths go through search. onSearchResult
 * drops the current user, flags rows already in selectedMembers and replaces the adapter's rows.
 * onSelected and onDeselected edit selectedMembers and the flags on the matching rows. Confirm
 * returns every displayed row with its flag, and the caller applies each flag to its own
 * selection.
 */
package com.melnerio.app.team.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.ActivityAddTeamMemberSearchListBinding;
import app.team.vm.FamilyMemberVM;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.team.adapter.AddTeamMemberAdapter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.family.bean.FamilyMemberInfo;
import com.melnerio.core.family.bean.response.memberList.RespFamilymember;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

import annotation.TypeId;

@TypeId(R.layout.activity_add_team_member_search_list)
public class AddMemberSearchActivity extends BaseBindingActivity<ActivityAddTeamMemberSearchListBinding>
        implements AddTeamMemberAdapter.OnMemberSelectListener {
    private String teamId;
    private FamilyMemberVM memberModel;
    private AddTeamMemberAdapter adapter;
    /**
     * Never null: it starts empty and is only replaced by a non-null list from the intent. That is
     * why isMemberSelected iterates it without a null check.
     */
    private ArrayList<FamilyMemberInfo> selectedMembers = new ArrayList<>();

    /**
     * The uid parameter is stored as the team id. Request code 100 is the one
     * AddMemberActivity.onActivityResult checks.
     */
    public static void startSearch(Activity activity, String uid, ArrayList<FamilyMemberInfo> selectedUidList) {
        Intent intent = new Intent(activity, AddMemberSearchActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", uid);
        intent.putExtra("EXTRA_TEAM_SELECT_MEMBERS", selectedUidList);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void init() {

        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
            ArrayList<FamilyMemberInfo> uids = (ArrayList<FamilyMemberInfo>) getIntent().getSerializableExtra("EXTRA_TEAM_SELECT_MEMBERS");
            if (uids != null) {
                selectedMembers = uids;
            }
        }
        memberModel = new FamilyMemberVM();
        adapter = new AddTeamMemberAdapter(this);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.searchInput.addTextChangedListener(searchWatcher);
        mBinding.searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mBinding.searchInput.setOnEditorActionListener(this::onEditorAction);
        // The clear icon starts hidden because the input starts empty; searchWatcher keeps it in
        // step after that.
        mBinding.imageSecond.setVisibility(View.GONE);
        adapter.setListener(this);
        mBinding.setClickListener(this);
    }

    /**
     * Only the soft keyboard's search action or an enter key event is handled; anything else
     * returns false so the field keeps its default behavior. An empty query also returns false and
     * leaves the keyboard open after the toast. A search that starts hides the keyboard and
     * consumes the event.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            // 非软键盘回车或搜索键事件，则直接返回
            return false;
        }
        if (search(v.getText().toString())) {
            return false;
        }
        hideIME();
        return true;
    }


    /**
     * Shows imageSecond only while the input holds text.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                mBinding.imageSecond.setVisibility(View.GONE);
            } else {
                mBinding.imageSecond.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    // 返回 true 表示输入为空，未发起搜索
    private boolean search(String key) {
        // Only this emptiness check uses key. The query below reads the input field again, which
        // both callers' text comes from.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show("请输入搜索内容!");
            return true;
        }
        // Page 0 is sent and no further pages are requested, so a single response fills the list.
        memberModel.queryNotInTeamMember(teamId, mBinding.searchInput.getText().toString(), 0)
                .compose(bindToLifecycle())
                .subscribe(this::onSearchResult);
        return false;
    }

    private void onSearchResult(RespFamilymember data, Throwable throwable) throws Exception {
        // On failure the old rows are cleared along with showing the no-data state, so confirm
        // then returns an empty list.
        if (throwable != null) {
            throwable.printStackTrace();
            ToastUtils.show("搜索失败，请重试!");
            adapter.setNewData(new ArrayList<>());
            adapter.notifyDataSetChanged();
            showNoData();
        } else {
            // An empty result shows the no-data state without touching the adapter, so rows from
            // an earlier search stay in its data and are what confirm returns.
            if (!CollectionUtils.isEmpty(data.getMembers())) {
                Iterator<FamilyMemberInfo> iterator = data.getMembers().iterator();
                while (iterator.hasNext()) {
                    FamilyMemberInfo teamMember = iterator.next();
                    //排除自己
                    if (teamMember.getUid() == AuthModel.get().getCurrentUid()) {
                        iterator.remove();
                    }
                    // Rows already picked are flagged so the checks match the selection passed in
                    // from AddMemberActivity.
                    if (isMemberSelected(teamMember)) {
                        teamMember.setSelect(true);
                    }
                }
                hideStatus();
                adapter.setNewData(data.getMembers());
                adapter.notifyDataSetChanged();
            } else {
                showNoData();
            }
        }
    }

    private boolean isMemberSelected(FamilyMemberInfo info) {
        for (FamilyMemberInfo member : selectedMembers) {
            if (member.getUid() == info.getUid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the entry with the same uid from selectedMembers, if there is one, and then clears
     * the flag on the matching row.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_clear_text:
                // Emptying the text also hides the clear icon through searchWatcher.
                mBinding.searchInput.setText("");
                break;

            case R.id.tv_search:
                // An empty query stops here and the keyboard stays open.
                if (search(mBinding.searchInput.getText().toString())) {
                    return;
                }
                hideIME();
                break;

            case R.id.btn_confirm:
                Intent intent = new Intent();
                // A new list of every displayed row, flagged or not, so the caller can both add
                // and remove members from its selection.
                intent.putExtra("EXTRA_SEARCH_MEMBER", new ArrayList<>(adapter.getData()));
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Adds the member only when its uid is not already selected, then flags the matching row.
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
