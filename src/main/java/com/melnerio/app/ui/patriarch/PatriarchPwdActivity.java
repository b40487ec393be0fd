/*
 * Collects a four-character password and uses it to switch the cached login user's youth mode on
 * or off through UserModel. When the mode is off, the user enters the password twice and moves
 * between steps with the confirm button. When it is on, the titles and button are hidden and a
 * single complete entry is submitted at once. A successful toggle updates the cached user and the
 * stored flag, posts a ParentModeEvent, leaves the current room and closes the screen.
 */
package com.melnerio.app.ui.patriarch;

import parentmode.ParentModeEvent;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.databinding.CodePasswordBaseBinding;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.core.DemoCache;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;

import annotation.TypeId;

import callback.RequestCallback2;

@TypeId(R.layout.activity_patriarch_pwd)
public class PatriarchPwdActivity extends BaseBindingActivity<CodePasswordBaseBinding> {

    /**
     * Holds the first entry between the two steps. It stays null until the confirm button is
     * pressed in its first step.
     */
    private String firstPassword;

    @Override
    protected void init() {
        initWhiteTitleBar("");
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            toast("用户信息为空，请重新登录");
            finish();
            return;
        }
        // The tip is hidden by default and shown only in the turn-off flow, where the confirm
        // button is gone and the input is centred.
        mBinding.tvParentModeTip.setVisibility(View.GONE);
        if (userInfo.isParentMode()) {
            mBinding.tvParentModeTip.setVisibility(View.VISIBLE);
            mBinding.tvPasswordTitle.setVisibility(View.GONE);
            mBinding.tvPasswordHint.setVisibility(View.GONE);
            mBinding.tvConfirm.setVisibility(View.GONE);
            centerPasswordInput();
        }
        mBinding.tvConfirm.setOnClickListener(this::onNextClicked);
        // The button starts unclickable, and only the text watcher enables it, once exactly four
        // characters are present.
        setConfirmButtonState(false);
        mBinding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 4) {
                    // Without a confirm button the complete password is submitted right away
                    if (mBinding.tvConfirm.getVisibility() == View.GONE) {
                        submitPassword();
                    } else {
                        setConfirmButtonState(true);
                    }
                } else {
                    // Any length other than four, such as after deleting one character, makes the
                    // button unclickable again.
                    setConfirmButtonState(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @SuppressLint("CheckResult")
    private void submitPassword() {
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            toast("获取登录用户信息失败,请尝试重新登录");
            return;
        }
        // The mode is read once before the request and captured by the callback, so both the
        // result toast and the new flag derive from this value. The request sends 0 to turn the
        // mode off and 1 to turn it on.
        boolean currentParentMode = UserModel.get().getCacheLoginUserInfo().isParentMode();
        UserModel.get().openOrClosePatriarchMode(DESAndBase64(mBinding.etPassword.getText().toString()), currentParentMode ? 0 : 1)
                .subscribe(s -> {
                    onToggleResult(currentParentMode, s);
                }, e -> { });
    }

    private void onToggleResult(boolean currentParentMode, String s) throws Exception {
        toast(currentParentMode ? "青少年模式已关闭" : "青少年模式已开启");
        // The new state is the inverse of the value read before the request. For example, if the
        // mode was on, false is saved, set on the cached user and carried by the event.
        DemoCache.savePmMode(!currentParentMode);
        UserModel.get().getCacheLoginUserInfo().setParentMode(!currentParentMode);
        UserModel.get().getCacheLoginUserInfo().setHasSetParentPwd(true);
        EventBus.getDefault().post(new ParentModeEvent(!currentParentMode));
        // The screen finishes straight after this call without waiting, and the room-exit result
        // is ignored.
        AvRoomModel.get().exitRoom(new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
        finish();
    }

    private void onNextClicked(View view) {
        // The button label marks the step. The first-step label stores the entry, clears the field
        // and relabels the button, so the next press takes the else branch and compares the two
        // entries.
        if ("下一步".equals(mBinding.tvConfirm.getText().toString())) {
            firstPassword = mBinding.etPassword.getText().toString();
            mBinding.etPassword.setText("");
            mBinding.tvPasswordTitle.setText("再次输入密码");
            mBinding.tvPasswordHint.setText("我们将不提供找回密码服务 请您牢记已设置的密码");
            mBinding.tvConfirm.setText("完成");
        } else {
            if (firstPassword != null && !firstPassword.equals(mBinding.etPassword.getText().toString())) {
                toast("两次密码不一致");
                return;
            }
            submitPassword();
        }
    }

    private void centerPasswordInput() {
        ViewGroup.LayoutParams layoutParams = mBinding.etPassword.getLayoutParams();
        // Gravity and margins change only when the params are LinearLayout params; otherwise the
        // input keeps its layout.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
            ((LinearLayout.LayoutParams) layoutParams).leftMargin = 0;
            ((LinearLayout.LayoutParams) layoutParams).rightMargin = 0;
            mBinding.etPassword.setLayoutParams(layoutParams);
        }
    }

    private void setConfirmButtonState(boolean enabled) {
        mBinding.tvConfirm.setClickable(enabled);
        if (enabled) {
            mBinding.tvConfirm.setBackgroundResource(R.drawable.bg_common_confirm_normal);
            mBinding.tvConfirm.setTextColor(this.getResources().getColor(R.color.text_title_282828));
        } else {
            mBinding.tvConfirm.setBackgroundResource(R.drawable.bg_common_disable);
            mBinding.tvConfirm.setTextColor(this.getResources().getColor(R.color.text_secondary_878b9c));
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        // Unlike PatriarchModeActivity, this override does not call super.setStatusBar, so only
        // these two StatusBarUtil calls apply.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

}
