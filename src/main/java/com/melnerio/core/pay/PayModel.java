/*
 * Singleton that owns the cached WalletInfo and wraps the payment Retrofit API as Singles.
 * Wallet-returning calls such as queries, gold exchange and redeem codes overwrite the cache on
 * success, and some then post EventBus events; charge notifications and local deductions also
 * change it, and push room event 37. The constructor registers the instance on EventBus, so login
 * triggers a fresh wallet fetch and a first-recharge event sets the first-charge flag. Callers
 * read the cache through getCurrentWalletInfo or getMyLocalWalletInfo.
 */
package com.melnerio.core.pay;

import android.content.Context;

import io.reactivex.Single;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bean.response.result.ChargeListResult;
import com.melnerio.core.bean.response.result.WalletInfoResult;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.pay.bean.FirstChargeGoods;
import com.melnerio.core.pay.bean.NewUserChargeInfo;
import com.melnerio.core.pay.bean.WalletInfo;
import com.melnerio.core.pay.bean.WxPayType;
import com.melnerio.core.pay.event.ChargeCustomNotificationEvent;
import com.melnerio.core.pay.event.FirstRechargeEvent;
import com.melnerio.core.pay.event.GetWalletInfoEvent;
import com.melnerio.core.pay.event.UpdateWalletInfoEvent;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.NetworkUtils;

import io.reactivex.functions.Consumer;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import we.ApiFactory;

import crypto.PasswordCoder;

public class PayModel extends BaseModel implements IPayModel {
    public static final int NOT_REAL_NAME_BEFORE_CHARGING = 10108;//充值之前未实名认证
    /**
     * Cache-Control values for the wallet query; every call in this class that picks a strategy
     * itself picks no-cache.
     */
    public static final String CACHE_STRATEGY_NO_CACHE = "no-cache";
    public static final String CACHE_STRATEGY_MAX_STALE = "max-stale";
    public static final String TAG = "PayModel";
    /**
     * Set to true by onFirstRechargeEvent; only setFirstChargeSuccess changes it afterwards.
     */
    private boolean firstChargeSuccess = false;
    /**
     * Shared cached wallet: replaced by successful wallet-returning calls, the charge notification
     * handler and the setters, and changed in place by minusGold and decreaseLocalGold. It stays
     * null until one of these runs.
     */
    protected WalletInfo walletInfo;

    /**
     * Retrofit proxy created once per instance; being protected, a subclass can read or replace
     * it.
     */
    protected Api api = ApiFactory.create(Api.class);

    @Override
    public Single<WalletInfo> getWalletInfo(long unionUid) {
        // Delegates with the Cache-Control header forced to no-cache.
        return getWalletInfo(unionUid, CACHE_STRATEGY_NO_CACHE);
    }

