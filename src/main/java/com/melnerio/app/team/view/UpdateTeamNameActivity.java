/*
 * Lets the user rename a team. The name input is filled from the cached team info, and a "保存"
 * action in the title bar sends the new name. On success the returned team info is written back
 * into the cache and the screen closes.
 */
package com.melnerio.app.team.view;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import app.databinding.UpdateTeamNameBinding;

import com.google.android.material.snackbar.Snackbar;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.core.team.bean.TeamInfo;
import com.melnerio.core.team.model.TeamModel;

import com.melnerio.core.team.model.ITeamModel;

import annotation.TypeId;

@TypeId(R.layout.activity_update_team_name)
public class UpdateTeamNameActivity extends BaseBindingActivity<UpdateTeamNameBinding> {
    private TeamInfo teamInfo;
    private ITeamModel teamService;
    private EditText nameEdit;
    private String teamId;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, UpdateTeamNameActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
        // The team info must already be in the cache for this id, because its name is read right
        // away below.
        teamInfo = TeamModel.get().getTeamInfoCache(teamId);
        teamService = TeamModel.get();

        nameEdit=mBinding.nameInput;
        nameEdit.setText(teamInfo.getName());
        // Limits input to 15 characters, and this filter array replaces any filters the field had
        // before.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        initTitleBar("修改群名称");
    }

    @Override
    public void initTitleBar(String title){
        super.initTitleBar(title);
        TitleBar titleBar=findViewById(R.id.title_bar);
        titleBar.setActionTextColor(R.color.text_color_primary);
        titleBar.addAction(new TitleBar.TextAction("保存"){
            @Override
            public void performAction(View view) {
                final String newName = nameEdit.getText().toString();
                // Trimming is used only for the emptiness check. The name is sent as typed,
                // including any spaces around it.
                if (!newName.trim().isEmpty()) {
                    teamService.updateTeamName(teamInfo.getId(), newName)
                            .compose(bindToLifecycle())
                            .subscribe(this::saveResult);
                } else {
                    Snackbar.make(mBinding.coordinatorLayout, "所填内容为空！", Snackbar.LENGTH_SHORT).show();
                }
            }
            // On success the cache entry is stored under the returned info's tid, not the id the
            // screen was opened with, and the screen closes. On error the screen stays open and
            // shows a toast.
            private void saveResult(TeamInfo newTeamInfo, Throwable throwable) throws Exception {
                if (throwable != null) {
                    throwable.printStackTrace();
                    toast("更新失败");
                } else {
                    TeamModel.get().setTeamInfoCache(newTeamInfo.getTid(), newTeamInfo);
                    finish();
                }
            }
        });
    }
}
