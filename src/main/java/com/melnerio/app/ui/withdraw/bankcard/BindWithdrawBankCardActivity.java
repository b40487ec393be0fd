/*
 * Runs the screen for binding a withdrawal bank card. Card number and holder name are prefilled
 * from the cached login user, a tip text is loaded from WithdrawModel, and an SMS code is
 * requested for the cached user's phone. The bind action is enabled only while all three inputs
 * are non-empty. Both network calls are composed with bindUntilEvent(DESTROY), so their
 * subscriptions end when the activity is destroyed.
 */
package com.melnerio.app.ui.withdraw.bankcard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.library.utils.SimpleTextWatcher;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.withdraw.WithdrawModel;
import com.trello.rxlifecycle3.android.ActivityEvent;

import util.CodeCountDownTimer;

public class BindWithdrawBankCardActivity extends BaseActivity {

    @BindView(R.id.et_bank_card_number)
    TextInputEditText etBankCardNumber;
    @BindView(R.id.et_bank_card_bind_sms_code)
    TextInputEditText etBankCardBindSmsCode;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.tv_bind_bank_card)
    TextView tvBindBankCard;
    @BindView(R.id.tv_tips_withdraw_bank_card)
    TextView tvTipsWithdrawBankCard;
    @BindView(R.id.et_bank_card_name)
    TextInputEditText etBankCardName;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_code_tips)
    TextView tvCodeTips;

    /**
     * Null when no countdown is running; only startCountDown and cancelCountDown replace or clear
     * it.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Receives the tip string from initData's success callback and shows it in the tip view.
     */
    private void showTips(String tips) throws Exception {
        tvTipsWithdrawBankCard.setText(tips);
    }

    private void startCountDown() {
        // Cancelling first keeps at most one timer on the get-code button, so a second successful
        // code request restarts the countdown rather than running two timers at once.
        cancelCountDown();
        countDownTimer = new CodeCountDownTimer(btnGetCode, 60000, 1000);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        // The null check lets onDestroy and startCountDown call this even when no timer was ever
        // started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void updateBindButton() {
        // Text that is only whitespace counts as filled. Example: number "6222", name "" and code
        // "1234" give false, so the bind view stays disabled.
        boolean enable = !TextUtils.isEmpty(etBankCardNumber.getText().toString())
                && !TextUtils.isEmpty(etBankCardName.getText().toString())
                && !TextUtils.isEmpty(etBankCardBindSmsCode.getText().toString());
        tvBindBankCard.setEnabled(enable);
    }

    private void initData() {
        // Only the success value is used; if the request fails, the tip view keeps whatever text
        // it already had.
        WithdrawModel.get().getBindBankCardTips()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSuccess(this::showTips)
                .subscribe();
    }

    private void initView() {
        // Watchers are attached before the prefill below, so the setText calls trigger
        // updateBindButton and the bind state matches the prefilled values.
        etBankCardNumber.addTextChangedListener(new BindTextWatcher());
        etBankCardName.addTextChangedListener(new BindTextWatcher());
        etBankCardBindSmsCode.addTextChangedListener(new BindTextWatcher());
        UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
        // With no cached user, both fields stay empty and the bind view stays disabled until the
        // user types into all three.
        if (loginUserInfo != null) {
            String bankCardNumPlain = loginUserInfo.getBankCardNumPlain();
            if (!TextUtils.isEmpty(bankCardNumPlain)) {
                etBankCardNumber.setText(bankCardNumPlain);
                // Puts the cursor after the prefilled text so further typing appends to it.
                etBankCardNumber.setSelection(bankCardNumPlain.length());
            }
            String bankCardName = loginUserInfo.getBankCardName();
            if (!TextUtils.isEmpty(bankCardName)) {
                etBankCardName.setText(bankCardName);
                etBankCardName.setSelection(bankCardName.length());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_withdraw_bank_card);
        // Must run before initView and initData, because the bound view fields are null until it
        // does.
        ButterKnife.bind(this);
        initTitleBar(R.string.text_setting_bind_bank_card_account);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running after the screen is gone.
        cancelCountDown();
    }

    @OnClick({R.id.btn_get_code, R.id.tv_bind_bank_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
                // Returns without a message when there is no cached user; a user without a phone
                // gets a toast instead.
                if (loginUserInfo == null) return;
                String phone = loginUserInfo.getPhone();
                if (TextUtils.isEmpty(phone)) {
                    toast("请先绑定手机号");
                    return;
                }
                // The loading dialog is dismissed in the callback on both success and failure.
                getDialogManager().showLoading(context, true);
                // The phone comes from the cached user, not from any field on this screen.
                AuthModel.get().requestSMSCode(phone, 11)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String data, String code) {
                                super.accept(data, code);
                                getDialogManager().dismissDialog();
                                // A null code marks success, and data carries the message to show.
                                // Otherwise code holds the error text, which is toasted and no
                                // countdown starts.
                                if (code == null) {
                                    toast(data);
                                    // Inserts the phone number into the code-tip format string.
                                    tvCodeTips.setText(getString(R.string.withdraw_bank_card_code_tips, phone));
                                    startCountDown();
                                } else {
                                    toast(code);
                                }
                            }
                        });
                break;
            case R.id.tv_bind_bank_card:
                getDialogManager().showLoading(context, true);
                // Sends the raw text of the three fields, untrimmed.
                WithdrawModel.get().bindBankCard(etBankCardNumber.getText().toString(), etBankCardName.getText().toString(), etBankCardBindSmsCode.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String data, String code) {
                                super.accept(data, code);
                                getDialogManager().dismissDialog();
                                // Same convention as the code request: a non-null code is the
                                // error to show, and the screen stays open.
                                if (code != null) {
                                    toast(code);
                                } else {
                                    toast("绑定提现银行卡成功");
                                    // Hides the keyboard before the activity closes.
                                    hideIME();
                                    finish();
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Each input gets its own instance, and any edit to any of them recomputes the bind view's
     * enabled state.
     */
    private class BindTextWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            updateBindButton();
        }
    }
}
