/*
 * Collects a phone number for binding, checks that the network is available and that the number
 * passes PhoneValidator, and then opens BindCodeActivity for a result. When that activity returns
 * RESULT_OK under this page's request code, this page finishes as well. Back, whether from the
 * back key or the back icon, calls LoginSession.exit() before closing.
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
import com.melnerio.library.utils.NetworkUtils;
import com.melnerio.library.utils.SimpleTextWatcher;

import util.PhoneValidator;
import session.LoginSession;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent with start15 and checked in onActivityResult; the two values must match for the page to
     * close.
     */
    private int requestCode = 100;

    private EditText phoneInput;
    private Button nextButton;
    private ImageView backButton;

    private PhoneValidator phoneValidator = new PhoneValidator();

    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateNextButtonState();
        }
    };

    private void updateNextButtonState() {
        // This is only a length gate: seven or more characters, such as "1380013", enable the
        // button, and PhoneValidator decides validity on click.
        if (!TextUtils.isEmpty(phoneInput.getText().toString()) && phoneInput.getText().toString().length() >= 7) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void exitPage() {
        // Leaving this page always ends the login session before finishing, whichever back path is
        // used.
        LoginSession.exit();
        finish();
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_account);
        nextButton = (Button) findViewById(R.id.btn_next);
        backButton = (ImageView) findViewById(R.id.iv_back);
    }

    private void initListeners() {
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        phoneInput.addTextChangedListener(textWatcher);
        backButton.setOnClickListener(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the code page reports RESULT_OK under this page's code; a cancel leaves
        // the user here to edit the number.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Checks the network first, so a failed check shows the network toast and skips
                // validation.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    checkNetToast();
                    return;
                }
                if (!phoneValidator.isValid(phoneInput.getText().toString())) {
                    toast(phoneValidator.getErrorMessage());
                    return;
                }
                // Passes the current text; BindCodeActivity sends a code only if the number has
                // exactly 11 characters.
                BindCodeActivity.start15(this, phoneInput.getText().toString(), requestCode);
                break;
            case R.id.iv_back:
                exitPage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initViews();
        initListeners();
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.requestFocus();
        // Keeps the soft keyboard shown while the phone field has focus on entry.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        phoneInput = null;
        super.onDestroy();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // hide the keyboard unless the touch lands inside the focused input
        hideIMEOutsideInput(event);
        return super.onTouchEvent(event);
    }


}
