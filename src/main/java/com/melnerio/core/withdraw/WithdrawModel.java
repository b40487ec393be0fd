/*
 * Implements the withdrawal model as one shared instance that wraps a Retrofit interface built by
 * ApiFactory. Each network method sends one HTTP call and turns the ServiceResult envelope into
 * either a value or an error. Several methods also move the work to an I/O thread and deliver
 * results on the Android main thread. A successful bind posts RefreshInfo on the default EventBus,
 * and a successful exchange posts ExchangeInfoEvent, so listening screens can update. taxInfo is
 * in-memory state that callers set and read.
 */
package com.melnerio.core.withdraw;

import io.reactivex.Single;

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

import io.reactivex.functions.Consumer;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import we.ApiFactory;

import crypto.PasswordCoder;

public class WithdrawModel extends BaseModel implements IWithdrawModel {

    /**
     * Server result code for a withdrawal refused because the user has not completed real-name
     * verification. requestExchange maps it to NotRealNameYetException so callers can tell it
     * apart from other failures.
     */
    public static final int NOT_REAL_NAME_BEFORE_WITHDRAW = 10111;

    /**
     * ApiFactory builds the implementation of the annotated Api interface below.
     */
    private final Api api = ApiFactory.create(Api.class);
    /**
     * Not persisted or synchronized here; it stays null until setTaxInfo is called.
     */
    private TaxInfo taxInfo;

    /**
     * Every caller shares this one instance, and so shares its taxInfo.
     */
    public static WithdrawModel get() {
        return WithdrawModel.Helper.INSTANCE;
    }

