/*
 * Lets the user rename a hall. The current name from the intent is prefilled, and the title bar's
 * confirm action validates the trimmed text before asking the presenter to update the name for the
 * hall id. The presenter answers through showSuccess, which toasts and closes the screen, or
 * through showFailure, which shows the given reason. A clear icon empties the field.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.common.widget.LimitEditText;
import com.melnerio.app.module_hall.hall.presenter.HallNamePresenter;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.ToastUtils;

import hall.view.HallStatusView;

@CreatePresenter(HallNamePresenter.class)
public class HallNameSettingActivity extends BaseMvpActivity<HallStatusView, HallNamePresenter> implements HallStatusView {
    /**
     * Defaults to 0 when the extra is missing.
     */
    private long hallId;
    @BindView(R.id.et_hall_name)
    LimitEditText etHallName;

    public HallNameSettingActivity() {
    }

    private void saveHallName(String hallName) {
        // Rejects empty text and anything over 15 chars, counted by String.length in UTF-16 units.
        // A 15-character name passes, and a 16-character one is refused without any request.
        if (TextUtils.isEmpty(hallName)) {
            ToastUtils.show("房间名不能为空");
        } else if (hallName.length() > 15) {
            ToastUtils.show("房间名不能超过15个字");
        } else {
            this.getMvpPresenter().updateHallName(hallName, hallId);
        }
    }

    private void initSaveAction() {
        // Relies on the title bar set up by initWhiteTitleBar, so it must run after that call.
        this.mTitleBar.setActionTextColor(ContextCompat.getColor(this, R.color.appColor));
        this.mTitleBar.addAction(new TitleBar.TextAction("确定") {
            public void performAction(View view) {
                // The text is trimmed first, so a name of spaces alone counts as empty.
                HallNameSettingActivity.this.saveHallName(HallNameSettingActivity.this.etHallName.getText().toString().trim());
            }
        });
    }

    public static void start(Context context, String hallName, long hallId) {
        Intent intent = new Intent(context, HallNameSettingActivity.class);
        intent.putExtra("hallName", hallName);
        intent.putExtra("hallId", hallId);
        context.startActivity(intent);
    }

    @Override
    public void showSuccess(String msg) {
        // A fixed text is shown here, not the presenter's message.
        ToastUtils.show("保存成功");
        this.finish();
    }

    @Override
    public void showFailure(String reason) {
        this.toast(reason);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hall_name);
        ButterKnife.bind(this);
        this.initWhiteTitleBar("设置房间名");
        this.initSaveAction();
        this.hallId = this.getIntent().getLongExtra("hallId", 0L);
        String hallName = this.getIntent().getStringExtra("hallName");
        if (!TextUtils.isEmpty(hallName)) {
            this.etHallName.setTextAutoCursor(hallName);
        }

    }

    @OnClick
    public void onViewClicked(View view) {
        // Only the clear icon is wired to this method, by the generated binding.
        if (view.getId() == R.id.iv_edit_clear) {
            this.etHallName.setText("");
        }

    }

    protected boolean needSteepStateBar() {
        return true;
    }

    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
