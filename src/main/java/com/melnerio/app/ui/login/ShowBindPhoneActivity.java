/*
 * Shows the phone number bound to the cached login user, if there is one. Tapping change phone
 * starts VerifyPhoneActivity in reset mode and closes this screen.
 */
package com.melnerio.app.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.ui.setting.VerifyPhoneActivity;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;

/**
 * 显示绑定的手机的界面，点击更改手机跳转到验证手机界面
 */
public class ShowBindPhoneActivity extends BaseActivity {

    private void onChangePhoneClick(View v) {
        // Finishing right after the start means pressing back on the verify screen does not return
        // here.
        VerifyPhoneActivity.startForReset(this, false);
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShowBindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_bind_phone);
        initWhiteTitleBar("绑定手机");

        TextView phoneText = findViewById(R.id.tv_phone);

        UserInfo cacheUserInfo = UserModel.get().getCacheLoginUserInfo();
        // With no cached user or an empty phone, the TextView keeps its layout text.
        if (cacheUserInfo != null && !TextUtils.isEmpty(cacheUserInfo.getPhone())) {
            phoneText.setText(cacheUserInfo.getPhone());
        }

        findViewById(R.id.tv_change_phone).setOnClickListener(this::onChangePhoneClick);

    }

    @Override
    protected void setStatusBar() {

        // The base status bar setup runs first, then the transparent light-mode settings are
        // applied on top of it.
        super.setStatusBar();

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
