/*
 * Shows the youth-mode screen, with an underlined link that opens a web page and a button that
 * leads to PatriarchPwdActivity. The button's label is refreshed from the cached login user each
 * time the screen resumes. The activity registers with the default EventBus in init and
 * unregisters in onDestroy, so those two calls must stay paired.
 */
package com.melnerio.app.ui.patriarch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;

import app.databinding.PatriarchModeBinding;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;

import annotation.TypeId;

@TypeId(R.layout.activity_patriarch_mode)
public class PatriarchModeActivity extends BaseBindingActivity<PatriarchModeBinding> {

    public static void launch(Context context) {
        Intent intent = new Intent(context, PatriarchModeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        initWhiteTitleBar("青少年模式");
        mBinding.tvCleanNet.setOnClickListener(this::onCleanNetClicked);
        mBinding.tvSwitchMode.setOnClickListener(this::onPasswordClicked);
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing, so
        // it is switched back on by the next line.
        mBinding.tvCleanNet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBinding.tvCleanNet.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onCleanNetClicked(View view) {
        CommonWebViewActivity.start(PatriarchModeActivity.this, UriProvider.WEB_URL + "/yinmeng/activity/cleanNet/index.html");
    }

    private void onPasswordClicked(View view) {
        start(PatriarchPwdActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume rather than once in init, so coming back from
        // PatriarchPwdActivity after a toggle shows the new state. A null user is treated the same
        // as the mode being off.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && userInfo.isParentMode()) {
            mBinding.tvSwitchMode.setText("关闭青少年模式");
        } else {
            mBinding.tvSwitchMode.setText("开启青少年模式");
        }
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
