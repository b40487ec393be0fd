/*
 * First step of phone login: the user types a phone number, and the next button opens
 * LoginCodeActivity with it once a network check and PhoneValidator both pass. A text watcher
 * keeps the button disabled until the field holds at least seven characters. A password login link
 * opens LoginPasswordActivity. Like the password screen, it registers on EventBus and closes with
 * RESULT_OK when a LoginEvent arrives, so a login finished further along the flow also closes this
 * screen. Touches outside the focused input hide the soft keyboard.
 */
package com.melnerio.app.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.core.auth.event.LoginEvent;
import com.melnerio.library.utils.NetworkUtils;
import com.melnerio.library.utils.SimpleTextWatcher;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.PhoneValidator;

/**
 * 验证手机号界面
 */
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {
    private Button nextButton;
    private EditText accountInput;

    private PhoneValidator phoneValidator = new PhoneValidator();
    private ImageView backButton;

    private final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }
    };

    /**
     * Counts raw characters, spaces included, so "1234567" enables the button while "123456" does
     * not; the full format check waits for the click.
     */
    private void updateNextButton() {
        if (!TextUtils.isEmpty(accountInput.getText().toString())
                && accountInput.getText().toString().length() >= 7) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void onBackAction() {
        finish();
    }

    private void onPasswordLoginClick(View v) {

        LoginPasswordActivity.start(this);

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, LoginPhoneActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    private void bindViews() {
        accountInput = findViewById(R.id.et_account);
        nextButton = findViewById(R.id.btn_next);
        backButton = findViewById(R.id.iv_back);

    }

    private void setupListeners() {
        nextButton.setOnClickListener(this);
        // The button starts disabled because the watcher only runs after the first edit.
        nextButton.setEnabled(false);
        accountInput.addTextChangedListener(textWatcher);
        backButton.setOnClickListener(this);
        findViewById(R.id.tv_password_login).setOnClickListener(this::onPasswordLoginClick);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            // The network check comes first, so with no connection only the network toast appears
            // and the number is never validated.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                checkNetToast();
                return;
            }

            if (phoneValidator.isValid(accountInput.getText().toString())) {
                // The untrimmed field text is passed on as the phone number.
                LoginCodeActivity.start(this, accountInput.getText().toString());
            } else {
                toast(phoneValidator.getErrorMessage());
                return;
            }
        } else if (id == R.id.iv_back) {
            onBackAction();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);

        // 注册事件监听
        EventBus.getDefault().register(this);
        // 初始化界面
        bindViews();
        setupListeners();
        accountInput.setFocusable(true);
        accountInput.setFocusableInTouchMode(true);
        accountInput.requestFocus();
        // Keeps the soft keyboard showing for the focused account field when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The field is cleared before super.onDestroy.
        accountInput = null;
        super.onDestroy();
        // 解除事件监听
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        getDialogManager().dismissDialog();
        setResult(RESULT_OK);
        finish();
    }

    // 点击输入框以外的区域时收起软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Compares the touch's raw screen coordinates with the focused EditText's on-screen
        // rectangle. For a field at x 100 with width 200, a touch at x 350 lies outside, so ret
        // becomes false and the keyboard is hidden. When no EditText has focus, ret stays true and
        // nothing is hidden.
        View v = getCurrentFocus();
        boolean ret = true;
        if (v instanceof EditText) {
            float event_x = event.getRawX();
            float event_y = event.getRawY();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            ret = event_x >= location[0] && event_x <= (location[0] + v.getWidth())
                    && event_y >= location[1] && event_y <= (location[1] + v.getHeight());
        }
        if (!ret) hideIME();
        return super.onTouchEvent(event);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
