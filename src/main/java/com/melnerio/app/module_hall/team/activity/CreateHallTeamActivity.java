/*
 * Screen for creating a hall group chat: the user uploads an icon, types a name, picks public or
 * private and may choose members, then the presenter's createHallTeam is called. The icon URL
 * arrives through onUploadSuccess, and members return from SelectTeamMemberActivity through
 * onActivityResult with request code 2. Those two callbacks and every name edit call
 * refreshCreateButton, which enables the create button only when both an icon URL and a non-blank
 * name exist. The loading dialog shown on create is dismissed by showTeamInfo or showMessage. On
 * start, group limits are fetched and shown as text.
 */
package com.melnerio.app.module_hall.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpTakePhotoActivity;
import com.melnerio.app.base.list.BaseViewHolder;
import com.melnerio.app.base.list.CommonAdapter;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.module_hall.team.presenter.CreateHallTeamPresenter;
import app.hall.view.HallTeamView;
import app.image.ImageLoader2;
import com.melnerio.library.utils.KeyboardUtils;
import com.melnerio.core.module_hall.hall.bean.HTeamInfo;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;
import com.melnerio.core.module_hall.team.HTeamModel;
import com.melnerio.core.module_hall.team.bean.HTeamChatLimit;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.factory.CreatePresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import decoration.GridSpacingDecoration;

