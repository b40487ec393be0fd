/*
 * Runs the bank-card fast-pay flow. requestUnionPay applies for a charge order, unionPay confirms
 * it with a sign record id and a payment password, and unionPayResult looks up the charge record
 * by order number. Each call sends the current user id as a form field through a Retrofit service
 * held by a lazily created singleton. The singleton also stores an order and a chosen bank card
 * through plain setters and getters. The network methods neither read nor write those two fields.
 */
package com.melnerio.core.pay.model.unionpay;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bank_card.bean.BankCardBean;
import com.melnerio.core.bank_card.exception.NeedBindBankCardException;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.exception.FailReasonException;
import com.melnerio.core.exception.NullDataException;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.pay.bean.unionpay.UnionPayOrder;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.Function;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import we.ApiFactory;

/**
 * 银联支付model
 */
public class UnionPayModel extends PayModel implements IUnionPayModel {
    /**
     * Server code meaning a bank card must be bound first; requestUnionPay turns it into
     * NeedBindBankCardException. The other two codes are public here, but this class does not
     * check them.
     */
    public final static int CODE_NEED_BIND_BANK_CARD_FIRST = 30006;
    public final static int CODE_UNION_PAY_HANDLING = 30013;
    public final static int CODE_UNION_PAY_FAILED = 30014;
    private UnionPayModel.Api api;

    /**
     * Mutable state on the shared instance with no synchronization, so every caller gets whatever
     * was set last.
     */
    private UnionPayOrder unionPayOrder;
    private BankCardBean selectedBankInfo;

    private UnionPayModel() {
        api = ApiFactory.create(UnionPayModel.Api.class);
    }

    /**
     * Holder idiom: INSTANCE is built once, on the first getInstance() call.
     */
    private static class SingletonHolder {
        private static final UnionPayModel INSTANCE = new UnionPayModel();

        static UnionPayModel get() {
            return INSTANCE;
        }
    }

    public static UnionPayModel getInstance() {
        return SingletonHolder.get();
    }

    public BankCardBean getSelectedBankInfo() {
        return selectedBankInfo;
    }

    public UnionPayOrder getUnionPayOrder() {
        return unionPayOrder;
    }

    @Override
    public Single<UnionPayOrder> requestUnionPay(String chargeProdId) {
        // Sorts each response into one of four outcomes. A success with data passes on. A success
        // with null data fails with NullDataException. Code 30006 fails with
        // NeedBindBankCardException. Any other code, for example 30014, fails with
        // FailReasonException carrying the server message and code. handleCommon then turns the
        // checked result into the Single<UnionPayOrder> returned.
        return api.requestUnionPayOrder(String.valueOf(AuthModel.get().getCurrentUid()), chargeProdId, "fastpay")
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<UnionPayOrder>, SingleSource<ServiceResult<UnionPayOrder>>>() {
                    @Override
                    public SingleSource<ServiceResult<UnionPayOrder>> apply(ServiceResult<UnionPayOrder> rsp) throws Exception {
                        // A null response becomes a bare Throwable with no message.
                        if (null == rsp) {
                            return Single.error(new Throwable());
                        }
                        if (rsp.isSuccess()) {
                            UnionPayOrder t = rsp.getData();
                            if (null == t) {
                                return Single.error(new NullDataException());
                            }
                            return Single.just(rsp);
                        }
                        int serviceCode = rsp.getCode();
                        String errmsg = rsp.getMessage();
                        if (serviceCode == CODE_NEED_BIND_BANK_CARD_FIRST) {
                            //需要先绑定银行卡
                            return Single.error(new NeedBindBankCardException(errmsg, serviceCode));
                        }
                        return Single.error(new FailReasonException(errmsg, serviceCode));
                    }
                })
                .compose(RxHelper.handleCommon(UnionPayOrder::new));
    }

    public void setSelectedBankInfo(BankCardBean selectedBankInfo) {
        this.selectedBankInfo = selectedBankInfo;
    }

    public void setUnionPayOrder(UnionPayOrder unionPayOrder) {
        this.unionPayOrder = unionPayOrder;
    }

    @Override
    public Single<String> unionPay(String orderNo, String recordId, String paymentPwd) {
        // Uses the same "fastpay" channel as the order request. The password is sent as a form
        // field, and handleStringData turns the response into the String returned.
        return api.unionPay(String.valueOf(AuthModel.get().getCurrentUid()), orderNo, "fastpay", recordId, paymentPwd)
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<ServiceResult<String>> unionPayResult(String orderNo) {
        // handleSchAndExce keeps the whole ServiceResult, so the caller reads the code itself.
        return api.unionPayResult(String.valueOf(AuthModel.get().getCurrentUid()), orderNo)
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * 封装API
     */
    interface Api {

        @FormUrlEncoded
        @POST("charge/pay/apply")
        Single<ServiceResult<UnionPayOrder>> requestUnionPayOrder(@Field("uid") String uid,
                                                               @Field("chargeProdId") String chargeProdId,
                                                               @Field("payChannel") String payChannel);

        @FormUrlEncoded
        @POST("payment/bankCardSign/signPay")
        Single<ServiceResult<String>> unionPay(@Field("uid") String uid,
                                            @Field("orderNo") String orderNo,
                                            @Field("payChannel") String payChannel,
                                            @Field("recordId") String recordId,
                                            @Field("paymentPwd") String paymentPwd);

        @FormUrlEncoded
        @POST("chargeRecord/query")
        Single<ServiceResult<String>> unionPayResult(@Field("uid") String uid,
                                                  @Field("orderNo") String orderNo);
    }
}
