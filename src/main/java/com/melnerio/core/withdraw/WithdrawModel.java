package com.melnerio.core.withdraw;

import bi.v_2;

import com.google.gson.JsonElement;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bean.response.result.ExchangeInfoResult;
import com.melnerio.core.bean.response.result.WithdrawListResult;
import com.melnerio.core.bean.response.result.WithdrawUserInfoResult;
import com.melnerio.core.initial.bean.TaxInfo;
import com.melnerio.core.pay.bean.NotRealNameYetException;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.utils.APIEncryptUtil;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.core.withdraw.bean.BindAliInfo;
import com.melnerio.core.withdraw.bean.ExchangerInfo;
import com.melnerio.core.withdraw.bean.RefreshInfo;
import com.melnerio.core.withdraw.bean.WithdrawInfo;
import com.melnerio.core.withdraw.bean.WithdrwaListInfo;
import com.melnerio.core.withdraw.event.ExchangeInfoEvent;

import fi.g_2;

import fk.f_2;
import fk.o_2;
import fk.t_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pj.c_2;

import network.ApiFactory;

import crypto.PasswordCoder;

/**
 * Singleton model for withdraw actions. Network calls go through the Api interface below, and tax
 * info is only held in memory.
 */
public class WithdrawModel extends BaseModel implements IWithdrawModel {

    /**
     * Response code that requestExchange turns into NotRealNameYetException instead of a plain
     * Throwable.
     */
    public static final int NOT_REAL_NAME_BEFORE_WITHDRAW = 10111;

    private final Api api = ApiFactory.create(Api.class);
    private TaxInfo taxInfo;

    /**
     * Holder idiom: INSTANCE is built when Helper is first loaded, which the JVM does once and
     * thread-safely.
     */
    public static WithdrawModel get() {
        return WithdrawModel.Helper.INSTANCE;
    }

    /**
     * 获取用户提现信息
     */
    @Override
    public v_2<WithdrawInfo> getWithdrawUserInfo(long uid) {
        return api.getWithdrawInfo(String.valueOf(uid))
                .e(RxHelper.handleBeanData())
                .B(ki.a_2.c())
                .t(di.a_2.a());
    }

    @Override
    public v_2<List<WithdrwaListInfo>> getWithdrawList() {
        return api.getWithdrawList()
                .e(RxHelper.handleBeanData())
                .e(RxHelper.handleSchedulers());
    }

    @Override
    public v_2<String> getBindBankCardTips() {
        return api.apiBindBankCardTips()
                .e(RxHelper.handleCommon(() -> ""));
    }

