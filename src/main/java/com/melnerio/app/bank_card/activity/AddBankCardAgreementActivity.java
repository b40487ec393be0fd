/*
 * Agreement screen shown before a bank card is added. Disagree closes it. Agree shows a loading
 * dialog and asks the presenter where the user must go next. The presenter answers through exactly
 * one view callback: set a password, enter the payment password, bind a phone, verify a real name,
 * or go to the add-card page. Each of these callbacks first dismisses the loading dialog. A
 * PaymentPasswordEvent received over EventBus sends the entered password to the presenter for
 * checking, which leads back into the same callbacks. Only the add-card path finishes this screen.
 */
package com.melnerio.app.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.melnerio.app.R;
import com.melnerio.app.bank_card.presenter.AddBankCardAgreementPresenter;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.ui.login.BindPhoneActivity;
import com.melnerio.app.ui.setting.ModifyPwdActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.bank_card.view.IAddBankCardAgreementView;
import com.melnerio.library.base.factory.CreatePresenter;

import app.ui.dialog.PasswordDialogFragment;
import app.ui.dialog.PaymentPasswordEvent;

import java.util.Locale;

import ui.span.ColoredClickableSpan;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@CreatePresenter(AddBankCardAgreementPresenter.class)
public class AddBankCardAgreementActivity extends BaseMvpActivity<IAddBankCardAgreementView, AddBankCardAgreementPresenter>
        implements IAddBankCardAgreementView, View.OnClickListener {

    @BindView(R.id.tv_add_bank_card_agreement_content)
    public TextView content;
    @BindView(R.id.tv_disagree)
    public TextView disagree;
    @BindView(R.id.tv_agree)
    public TextView agree;

    /**
     * The two agreement tags are formatted into the text, then located with indexOf to get span
     * ranges. Both tags must appear in the formatted string, since a result of -1 would give
     * setSpan an invalid range. Each tag gets a color span and a clickable span over the same
     * range, and each clickable span opens its agreement in the web view.
     */
    private void setupAgreementText() {
        String appName = getString(R.string.app_name);
        String privacyAgreementTag = getString(R.string.tip_privacy_agreement);
        String userAgreementTag = getString(R.string.tip_user_agreement);
        String contentText = getString(R.string.text_add_bank_card_agreement, appName, appName, appName, appName, privacyAgreementTag, userAgreementTag);

        SpannableString spannableString = new SpannableString(contentText);
        final int privacyAgreementIndexStart = contentText.indexOf(privacyAgreementTag);
        int userAgreementIndexStart = contentText.indexOf(userAgreementTag);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.color_FE4C62)), privacyAgreementIndexStart, privacyAgreementIndexStart + privacyAgreementTag.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColoredClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                CommonWebViewActivity.start(AddBankCardAgreementActivity.this,
                        UriProvider.getPrivacyAgreement());
            }
        }, privacyAgreementIndexStart, privacyAgreementIndexStart + privacyAgreementTag.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.color_FE4C62)), userAgreementIndexStart, userAgreementIndexStart + userAgreementTag.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColoredClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                CommonWebViewActivity.start(AddBankCardAgreementActivity.this, UriProvider.getUserProtocolUrl());
            }
        }, userAgreementIndexStart, userAgreementTag.length() + userAgreementIndexStart,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(spannableString);
        // Without a LinkMovementMethod the TextView does not send taps to the clickable spans, so
        // the agreement links would not respond.
        content.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_bank_card_agreement);
        ButterKnife.bind(this);
        initTitleBar(getString(R.string.title_add_bank_card_agreement));
        setupAgreementText();
        disagree.setOnClickListener(this);
        agree.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so payment password events reach this
        // activity only while it exists.
        EventBus.getDefault().register(this);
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
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it updates the loading dialog. The check result comes
     * back through displayError or one of the navigation callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPaymentPassword(PaymentPasswordEvent event) {
        getDialogManager().showLoadingDefault(this);
        getMvpPresenter().checkPaymentPassword(event.getPassword());
    }

    public static void start(Context context) {
        Intent i = new Intent(context, AddBankCardAgreementActivity.class);
        context.startActivity(i);
    }

    /**
     * Dismisses the loading dialog first so the error toast is not left behind a spinner. The
     * message is also logged.
     */
    @Override
    public void displayError(String msg) {
        getDialogManager().dismissDialog();
        toast(msg);
        AbsNimLog.e("AddBankCardAgreementAct", String.format(Locale.getDefault(), "on bank card list page error, msg: %s", msg));
    }

    @Override
    public void goToSetPasswordActivity() {
        getDialogManager().dismissDialog();
        ModifyPwdActivity.start(this, 2);
    }

    @Override
    public void openPaymentPasswordPage() {
        getDialogManager().dismissDialog();
        PasswordDialogFragment.newInstance().showDialog(getSupportFragmentManager());
    }

    @Override
    public void goToBindPhoneActivity() {
        getDialogManager().dismissDialog();
        BindPhoneActivity.start(this);
    }

    @Override
    public void goToRealNamePage() {
        getDialogManager().dismissDialog();
        CommonWebViewActivity.start(this, UriProvider.getTutuRealNamePage());
    }

    /**
     * The only path that finishes this screen. After the other pages, the user comes back to the
     * agreement.
     */
    @Override
    public void goToAddBankCardPage() {
        getDialogManager().dismissDialog();
        BankCardBindActivity.start(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disagree:
                finish();
                break;
            // The loading dialog stays up until the presenter calls displayError or one of the
            // navigation callbacks.
            case R.id.tv_agree:
                getDialogManager().showLoadingDefault(this);
                getMvpPresenter().navigateByUserState();
                break;
        }
    }
}
