/*
 * Shows an about screen with the app's local version name and a button that, after a confirmation
 * dialog, opens the filing-record web page in an external viewer. onCreate sets the layout, then
 * initView looks up the views and wires the button, and then initData fills the version text, so
 * initData relies on initView having run first. The dialog is kept in a field so that both its own
 * buttons and onDestroy can dismiss it.
 */
package com.melnerio.app.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.ui.widget.dialog.OkCancelDialog;
import com.melnerio.library.utils.config.BasicConfig;

/**
 * Description:备案信息
 */
public class AboutActivity extends BaseActivity {

    private TextView versionText;
    /**
     * Each tap on the button replaces this with a new dialog, and onDestroy uses it to dismiss a
     * dialog that is still showing.
     */
    private OkCancelDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initWhiteTitleBar(getString(R.string.about_app));
        initView();
        initData();
    }

    /**
     * 展示备案弹窗
     */
    private void showBeianDialog(View view) {
        this.confirmDialog = new OkCancelDialog(context);
        confirmDialog.setOkText("确认");
        confirmDialog.setMessage("确认前往查看备案信息");
        confirmDialog.setListener(new OkCancelDialog.OkCancelListener() {
            @Override
            public void onCancel() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }

            @Override
            public void onOk() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // The dialog is dismissed before the viewer starts, so it is no longer shown when
                // the user returns from the web page.
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://beian.miit.gov.cn")
                );
                startActivity(intent);
            }
        });
        this.confirmDialog.show();
    }

    private void initData() {
        // The local version name is passed as the format argument of the setting_version string
        // resource.
        versionText.setText(getString(R.string.setting_version, BasicConfig.getLocalVersionName(getApplicationContext())));
    }

    private void initView() {
        versionText = findViewById(R.id.versions);
        findViewById(R.id.iv_go).setOnClickListener(this::showBeianDialog);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // These run after the base setup, giving a transparent status bar with light-mode icons.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // Clearing the field makes the null checks in the dialog listeners skip their dismiss
        // calls after destruction.
        confirmDialog=null;
    }
}
