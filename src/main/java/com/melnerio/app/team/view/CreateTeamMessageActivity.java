/*
 * Collects a team name, an avatar, an auth switch setting and a member selection, then creates a
 * team in the current user's family. Members are picked in AddMemberActivity, whose result
 * replaces selectedMembers and redraws up to six avatars. avatarUrl starts at a default and is
 * replaced when the upload flow reports success through onUploadSuccess. The create button stays
 * disabled while the request runs and onCreateResult enables it again. On success the family is
 * synced from the server and the screen closes.
 */
package com.melnerio.app.team.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.databinding.CreateTeamMessageBinding;
import com.melnerio.core.team.model.ITeamModel;
import com.melnerio.core.team.model.TeamModel;
import com.melnerio.library.utils.KeyboardUtils;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingTakePhotoActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.family.bean.FamilyMemberInfo;
import com.melnerio.core.family.model.FamilyModel;

import java.util.ArrayList;
import java.util.Objects;

import annotation.TypeId;

@TypeId(R.layout.activity_create_team_message)
public class CreateTeamMessageActivity extends BaseBindingTakePhotoActivity<CreateTeamMessageBinding> implements BaseBindingTakePhotoActivity.OnUploadListener {
    private ITeamModel teamModel;

    /**
     * Sent with the create request. It keeps its default until an upload succeeds.
     */
    private String avatarUrl = "https://cdn.example/default_group_avatar.png";

    /**
     * Members picked in AddMemberActivity. An empty list means the team is created with no member
     * uids.
     */
    private ArrayList<FamilyMemberInfo> selectedMembers = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, CreateTeamMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_create_team));
        teamModel = TeamModel.get();
        mBinding.teamNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables the button, and a name of 1 to 15 characters enables it.
                // Longer text only shows a toast and leaves the button's state unchanged.
                if (!Objects.equals(s.toString(), "")) {
                    if (s.toString().length() <= 15) {
                        mBinding.btnCreateTeam.setEnabled(true);
                    }
                    else {
                        toast("最多15字");
                    }
                } else {
                    mBinding.btnCreateTeam.setEnabled(false);
                }
            }
        });

        mBinding.setClickListener(this);
        // The switch starts on, so the create request sends true unless the user turns it off.
        mBinding.authSwitch.setOn(true,false);
        setOnUploadListener(this);
        GlideApp.with(this).load(avatarUrl).dontAnimate().into(mBinding.teamIcon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one AddMemberActivity.startForSelection uses. A missing list
        // keeps the previous selection and avatars.
        if (resultCode == RESULT_OK && requestCode == 100) {
            ArrayList<FamilyMemberInfo> uids = (ArrayList<FamilyMemberInfo>) data.getSerializableExtra("EXTRA_SELECTED_MEMBER");
            if (uids != null) {
                Log.e("CreateTeamMessageActivi", "onActivityResult: " + uids );
                selectedMembers = uids;
                showSelectedAvatars(uids);
            }
        }
    }

    /**
     * All six slots and the count text are hidden first, so a smaller selection leaves no stale
     * images. Example: with 8 members, six avatars show and the count text is two spaces followed
     * by the total of 8. With 3 members, three avatars show and the count has no leading spaces.
     * An empty list leaves everything hidden.
     */
    private void showSelectedAvatars(ArrayList<FamilyMemberInfo> uids) {
        ImageView[] avatars = {mBinding.memberAvatar1, mBinding.memberAvatar2, mBinding.memberAvatar3,
                mBinding.memberAvatar4, mBinding.memberAvatar5, mBinding.memberAvatar6};
        for (ImageView avatar : avatars) {
            avatar.setVisibility(View.GONE);
        }
        mBinding.memberCountText.setVisibility(View.GONE);
        StringBuilder countText = new StringBuilder();
        for (int i = 0; i < uids.size(); i++) {
            if (i < 6) {
                avatars[i].setVisibility(View.VISIBLE);
                GlideApp.with(this)
                        .load(uids.get(i).getIcon())
                        .dontAnimate()
                        .into(avatars[i]);
            } else {
                countText.append("  ");
                break;
            }
        }
        if (uids.size() > 0) {
            mBinding.memberCountText.setVisibility(View.VISIBLE);
            countText.append("共").append(uids.size()).append("人");
            mBinding.memberCountText.setText(countText.toString());
        }
    }

    private void onCreateResult(String team, Throwable throwable) throws Exception {
        // Enabled again for both outcomes, so the user can retry after an error.
        mBinding.btnCreateTeam.setEnabled(true);
        if (throwable != null) {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        } else {
            // Refreshes the family from the server after the team is created. Its result is not
            // used, and an error is only logged.
            FamilyModel.Instance().syncMyFamilyFromServer().subscribe(result -> {
            }, Throwable::printStackTrace);
            toast("创建成功");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_upload_team_icon:
                showTakePhotoOperationDialog();
                break;
            case R.id.rl_select_member:
                // The current selection is passed so the picker opens with those rows checked.
                AddMemberActivity.startForSelection(this, selectedMembers);
                break;

            case R.id.btn_create_team:
                // Disabled before any check so a second tap cannot send a duplicate request. The
                // empty-name exit below enables it again.
                mBinding.btnCreateTeam.setEnabled(false);
                KeyboardUtils.hideKeyboardFor(this, mBinding.teamNameInput);
                if (Objects.equals(mBinding.teamNameInput.getText().toString().trim(), "")) {
                    mBinding.btnCreateTeam.setEnabled(true);
                    toast("请输入内容");
                    return;
                }
                // Member uids are sent as strings in selection order. An empty selection sends an
                // empty array.
                String[] uids = new String[selectedMembers.size()];
                for (int i = 0; i < selectedMembers.size(); i++) {
                    uids[i] = String.valueOf(selectedMembers.get(i).getUid());
                }
                // The name is checked after trimming but sent untrimmed, together with the family
                // id, the current user's uid, avatarUrl and the switch state.
                teamModel.createTeam(FamilyModel.Instance().getMyFamily().getFamilyId(),String.valueOf(AuthModel.get().getCurrentUid()), avatarUrl, mBinding.teamNameInput.getText().toString(), mBinding.authSwitch.isOn(), uids)
                        .compose(bindToLifecycle())
                        .subscribe(this::onCreateResult);
                break;

            case R.id.rl_switch_auth_method:
                // A click on the row is forwarded to the switch view.
                mBinding.authSwitch.performClick();
                break;
            case R.id.switch_auth_method:
                // A click on the switch flips its current state.
                mBinding.authSwitch.setOn(!mBinding.authSwitch.isOn(),true);
                break;

        }
    }
    /**
     * Called through the listener registered in init. The uploaded URL replaces avatarUrl, so the
     * next create request sends it, and the preview is reloaded.
     */
    @Override
    public void onUploadSuccess(String url) {
        avatarUrl = url;
        GlideApp.with(this)
                .load(url)
                .dontAnimate()
                .into(mBinding.teamIcon);
    }

}
