/*
 * Lets the user edit either a team's name or its notice and send the change to the server. launch
 * puts the edit type and the HTeamInfo into the Intent. onCreate reads them back, closes the
 * screen at once if the info is missing, and sets up the LimitEditText for the chosen mode. The
 * title bar's confirm action calls submitUpdate, which sends only the edited field and keeps a
 * loading dialog up until the request ends. On success it requests a fresh team detail and closes.
 */
package com.melnerio.app.module_hall.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.common.widget.LimitEditText;
import com.melnerio.core.module_hall.hall.bean.HTeamInfo;
import com.melnerio.core.module_hall.team.HTeamModel;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.utils.net.RxHelper;

import com.quaratra.utils.DensityUtils;

/**
 * 修改群名称或者群公告
 */
public class TeamEditActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_content)
    LimitEditText etContent;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.iv_clear_text)
    ImageView ivClearText;
    // 编辑类型 0是群名称 1是群公告
    private int editType = 0;
    // 最大限制字数
    private int maxLength = 0;
    /**
     * Comes only from the launching Intent. Every later step reads the name, notice, chat id and
     * tid from it, so onCreate finishes when it is null.
     */
    private HTeamInfo teamInfo;
    /**
     * Click handler for the clear icon, attached only in name mode. It takes a View so it can be
     * passed as a method reference to setOnClickListener.
     */
    private void clearContent(View view) {
        etContent.setText("");
    }

    /**
     * A type of 0 opens name editing and any other value opens notice editing. teamInfo is stored
     * as a Serializable extra, and onCreate reads it back with getSerializableExtra.
     */
    public static void launch(Context context, int type, HTeamInfo teamInfo) {
        Intent intent = new Intent(context, TeamEditActivity.class);
        intent.putExtra("type_edit", type);
        intent.putExtra("extra_data_bean", teamInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_edit);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            // A missing extra falls back to 0, so an Intent without a type opens name editing.
            editType = getIntent().getIntExtra("type_edit", 0);
            teamInfo = (HTeamInfo) getIntent().getSerializableExtra("extra_data_bean");
        }
        if (teamInfo == null) {
            toast("群信息为空");
            finish();
            return;
        }
        if (editType == 0) {
            initTitleBar(R.string.lu_team_name);
            maxLength = 15;
            etContent.setHint("请输入群名称");
            etContent.getLayoutParams().height = DensityUtils.dip2px(this, 45.0);
            tvLimit.setVisibility(View.GONE);
            etContent.setSingleLine(true);
            ivClearText.setVisibility(View.VISIBLE);
            ivClearText.setOnClickListener(this::clearContent);
            etContent.setTextAutoCursor(teamInfo.getName());
            etContent.setGravity(Gravity.CENTER_VERTICAL);
            etContent.setMaxLength(maxLength);
            etContent.setBanBlank(true);
        } else {
            initTitleBar(R.string.lu_team_notice);
            maxLength = 150;
            etContent.setHint("请输入群公告");
            ivClearText.setVisibility(View.GONE);
            etContent.setTextAutoCursor(teamInfo.getNotice());
            etContent.setGravity(Gravity.START);
            etContent.setMaxLength(maxLength);
            etContent.setBanBlank(false);
        }

        // Formats the limit text with maxLength, for example 150 in notice mode. In name mode it
        // is set as well, but the view stays hidden.
        tvLimit.setText(getResources().getString(R.string.lu_limit_edit_num, maxLength));


        titleBar.setActionTextColor(getResources().getColor(R.color.appColor));
        titleBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                submitUpdate();
            }
        });
    }

    /**
     * Exactly one of name and notice gets the text, and the icon argument is always null. In
     * notice mode, for example, the call becomes updateTeamInfo(chatId, null, null, text). Empty
     * text stops with a toast before any dialog or request.
     */
    private void submitUpdate() {
        String text = etContent.getText().toString();
        String name = null;
        String notice = null;
        if (editType == 0) {
            if (TextUtils.isEmpty(text)) {
                toast("群名称不能为空");
                return;
            }
            name = text;
        } else {
            if (TextUtils.isEmpty(text)) {
                toast("群公告不能为空");
                return;
            }
            notice = text;
        }
        // doFinally closes this dialog whether the request succeeds or fails.
        getDialogManager().showLoadingDefault(this);
        HTeamModel.get()
                .updateTeamInfo(teamInfo.getChatId(), null, name, notice)
                .compose(RxHelper.bindActivity(this))
                .doFinally(this::dismissLoading)
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Re-fetches the team detail by tid and ignores both its result and its
                        // errors. The screen finishes right away without waiting for it.
                        HTeamModel.get().getDetailHTeamInfo(teamInfo.getTid()).subscribe(info -> { }, throwable -> { });
                        finish();
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        toast(msg);
                    }
                });
    }

    /**
     * Declared to throw Exception so that it fits the action type doFinally accepts.
     */
    private void dismissLoading() throws Exception {
        getDialogManager().dismissDialog();
    }
}
