/*
 * Account login and session handling: it signs the user in by password, SMS code, one-click token,
 * QQ or WeChat, and keeps the resulting account and ticket. Every full login follows the same
 * chain: a server login call that stores AccountInfo, a ticket request that uses that account's
 * access token, then an IM login with the uid and NetEase token, and finally a LoginEvent on
 * EventBus. currentAccountInfo and ticketInfo are shared by all methods and persisted through
 * DemoCache, so each step must store its result before the next step reads it. An IM online-status
 * observer, registered once when the singleton is built, tears the session down when the SDK will
 * not reconnect and re-runs the IM login when it asks for one. The remaining methods wrap single
 * Retrofit calls and turn a server failure into an errored Single.
 */
package com.melnerio.core.auth;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.melnerio.core.DemoCache;
import com.melnerio.core.auth.entity.AccountInfo;
import com.melnerio.core.auth.entity.ThirdUserInfo;
import com.melnerio.core.auth.entity.TicketInfo;
import com.melnerio.core.auth.event.GetCurrentUidEvent;
import com.melnerio.core.auth.event.KickOutEvent;
import com.melnerio.core.auth.event.LoginEvent;
import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.auth.exception.AccountCancelException;
import com.melnerio.core.auth.exception.BanAccountException;
import com.melnerio.core.auth.exception.BigHeadPhoneException;
import com.melnerio.core.auth.exception.IsSuperAdminException;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bean.response.result.LoginResult;
import com.melnerio.core.bean.response.result.RegisterResult;
import com.melnerio.core.bean.response.result.TicketResult;
import com.melnerio.core.exception.FailReasonException;
import com.melnerio.core.im.custom.bean.CustomAttachParser;
import com.melnerio.core.manager.IMMessageManager;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.linked.LinkedModel;
import com.melnerio.core.linked.bean.LinkedInfo;
import com.melnerio.core.utils.APIEncryptUtil;
import com.melnerio.core.utils.CheckUtils;
import com.melnerio.core.utils.LogUtils;
import com.melnerio.core.utils.OldHttpErrorHandleUtil;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.AppVersionUtil;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.RandomUtils;
import com.melnerio.library.utils.ToastUtils;

import crypto.PasswordCoder;
import crypto.SignUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import retrofit2.http.FormUrlEncoded;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger2;

import we.ApiFactory;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import util.LoginInfoUtils;

/**
 * 登录及账号服务
 **/
public class AuthModel extends BaseModel implements IAuthModel {
    private static final String TAG = "AuthModel";

    /**
     * volatile so that the double-checked locking in get() never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile AuthModel instance = null;
    /**
     * Retrofit proxy for the private Api interface below, created once in the constructor and
     * shared by every request method.
     */
    private Api api;
    /**
     * 当前登录的账号信息
     */
    private AccountInfo currentAccountInfo;
    /**
     * 当前登录的账号的ticket
     */
    private TicketInfo ticketInfo;
    /**
     * Profile captured from the last QQ or WeChat authorization, or set through setThirdUserInfo;
     * reset() replaces it with an empty object.
     */
    private ThirdUserInfo thirdUserInfo;

    /**
     * Lazy singleton. The first call runs the constructor, which reads the cache and registers the
     * IM observers, so those side effects happen exactly once per process.
     */
    public static AuthModel get() {
        // The unlocked check keeps later calls cheap; the second check inside the lock stops two
        // threads that both saw null from each building an instance.
        if (null == instance) {
            synchronized (AuthModel.class) {
                if (null == instance) {
                    instance = new AuthModel();
                }
            }
        }
        return instance;
    }

    /**
     * True from construction until the first online-status event arrives. The observer reads it to
     * skip a re-login on that first event and then clears it.
     */
    boolean isInit = false;

    public boolean isFromLogin = false;

    public static final int VERIFY_CODE_ERROR = 3002;
    public static final int CODE_HIT_YI_DUN = 24000;
    /**
     * Last status reported by the IM observer; null until the first event, so isImLogin returns
     * false before then.
     */
    private StatusCode statusCode;

    /**
     * Server result codes checked by login, quickPassLogin and thirdLogin: 407 and 408 both become
     * BanAccountException, and 3009 becomes AccountCancelException.
     */
    public static final int CODE_BAN_ACCOUNT = 407;//封账号
    public static final int CODE_BAN_DEVICE = 408;//封设备
    public static final int CODE_ACCOUNT_CANCEL = 3009;//注销状态
    /**
     * Only quickPassLogin checks this code, turning it into BigHeadPhoneException.
     */
    public static final int CODE_BIG_HEAD_NUM = 25002;

    /**
     * Restores the persisted session, then hooks into the IM SDK. The order matters: isInit must
     * be true before the observer is registered so that the first status event is treated as the
     * startup one.
     */
    private AuthModel() {
        api = ApiFactory.create(AuthModel.Api.class);
        // Reading the saved account lets autoLogin work after a restart, because it relies on the
        // stored access token.
        currentAccountInfo = DemoCache.readCurrentAccountInfo();
        ticketInfo = DemoCache.readTicketInfo();
        // Empty objects replace missing ones so that later getUid and getAccess_token calls have a
        // receiver; the rest of the class treats uid 0 as logged out.
        if (null == currentAccountInfo) {
            currentAccountInfo = new AccountInfo();
        }
        if (null == ticketInfo) {
            ticketInfo = new TicketInfo();
        }
        isInit = true;
        // The attachment parser is registered before any IM login so that custom message
        // attachments can be decoded from the first message on.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        registerAuthServiceObserver();
    }