    @Override
    public v_2<String> getSmsCode(long uid, String ticket) {

        // Both the encrypted params and the sign are derived from this one map of ticket and uid.
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        map.put("uid", String.valueOf(uid));
        String signStr = null;
        String paramsStr = null;
        try {
            paramsStr = APIEncryptUtil.encryptParams(map);
            signStr = APIEncryptUtil.paramsToSign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        v_2<String> single = api.getSms(paramsStr, signStr)
                .q(result -> {
                    // A null result fails with an empty message. Otherwise the server message is
                    // both the success value and the error text.
                    String msg = "";
                    if (result == null) {
                        msg = "";
                    } else {
                        msg = result.getMessage();
                    }
                    if (result != null && result.isSuccess()) {
                        return v_2.r(msg);
                    } else {
                        return v_2.n(new Throwable(msg));
                    }
                })
                .e(RxHelper.handleSchedulers());
        return single;
    }

    @Override
    public v_2<String> bindBankCard(String bankCardNum, String bankCardName, String smsCode) {
        return api.apiBindBankCard(bankCardNum, bankCardName, smsCode)
                .e(RxHelper.handleIgnoreData())
                .m(value -> {
                    // After a bind, a RefreshInfo is posted and the current user's info is
                    // reloaded.
                    c_2.c().j(new RefreshInfo());
                    UserModel.get().updateCurrentUserInfo().w();
                });
    }

    @Override
    public v_2<String> binderAlipay(String zxcAccount, String zxcAccountName, String smsCode) {
        // uid and ticket come from AuthModel, not the caller. Both account fields are encoded with
        // PasswordCoder before sending.
        return api.bindAlipay(String.valueOf(AuthModel.get().getCurrentUid()), PasswordCoder.encode(zxcAccount), PasswordCoder.encode(zxcAccountName), smsCode, AuthModel.get().getTicket())
                .q(result -> {
                    // Success yields this fixed text, not the server's data. Failure text comes
                    // from RxHelper.getValidMessage, which is also handed a null result.
                    if (result != null && result.isSuccess()) {
                        return v_2.r("绑定成功");
                    } else {
                        return v_2.n(new Throwable(RxHelper.getValidMessage(result)));
                    }
                })
                .m(new g_2<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        c_2.c().j(new RefreshInfo());
                    }
                })
                .e(RxHelper.handleSchedulers());
    }

    /**
     * 兑换现金请求
     */
    @Override
    public v_2<ExchangerInfo> requestExchange(long uid, int pid, String psw, int accountType) {
        // psw goes out unchanged as paymentPwd, and pid is sent as a string under the name pid.
        return api.requestExchange(String.valueOf(uid), String.valueOf(pid), psw, accountType, AuthModel.get().getTicket())
                .q(response -> {
                    if (response == null) {
                        // new Throwable() has a null message, so error handlers must cope with
                        // getMessage() returning null.
                        return v_2.n(new Throwable());
                    } else if (response.isSuccess()) {
                        return v_2.r(response.getData());
                    } else {
                        // Only this code gets its own exception type, carrying the server message
                        // and code, so callers can tell it apart from other failures.
                        if (response.getCode() == NOT_REAL_NAME_BEFORE_WITHDRAW) {
                            return v_2.n(new NotRealNameYetException(response.getMessage(), response.getCode()));
                        } else {
                            return v_2.n(new Throwable(response.getMessage()));
                        }
                    }
                })
                .B(ki.a_2.c())
                .t(di.a_2.a())
                .m(new g_2<ExchangerInfo>() {
                    @Override
                    public void accept(ExchangerInfo data) throws Exception {
                        //发送提现状态事件
                        c_2.c().j(new ExchangeInfoEvent(data));
                    }
                });
    }

    @Override
    public TaxInfo getTaxInfo() {
        // Null until setTaxInfo is called. Nothing here loads or persists it.
        return taxInfo;
    }

    @Override
    public void setTaxInfo(TaxInfo info) {
        this.taxInfo = info;
    }

    interface Api {

        /**
         * This GET on /withDraw/exchange feeds getWithdrawUserInfo. The exchange itself posts to
         * /withDraw/v2/withDrawCash.
         */
        @f_2("/withDraw/exchange")
        v_2<WithdrawUserInfoResult> getWithdrawInfo(@t_2("uid") String uid);

        @f_2("/withDraw/findList")
        v_2<WithdrawListResult> getWithdrawList();

        @o_2("/withDraw/bound")
        v_2<ServiceResult<BindAliInfo>> bindAlipay(@t_2("uid") String uid,
                                                   @t_2("zxcAccount") String zxcAccount,
                                                   @t_2("zxcAccountName") String zxcAccountName,
                                                   @t_2("code") String code,
                                                   @t_2("ticket") String ticket);

        @f_2("/withDraw/bankCard/tips")
        v_2<ServiceResult<String>> apiBindBankCardTips();

        @o_2("/withDraw/getSms")
        v_2<ServiceResult> getSms(@t_2("params") String params, @t_2("sign") String sign);

        @o_2("/withDraw/bankCard/bind")
        v_2<ServiceResult<JsonElement>> apiBindBankCard(@t_2("bankCardNum") String bankCardNum,
                                                        @t_2("bankCardName") String bankCardName,
                                                        @t_2("smsCode") String smsCode);

        @o_2("/withDraw/v2/withDrawCash")
        v_2<ExchangeInfoResult> requestExchange(@t_2("uid") String uid,
                                                @t_2("pid") String id,
                                                @t_2("paymentPwd") String paymentPwd,
                                                @t_2("accountType") int accountType,
                                                @t_2("ticket") String ticket);

    }

    private static final class Helper {
        public static final WithdrawModel INSTANCE = new WithdrawModel();
    }
}
