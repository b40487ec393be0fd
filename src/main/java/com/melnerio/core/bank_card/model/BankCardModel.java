/*
 * Puts the bank card signing HTTP endpoints behind IBankCardModel as one shared instance. Each
 * public method reads the current user id from AuthModel at call time and turns it into a string.
 * It adds the fixed "fastpay" channel where the endpoint takes one, then makes a Retrofit call
 * that returns a Single. The raw ServiceResult is passed through an RxHelper transformer before it
 * reaches callers. Nothing is cached between calls.
 */
package com.melnerio.core.bank_card.model;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bank_card.bean.BankCardListResp;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

public class BankCardModel extends BaseModel implements IBankCardModel {

    /**
     * Retrofit proxy built with each instance; the holder creates only one instance, so it is
     * built once.
     */
    private Api api = ApiFactory.create(Api.class);

    /**
     * Private, so the holder below is the only way to get an instance.
     */
    private BankCardModel() {
    }

    /**
     * JVM class initialisation of the holder gives one instance, even when the first calls run at
     * the same time.
     */
    public static BankCardModel getInstance() {
        return BankCardModel.SingletonHolder.getInstance2();
    }

    /**
     * Endpoint declarations. The GET calls send query parameters, and the form-encoded POST calls
     * send fields in the request body.
     */
    interface Api {

        /**
         * 获取验证码
         */
        @GET("payment/bankCardSign/getSmsCode")
        Single<ServiceResult<String>> getBindBankCardSmsCode(@Query("uid") String uid,
                                                             @Query("bankCardNo") String bankCardNo,
                                                             @Query("bankMobile") String bankMobile,
                                                             @Query("payChannel") String payChannel);

        /**
         * 绑定银行卡
         */
        @FormUrlEncoded
        @POST("payment/bankCardSign/sign")
        Single<ServiceResult<String>> bindBankCard(@Field("uid") String uid,
                                                   @Field("bankCardNo") String bankCardNo,
                                                   @Field("bankMobile") String bankMobile,
                                                   @Field("payChannel") String payChannel,
                                                   @Field("smsCode") String smsCode);

        /**
         * 查询签约的银行卡列表
         */
        @GET("payment/bankCardSign/list")
        Single<ServiceResult<BankCardListResp>> getBankCardList(@Query("uid") String uid,
                                                                @Query("payChannel") String payChannel);

        /**
         * 设置默认的银行卡
         */
        @FormUrlEncoded
        @POST("payment/bankCardSign/setDefault")
        Single<ServiceResult<String>> setDefaultBankCard(@Field("uid") String uid,
                                                         @Field("recordId") String recordId,
                                                         @Field("payChannel") String payChannel);

        /**
         * 解绑银行卡
         */
        @FormUrlEncoded
        @POST("payment/bankCardSign/release")
        Single<ServiceResult<String>> unbindBankCard(@Field("uid") String uid,
                                                     @Field("recordId") String recordId,
                                                     @Field("paymentPwd") String paymentPwd);

    }

    @Override
    public Single<String> getBindBankCardSmsCode(String bankCardNumber, String phoneNumber) {
        // The uid is read again on every call, so after a user switch the next request uses the
        // new account.
        return api.getBindBankCardSmsCode(String.valueOf(AuthModel.get().getCurrentUid()), bankCardNumber, phoneNumber, "fastpay")
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> bindBankCard(String bankCardNumber, String phoneNumber, String smsCode) {
        // Sends the same card and phone fields as the SMS request, plus the code the user
        // received.
        return api.bindBankCard(String.valueOf(AuthModel.get().getCurrentUid()), bankCardNumber, phoneNumber, "fastpay", smsCode)
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<BankCardListResp> getBankCardList() {
        // The list is unwrapped by handleCommon, which is given a BankCardListResp factory, not
        // the string handler used by the other calls.
        return api.getBankCardList(String.valueOf(AuthModel.get().getCurrentUid()), "fastpay")
                .compose(RxHelper.handleCommon(BankCardListResp::new));
    }

    @Override
    public Single<String> setDefaultBankCard(String recordId) {
        // recordId is a listed card's record id, sent as a string although BankCardBean holds it
        // as an int.
        return api.setDefaultBankCard(String.valueOf(AuthModel.get().getCurrentUid()), recordId, "fastpay")
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> unbindBankCard(String recordId, String password) {
        // No pay channel is sent here; the payment password goes as a form field in the POST body.
        return api.unbindBankCard(String.valueOf(AuthModel.get().getCurrentUid()), recordId, password)
                .compose(RxHelper.handleStringData());
    }

    /**
     * Loaded only when getInstance first runs, so the model and its Api proxy are built no earlier
     * than that.
     */
    private static class SingletonHolder {
        private static final BankCardModel INSTANCE = new BankCardModel();

        static BankCardModel getInstance2() {
            return INSTANCE;
        }
    }

}
