/*
 * Runs the bank card server calls for an IBankCardView: bind a card, request the bind SMS code,
 * load the card list, set a default card, and unbind a card. Each public method calls
 * BankCardModel, composes the stream with the PAUSE event, and subscribes a two-argument callback
 * that receives either the result or the error. On success the callback calls the matching view
 * method, and every error goes through handleError.
 */
package com.melnerio.app.bank_card.presenter;

import android.annotation.SuppressLint;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.bank_card.bean.BankCardListResp;
import com.melnerio.core.bank_card.model.BankCardModel;
import com.melnerio.core.bank_card.view.IBankCardView;
import com.melnerio.core.exception.FailReasonException;
import com.melnerio.library.base.PresenterEvent;

/**
 * @description: 不同的activity、fragment都可以使用BankCardPresenter取获取数据
 */
public class BankCardPresenter extends BaseMvpPresenter<IBankCardView> {

    @SuppressLint("CheckResult")
    public void bindBankCard2(String bankCardNo, String phoneNumber, String validCode) {
        BankCardModel.getInstance()
                .bindBankCard(bankCardNo, phoneNumber, validCode)
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe(this::onBindResult);
    }

    /**
     * The result string is ignored; success is signalled only by the absence of an error.
     */
    private void onBindResult(String result, Throwable throwable) throws Exception {
        if (throwable == null) {
            getMvpView().onBindBankCardSuccess();
        } else {
            handleError(throwable);
        }
    }

    /**
     * 处理后台返回的异常信息
     *
     * @param throwable throwable
     */
    public void handleError(Throwable throwable) {
        // A FailReasonException keeps its own code; any other error is reported with code -1, so
        // an exception with the message "timeout" becomes onError(-1, "timeout").
        if (throwable instanceof FailReasonException) {
            FailReasonException e = (FailReasonException) throwable;
            getMvpView().onError(e.getCode(), e.getMessage());
        } else {
            getMvpView().onError(-1, throwable.getMessage());
        }
    }

    /**
     * 绑定银行卡验证码请求
     *
     * @param bankCardNo  bank card number
     * @param phoneNumber phone number
     */
    @SuppressLint("CheckResult")
    public void requestBindSmsCode(String bankCardNo, String phoneNumber) {
        // Success only notifies the view; the response string is not kept.
        BankCardModel.getInstance()
                .getBindBankCardSmsCode(bankCardNo, phoneNumber)
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe(this::onSmsCodeResult);
    }

    /**
     * 获取短信验证码的结果处理
     *
     * @param result    result
     * @param throwable error
     */
    private void onSmsCodeResult(String result, Throwable throwable) throws Exception {
        if (throwable != null) {
            handleError(throwable);
        } else {
            getMvpView().onGetSmsCodeSuccess();
        }
    }

    @SuppressLint("CheckResult")
    public void loadBankCardList() {
        BankCardModel.getInstance()
                .getBankCardList()
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe(this::onBankCardListResult);
    }

    private void onBankCardListResult(BankCardListResp data, Throwable throwable) throws Exception {
        if (throwable == null) {
            // The whole response object is passed to the view, which decides how to display the
            // list.
            getMvpView().onGetBankCardSuccess(data);
        } else {
            handleError(throwable);
        }
    }

    @SuppressLint("CheckResult")
    public void setDefaultBankCard2(String bankCardId, int position) {
        // The lambda captures position so the view learns which row became the default; position
        // is not sent to the server.
        BankCardModel.getInstance()
                .setDefaultBankCard(bankCardId)
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe((data, throwable) -> onSetDefaultResult(position, data, throwable));
    }

    private void onSetDefaultResult(int position, String data, Throwable throwable) throws Exception {
        if (throwable == null) {
            getMvpView().onSetDefaultSuccess(position);
        } else {
            handleError(throwable);
        }
    }

    @SuppressLint("CheckResult")
    public void unbindBankCard2(String bankCardNo, String validCode) {
        // Unbinding takes the card number and a verification code, while setDefaultBankCard2 takes
        // the card id.
        BankCardModel.getInstance()
                .unbindBankCard(bankCardNo, validCode)
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe(this::onUnbindResult);
    }

    private void onUnbindResult(String data, Throwable throwable) throws Exception {
        if (throwable == null) {
            getMvpView().onUnbindBankCardSuccess();
        } else {
            handleError(throwable);
        }
    }

}