@CreatePresenter(CreateHallTeamPresenter.class)
public class CreateHallTeamActivity extends BaseMvpTakePhotoActivity<HallTeamView, CreateHallTeamPresenter>
        implements HallTeamView, BaseMvpTakePhotoActivity.OnUploadListener {

    @BindView(R.id.et_team_name)
    EditText etTeamName;

    @BindView(R.id.stv_create_team)
    SuperTextView stvCreateTeam;

    @BindView(R.id.iv_team_icon)
    CircleImageView ivTeamIcon;

    @BindView(R.id.rb_public_group)
    RadioButton rbPublicGroup;

    @BindView(R.id.rb_private_group)
    RadioButton rbPrivateGroup;

    @BindView(R.id.rv_select_members)
    RecyclerView rvSelectMembers;

    @BindView(R.id.tv_limit_info)
    TextView tvLimitInfo;

    /**
     * Starts empty, so the create button stays disabled until onUploadSuccess stores an uploaded
     * icon URL.
     */
    private String iconUrl = "";

    /**
     * Replaced as a whole by the picker result; sent back to the picker so it can preselect, and
     * handed to the presenter on create.
     */
    private ArrayList<MemberInfo> selectedMembers = new ArrayList<>();

    /**
     * 刷新创建按钮状态
     */
    private boolean refreshCreateButton() {
        // Members are not required; a name of only spaces trims to "" and keeps the button
        // disabled, e.g. "  " with an icon still gives false.
        boolean isCreate = !TextUtils.isEmpty(iconUrl)
                && !TextUtils.isEmpty(etTeamName.getText().toString().trim());
        // Turning off clickability stops the create branch of onViewClicked from firing while
        // input is incomplete; the grey fill marks the disabled state.
        stvCreateTeam.setClickable(isCreate);
        stvCreateTeam.setSolid(getResources().getColor(isCreate ? R.color.appColor : R.color.color_DBDBDB));
        return isCreate;
    }

    private void showSelectedMembers(ArrayList<MemberInfo> selectedMembers) {
        List<MemberInfo> memberInfos = new ArrayList<>();
        // Only the first 10 members get avatars, e.g. 23 selected shows 10, two rows in the
        // 5-column grid, while all 23 are still sent on create.
        int min = Math.min(10, selectedMembers.size());
        for (int i = 0; i < min; i++) {
            memberInfos.add(selectedMembers.get(i));
        }
        // A new adapter is built on each call, so the grid always reflects the latest selection
        // rather than appending to the old one.
        CommonAdapter commonAdapter = new CommonAdapter<MemberInfo, BaseViewHolder>(R.layout.item_has_select_avatar, memberInfos) {
            @Override
            protected void convert(BaseViewHolder helper, MemberInfo item) {
                ImageLoader2.loadAvatarUrl(item.getAvatar(), helper.getView(R.id.iv_avatar));
            }
        };
        rvSelectMembers.setAdapter(commonAdapter);
    }

    /**
     * Called from onCreate after ButterKnife.bind, because every view used here must already be
     * bound.
     */
    protected void init() {
        initTitleBar(getString(R.string.lu_label_group_create));
        // Public is the default, which maps to type 1 when the group is created.
        rbPublicGroup.setChecked(true);
        rbPrivateGroup.setChecked(false);
        etTeamName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks on every edit, so clearing the name disables the button again
                // immediately.
                refreshCreateButton();
            }
        });
        // Registers this activity so the photo flow started by showTakePhotoOperationDialog
        // reports the uploaded URL to onUploadSuccess.
        setOnUploadListener(this);

        // The column count of 5 matches the 5 given to GridSpacingDecoration, so spacing lines up
        // with the grid.
        rvSelectMembers.setLayoutManager(new GridLayoutManager(this, 5));
        rvSelectMembers.addItemDecoration(new GridSpacingDecoration(this, 5, 27, 20, false, true));
    }

    @Override
    public void showTeamInfo(HTeamInfo teamInfo) {
        // Closes the loading dialog opened by the create click before leaving for the new group's
        // chat.
        getDialogManager().dismissDialog();
        toast("创建成功");
        //进入聊天页面
        HallTeamMessageActivity.start(context, teamInfo.getTid());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one used when the member picker is started from onViewClicked;
        // results for other codes are ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            ArrayList<MemberInfo> selectedMembers = (ArrayList<MemberInfo>) data.getSerializableExtra("extra_selected_members");
            // A missing extra keeps the previous selection and display unchanged.
            if (selectedMembers != null) {
                this.selectedMembers = selectedMembers;
                showSelectedMembers(selectedMembers);
                refreshCreateButton();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_hall_team);
        ButterKnife.bind(this);
        init();
        // Fetches the creation limits with RxHelper.bindActivity(this) applied and writes them
        // into tvLimitInfo; e.g. limits 3, 5 and 200 yield three lines naming those numbers.
        HTeamModel.get().getHTeamLimitInfo()
                .compose(RxHelper.bindActivity(this))
                .subscribe(new Consumer<HTeamChatLimit>() {
                    @Override
                    public void accept(HTeamChatLimit hTeamChatLimit) throws Exception {
                        String string = "公开群全站用户可加入，只能创建" + hTeamChatLimit.getPublicMax() + "个;\n"
                                + "内部群仅厅成员可加入，最多创建" + hTeamChatLimit.getPrivateMax() + "个;\n"
                                + "群聊成员最多不超过" + hTeamChatLimit.getMemberMax() + "人。";
                        tvLimitInfo.setText(string);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The text stays as laid out when the limits cannot be loaded.
                    }
                });
        // Runs once at startup, while iconUrl is still empty, so the button starts disabled.
        refreshCreateButton();
    }

    @Override
    public void onUploadSuccess(String url) {
        // Stored before the refresh so the enable check sees the new icon.
        iconUrl = url;
        refreshCreateButton();
        GlideApp.with(this).load(url).dontAnimate().into(ivTeamIcon);
    }

    @OnClick({R.id.view_upload, R.id.tv_select_member, R.id.stv_create_team})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_upload:
                // The upload result comes back through onUploadSuccess, registered in init.
                showTakePhotoOperationDialog();
                break;
            case R.id.tv_select_member:
                Intent intent = new Intent(this, SelectTeamMemberActivity.class);
                // Passes the current selection so the picker opens with it already chosen.
                intent.putExtra("extra_selected_members", selectedMembers);
                startActivityForResult(intent, 2);
                break;
            case R.id.stv_create_team:
                // Stays visible until showTeamInfo or showMessage dismisses it.
                getDialogManager().showLoadingDefault(this);
                KeyboardUtils.hideKeyboardFor(this, etTeamName);
                // Public maps to 1 and private to 2; the name is trimmed the same way as in
                // refreshCreateButton.
                int type = rbPublicGroup.isChecked() ? 1 : 2;
                getMvpPresenter().createHallTeam(iconUrl, etTeamName.getText().toString().trim(), selectedMembers, type);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        // Dismisses the create loading dialog before showing the presenter's message, so the
        // screen is usable again.
        getDialogManager().dismissDialog();
        toast(msg);
    }
}