    /**
     * 注册用户在线状态监听
     */
    private void registerAuthServiceObserver() {
        // The trailing true registers the observer with the NIM SDK; the same call with false
        // would remove it.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                // Stored before any branching, so isImLogin and getStatusCode reflect error states
                // too, not only successful ones.
                statusCode = code;
                Logger2.info("User status changed to: " + code);
                // 不会自动重登表明发生了错误，进行缓存和需要的清理工作
                if (code.wontAutoLogin()) {
                    // Only the kick-out, forbidden and password-error codes get special handling;
                    // every code for which the SDK won't log in again still falls through to
                    // cleanLogInfo below.
                    switch (code) {
                        case KICKOUT:
                        case KICK_BY_OTHER_CLIENT:
                            EventBus.getDefault().post(new KickOutEvent());
                            break;
                        case FORBIDDEN:
                            // For a ban, the message is shown and a server logout is started with
                            // its result and error both ignored. If that logout succeeds, it runs
                            // cleanLogInfo as well.
                            ToastUtils.show(code.getDesc());
                            get().logout().subscribe((s, e) -> { });
                            Logger2.error("被服务器禁止登录");
                            break;
                        case PWD_ERROR:
                            Logger2.error("用户名或密码错误");
                            break;
                        default:
                            break;
                    }
                    AbsNimLog.e(TAG,"执行im状态-cleanLogInfo");
                    // Clears the in-memory and cached account and ticket, logs out of IM and posts
                    // LogoutEvent, whatever the code was.
                    cleanLogInfo();
                } else if (code.shouldReLogin()) {
                    // Re-login only runs when an account is present (uid not 0) and this is not
                    // the first event since construction. For example, after startup the first
                    // event is skipped even with uid 12345; a later event asking for re-login with
                    // the same uid calls imLogin.
                    if (currentAccountInfo.getUid() != 0 && !isInit) {
                        Log.i("IMLogin","shouldReLogin");
                        // Fire-and-forget: the outcome is not passed back; success or failure
                        // shows up in later status events.
                        imLogin(currentAccountInfo).subscribe();
                    }
                }

                // Cleared after every event, so only the very first event after construction is
                // exempt from re-login.
                isInit = false;
            }
        }, true);
    }

    /**
     * Restores a session from the cached account without sending credentials again. It refreshes
     * the ticket with the stored access token, saves it, logs into IM on the main thread, and
     * posts LoginEvent only after both steps succeed.
     */
    @Override
    public Single<String> autoLogin() {
        // Without a stored access token there is nothing to refresh, so it fails at once and makes
        // no network call.
        if (currentAccountInfo == null || TextUtils.isEmpty(currentAccountInfo.getAccess_token())) {
            return Single.error(new Throwable(""));
        }
        return requestTicket()
                .flatMap(new Function<TicketResult, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(TicketResult ticketResult) throws Exception {
                        if (!ticketResult.isSuccess()) {
                            return Single.error(new Throwable(ticketResult.getMessage()));
                        }
                        // The new ticket replaces the old one in memory and on disk before the IM
                        // step, so getTicket already returns it when LoginEvent listeners run.
                        ticketInfo = ticketResult.getData();
                        DemoCache.saveTicketInfo(ticketInfo);
                        return Single.just("自动登录成功");
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    // This runs after observeOn, so the IM login is started from the main thread.
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        Log.i("IMLogin","apply");
                        return imLogin(currentAccountInfo);
                    }
                })
                .doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()));
    }

        /**
         * Checks an SMS login code. A server failure is thrown as a RuntimeException carrying the
         * server message; on success it returns the server message, or an empty string when that
         * is null, because RxJava 2 does not allow a null value in a Single.
         */
        public Single<String> checkLoginCode(final String phone, final String code) {
            return api.check(phone, code)
                    .map(new Function<ServiceResult<Object>, String>() {
                        @Override
                        public String apply(ServiceResult<Object> serviceResult) throws Exception {
                            if (!serviceResult.isSuccess()) {
                                throw new RuntimeException(serviceResult.getMessage());
                            }
                            String message = serviceResult.getMessage();
                            return message == null ? "" : message;
                        }
                    }).compose(RxHelper.<String>handleSchAndExce());
        }

    @Override
    public Single<String> login(final String account, final String password, final String yiDunToken,
                             final String shuMeiDeviceId) {
        return login(account, password, null, yiDunToken, shuMeiDeviceId);
    }

    /**
     * Full password login. Inside Single.create on an io thread it blocks on the account login,
     * then on the ticket request, and only then emits; observeOn moves the IM login and the
     * LoginEvent to the main thread.
     */
    @Override
    public Single<String> login(final String account, final String password, final String code,
                             final String yiDunToken, final String shuMeiDeviceId) {
        // Every failure branch returns right after onError, so the emitter signals exactly once
        // and later steps never run against a failed login.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> w) throws Exception {
                try {
                    // The account is sent encrypted both as phone and as username, the password
                    // goes through DESAndBase64, and grant_type is password. If DESAndBase64
                    // fails, it sends an empty string instead of throwing.
                    LoginResult result = api.login(
                            PasswordCoder.encrypt(account),
                            AppVersionUtil.getVersionName(BasicConfig.INSTANCE.getAppContext()),
                            "YOUR_CLIENT_ID",
                            PasswordCoder.encrypt(account),
                            DESAndBase64(password),
                            "password",
                            "YOUR_CLIENT_SECRET",
                            code,
                            yiDunToken,
                            shuMeiDeviceId
                    ).blockingGet();
                    // Failure mapping: 407 or 408 gives BanAccountException with the reason and
                    // date, 3009 gives AccountCancelException with the account number and cancel
                    // date, and 136 gives IsSuperAdminException only when superCodeVerify is 1.
                    // For example, code 136 with verify 0 ends as a plain Throwable carrying the
                    // server message.
                    if (!result.isSuccess()) {
                        if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {//封账号 封设备
                            w.onError(new BanAccountException(result.getReason(), result.getDate()));
                        } else if (result.getCode() == CODE_ACCOUNT_CANCEL) {
                            w.onError(new AccountCancelException(result.getMessage(), result.getErbanNo(), result.getCancelDate()));
                        } else if (result.getCode() == SUPER_CODE_SHOW_CODE) {
                            //是否超管验证 1:是超管
                            if (result.getSuperCodeVerify() == 1) {
                                w.onError(new IsSuperAdminException(result.getMessage()));
                            } else {
                                w.onError(new Throwable(result.getMessage()));
                            }
                        } else {
                            w.onError(new Throwable(result.getMessage()));
                        }
                        return;
                    }
                    // Must be stored before the ticket request, because requestTicket reads the
                    // access token from currentAccountInfo.
                    currentAccountInfo = result.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    // Posted as soon as the uid is known, before the ticket and IM steps finish,
                    // so listeners can see a uid even if a later step fails.
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } catch (Exception e) {
                    // Network and parsing exceptions are turned into a message string by
                    // OldHttpErrorHandleUtil and wrapped in a plain Throwable.
                    w.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }

                try {
                    // If this step fails, the account info saved by the first step stays in memory
                    // and on disk, but no IM login or LoginEvent follows.
                    ServiceResult<TicketInfo> result = requestTicket().blockingGet();
                    if (!result.isSuccess()) {
                        w.onError(new Throwable(result.getMessage()));

                        return;
                    }
                    ticketInfo = result.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (Exception e) {
                    w.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));

                    return;
                }
                w.onSuccess("登录成功!");

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        // IM login uses whatever account the server step stored; it errors with no
                        // account info if that data was null.
                        return imLogin(currentAccountInfo);
                    }
                }).doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * Binds a phone to the logged-in user. It fails without a network call when there is no uid,
     * and otherwise sends the encrypted phone, the code and the current ticket.
     */
    @Override
    public Single<String> bindPhone(String phone, String code) {
        if (currentAccountInfo == null || currentAccountInfo.getUid() == 0) {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }
        // getTicket returns an empty string when no ticket is held, and that empty value is still
        // sent.
        return api.bindPhone(String.valueOf(currentAccountInfo.getUid()), PasswordCoder.encrypt(phone), code, getTicket())
                .flatMap(result -> {
                    if (!result.isSuccess()) return Single.error(new Throwable(result.getMessage()));
                    return Single.just("绑定手机成功");
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * QQ login in three stages: ShareSDK authorization and profile fetch, then the server
     * thirdLogin with the QQ ids, then the IM login, and finally LoginEvent.
     */
    @Override
    public Single<String> qqLogin(final String yiDunToken, final String shuMeiDeviceId) {
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(final SingleEmitter<Platform> e) throws Exception {
                // Kept in a field for the length of the authorization. A missing or invalid QQ
                // client fails the Single at once with a not-installed message.
                qq = ShareSDK.getPlatform(QQ.NAME);
                //判断是否存在授权凭条的客户端，true是有客户端，false是无
                if (qq != null && qq.isClientValid()) {
                    //删除客户端的cookie
                    if (qq.isAuthValid()) {
                        // Drops any stored authorization so the user is asked to authorize again
                        // instead of silently reusing an old account.
                        qq.removeAccount(true);
                    }
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Only a completed user-info action emits. A completion for any other
                            // action code emits nothing and leaves the Single waiting.
                            if (i == Platform.ACTION_USER_INFOR) {
                                Logger2.info("openid:" + platform.getDb().getUserId()
                                        + "    unionid:" + platform.getDb().get("unionid")
                                        + platform.getDb().getUserIcon());
                                // The profile is stored before emitting, so it is available while
                                // thirdLogin runs. Its type is TYPE_LOGIN_BIND_QQ, which is 2.
                                thirdUserInfo = new ThirdUserInfo();
                                thirdUserInfo.setType(TYPE_LOGIN_BIND_QQ);
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                e.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            e.onError(new Throwable("获取QQ登录信息错误"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            e.onError(new Throwable("QQ登录取消"));
                        }
                    });
                    qq.SSOSetting(false);  //设置false表示使用SSO授权方式
                    // Starts authorization plus the user-info request; the result arrives later
                    // through the listener set above.
                    qq.showUser(null);//执行登录，登录后在回调里面获取用户资料

                } else {
                    e.onError(new Throwable("未安装腾讯QQ或TIM"));
                }
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(Platform platform) throws Exception {
                // openid and unionid come from the platform's stored data and go to thirdLogin
                // with TYPE_QQ_LOGIN, which is 2.
                String openid = platform.getDb().getUserId();
                String unionid = platform.getDb().get("unionid");
                return thirdLogin(openid, unionid, TYPE_QQ_LOGIN, yiDunToken, shuMeiDeviceId);
            }
        }).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                // The create block subscribes on the main thread; thirdLogin moves its own
                // blocking network calls to an io thread.
                return imLogin(currentAccountInfo);
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * True only while the last reported status is LOGINED; false before any status event and after
     * any other state.
     */
    @Override
    public boolean isImLogin() {
        return statusCode == StatusCode.LOGINED;
    }

    /**
     * Asks whether the current user has a bound phone. It succeeds only when the server reports
     * success and returns a fixed message, not the server data.
     */
    @Override
    public Single<String> isBindPhone() {
        if (currentAccountInfo == null || currentAccountInfo.getUid() == 0) {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }
        return api.isBindPhone(String.valueOf(currentAccountInfo.getUid()))
                .flatMap(new Function<ServiceResult, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult result) throws Exception {
                        if (!result.isSuccess()) return Single.error(new Throwable(result.getMessage()));
                        return Single.just("获取手机绑定信息成功");
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Server logout with the stored access token. Local cleanup through cleanLogInfo happens only
     * when the server reports success, so a failed logout leaves the local session in place.
     */
    @Override
    public Single<String> logout() {
        Logger2.info("logout ~~ ");
        return api.logout(currentAccountInfo.getAccess_token())
                .compose(RxHelper.handleSchedulers())
                .flatMap(s -> {
                    if (null != s && s.isSuccess()) {
                        AbsNimLog.e(TAG, "执行logout-cleanLogInfo");
                        cleanLogInfo();
                        // A null data field becomes an empty string, because a Single cannot emit
                        // null.
                        return Single.just(s.getData() != null ? s.getData() : "");
                    }
                    // A null response produces a generic unknown-error message instead of a null
                    // dereference.
                    return Single.error(new Throwable(null != s ? s.getMessage() : "发生未知异常"));
                });
    }

    /**
     * Requests an SMS code through the withdraw endpoint. The phone is put in a map, encrypted
     * into params and signed separately by APIEncryptUtil.
     */
    @Override
    public Single<String> getSMSCode(String phone) {
        String params = "";
        String sign = "";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("phone", phone);

        // An exception from either encryption call is only printed, and the request is sent anyway
        // with whatever values were set.
        try {
            params = APIEncryptUtil.encryptParams(stringMap);
            sign = APIEncryptUtil.paramsToSign(stringMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api.getSMSCode(params, sign)
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                        if (!serviceResult.isSuccess())
                            return Single.error(new Throwable(serviceResult.getMessage()));

                        return Single.just("获取手机验证码成功");
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Fetches an image captcha. The request carries a server-aligned timestamp, a random nonce and
     * a signature over their concatenation.
     */
    @Override
    public Single<ResponseBody> getVerificationCode(String phone) {
        // The offset from InitialModel aligns the local clock with the server clock before
        // signing.
        long timestamp = System.currentTimeMillis() + InitialModel.get().getTimeDiff();
        String nonce = RandomUtils.randomString(6);
        // The signed text is phone, nonce and timestamp joined without separators: phone 123,
        // nonce ab12cd and timestamp 5000 sign the string 123ab12cd5000.
        String sign = SignUtils.sign(phone + nonce + timestamp);
        return api.getVerificationCode(phone, timestamp, nonce, sign)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Returns the raw Retrofit Single with no scheduler or success mapping, so the caller chooses
     * the threads and reads the result itself.
     */
    @Override
    public Single<ServiceResult<String>> isExistsQQAccount(String openId) {
        return api.isExistsQqAccount(openId);
    }

    /**
     * Changes the password for the account. The phone is encrypted, while the old and new
     * passwords are sent unchanged, unlike login and register, which pass passwords through
     * DESAndBase64.
     */
    @Override
    public Single<String> modifyLoginPwd(String phone, String oldPwd, String newPwd) {
        // Fails before any request when no ticket is held.
        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }
        return api.changeLoginPwd(PasswordCoder.encrypt(phone), oldPwd, newPwd, getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) return Single.just("修改登录密码成功");
                        return Single.error(new Throwable(result.getMessage()));
                    }
                }).compose(new BaseModel.Transformer<>());
    }

    /**
     * Registers a phone account. The password is encrypted first, and the channel from LinkedModel
     * is sent only when present and not empty; otherwise null drops the field from the form.
     */
    @Override
    public Single<String> register(String phone, String smsCode, String verifyCode, String password,
                                String token, String shuMeiDeviceId) {
        String newPwd = DESAndBase64(password);

        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        String linkedmeChannel = linkedInfo != null && !StringUtil.isEmpty(linkedInfo.getChannel()) ?
                linkedInfo.getChannel() : null;

        return api.register(PasswordCoder.encrypt(phone), smsCode, verifyCode, newPwd, linkedmeChannel, token, shuMeiDeviceId)
                .flatMap(new Function<RegisterResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(RegisterResult registerResult)
                            throws Exception {
                        if (!registerResult.isSuccess()) {
                            int resultCode = registerResult.getCode();
                            // Codes 3002 and 24000 become FailReasonException carrying the code,
                            // so callers can tell them apart from other failures, which arrive as
                            // a plain Throwable.
                            if (resultCode == VERIFY_CODE_ERROR || resultCode == CODE_HIT_YI_DUN) {
                                return Single.error(new FailReasonException(registerResult
                                        .getMessage(), registerResult.getCode()));
                            } else {
                                return Single.error(new Throwable(registerResult
                                        .getMessage()));
                            }
                        } else {
                            return Single.just("注册成功");
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Passes the server result through unchanged after the shared scheduler setup; success is not
     * checked here.
     */
    @Override
    public Single<ServiceResult<String>> recoverAccount(String erbanNo) {
        return api.recoverAccount(erbanNo).compose(RxHelper.handleSchedulers());
    }

    /**
     * Resets the password with an SMS code. It blocks inside Single.create on an io thread,
     * encrypts the phone and the new password, and maps any exception through
     * OldHttpErrorHandleUtil.
     */
    @Override
    public Single<String> requestResetPsw(String phone, String sms_code, String newPsw) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    ServiceResult<String> result = api.requestResetPsw(PasswordCoder.encrypt(phone), sms_code, DESAndBase64(newPsw)).blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                        return;
                    }
                    e.onSuccess("重置密码成功");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(e1)));
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Requests an SMS code for the given type, sent as a string. It follows the same blocking
     * pattern as requestResetPsw but does not print the exception.
     */
    @Override
    public Single<String> requestSMSCode(String phone, int type) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    ServiceResult<String> result = api.requestSMSCode(PasswordCoder.encrypt(phone), String.valueOf(type)).blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                        return;
                    }
                    e.onSuccess("获取短信验证码成功");
                } catch (Exception e1) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(e1)));
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Clears the session in memory and on disk, so the next construction also starts logged out.
     * It does not touch the IM connection or statusCode; cleanLogInfo handles the IM side.
     */
    @Override
    public void reset() {
        currentAccountInfo = new AccountInfo();
        ticketInfo = new TicketInfo();
        thirdUserInfo = new ThirdUserInfo();
        // Fresh empty objects are persisted instead of the in-memory ones, so the cache never
        // shares references with the fields.
        DemoCache.saveCurrentAccountInfo(new AccountInfo());
        DemoCache.saveTicketInfo(new TicketInfo());
    }

    /**
     * One-click login with a verification token. It follows the same account, ticket, IM and
     * LoginEvent chain as password login, with the same failure mapping plus one extra code.
     */
    @Override
    public Single<String> quickPassLogin(final String token, final String accessToken,
                                      final String shuMeiDeviceId, final String yiDunToken) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    // Blocking call inside the io-thread emitter; the steps that follow rely on
                    // the account being stored before requestTicket runs.
                    LoginResult result = api.quickPassLogin(token, accessToken, shuMeiDeviceId, yiDunToken).blockingGet();
                    if (!result.isSuccess()) {
                        if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {//封账号 封设备
                            e.onError(new BanAccountException(result.getReason(), result.getDate()));
                        } else if (result.getCode() == CODE_ACCOUNT_CANCEL) {
                            e.onError(new AccountCancelException(result.getMessage(), result.getErbanNo(), result.getCancelDate()));
                        } else if (result.getCode() == SUPER_CODE_SHOW_CODE) {
                            //是否超管验证 1:是超管
                            if (result.getSuperCodeVerify() == 1) {
                                e.onError(new IsSuperAdminException(result.getMessage()));
                            } else {
                                e.onError(new Throwable(result.getMessage()));
                            }
                        } else if (result.getCode() == CODE_BIG_HEAD_NUM) {
                            // A failure branch found only in this login path.
                            e.onError(new BigHeadPhoneException(result.getMessage()));
                        } else {
                            e.onError(new Throwable(result.getMessage()));
                        }
                        return;
                    }
                    // Stored before the ticket request, which reads the access token from this
                    // object.
                    currentAccountInfo = result.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } catch (Exception e1) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(e1)));
                    return;
                }

                try {
                    ServiceResult<TicketInfo> result = requestTicket().blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                        return;
                    }
                    ticketInfo = result.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (Exception e1) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(e1)));
                    return;
                }
                e.onSuccess("登录成功!");
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        return imLogin(currentAccountInfo);
                    }
                }).doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * Sets a password for the current user. It needs both a uid and a ticket and fails without a
     * request if either is missing; the new password is sent unchanged.
     */
    @Override
    public Single<String> setLoginPwd(String phone, String newPwd) {
        if (getCurrentUid() == 0) {
            return Single.error(new Throwable("没有uid"));
        }

        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }
        return api.setLoginPwd(PasswordCoder.encrypt(phone), newPwd, String.valueOf(getCurrentUid()), getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) return Single.just("设置登录密码成功");
                        return Single.error(new Throwable(result.getMessage()));
                    }
                }).compose(new BaseModel.Transformer<>());
    }

    /**
     * WeChat login with the same structure as qqLogin. The profile is stored with a platform label
     * and TYPE_LOGIN_NORMAL, and thirdLogin receives TYPE_WECHAT_LOGIN, which is 1.
     */
    @Override
    public Single<String> wxLogin(final String yiDunToken, final String shuMeiDeviceId) {
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(final SingleEmitter<Platform> e) throws Exception {
                // Overwrites the wechat field on every call; a missing or invalid WeChat client
                // fails at once.
                wechat = ShareSDK.getPlatform(Wechat.NAME);
                //判断是否存在授权凭条的客户端，true是有客户端，false是无
                if (wechat != null && wechat.isClientValid()) {
                    //删除客户端的cookie
                    if (wechat.isAuthValid()) {
                        // Removes a stored authorization so that each login asks the user again.
                        wechat.removeAccount(true);
                    }
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (i == Platform.ACTION_USER_INFOR) {
                                Logger2.info("openid" + platform.getDb().getUserId()
                                        + "unionid" + platform.getDb().get("unionid")
                                        + platform.getDb().getUserIcon());
                                // Built before emitting, so getThirdUserInfo returns this profile
                                // by the time thirdLogin runs.
                                thirdUserInfo = new ThirdUserInfo();
                                thirdUserInfo.setPlatform("微信");
                                thirdUserInfo.setType(TYPE_LOGIN_NORMAL);
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                e.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            e.onError(new Throwable("获取微信信息失败"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            e.onError(new Throwable("微信登录取消"));
                        }
                    });
                    wechat.SSOSetting(false);     // 设置false表示使用SSO授权方式
                    wechat.showUser(null);//执行登录，登录后在回调里面获取用户资料

                } else {
                    e.onError(new Throwable("未安装微信"));
                }
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(Platform platform) throws Exception {
                String openid = platform.getDb().getUserId();
                String unionid = platform.getDb().get("unionid");

                // The unionid is read from the platform data by key and may be null; a null field
                // is left out of the form.
                return thirdLogin(openid, unionid, TYPE_WECHAT_LOGIN, yiDunToken, shuMeiDeviceId);
            }
        }).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                // Reached only after thirdLogin has stored both the account and the ticket.
                return imLogin(currentAccountInfo);
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * Sends a login SMS code through the sms/getCode endpoint, a different one from
     * requestSMSCode. A failure is thrown with the server message, and a success returns the
     * message or an empty string.
     */
    public Single<String> sendLoginCode(String phone, int type) {
        return api.sendCode(PasswordCoder.encrypt(phone), String.valueOf(type)).subscribeOn(io.reactivex.schedulers.Schedulers
                .io()).map(new Function<ServiceResult<String>, String>() {
            @Override
            public String apply(ServiceResult<String> serviceResult) throws Exception {
                if (!serviceResult.isSuccess()) {
                    throw new RuntimeException(serviceResult.getMessage());
                }
                String message = serviceResult.getMessage();
                return message == null ? "" : message;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取当前的 uid
     *
     * @return 当且仅当用户登录后才有值，否则返回 0
     */
    @Override
    public long getCurrentUid() {
        // Null-safe, although the constructor and reset always assign a non-null object.
        return currentAccountInfo == null ? 0 : currentAccountInfo.getUid();
    }

    /**
     * May be null until a QQ or WeChat authorization or setThirdUserInfo has run.
     */
    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    @Override
    public String getTicket() {
        // Only the first ticket in the list is used. An empty string means no ticket, and callers
        // test for it with TextUtils.isEmpty.
        if (ticketInfo != null && ticketInfo.getTickets() != null && ticketInfo.getTickets().size() > 0) {
            return ticketInfo.getTickets().get(0).getTicket();
        } else {
            return "";
        }
    }

    /**
     * Replaces the stored third-party profile as given; null is accepted.
     */
    @Override
    public void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }

    /**
     * Runs only the IM login for the current account, skipping the server login and ticket steps.
     */
    public Single<String> textIMLogin() {
        return imLogin(currentAccountInfo);
    }

    /**
     * Logs into the IM SDK and, on success, sets up the UI kit caches, notifications and push
     * before emitting; both the subscription and the result are on the main thread.
     */
    private Single<String> imLogin(final AccountInfo accountInfo) {
        if (accountInfo == null) {
            return Single.error(new Throwable("没有账户信息"));
        }
        // The IM account is the uid as text and the token is the NetEase token. The object is
        // built outside the callback so that onException can include it in the error text.
        final LoginInfo info = new LoginInfo(String.valueOf(accountInfo.getUid()), accountInfo.getNetEaseToken());
        LogUtils.d("IMLogin", "account:" + accountInfo.getUid() + " appkey:" + info.getAppKey());
        // The SDK callback emits later, asynchronously; nothing is emitted inside subscribe
        // itself.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                RequestCallback<LoginInfo> callback =
                        new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo param) {
                               // A null result is sent to onException, so it produces the same
                               // logged error as an exception.
                               if (null == param) {
                                    onException(new Throwable("登录信息为空"));
                                    return;
                                }
                                // Post-login setup: set the UI kit account, build the data and
                                // image caches, apply the notification setting, register the
                                // custom notification observer and enable push. All of this runs
                                // before the Single succeeds.
                                NimUIKit.setAccount(param.getAccount());
                                DataCacheManager.buildDataCacheAsync();
                                NimUIKit.getImageLoaderKit().buildImageCache();
                                // Turns IM notifications off when CheckUtils reports a check user
                                // and on otherwise.
                                initNotificationConfig();
                                IMMessageManager.get().registerCustomNotificationObserver();
                                // The push-enable result is only logged; it never fails the login.
                                NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallbackWrapper<Void>() {
                                    @Override
                                    public void onResult(int code, Void result, Throwable exception) {
                                        LogUtils.d(TAG, "onResult() called with: code = [" + code + "], result = [" + result + "], exception = [" + exception + "]");
                                    }
                                });
                                LogUtils.d("IMLogin", "IM登录成功");
                                e.onSuccess("IM登录成功");
                            }

                            @Override
                            public void onFailed(int code) {
                                LogUtils.d(TAG,"失败错误码：" + code);
                                // The numeric SDK failure code is kept in the message, for example
                                // a code of 302 gives a message ending in 302.
                                e.onError(new Throwable("IM登录失败错误码：" + code));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                // The error text includes the formatted login info and the
                                // exception string so the failure can be traced in the NIM log.
                                String s = LoginInfoUtils.format(info);
                                String str = "IM登录失败异常信息：" + exception.toString() + ", LoginInfo:" + s;
                                AbsNimLog.e(TAG, str);
                                e.onError(new Throwable(str));
                            }
                        };

                // 开始登录
                NIMClient.getService(AuthService.class)
                        .login(info)
                        .setCallback(callback);
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Server login with a third-party openid and unionid, followed by the ticket request. It
     * stores the account and ticket the same way password login does but leaves the IM login to
     * the caller.
     */
    private Single<String> thirdLogin(final String openid, final String unionid,
                                   final int type, final String yiDunToken,
                                   final String shuMeiDeviceId) {
        // The channel is read when the Single is built, not when it runs; an empty channel becomes
        // null so that the field is omitted.
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        final String finalLinkedmeChannel = linkedInfo != null && !StringUtil.isEmpty(linkedInfo.getChannel()) ?
                linkedInfo.getChannel() : null;

        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> w) throws Exception {
                try {
                    // The type goes out as text: 1 for WeChat and 2 for QQ, matching the Api
                    // documentation.
                    LoginResult result = api.thirdLogin(openid, unionid, String.valueOf(type), finalLinkedmeChannel,
                            yiDunToken, shuMeiDeviceId).blockingGet();
                    // Only the ban codes and the cancel code are mapped here; every other failure,
                    // including 136, becomes a plain Throwable.
                    if (!result.isSuccess()) {
                        if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {//封账号 封设备
                            w.onError(new BanAccountException(result.getReason(), result.getDate()));
                        } else if (result.getCode() == CODE_ACCOUNT_CANCEL) {
                            w.onError(new AccountCancelException(result.getMessage(), result.getErbanNo(), result.getCancelDate()));
                        } else {
                            w.onError(new Throwable(result.getMessage()));
                        }
                        return;
                    }
                    // Must come before requestTicket, which reads the access token from this
                    // field.
                    currentAccountInfo = result.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } catch (Exception e) {
                    w.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));

                    return;
                }

                try {
                    // The ticket is requested with the access token just stored, blocking on the
                    // same io thread.
                    ServiceResult<TicketInfo> result = requestTicket().blockingGet();
                    if (!result.isSuccess()) {
                        w.onError(new Throwable(result.getMessage()));

                        return;
                    }
                    ticketInfo = result.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (Exception e) {
                    w.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));

                    return;
                }

                w.onSuccess("登录成功!");

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Issues a multi ticket for the current access token. The token is read at call time, so the
     * account must already be stored.
     */
    private Single<TicketResult> requestTicket() {
        return api.requestTicket("multi", currentAccountInfo.getAccess_token());
    }

    /**
     * Encrypts a password with PasswordCoder.encryptWithBase64. If that throws, the exception is
     * printed and an empty string is returned instead of a failure.
     */
    private String DESAndBase64(String password) {
        String newPassword = "";
        try {
            newPassword = PasswordCoder.encryptWithBase64(password);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return newPassword;
    }

    /**
     * 清理缓存和注销信息，用于注销
     */
    private void cleanLogInfo() {
        // Local state is reset first, then the IM session is ended, and LogoutEvent is posted last
        // so that listeners see the cleared account.
        reset();
        // Logs out of the IM SDK. The status observer may then report a new status, but uid is
        // already 0 so no re-login follows.
        NIMClient.getService(AuthService.class).logout();
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * 设置初始化后的消息提醒配置
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(!CheckUtils.isCheckUser());
    }

    /**
     * Returns the live object, not a copy, so changes made by callers affect the session.
     */
    public AccountInfo getCurrentAccountInfo() {
        return currentAccountInfo;
    }

    /** The IM online status last seen (KICKOUT stays until the next login). */
    public StatusCode getStatusCode() {
        return statusCode;
    }

    /**
     * Retrofit endpoints for the account server. Paths that start with a slash resolve from the
     * host root; paths without one resolve against the base URL's path.
     */
    private interface Api {
        /**
         * 第三方登录
         *
         * @param type     1 微信 2 qq
         * @return 返回登录信息
         */
        @FormUrlEncoded
        @retrofit2.http.POST("/acc/third/login")
        Single<LoginResult> thirdLogin(@retrofit2.http.Field("openid") String openid,
                                    @retrofit2.http.Field("unionid") String unionid,
                                    @retrofit2.http.Field("type") String type,
                                    @retrofit2.http.Field("linkedmeChannel") String linkedmeChannel,
                                    @retrofit2.http.Field("yiDunToken") String yiDunToken,
                                    @retrofit2.http.Field("shuMeiDeviceId") String shuMeiDeviceId);

        /**
         * 闪验登录
         */
        @FormUrlEncoded
        @retrofit2.http.POST("acc/oneclick/login")
        Single<LoginResult> quickPassLogin(@retrofit2.http.Field("token") String token,
                                        @retrofit2.http.Field("accessToken") String accessToken,
                                        @retrofit2.http.Field("shuMeiDeviceId") String shuMeiDeviceId,
                                        @retrofit2.http.Field("yiDunToken") String yiDunToken);

        /**
         * 校验登录验证码
         */
        @FormUrlEncoded
        @retrofit2.http.POST("sms/login/verify")
        Single<ServiceResult<Object>> check(@retrofit2.http.Field("phone") String phone, @retrofit2.http.Field("code") String smsCode);

        /**
         * OAuth-style token request used by password login; the same path is declared again below
         * with other fields.
         */
        @FormUrlEncoded
        @retrofit2.http.POST("/oauth/token")
        Single<LoginResult> login(
                @retrofit2.http.Field("phone") String phone,
                @retrofit2.http.Field("version") String version,
                @retrofit2.http.Field("client_id") String clientId,
                @retrofit2.http.Field("username") String userName,
                @retrofit2.http.Field("password") String password,
                @retrofit2.http.Field("grant_type") String grantType,
                @retrofit2.http.Field("client_secret") String clientSecret,
                @retrofit2.http.Field("code") String sms_code,
                @retrofit2.http.Field("yiDunToken") String yiDunToken,
                @retrofit2.http.Field("shuMeiDeviceId") String shuMeiDeviceId);

        @FormUrlEncoded
        @retrofit2.http.POST("/oauth/token")
        Single<LoginResult> loginForOldMember(
                @retrofit2.http.Field("phone") String phone,
                @retrofit2.http.Field("version") String version,
                @retrofit2.http.Field("client_id") String clientId,
                @retrofit2.http.Field("username") String userName,
                @retrofit2.http.Field("password") String password,
                @retrofit2.http.Field("grant_type") String grantType,
                @retrofit2.http.Field("client_secret") String clientSecret,
                @retrofit2.http.Field("operateType") int operateType,
                @retrofit2.http.Field("qqOpenid") String qqopenid);

        /**
         * Needs the uid, the encrypted phone, the code and a ticket.
         */
        @FormUrlEncoded
        @retrofit2.http.POST("/withDraw/phone")
        Single<ServiceResult> bindPhone(@retrofit2.http.Field("uid") String uid, @retrofit2.http.Field("phone") String phone,
                                     @retrofit2.http.Field("code") String code, @retrofit2.http.Field("ticket") String ticket);

        @retrofit2.http.GET("/user/isBindPhone")
        Single<ServiceResult> isBindPhone(@retrofit2.http.Query("uid") String uid);

        @FormUrlEncoded
        @retrofit2.http.POST("/acc/third/isExistsQqAccount")
        Single<ServiceResult<String>> isExistsQqAccount(@retrofit2.http.Field("qqOpenid") String qqOpenid);

        /**
         * The access token alone identifies the session to end.
         */
        @FormUrlEncoded
        @retrofit2.http.POST("/acc/logout")
        Single<ServiceResult<String>> logout(@retrofit2.http.Field("access_token") String access_token);

        @FormUrlEncoded
        @retrofit2.http.POST("/withDraw/phoneCode")
        Single<ServiceResult> getSMSCode(@retrofit2.http.Field("params") String params, @retrofit2.http.Field("sign") String sign);

        /**
         * 获取图片登录验证码
         */
        @FormUrlEncoded
        @retrofit2.http.POST("/acc/captcha/image")
        Single<ResponseBody> getVerificationCode(@retrofit2.http.Field("phone") String phone, @retrofit2.http.Field("timestamp") long timestamp,
                                              @retrofit2.http.Field("nonce") String nonce, @retrofit2.http.Field("sign") String sign);


        /**
         * 修改登录密码
         */
        @FormUrlEncoded
        @retrofit2.http.POST("acc/pwd/modify")
        Single<ServiceResult<String>> changeLoginPwd(@retrofit2.http.Field("phone") String phone,
                                                  @retrofit2.http.Field("pwd") String pwd,
                                                  @retrofit2.http.Field("newPwd") String newPwd,
                                                  @retrofit2.http.Field("ticket") String ticket);

        /**
         * 恢复注销账户
         */
        @FormUrlEncoded
        @retrofit2.http.POST("user/recover/user")
        Single<ServiceResult<String>> recoverAccount(@retrofit2.http.Field("erbanNo") String erbanNo);

        /**
         * @param phone        手机号
         * @param smsCode      短信验证码
         * @param verifyCode   图形验证码
         * @param password     密码
         * @param token        验证成功凭证
         */
        @FormUrlEncoded
        @retrofit2.http.POST("/acc/register")
        Single<RegisterResult> register(@retrofit2.http.Field("phone") String phone, @retrofit2.http.Field("smsCode") String smsCode, @retrofit2.http.Field("verifyCode") String verifyCode, @retrofit2.http.Field("password") String password, @retrofit2.http.Field("linkedmeChannel") String linkedmeChannel, @retrofit2.http.Field("token") String token, @retrofit2.http.Field("shuMeiDeviceId") String shuMeiDeviceId);

        @FormUrlEncoded
        @retrofit2.http.POST("/acc/pwd/reset")
        Single<ServiceResult> requestResetPsw(@retrofit2.http.Field("phone") String phone, @retrofit2.http.Field("smsCode") String smsCode, @retrofit2.http.Field("newPwd") String newPwd);

        @FormUrlEncoded
        @retrofit2.http.POST("/acc/verification/code")
        Single<ServiceResult> requestSMSCode(@retrofit2.http.Field("phone") String phone, @retrofit2.http.Field("type") String type);

        /**
         * issue_type is set by requestTicket; the result carries the ticket list that getTicket
         * reads.
         */
        @FormUrlEncoded
        @retrofit2.http.POST("/oauth/ticket")
        Single<TicketResult> requestTicket(@retrofit2.http.Field("issue_type") String type,
                                        @retrofit2.http.Field("access_token") String access_token);

        /**
         * Sends the phone in a field named mobile, unlike the other endpoints, which use phone.
         */
        @FormUrlEncoded
        @retrofit2.http.POST("sms/getCode")
        Single<ServiceResult<String>> sendCode(@retrofit2.http.Field("mobile") String phone, @retrofit2.http.Field("type") String type);

        @FormUrlEncoded
        @retrofit2.http.POST("acc/pwd/set")
        Single<ServiceResult<String>> setLoginPwd(@retrofit2.http.Field("phone") String phone, @retrofit2.http.Field("newPwd") String newPwd, @retrofit2.http.Field("uid") String uid
                , @retrofit2.http.Field("ticket") String ticket);
    }

    /**
     * These two values go into the ThirdUserInfo type field, while TYPE_WECHAT_LOGIN and
     * TYPE_QQ_LOGIN go to the server's type field; both pairs share the values 1 and 2 but are
     * used in different places.
     */
    private static final int TYPE_LOGIN_NORMAL = 1;
    private static final int TYPE_LOGIN_BIND_QQ = 2;
    private static final int TYPE_WECHAT_LOGIN = 1;
    private static final int TYPE_QQ_LOGIN = 2;
    private static final int CODE_SHOW_CODE = 107;
    /**
     * Code checked by login and quickPassLogin, where superCodeVerify then decides between
     * IsSuperAdminException and a plain error.
     */
    private static final int SUPER_CODE_SHOW_CODE = 136;

    /**
     * Platform handles from the latest QQ or WeChat login call; each call overwrites them.
     */
    private Platform qq;
    private Platform wechat;
}
