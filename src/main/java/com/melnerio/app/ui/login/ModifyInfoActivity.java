/*
 * One screen edits either the personal introduction or the nickname, chosen by the "modify_type"
 * intent extra. Type 1 shows the intro field with a 60-character limit, type 2 shows the nickname
 * field with a 15-character limit, and both share one remaining-character counter. The field is
 * prefilled from UserModel's cached login user, and the title bar's confirm action returns the
 * edited text to the caller through setResult. init must run before initData, because the counter
 * watcher is attached in init and the prefill's setText is what first updates the counter.
 */
package com.melnerio.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;

/**
 * 用户修改信息的界面 ，修改内容为个人简介或昵称
 */
public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentInput, nickInput;
    /**
     * Shows the number of characters left under the active field's limit.
     */
    private TextView countDownView;//内容输入的剩余字数
    private RelativeLayout contentGroup, nickGroup;

    /**
     * Read from the intent in init, and checked again by the confirm action and the watcher.
     */
    private int modifyType = 1;//修改的类型的标识，1：编辑个人简介；2：编辑昵称
    private CoordinatorLayout coordinatorLayout;

    private void bindViews() {
        contentInput = (EditText) findViewById(R.id.et_content);
        contentGroup = (RelativeLayout) findViewById(R.id.rl_content_group);
        nickInput = (EditText) findViewById(R.id.et_content_nick);
        nickGroup = (RelativeLayout) findViewById(R.id.rl_nick_group);
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.layout_coordinator);
    }

    private void setupClickListeners() {
        findViewById(R.id.iv_nick_delete).setOnClickListener(this);
        findViewById(R.id.iv_content_delete).setOnClickListener(this);
    }

    private void init() {
        // A missing extra defaults to 1, the introduction mode.
        modifyType = getIntent().getIntExtra("modify_type", 1);

        if (modifyType == 1) {
            contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            contentInput.addTextChangedListener(textCountWatcher);


            nickGroup.setVisibility(View.GONE);

            initWhiteTitleBar("修改个人介绍");

        } else if (modifyType == 2) {

            nickGroup.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.GONE);
            nickInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            nickInput.addTextChangedListener(textCountWatcher);

            initWhiteTitleBar("修改昵称");
        } else {
            // Any other type gets an empty title bar and no field setup, and its confirm action
            // then does nothing.
            initTitleBar("");
        }

        mTitleBar.addAction(new TitleBar.TextAction(getString(R.string.label_modify_info_confirm),
                ContextCompat.getColor(this, R.color.text_normal_282828)) {
            @Override
            public void performAction(View view) {

                // The introduction is returned under "content" even when it is empty.
                if (modifyType == 1) {
                    String content = contentInput.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("content", content);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (modifyType == 2) {

                    String contentNick = nickInput.getText().toString();

                    // A nickname that is blank after trimming is rejected with a Snackbar, but an
                    // accepted nickname is returned under "contentNick" with its surrounding
                    // spaces kept.
                    if (!contentNick.trim().isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("contentNick", contentNick);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Snackbar.make(coordinatorLayout, "所填内容为空！", Snackbar
                                .LENGTH_SHORT).show();
                    }
                }

            }
        });


    }

    private void initData() {

        // With no cached user, the field stays as the layout defines it and the counter keeps its
        // layout text.
        UserInfo user = UserModel.get().getCacheLoginUserInfo();

        if (user != null) {

            if (modifyType == 1) {
                contentInput.setText(user.getUserDesc());
            } else if (modifyType == 2) {
                nickInput.setText(user.getNick());
            }
        }

    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);

        //找到控件  && 进行初始化操作
        bindViews();

        setupClickListeners();
        init();
        initData();
    }

    @Override
    public boolean isValid() {
        return contentInput.length() > 60;
    }

    TextWatcher textCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        // Derives the remaining count from the active mode's limit; a 5-character nickname shows
        // 10, and a cleared intro shows 60.
        @Override
        public void afterTextChanged(Editable editable) {

            int surplusTextCnt = 0;

            if (modifyType == 1) {
                surplusTextCnt = 60 - editable.length();
            } else if (modifyType == 2) {
                surplusTextCnt = 15 - editable.length();
            }

            countDownView.setText(String.valueOf(surplusTextCnt));

        }
    };


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_nick_delete) {
            // Clearing the text fires the watcher, so the counter resets to the full limit.
            nickInput.setText("");
        } else if (id == R.id.iv_content_delete) {
            contentInput.setText("");
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        com.netease.nim.uikit.StatusBarUtil.transparencyBar(this);
        com.netease.nim.uikit.StatusBarUtil.StatusBarLightMode(this);
    }

}
