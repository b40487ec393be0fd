/*
 * Screen that links a payout account to the user's profile. It takes an account number, an account
 * name and an SMS code. An optional WithdrawInfo extra prefills the two account fields. Requesting
 * a code first reads the current user's phone from UserModel, then asks AuthModel to text it,
 * while a 60-second countdown runs on the code button. A text watcher reveals the active bind
 * button only when all three fields are non-empty. A successful bind refreshes the cached user and
 * closes the screen. The countdown is cancelled in onDestroy.
 */
package com.melnerio.app.ui.withdraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.withdraw.WithdrawModel;
import com.melnerio.core.withdraw.bean.WithdrawInfo;
import com.melnerio.library.utils.NumberFormatUtils;

import io.reactivex.functions.Function;

import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;

import util.CodeCountDownTimer;

public class BinderAlipayActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText smsCodeEdit;

    private ImageView nameDeleteIcon;
    private ImageView codeDeleteIcon;
    private Button getCodeButton;
    private Button bindButton, bindRequestButton;
    private TextView sendResultText;

    /**
     * The WithdrawInfo extra is attached only when non-null. initData reads it back under the same
     * "withdrawInfo" key.
     */
    public static void start18(Context context, WithdrawInfo withdrawInfo) {
        Intent intent = new Intent(context, BinderAlipayActivity.class);
        if (withdrawInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("withdrawInfo", withdrawInfo);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_alipay);
        initWhiteTitleBar("绑定支付宝");
        // Views must be looked up before initData fills them and setupListeners attaches to them;
        // either step would hit null fields otherwise.
        initView();
        initData();
        setupListeners();
    }

    /**
     * Cancels any running timer first, so repeated taps never leave two timers updating the same
     * button. The timer runs 60 000 ms, ticking every 1 000 ms.
     */
    private void startCountDown() {
        cancelCountDown();
        countDownTimer = new CodeCountDownTimer(getCodeButton, 60 * 1000, 1000);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        WithdrawInfo info = (WithdrawInfo) intent.getSerializableExtra("withdrawInfo");
        // Prefills only when isNotBoundPhone is explicitly false. A missing extra, a null flag or
        // true leaves the fields empty.
        if (info != null && info.isNotBoundPhone != null && !info.isNotBoundPhone) {
            phoneEdit.setText(info.zxcAccount);
            nameEdit.setText(info.zxcAccountName);
        }
    }

    private void initView() {
        phoneEdit = findViewById(R.id.et_phone);
        nameEdit = findViewById(R.id.et_name);
        smsCodeEdit = findViewById(R.id.et_smscode);
        // Caps the typed SMS code at 5 characters.
        smsCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

        nameDeleteIcon = findViewById(R.id.iv_name_delete);
        codeDeleteIcon = findViewById(R.id.iv_code_delete);
        getCodeButton = findViewById(R.id.btn_get_code);
        bindButton = findViewById(R.id.btn_binder);
        bindRequestButton = findViewById(R.id.btn_binder_request);
        sendResultText = findViewById(R.id.tv_send_sms_code_result);
    }

    /**
     * Declared to throw Exception so it fits the RxJava Consumer lambdas in onBindSuccess. The
     * user argument is not read.
     */
    private void finishBinding(UserInfo userInfo) throws Exception {
        toast("绑定成功");
        finish();
    }

    @SuppressLint("CheckResult")
    public void onBindSuccess() {
        // Refreshes the current user's cached info and then closes the screen, whether the refresh
        // succeeds or fails.
        UserModel.get().updateCurrentUserInfo()
                .subscribe((userInfo) -> finishBinding(userInfo), throwable -> finishBinding(null));
    }

    public void onBindError(String errorMsg) {
        toast(errorMsg);
    }

    public void showSmsResult(String message) {
        sendResultText.setText(message);
    }

    public void onSmsError(String errorMsg) {
        toast(errorMsg);
    }

    /**
     * Null when no countdown is active; cancelCountDown resets it to null.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * One watcher is shared by all three inputs, so a change in any of them re-evaluates the whole
     * form.
     */
    private TextWatcher textWatcher;

    private void clearName(View view) {
        nameEdit.setText("");
    }

    private void clearSmsCode(View view) {
        smsCodeEdit.setText("");
    }

    private void sendSmsCode(View view) {
        // The countdown starts before the request, so the button is throttled even while the code
        // request is still in flight.
        startCountDown();
        // Captures the phone number inside the flatMap so that onSuccess, which only receives the
        // server string, can show a masked version of it.
        StringBuffer phoneBuffer = new StringBuffer();
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid())
                .flatMap((Function<UserInfo, SingleSource<String>>) userInfo -> {
                    if (userInfo.isBindPhone()) {
                        String phone = userInfo.getPhone();
                        phoneBuffer.append(phone);
                        // Requests the code for the profile's bound phone, not for the number
                        // typed into phoneEdit, passing type 5.
                        return AuthModel.get().sendLoginCode(phone, 5);
                    }
                    // A user without a bound phone turns into an error. onError then shows this
                    // message through onSmsError.
                    return Single.error(new Throwable("没有绑定手机号。"));
                })
                .compose(BinderAlipayActivity.this.<String>bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String dataResult) {
                        // Hides part of the number before display, passing offsets 3 and 7 to
                        // NumberFormatUtils.mask. The masked number is substituted into the
                        // {0}-style placeholder of the resource string.
                        String phone = NumberFormatUtils.mask(phoneBuffer.toString(), 3, 7);
                        String message = getResources().getString(R.string.tips_bind_alipay_sms_code);
                        String msg = MessageFormat.format(message, phone);
                        BinderAlipayActivity.this.showSmsResult(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        BinderAlipayActivity.this.onSmsError(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
        // Runs right after subscribing, so any earlier result message is cleared while the new
        // request is pending.
        sendResultText.setText("");

    }


    private void bindAlipay(View view) {
        // Sends the three field values as typed. The watcher only lets this button show once none
        // of them is empty.
        WithdrawModel.get().binderAlipay(phoneEdit.getText().toString(), nameEdit.getText().toString(), smsCodeEdit.getText().toString())
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        onBindSuccess();
                    }
                    @Override
                    public void onErrorMsg(String msg) {
                        onBindError(msg);
                    }
                });
    }

    private void setupListeners() {

        nameDeleteIcon.setOnClickListener(view -> clearName(view));
        codeDeleteIcon.setOnClickListener(view -> clearSmsCode(view));
        getCodeButton.setOnClickListener(view -> sendSmsCode(view));
        bindRequestButton.setOnClickListener(view -> bindAlipay(view));
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // All three fields must have at least one character. Only bindRequestButton has a
                // click listener, so the visible bindButton in the incomplete state does not
                // trigger a bind.
                if (phoneEdit.getText() != null && phoneEdit.getText().length() > 0
                        && nameEdit.getText() != null && nameEdit.getText().length() > 0
                        && smsCodeEdit.getText() != null && smsCodeEdit.getText().length() > 0
                ) {
                    bindButton.setVisibility(View.GONE);
                    bindRequestButton.setVisibility(View.VISIBLE);
                } else {
                    bindButton.setVisibility(View.VISIBLE);
                    bindRequestButton.setVisibility(View.GONE);
                }
            }
        };
        phoneEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
        smsCodeEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating the button of a destroyed activity.
        cancelCountDown();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar transparent with dark icons, matching the white title bar set in
        // onCreate.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
