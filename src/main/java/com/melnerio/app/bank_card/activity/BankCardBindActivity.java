/*
 * Form for binding a bank card with a card number, a mobile number and an SMS code. The get-code
 * button asks the presenter to send a code. On success, it starts a 60-second countdown on that
 * button. The bind button sends all three values with a loading dialog. Success or an error
 * dismisses the loading dialog, and success also finishes the screen. The card list, default and
 * unbind callbacks are passed on to BankCardViewUpdater. The countdown is cancelled on destroy.
 */
package com.melnerio.app.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.melnerio.app.R;
import com.melnerio.app.bank_card.presenter.BankCardPresenter;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.core.bank_card.bean.BankCardListResp;
import com.melnerio.core.bank_card.view.IBankCardView;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.ToastUtils;

import java.util.Locale;

import app.bankcard.view.BankCardViewUpdater;

import util.CodeCountDownTimer;

@CreatePresenter(BankCardPresenter.class)
public class BankCardBindActivity extends BaseMvpActivity<IBankCardView, BankCardPresenter> implements
        IBankCardView, View.OnClickListener {

    @BindView(R.id.tv_cancel)
    public TextView cancel;
    @BindView(R.id.tv_bind_bank_card)
    public TextView bindView;
    @BindView(R.id.et_bank_card_number)
    public EditText etBankCardUserNumber;
    @BindView(R.id.et_bank_card_user_mobile)
    public EditText etBankCardUserMobile;
    @BindView(R.id.et_bank_card_bind_sms_code)
    public EditText etBankCardBindSmsCode;
    @BindView(R.id.btn_get_code)
    public Button btnGetSmsCode;
    /**
     * Holds at most one countdown at a time. startSmsCountdown replaces it, and cancelSmsCountdown
     * sets it back to null.
     */
    private CodeCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bank_card_bind);
        ButterKnife.bind(this);
        initListener();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelSmsCountdown();
    }

    /**
     * Cancels any countdown still running first, so a second successful request restarts from 60
     * seconds instead of leaving two timers driving the same button. The timer gets a 60000 ms
     * total with 1000 ms ticks.
     */
    private void startSmsCountdown() {
        cancelSmsCountdown();
        countDownTimer = new CodeCountDownTimer(btnGetSmsCode, 60000L, 1000L);
        countDownTimer.start();
    }

    /**
     * Safe to call repeatedly. onDestroy relies on this to stop a countdown that may never have
     * started.
     */
    private void cancelSmsCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void initListener() {
        cancel.setOnClickListener(this);
        bindView.setOnClickListener(this);
        btnGetSmsCode.setOnClickListener(this);
    }

    public static void start(Context context) {
        Intent i = new Intent(context, BankCardBindActivity.class);
        context.startActivity(i);
    }

    /**
     * The loading dialog is dismissed even for a failed code request, which never showed one. Both
     * the message and the code are logged.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        getDialogManager().dismissDialog();
        ToastUtils.show(errorMsg);
        AbsNimLog.e("BankCardBindActivity", String.format(Locale.getDefault(), "onError: bind bank card failed: code: %s, msg: %s", errorCode, errorMsg));
    }

    @Override
    public void onBindBankCardSuccess() {
        getDialogManager().dismissDialog();
        finish();
    }

    @Override
    public void onGetSmsCodeSuccess() {
        startSmsCountdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            // An empty card number, mobile number or code returns without any message or request.
            // The loading dialog is shown only after all three pass.
            case R.id.tv_bind_bank_card:
                final String userNumber = etBankCardUserNumber.getText().toString();
                if (TextUtils.isEmpty(userNumber)) {
                    return;
                }

                final String userMobile = etBankCardUserMobile.getText().toString();
                if (TextUtils.isEmpty(userMobile)) {
                    return;
                }

                final String smsCode = etBankCardBindSmsCode.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    return;
                }
                getDialogManager().showLoadingDefault(this);
                getMvpPresenter().bindBankCard2(userNumber, userMobile, smsCode);
                break;
            // Needs the card number and mobile number but not the code. No loading dialog is
            // shown, and the countdown starts only when the presenter reports success.
            case R.id.btn_get_code:
                final String userNumber2 = etBankCardUserNumber.getText().toString();
                if (TextUtils.isEmpty(userNumber2)) {
                    return;
                }

                final String userMobile2 = etBankCardUserMobile.getText().toString();
                if (TextUtils.isEmpty(userMobile2)) {
                    return;
                }
                getMvpPresenter().requestBindSmsCode(userNumber2, userMobile2);
                break;
        }
    }

    /**
     * The list, default and unbind results are passed straight to BankCardViewUpdater with this
     * activity.
     */
    @Override
    public void onGetBankCardSuccess(BankCardListResp resp) {
        BankCardViewUpdater.showBankCards(this, resp);
    }

    @Override
    public void onSetDefaultSuccess(int bankCardIndex) {
        BankCardViewUpdater.onCardDeleted(this, bankCardIndex);
    }

    @Override
    public void onUnbindBankCardSuccess() {
        BankCardViewUpdater.onEmpty(this);
    }
}