    /**
     * 获取用户提现信息
     */
    @Override
    public Single<WithdrawInfo> getWithdrawUserInfo(long uid) {
        // The uid is sent as a query string. Subscription runs on the I/O scheduler, and the
        // result arrives on the main thread.
        return api.getWithdrawInfo(String.valueOf(uid))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<WithdrwaListInfo>> getWithdrawList() {
        // Unwraps the result the same way as getWithdrawUserInfo, but RxHelper.handleSchedulers
        // supplies the threading.
        return api.getWithdrawList()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> getBindBankCardTips() {
        return api.apiBindBankCardTips()
                .compose(RxHelper.handleCommon(() -> ""));
    }

    @Override
    public Single<String> getSmsCode(long uid, String ticket) {

        // ticket and uid are not sent in plain form: both are encrypted into params and signed
        // into sign from this same map.
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        map.put("uid", String.valueOf(uid));
        String signStr = null;
        String paramsStr = null;
        // If encryption or signing throws, the stack trace is printed and the request still goes
        // out with the values left null.
        try {
            paramsStr = APIEncryptUtil.encryptParams(map);
            signStr = APIEncryptUtil.paramsToSign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Single<String> single = api.getSms(paramsStr, signStr)
                .flatMap(result -> {
                    String msg = "";
                    // A null result errors with an empty message. Otherwise the server message is
                    // emitted on success or becomes the error text, so a failed result with
                    // message X errors with Throwable(X).
                    if (result == null) {
                        msg = "";
                    } else {
                        msg = result.getMessage();
                    }
                    if (result != null && result.isSuccess()) {
                        return Single.just(msg);
                    } else {
                        return Single.error(new Throwable(msg));
                    }
                })
                .compose(RxHelper.handleSchedulers());
        return single;
    }

    @Override
    public Single<String> bindBankCard(String bankCardNum, String bankCardName, String smsCode) {
        // The card number and holder name are sent exactly as given, whereas binderAlipay encodes
        // its account fields first.
        return api.apiBindBankCard(bankCardNum, bankCardName, smsCode)
                .compose(RxHelper.handleIgnoreData())
                .doOnSuccess(value -> {
                    EventBus.getDefault().post(new RefreshInfo());
                    UserModel.get().updateCurrentUserInfo().subscribe(userInfo -> { }, throwable -> { });
                });
    }

    @Override
    public Single<String> binderAlipay(String zxcAccount, String zxcAccountName, String smsCode) {
        // The account and account name pass through PasswordCoder.encode. The uid and ticket are
        // read from AuthModel at call time.
        return api.bindAlipay(String.valueOf(AuthModel.get().getCurrentUid()), PasswordCoder.encode(zxcAccount), PasswordCoder.encode(zxcAccountName), smsCode, AuthModel.get().getTicket())
                .flatMap(result -> {
                    // Success emits a fixed confirmation string rather than the response data. A
                    // null or failed result errors with the text from RxHelper.getValidMessage.
                    if (result != null && result.isSuccess()) {
                        return Single.just("绑定成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Posted only after a successful bind, before the result reaches the
                        // subscriber.
                        EventBus.getDefault().post(new RefreshInfo());
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 兑换现金请求
     */
    @Override
    public Single<ExchangerInfo> requestExchange(long uid, int pid, String psw, int accountType) {
        // pid is sent as the chosen option, and psw goes out as paymentPwd. The ticket is read
        // from AuthModel at call time.
        return api.requestExchange(String.valueOf(uid), String.valueOf(pid), psw, accountType, AuthModel.get().getTicket())
                .flatMap(response -> {
                    // There are three failure kinds. A null response errors with an empty
                    // Throwable. Code 10111 yields NotRealNameYetException carrying the message
                    // and code. Any other failure carries the server message.
                    if (response == null) {
                        return Single.error(new Throwable());
                    } else if (response.isSuccess()) {
                        return Single.just(response.getData());
                    } else {
                        if (response.getCode() == NOT_REAL_NAME_BEFORE_WITHDRAW) {
                            return Single.error(new NotRealNameYetException(response.getMessage(), response.getCode()));
                        } else {
                            return Single.error(new Throwable(response.getMessage()));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<ExchangerInfo>() {
                    @Override
                    public void accept(ExchangerInfo data) throws Exception {
                        //发送提现状态事件
                        EventBus.getDefault().post(new ExchangeInfoEvent(data));
                    }
                });
    }

    @Override
    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    @Override
    public void setTaxInfo(TaxInfo info) {
        this.taxInfo = info;
    }

    interface Api {

        @GET("/withDraw/exchange")
        Single<WithdrawUserInfoResult> getWithdrawInfo(@Query("uid") String uid);

        @GET("/withDraw/findList")
        Single<WithdrawListResult> getWithdrawList();

        @POST("/withDraw/bound")
        Single<ServiceResult<BindAliInfo>> bindAlipay(@Query("uid") String uid,
                                                   @Query("zxcAccount") String zxcAccount,
                                                   @Query("zxcAccountName") String zxcAccountName,
                                                   @Query("code") String code,
                                                   @Query("ticket") String ticket);

        @GET("/withDraw/bankCard/tips")
        Single<ServiceResult<String>> apiBindBankCardTips();

        @POST("/withDraw/getSms")
        Single<ServiceResult> getSms(@Query("params") String params, @Query("sign") String sign);

        @POST("/withDraw/bankCard/bind")
        Single<ServiceResult<JsonElement>> apiBindBankCard(@Query("bankCardNum") String bankCardNum,
                                                        @Query("bankCardName") String bankCardName,
                                                        @Query("smsCode") String smsCode);

        /**
         * paymentPwd is sent exactly as passed to requestExchange.
         */
        @POST("/withDraw/v2/withDrawCash")
        Single<ExchangeInfoResult> requestExchange(@Query("uid") String uid,
                                                @Query("pid") String id,
                                                @Query("paymentPwd") String paymentPwd,
                                                @Query("accountType") int accountType,
                                                @Query("ticket") String ticket);

    }

    /**
     * Lazy holder. The JVM initializes Helper, and so builds INSTANCE, once and thread-safely, on
     * the first call to WithdrawModel.get().
     */
    private static final class Helper {
        public static final WithdrawModel INSTANCE = new WithdrawModel();
    }
}
