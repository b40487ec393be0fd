/*
 * Screen for editing one member's permissions in a hall. onCreate reads the MemberInfo and hall id
 * extras, shows the avatar and nick, and asks the presenter for the member's AuthInfo list.
 * showAuthList builds one AuthSettingAdapter view per entry. The title-bar confirm action joins
 * the selected codes with commas and sends them through saveAuth, and showEmpty then toasts and
 * closes. Back compares each adapter's checked state with the status it was loaded with and asks
 * for confirmation if any differ.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.module_hall.hall.adapter.AuthSettingAdapter;
import com.melnerio.app.module_hall.hall.presenter.AuthSettingPresenter;
import com.melnerio.core.module_hall.hall.bean.AuthInfo;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;
import com.melnerio.library.base.factory.CreatePresenter;

import app.dialog3.CommonDialog;

import app.image.ImageLoader2;

import hall.view.HallAuthView;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(AuthSettingPresenter.class)
public class AuthSettingActivity extends BaseMvpActivity<HallAuthView, AuthSettingPresenter> implements HallAuthView {
    @BindView(R.id.iv_avatar)
    ImageView mAvatar;

    @BindView(R.id.tv_name)
    TextView tvName;

    private MemberInfo member;

    @BindView(R.id.ll_auth_group)
    LinearLayout mLlAuthGroup;
    /**
     * One adapter per AuthInfo in list order; showAuthGroups rebuilds it together with the views.
     */
    private List<AuthSettingAdapter> adapters = new ArrayList<>();
    /**
     * Entries as loaded, kept for the unsaved-changes check in onBackPressed; stays null until a
     * non-empty list arrives.
     */
    private List<AuthInfo> authInfos;

    private long hallId;


    /**
     * Skips adapters with an empty selected code and ends each kept code with ",", then removes
     * the trailing comma. Example: codes "a", "", "c" give "a,c". If none are selected, an empty
     * string is still sent.
     */
    private void submitAuth() {
        StringBuilder authCodeBu = new StringBuilder();
        for (AuthSettingAdapter adapter : adapters) {
            String authCode = adapter.getSelectedAuthCode();
            if (!TextUtils.isEmpty(authCode)) {
                authCodeBu.append(authCode).append(",");
            }
        }
        if (authCodeBu.length() > 0) {
            authCodeBu.deleteCharAt(authCodeBu.lastIndexOf(","));
        }
        getMvpPresenter().saveAuth(member.getUid(), hallId, authCodeBu.toString());

    }

    private void initAuthTitleBar() {
        initWhiteTitleBar("权限设置");
        mTitleBar.setActionTextColor(ContextCompat.getColor(this, R.color.appColor));
        mTitleBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                submitAuth();
            }
        });
    }


    /**
     * A null or empty list returns early and keeps any groups already shown. Otherwise the views
     * and adapters are cleared before rebuilding, so repeated loads do not duplicate groups.
     */
    private void showAuthGroups(List<AuthInfo> authInfoList) {
        if (authInfoList == null) {
            return;
        }
        if (authInfoList.size() == 0) {
            return;
        }
        this.authInfos = authInfoList;
        mLlAuthGroup.removeAllViews();
        adapters.clear();
        for (AuthInfo info : authInfoList) {
            AuthSettingAdapter adapter = new AuthSettingAdapter(this, mLlAuthGroup, info);
            adapters.add(adapter);
            mLlAuthGroup.addView(adapter.getView());
        }
    }

    public static void start(Context context, MemberInfo memberInfo, long hallId) {
        Intent intent = new Intent(context, AuthSettingActivity.class);
        intent.putExtra("memberInfo", memberInfo);
        intent.putExtra("hallId", hallId);
        context.startActivity(intent);
    }

    @Override
    public void showAuthList(List<AuthInfo> authInfoList) {
        showAuthGroups(authInfoList);
    }

    /**
     * Shows a success toast and closes the screen.
     */
    @Override
    public void showEmpty() {
        toast("设置成功");
        finish();
    }

    /**
     * Asks before leaving with unsaved edits; OK finishes the activity, and cancel leaves the user
     * on the screen.
     */
    public void confirmExit() {
        String promptMsg = "你有设置未保存,\n确定直接返回吗?";
        SpannableString spStr = new SpannableString(promptMsg);
        getDialogManager().showAlert("提示", spStr, "确定", "取消", new CommonDialog.ActionListener() {
            @Override
            public void onOk() {
                AuthSettingActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showError(String msg) {
        toast(msg);
    }

    @Override
    public void showWarning(String msg) {
        toast(msg);
    }

    /**
     * Matches adapters to the loaded entries by code and compares the loaded status with the
     * current checked state; the first difference ends both loops. Example: an entry loaded with
     * status 1 whose adapter now reports 0 triggers the prompt. If nothing was loaded, back
     * proceeds without asking.
     */
    @Override
    public void onBackPressed() {
        boolean hasChange = false;
        if (authInfos != null && authInfos.size() > 0) {
            if (adapters != null && adapters.size() > 0) {
                for (AuthSettingAdapter newData : adapters) {
                    if (hasChange) {
                        break;
                    }
                    for (AuthInfo oldData : authInfos) {
                        if (oldData.getCode().equals(newData.getAuthCode())) {
                            if (oldData.getStatus() != newData.getCheckedState()) {
                                hasChange = true;
                                break;
                            }
                        }
                    }
                }
            }

        }

        if (hasChange) {
            confirmExit();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_setting);
        ButterKnife.bind(this);
        initAuthTitleBar();
        // Extras must use the keys written by start; hallId defaults to 0. Without memberInfo the
        // screen finishes without loading anything.
        this.member = (MemberInfo) getIntent().getSerializableExtra("memberInfo");
        this.hallId = getIntent().getLongExtra("hallId", 0);
        if (member != null) {
            ImageLoader2.loadSizedImage(this, member.getAvatar(), mAvatar, true);
            tvName.setText(member.getNick());
            getMvpPresenter().loadAuthList(member.getUid());
        } else {
            finish();
        }

    }

    /**
     * Sends the title bar's back button through the same unsaved-changes check as the system back
     * key.
     */
    @Override
    protected void onLeftClickListener() {
        onBackPressed();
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
}