    @Override
    public Single<WalletInfo> getWalletInfo() {
        // Uses the parameterless endpoint, which sends no uid, ticket or Cache-Control header of
        // its own. On success the cache is replaced before GetWalletInfoEvent is posted, so
        // subscribers reading getCurrentWalletInfo see the new value.
        return api.getMyWallet().compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers())
                .doOnSuccess(walletInfo1 -> {
                    this.walletInfo = walletInfo1;
                    EventBus.getDefault().post(new GetWalletInfoEvent());
                });
    }

    @Override
    public Single<WxPayType> getWxpayType() {
        return api.getWxpayType().compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<WalletInfo> exchangeGold(int diamondNum, int keyNum, String paymentPwd) {
        // Numbers go as strings, the payment password as a form field and the rest as query
        // parameters; uid and ticket come from AuthModel at call time. On success the returned
        // wallet replaces the cache before UpdateWalletInfoEvent is posted.
        return api.changeGold(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(diamondNum), String.valueOf(keyNum), paymentPwd, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(walletInfo -> {
                    this.walletInfo = walletInfo;
                    EventBus.getDefault().post(new UpdateWalletInfoEvent());
                });
    }

    @Override
    public Single<Integer> requestCDKeyCharge(String verifyCDKey) {
        // After caching the returned wallet, flatMap swaps it for getAmount(), so callers get only
        // the amount; unlike exchangeGold, no wallet event is posted.
        return api.requestCDKeyCharge(String.valueOf(AuthModel.get().getCurrentUid()), verifyCDKey, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .flatMap(walletInfo -> {
                    this.walletInfo = walletInfo;
                    return Single.just(walletInfo.getAmount());
                });
    }

    /**
     * Holder idiom: INSTANCE is built when get() first touches Helper, and JVM class
     * initialization runs that construction once.
     */
    private static final class Helper {
        public static final PayModel INSTANCE = new PayModel();
    }

    public static PayModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Registering here means the singleton receives bus events from its creation on; this class
     * has no unregister call.
     */
    protected PayModel() {
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread; getIntValue gives 0 for a missing key, so a notification lacking
     * first or second fails the > 0 check and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedCustomNotification(ChargeCustomNotificationEvent event) {
        JSONObject attachment = event.getAttachment();
        /**
         * first=5 为充值通知，data 中包含 uid 与 diamonds
         */
        int first = attachment.getIntValue("first");
        int second = attachment.getIntValue("second");
        if (first > 0 && second > 0) {
            switch (first) {
                // Type 5 rebuilds the wallet from data.uid and data.diamonds alone, so other
                // fields of the previous cached wallet are not carried over.
                case 5:
                    // The cast expects a JSON object; when the key is absent the null check below
                    // ends the handler with the cache untouched.
                    JSONObject data = (JSONObject) attachment.get("data");
                    if(data == null){
                        return;
                    }
                    WalletInfo walletInfo = new WalletInfo();
                    walletInfo.setUid(data.getLong("uid"));
                    // getDoubleValue gives 0.0 when diamonds is missing, so such a notice sets the
                    // cached balance to zero.
                    walletInfo.setDiamondNum(data.getDoubleValue("diamonds"));
                    this.walletInfo = walletInfo;
                    setWalletInfo(walletInfo);
                    // Room event 37 with the new wallet goes to the chat room observable first,
                    // then UpdateWalletInfoEvent is posted; decreaseLocalGold uses the same event
                    // code.
                    IMNetEaseManager.get().getChatRoomEventObservable()
                            .onNext(new RoomEvent().setEvent(37).setWalletInfo(walletInfo));
                    EventBus.getDefault().post(
                            new UpdateWalletInfoEvent()
                    );
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Paths starting with a slash resolve against the host root of the Retrofit base URL, the
     * others against its full path. changeGold and requestCDKeyCharge return WalletInfoResult; the
     * rest return ServiceResult wrappers that the methods below pass through RxHelper
     * transformers.
     */
    public interface Api {
        /**
         * 短信绑定
         */
        @POST("withDraw/phone")
        Single<ServiceResult<String>> bindPhone(@Query("uid") String currentUid, @Query("phone") String mobile, @Query("code") String code, @Query("ticket") String ticket);


        /**
         * 兑换金币
         */
        @FormUrlEncoded
        @POST("/change/gold")
        Single<WalletInfoResult> changeGold(@Query("uid") String uid,
                                            @Query("diamondNum") String diamondNum,
                                            @Query("keyNum") String keyNum,
                                            @Field("paymentPwd") String paymentPwd,
                                            @Query("ticket") String ticket);

        /**
         * 获取支付类型
         */
        @GET("/charge/wxpay/type")
        Single<ServiceResult<WxPayType>> getWxpayType();


        /**
         * 充值调取
         */
        @GET("/chargeprod/listV2")
        Single<ServiceResult<ChargeListResult>> getChargeList(@Query("channelType") String channelType, @Query("pub_uid") long pub_uid);

        /**
         * 获取验证码
         */
        @POST("sms/getCode")
        Single<ServiceResult<String>> getCode(@Query("mobile") String mobile,
                                              @Query("checkExists") boolean checkExists,
                                              @Query("uid") long uid,
                                              @Query("ticket") String ticket,
                                              @Query("type") String countyCode
        );

        /**
         * 验证验证码
         */
        @GET("sms/verify")
        Single<ServiceResult<String>> verifyCode(@Query("mobile") String mobile,
                                                 @Query("code") String code
        );

        /**
         * 我的钱包信息
         *
         */
        @GET("/purse/query")
        Single<ServiceResult<WalletInfo>> getMyWallet(@Query("uid") long uid, @Query("ticket") String ticket, @Header("Cache-Control") String cacheStrategy);

        /**
         * 我的钱包信息
         */
        @GET("/purse/query")
        Single<ServiceResult<WalletInfo>> getMyWallet();

        /**
         * 获取绑定支付宝的验证码
         *
         */
        @POST("/withDraw/verification/code")
        Single<ServiceResult<String>> getSmsBindAli(@Query("uid") String currentUid);

        /**
         * 是否首充
         */
        @GET("/chargeRecord/isFirstCharge")
        Single<ServiceResult<Boolean>> apiIsFirstCharge();

        /**
         * 请求充值货单
         *
         * @param clientIp 客户端的ip地址
         */
        @POST("/charge/apply")
        Single<ServiceResult<JsonObject>> requestCharge(@Query("uid") String currentUid,
                                                        @Query("chargeProdId") String chargeProdId,
                                                        @Query("payChannel") String payChannel,
                                                        @Query("clientIp") String clientIp,
                                                        @Query("ticket") String ticket);

        /**
         * 兑换码充值
         *
         */
        @POST("/redeemcode/use")
        Single<WalletInfoResult> requestCDKeyCharge(@Query("uid") String currentUid,
                                                    @Query("code") String code,
                                                    @Query("ticket") String ticket
        );


        /**
         * 请求新用户充值信息
         */
        @GET("/first/charge/limit/list")
        Single<ServiceResult<NewUserChargeInfo>> getNewUserChargeInfo();


        /**
         * 获取首充列表
         */
        @GET("/first/charge/list")
        Single<ServiceResult<List<FirstChargeGoods>>> getFirstChargeList();

        /**
         * Sends toUid, goldNum and password as form fields with no ticket, unlike GoldGiveModel's
         * gold/send, which puts the uids in the query.
         */
        @FormUrlEncoded
        @POST("/user/gold/give")
        Single<ServiceResult<String>> giveGold(@Field("toUid") long mCurrentUid, @Field("goldNum") String goldNum, @Field("password") String payPassWord);
    }

    @Override
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        // Replaces the cache reference without posting any event, unlike the network paths.
        this.walletInfo = walletInfo;
    }

    private void compatOtherWalletInfo(WalletInfo walletInfo) {
        // Only forwards to setCurrentWalletInfo; getMyRemoteWalletInfo reaches it through
        // compatWalletInfo.
        setCurrentWalletInfo(walletInfo);
    }

    @Override
    public Single<ChargeListResult> getChargeList(int payType, long uid) {
        // payType is sent as its decimal string under channelType, and uid under pub_uid.
        return api.getChargeList(String.valueOf(payType), uid).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<WalletInfo> getWalletInfo(long mCurrentUid, String cache) {
        // The caller supplies uid and Cache-Control value, while the ticket is read from AuthModel
        // when this method runs. On success the cache is replaced and GetWalletInfoEvent posted.
        return api.getMyWallet(mCurrentUid, AuthModel.get().getTicket(), cache).compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers()).doOnSuccess(walletInfo1 -> {
                    this.walletInfo = walletInfo1;
                    EventBus.getDefault().post(new GetWalletInfoEvent());
                });
    }

    @Override
    public Single<NewUserChargeInfo> getNewUserChargeInfo() {
        // Nothing is cached; it uses the same handleBeanData and handleSchAndExce pairing as
        // getFirstChargeList.
        return api.getNewUserChargeInfo().compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<String> getSmsBindAli() {
        // Collapses the ServiceResult into a fixed success string, or into a plain Throwable whose
        // message is the server's.
        return api.getSmsBindAli(String.valueOf(AuthModel.get().getCurrentUid())).flatMap(result -> {
            if (result.isSuccess()) {
                return Single.just("成功");
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Returns the raw ServiceResult with only schedulers applied, so the caller must check
     * success; code and ticket are passed as given.
     */
    @Override
    public Single<ServiceResult<String>> bindPhone(String currentUid, String mobile, String code, String ticket) {
        // 手机号加密后提交
        return api.bindPhone(currentUid, PasswordCoder.encrypt(mobile), code, ticket).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<String>> getCode(String mobile, boolean checkExists, long currentUid, String ticket, String countyCode) {
        // The mobile is encrypted as in bindPhone, countyCode goes under the query name type, and
        // the raw ServiceResult is returned.
        return api.getCode(PasswordCoder.encrypt(mobile), checkExists, currentUid, ticket, countyCode).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> verifyCode(String mobile, String code) {
        // Encrypts the mobile, then maps the result to a fixed success string or an error, the
        // same shape as getSmsBindAli.
        return api.verifyCode(PasswordCoder.encrypt(mobile), code).flatMap(result -> {
            if (result.isSuccess()) {
                return Single.just("成功");
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<Boolean> isFirstCharge() {
        // The server's flag is returned but not stored; it is separate from firstChargeSuccess.
        return api.apiIsFirstCharge().compose(RxHelper.handleCommon());
    }

    /**
     * 减少本地钻石
     *
     * @param count
     */
    public void decreaseLocalGold(float count) {
        // With no cached wallet nothing happens. Subtraction needs a positive balance that covers
        // count: 3 minus 5 leaves 3. The room event goes to the chat room event observable
        // whenever the cache exists, even if nothing was subtracted.
        if (walletInfo != null) {
            double nowDiamonds = walletInfo.getDiamondNum();
            if (walletInfo.getDiamondNum() > 0 && walletInfo.getDiamondNum() >= count) {
                walletInfo.setDiamondNum(nowDiamonds - count);
            }
            // Reassigns the same object to the cache, since the subtraction above already changed
            // it in place.
            compatOtherWalletInfo(walletInfo);
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(37)
                            .setWalletInfo(walletInfo));

        }
    }

    @Override
    public Single<String> giveGold(long toUid, String goldNum, String payPassWord) {
        // Returns the server's string through handleStringData; no wallet refresh or event
        // follows, unlike GoldGiveModel.giveGold.
        return api.giveGold(toUid, goldNum, payPassWord).compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers());
    }

    @Override
    public void minusGold(float count) {
        // Same guard as decreaseLocalGold: balance 10 and count 4 leave 6 and post
        // UpdateWalletInfoEvent, while balance 3 and count 5, or no cache, change nothing and post
        // nothing. No room event is sent here.
        if (walletInfo != null) {
            double nowDiamonds = walletInfo.getDiamondNum();
            if (walletInfo.getDiamondNum() > 0 && walletInfo.getDiamondNum() >= count) {
                walletInfo.setDiamondNum(nowDiamonds - count);
                EventBus.getDefault().post(new UpdateWalletInfoEvent());
            }
        }
    }

    @Override
    public Single<JsonObject> requestCharge(Context context, String chargeProdId, String payChannel) {
        // The client IP comes from NetworkUtils for the given context; String.valueOf turns a null
        // payChannel into the text null.
        return api.requestCharge(String.valueOf(AuthModel.get().getCurrentUid()), chargeProdId, String.valueOf(payChannel), NetworkUtils.getIpAddress(context), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public boolean isFirstChargeSuccess() {
        return firstChargeSuccess;
    }

    @Override
    public void setFirstChargeSuccess(boolean firstChargeSuccess) {
        this.firstChargeSuccess = firstChargeSuccess;
    }

    /**
     * 获取当前用户的钻石信息
     */
    @Override
    public WalletInfo getCurrentWalletInfo() {
        // Can be null until a wallet call, notification or setter fills it; callers get the live
        // object that minusGold and decreaseLocalGold change in place.
        return walletInfo;
    }

    /**
     * 获取首充列表
     */
    @Override
    public Single<List<FirstChargeGoods>> getFirstChargeList() {
        return api.getFirstChargeList().compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchAndExce());
    }

    /**
     * 如果钱包信息还没拉取就拉取钱包信息
     */
    public Single<WalletInfo> getMyLocalWalletInfo() {
        /*用于控制第一次拉取钱包*/
        if (walletInfo != null) {
            // Once any path has set the cache it is returned without a network call, so its
            // balance stays as it was until something refreshes it.
            return Single.just(walletInfo);
        }
        // Null cache: fetch for the current uid with no-cache.
        return getMyRemoteWalletInfo();
    }

    public Single<WalletInfo> getMyRemoteWalletInfo() {
        // getWalletInfo has already cached the result and posted GetWalletInfoEvent by the time
        // this consumer sets the same object again through compatWalletInfo and the direct
        // assignment.
        return getWalletInfo(AuthModel.get().getCurrentUid(), CACHE_STRATEGY_NO_CACHE).doOnSuccess(new Consumer<WalletInfo>() {
            @Override
            public void accept(WalletInfo walletInfo) throws Exception {
                compatWalletInfo(PayModel.this, walletInfo);
                PayModel.this.walletInfo = walletInfo;
            }
        });
    }

    public void setWalletInfo(WalletInfo walletInfo) {
        // Same plain assignment as setCurrentWalletInfo; the notification handler calls it.
        this.walletInfo = walletInfo;
    }

    /**
     * Static package-private bridge to the private compatOtherWalletInfo, called from
     * getMyRemoteWalletInfo.
     */
    static void compatWalletInfo(PayModel payModel, WalletInfo value) {
        payModel.compatOtherWalletInfo(value);
    }

    /**
     * 接受背包通知
     */
    public void onRecieveGiftKnapMsg() {

    }

    /**
     * 请求支付信息
     */
    @Override
    public void requestChargeOrOrderInfo() {

    }

    /**
     * 充值成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstRechargeEvent(FirstRechargeEvent messageEvent) {
        // Runs on the main thread; the flag stays true until setFirstChargeSuccess(false) is
        // called.
        setFirstChargeSuccess(true);
    }

    /**
     * 登录事件
     * 登录成功后查询钱包信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginUserInfoUpdateEvent loginUserInfoUpdateEvent) {
        // Refreshes with no-cache for the uid current at login; both subscriber callbacks are
        // empty, so the result reaches others only through the cache and GetWalletInfoEvent, and
        // errors are dropped.
        getWalletInfo(AuthModel.get().getCurrentUid(), CACHE_STRATEGY_NO_CACHE).subscribe(w -> {}, e -> {});
    }

}
