/*
 * Keeps the logged-in user's profile in memory and exposes a Retrofit interface of user endpoints,
 * each returned as an RxJava Single. The private constructor builds the Api proxy and registers
 * with the EventBus, so the Helper-held singleton reacts to login, logout and level-up events. A
 * login triggers a profile fetch that decides whether the user must first complete nick and avatar
 * or bind a phone; only a passing profile becomes currentUserInfo. A logout clears that profile
 * and the LRU cache. The photo and profile edit calls end by chaining updateCurrentUserInfo, which
 * refreshes both stores and posts LoginUserInfoUpdateEvent.
 */
package com.melnerio.core.user;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.LoginEvent;
import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.RoomHistoryInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bean.response.result.GiftWallListResult;
import com.melnerio.core.bean.response.result.UserListResult;
import com.melnerio.core.bean.response.result.UserResult;
import com.melnerio.core.home.bean.VisitorInfo;
import com.melnerio.core.level.event.CharmLevelUpEvent;
import com.melnerio.core.level.event.LevelUpEvent;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.user.bean.GiftAchievementInfo;
import com.melnerio.core.user.bean.GiftWallInfo;
import com.melnerio.core.user.bean.NewUserInfo;
import com.melnerio.core.user.bean.ProtocolInfo;
import com.melnerio.core.user.bean.UserDetailInfo;
import com.melnerio.core.user.bean.UserExpInfo;
import com.melnerio.core.user.bean.UserGameGangUpInfo;
import com.melnerio.core.user.bean.UserGameInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.bean.UserRandomConfig;
import com.melnerio.core.user.event.CurrentUserInfoCompleteEvent;
import com.melnerio.core.user.event.CurrentUserInfoCompleteFailEvent;
import com.melnerio.core.user.event.LoadLoginUserInfoEvent;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.core.user.event.NeedBindPhoneEvent;
import com.melnerio.core.user.event.NeedCompleteInfoEvent;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;
import com.melnerio.core.utils.LogUtils;
import com.melnerio.core.utils.StringUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import crypto.PasswordCoder;

import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import we.ApiFactory;

/**
 * #desc：对uid信息进行缓存  和 提供更新uid 功能
 */
public final class UserModel extends BaseModel implements IUserModel {

    private static final String TAG = "UserModel";
    
    /**
     * Profile of the logged-in user. It is null before the first successful fetch after a login
     * and again after logout. It is volatile so that writes made inside Rx callbacks are visible
     * to readers on any thread. getCacheLoginUserInfo hands out this same object.
     */
    private volatile UserInfo currentUserInfo = null;

    /**
     * Keyed by uid and capped at 50 entries, because LruCache counts one unit per entry when
     * sizeOf is not overridden. Once full, the least recently used entry is evicted.
     * getUserInfoFromServer, updateCurrentUserInfo and onlyUpdateLoginUserInfoCache fill it, and
     * onLogout empties it.
     */
    private volatile LruCache<Long, UserInfo> cache = new LruCache<>(50);

    /**
     * Retrofit proxy for the Api interface below, created once in the constructor.
     */
    private final Api api;

    private UserModel() {
        api = ApiFactory.create(Api.class);
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the lazily created singleton. The JVM initialises Helper, and so constructs
     * UserModel, on the first call, and class initialisation guarantees this happens exactly once,
     * even across threads.
     */
    public static IUserModel get() {
        return Helper.INSTANCE;
    }

    /**
     * True when str consists only of ASCII digits, e.g. "123" → true and "12a" → false. A null str
     * throws from matcher, and the pattern is recompiled on every call.
     */
    private boolean isNumeric(String str) {
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Fetches the profile after a login and gates it. The phone rule (defUser of 4, or a bound
     * phone) must pass, and then both nick and avatar must be present. Otherwise the matching
     * event is posted and the chain fails. A passing profile is stored directly, without NobleUtil
     * completion and without filling the cache, and LoadLoginUserInfoEvent then
     * LoginUserInfoUpdateEvent are posted.
     */
    @SuppressLint("CheckResult")
    private void onLogin(long currentUid) {
        api.requestUserInfo(String.valueOf(currentUid))
                .compose(RxHelper.handleSchedulers())
                .flatMap(userInfoResult -> {
                    // A null result, a non-success flag or null data all go to the else branch
                    // below.
                    if (userInfoResult != null
                            && userInfoResult.isSuccess()
                            && userInfoResult.getData() != null) {
                        UserInfo info = userInfoResult.getData();
                        // Saved before any check, so getPreFillInviteCode returns the server's
                        // value even when the user is then sent to complete the profile or bind a
                        // phone.
                        preFillInviteCode = info.getPrefillInviteCode();
                        // Example: defUser 4 with no bound phone passes here. Any other defUser
                        // needs isBindPhone() to be true, or NeedBindPhoneEvent is posted.
                        if (info.getDefUser() == 4 || info.isBindPhone()) {
                            // TextUtils.isEmpty treats null as empty, so a missing nick or avatar
                            // fails this just like a blank one.
                            if (TextUtils.isEmpty(info.getNick()) || TextUtils.isEmpty(info.getAvatar())) {
                                EventBus.getDefault().post(new NeedCompleteInfoEvent());
                                return Single.error(new Throwable("need nick and avatar"));
                            } else {
                                return Single.just(userInfoResult.getData());
                            }
                        } else {
                            // The failing Single only ends this chain. Listeners of
                            // NeedBindPhoneEvent drive the binding flow, and the toast tells the
                            // user why.
                            EventBus.getDefault().post(new NeedBindPhoneEvent());
                            ToastUtils.show("第三方登录需绑定手机号喔~");
                            return Single.error(new Throwable("need bind phone"));
                        }
                    } else {
                        // A bad response logs the user out only when no profile is held yet. If
                        // currentUserInfo survives from earlier, the session is kept. The logout's
                        // result is ignored.
                        if (currentUserInfo == null) {
                            AuthModel.get().logout().subscribe((s, e) -> { });
                        }
                    }
                    // Only the failed-response branch reaches here, because every path through the
                    // success branch returns earlier.
                    return Single.error(new Throwable("invalid userInfo"));
                })
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        currentUserInfo = userInfo;
                        EventBus.getDefault().post(new LoadLoginUserInfoEvent());
                        EventBus.getDefault().post(new LoginUserInfoUpdateEvent());
                    }
                    // The errors above have been handed on as events (complete the profile, bind the
                    // phone) or a logout; unhandled, they would end the app.
                }, throwable -> LogUtils.log("onLogin: " + throwable.getMessage()));
    }

    /**
     * Clears both stores so that no profile of the previous account outlives the session.
     * preFillInviteCode keeps its value until the next login response replaces it.
     */
    private void onLogout() {
        currentUserInfo = null;
        cache.evictAll();
    }

    @Override
    public Single<ServiceResult> deleteInRoomRecord() {
        return deleteInRoomRecord(null);
    }

    /**
     * Sends the current uid together with targetUid. A non-success result becomes an error
     * carrying the server message, and a success emits getData(). handleSchAndExce is composed
     * after this unwrap.
     */
    @Override
    public Single<List<GiftAchievementInfo>> getAchievementList(long targetUid) {
        return api.getAchievementList(AuthModel.get().getCurrentUid(), targetUid)
                .flatMap(new Function<ServiceResult<List<GiftAchievementInfo>>, SingleSource<? extends List<GiftAchievementInfo>>>() {
                    @Override
                    public SingleSource<? extends List<GiftAchievementInfo>> apply(ServiceResult<List<GiftAchievementInfo>> listServiceResult) throws Exception {
                        if (listServiceResult.isSuccess()) {
                            return Single.just(listServiceResult.getData());
                        }
                        return Single.error(new Throwable(listServiceResult.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * 这个方法会返回 当前的对象缓存, 请注意 不要存储该 UserInfo 对象
     *
     * @return UserInfo
     */
    @Nullable
    @Override
    public UserInfo getCacheLoginUserInfo() {
        // Null before the first successful login fetch and after logout. No request is made here.
        return currentUserInfo;
    }

    /**
     * Resolves in three steps. A uid of 0 fails at once. A held profile is emitted as is.
     * Otherwise updateCurrentUserInfo fetches, stores and returns the profile. The held profile is
     * read when this method is called, not when the Single is subscribed.
     */
    @Override
    public Single<UserInfo> getCurrentUserInfo() {
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("没有当前登录的uid"));
        } else if (getCacheLoginUserInfo() != null) {
            return Single.just(getCacheLoginUserInfo());
        } else {
            return updateCurrentUserInfo();
        }
    }

    /**
     * uid goes out as a form field, and the response is passed through RxHelper.singleMainResult.
     */
    @Override
    public Single<List<UserGameInfo>> getGameWeek(long uid) {
        return api.getGameWeek(uid).compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<List<UserInfo>> getGiveUserList() {
        return api.getGiveUserList()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Same success check as getAchievementList, applied to the current uid's in-room record list.
     */
    @Override
    public Single<List<RoomHistoryInfo>> getInRoomRecord() {
        return api.getInRoomRecord(AuthModel.get().getCurrentUid())
                .flatMap(new Function<ServiceResult<List<RoomHistoryInfo>>, SingleSource<? extends List<RoomHistoryInfo>>>() {
                    @Override
                    public SingleSource<? extends List<RoomHistoryInfo>> apply(ServiceResult<List<RoomHistoryInfo>> listServiceResult) throws Exception {
                        if (listServiceResult.isSuccess()) {
                            return Single.just(listServiceResult.getData());
                        }
                        return Single.error(new Throwable(listServiceResult.getMessage()));
                    }
                }).compose(RxHelper.handleSchAndExce());
    }

    /**
     * Returns the whole ServiceResult, so callers check isSuccess and read the data themselves.
     */
    @Override
    public Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int page, int pageSize) {

        return api.getNerUserList(page, pageSize).compose(RxHelper.handleSchedulers());
    }

    /**
     * Never returns null. An empty string stands both for "no profile held" and for "profile
     * without a nick".
     */
    @Override
    public String getNick() {
        UserInfo userInfo = getCacheLoginUserInfo();
        String nick = userInfo != null ? userInfo.getNick() : null;
        return nick == null ? "" : nick;
    }

    /**
     * Set from each successful login response in onLogin. It is null until then, and the server
     * value may itself be null.
     */
    private String preFillInviteCode;

    @Override
    @Nullable
    public String getPreFillInviteCode() {
        return preFillInviteCode;
    }

    @Override
    public Single<ProtocolInfo> getProtocolInfo() {
        return api.getProtocolInfo().compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    /**
     * getRandomAvatar, getRandomConfig and getRandomNick all take no arguments and pass the
     * response through RxHelper.handleCommon.
     */
    @Override
    public Single<String> getRandomAvatar() {
        return api.apiRandomAvatar().compose(RxHelper.handleCommon());
    }

    @Override
    public Single<UserRandomConfig> getRandomConfig() {
        return api.apiRandomConfig().compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> getRandomNick() {
        return api.apiRandomNick().compose(RxHelper.handleCommon());
    }

    /**
     * Composes handleSchedulers before handleBeanData, whereas getProtocolInfo unwraps first and
     * schedules second.
     */
    @Override
    public Single<String> getShareCode() {
        return api.shareCode(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * The argument is sent as the erbanNo query parameter, not as uid, so callers must pass that
     * number.
     */
    @Override
    public Single<UserInfo> getSimpleUser(String uid) {
        return api.apiGetSimpleUser(uid).compose(RxHelper.handleCommon());
    }

    /**
     * Null when no profile is held, or when the held profile returns none.
     */
    @Override
    public UserInfo.Location getUserExpand() {
        if (currentUserInfo != null) return currentUserInfo.getUserExpand();
        return null;
    }

    /**
     * Emits getData() whenever it is non-null and fails otherwise. The presence of data alone
     * decides the outcome.
     */
    @Override
    public Single<UserExpInfo> getUserExper(long uid) {
        return api.getUserExper(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers())
                .flatMap(userExpInfoServiceResult -> {
                    UserExpInfo userExpInfo = userExpInfoServiceResult.getData();
                    if (userExpInfo == null) {
                        return Single.error(new Exception("服务器返回的userInfo字段为空"));
                    }
                    return Single.just(userExpInfo);
                });
    }

    @Override
    public Single<List<UserGameGangUpInfo>> getUserGamePartnerInfo(String uid) {
        return api.getGamePartnerInfo(String.valueOf(uid)).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    /**
     * Rejects uid ≤ 0, routes the logged-in uid through getCurrentUserInfo so a held profile is
     * reused, and fetches any other uid from the server. Examples: uid 0 → error; the current uid
     * with a profile held → that profile, with no request.
     */
    @Override
    public Single<UserInfo> getUserInfo(long uid) {
        if (uid <= 0) {
            return Single.error(new Exception("uid不合法"));
        }
        if (AuthModel.get().getCurrentUid() == uid) {
            return getCurrentUserInfo();
        }
        return getUserInfoFromServer(uid);
    }

    /**
     * This endpoint returns UserDetailInfo without a ServiceResult wrapper, so there is no success
     * flag, only the null check below.
     */
    @Override
    public Single<UserDetailInfo> getUserInfoDetail(long uid) {
        return api.getUserInfoDetail(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers())
                .flatMap(userDetailInfo -> {
                    if (userDetailInfo != null) {
                        return Single.just(userDetailInfo);
                    }
                    return Single.error(new Exception("服务器返回的userInfo字段为空"));
                });
    }

    /**
     * For the logged-in uid this always refreshes through updateCurrentUserInfo, whereas
     * getUserInfo may reuse the held profile. Any other uid is fetched and fails on null data.
     * Otherwise the profile is completed via NobleUtil, cached under the uid in the response and
     * emitted.
     */
    @Override
    public Single<UserInfo> getUserInfoFromServer(long uid) {

        if (uid == AuthModel.get().getCurrentUid()) {
            return updateCurrentUserInfo();
        }

        if (uid == AuthModel.get().getCurrentUid()) {
            return getCurrentUserInfo();
        }

        return api.requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers())
                .flatMap(userInfoServiceResult -> {

                    UserInfo userInfo = userInfoServiceResult.getData();
                    if (userInfo == null) {
                        return Single.error(new Exception("服务器返回的userInfo字段为空"));
                    }
                    UserInfo completedUserInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                    cache.put(completedUserInfo.getUid(), completedUserInfo);
                    return Single.just(completedUserInfo);
                });
    }

    @Override
    public Single<List<VisitorInfo>> getVisitorUserList(int pageNum, int pageSize) {
        return api.getVisitorUserList(pageNum, pageSize)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Delegates to the String overload, so both compare against the decimal text of the current
     * uid. When getCurrentUid() is 0, only 0 matches.
     */
    @Override
    public boolean isMyseft(long uid) {
        return isMyseft(String.valueOf(uid));
    }

    /**
     * All four values go out as query parameters of a POST, and the string data is taken through
     * handleStringData.
     */
    @Override
    public Single<String> launchInvite(String uid, String gameId, String gameUid, String inning) {

        return api.launchInvite(String.valueOf(uid), gameId, gameUid, inning)
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Joins the uids with commas into one query value, e.g. ["12","34"] → "12,34". A success with
     * a list that CollectionUtils.isEmpty rejects becomes an error, and so does a failed result,
     * which carries its server message. Only a non-empty list is emitted, and these profiles are
     * not put in the cache.
     */
    @Override
    public Single<List<UserInfo>> loadUserInfoByUids(List<String> listFromLoadMore) {
        String join = TextUtils.join(",", listFromLoadMore);
        return api.getUserInfoListUrl(join)
                .flatMap(new Function<UserListResult, SingleSource<List<UserInfo>>>() {
                    @Override
                    public SingleSource<List<UserInfo>> apply(UserListResult userListResult) throws Exception {
                        if (userListResult.isSuccess()) {
                            if (!CollectionUtils.isEmpty(userListResult.getData())) {
                                return Single.just(userListResult.getData());
                            } else {
                                return Single.error(new Throwable("没有找到用户信息"));
                            }
                        } else {
                            return Single.error(new Throwable(userListResult.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Delivered on the main thread. It reads the uid from AuthModel rather than from the event, so
     * AuthModel must already hold the new uid when LoginEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        onLogin(AuthModel.get().getCurrentUid());
    }

    /**
     * Delivered on the main thread; onLogout drops the profile and the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        onLogout();
    }

    /**
     * A charm level-up re-fetches the held profile through updateCurrentUserInfo, which refreshes
     * both stores and posts LoginUserInfoUpdateEvent on success. Failures, including the
     * nick/avatar gate and a uid of 0, are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCharmLevelUpEvent(CharmLevelUpEvent charmLevelUpEvent) {
        updateCurrentUserInfo().subscribe(userInfo -> {
        }, throwable -> LogUtils.log("onUserCharmLevelUpEvent: " + throwable.getMessage()));
    }

    /**
     * Same refresh as onUserCharmLevelUpEvent, triggered by a user level-up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLevelUpEvent(LevelUpEvent levelUpEvent) {
        updateCurrentUserInfo().subscribe(userInfo -> {
        }, throwable -> LogUtils.log("onUserLevelUpEvent: " + throwable.getMessage()));
    }

    /**
     * Fire-and-forget refresh. Unlike updateCurrentUserInfo, it skips the nick/avatar gate and
     * posts no event. The noble-completed profile goes into both currentUserInfo and the cache,
     * keyed by the uid read when the call started.
     */
    @Override
    public void onlyUpdateLoginUserInfoCache() {
        long currentUid = AuthModel.get().getCurrentUid();
        api.requestUserInfo(String.valueOf(currentUid))
                .compose(RxHelper.handleCommon())
                .subscribe(userInfo -> {
                    UserInfo completedUserInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                    currentUserInfo = completedUserInfo;
                    cache.put(currentUid, completedUserInfo);
                }, throwable -> LogUtils.log("onlyUpdateLoginUserInfoCache: " + throwable.getMessage()));
    }

    /**
     * Sends the current uid, the password as given and status as form fields. The response is
     * passed through singleMainResult(true).
     */
    @Override
    public Single<String> openOrClosePatriarchMode(String password, int status) {
        return api.openOrClosePatriarchMode(AuthModel.get().getCurrentUid(), password, status).compose(RxHelper.<String>singleMainResult(true));
    }

    /**
     * Values go out as query parameters, and the string data is taken through handleStringData.
     */
    @Override
    public Single<String> postConsultingOrder(String uid, String gameId, String gameUid) {
        return api.postConsultingOrder(String.valueOf(uid), gameId, gameUid)
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Runs in two stages. First the upload must return a non-null success, or the chain fails with
     * the server message (an empty message for a null result). Then updateCurrentUserInfo
     * re-fetches the profile, and the caller receives that refreshed profile. The refresh can
     * itself fail on the nick/avatar gate.
     */
    @Override
    public Single<UserInfo> requestAddPhoto(String photoStr) {

        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.addPhoto(ticket, photoStr, String.valueOf(uid))
                .flatMap(scalarsResponseBodyServiceResult -> {
                    if (scalarsResponseBodyServiceResult != null && scalarsResponseBodyServiceResult.isSuccess()) {
                        return Single.just(scalarsResponseBodyServiceResult);
                    } else {
                        String errorMsg = (scalarsResponseBodyServiceResult == null) ? "" : scalarsResponseBodyServiceResult.getMessage();
                        return Single.error(new Throwable(errorMsg));
                    }
                }).compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(ServiceResult serviceResult) throws Exception {
                        return updateCurrentUserInfo();
                    }
                });
    }

    /**
     * Fire-and-forget form of the five-argument overload, called with no invite code. Outcomes
     * reach listeners through the events that overload posts, and errors are only logged here.
     */
    @Override
    public void requestCompleteUserInfo(UserInfo user, String source, String shareUid, String roomUid) {
        requestCompleteUserInfo(user, source, shareUid, roomUid, null).subscribe(userInfo -> {
        }, throwable -> LogUtils.log("requestCompleteUserInfo: " + throwable.getMessage()));
    }

    /**
     * Same two stages as requestAddPhoto, sending uid and photo id pid as text.
     */
    @Override
    public Single<UserInfo> requestDeletePhoto(long pid) {

        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.deletePhoto(ticket, String.valueOf(uid), String.valueOf(pid)).flatMap(new Function<ServiceResult, SingleSource<ServiceResult>>() {

            @Override
            public SingleSource<ServiceResult> apply(ServiceResult scalarsResponseBodyServiceResult) throws Exception {

                if (scalarsResponseBodyServiceResult != null && scalarsResponseBodyServiceResult.isSuccess()) {
                    return Single.just(scalarsResponseBodyServiceResult);
                } else {
                    String errorMsg = (scalarsResponseBodyServiceResult == null) ? "" : scalarsResponseBodyServiceResult.getMessage();
                    return Single.error(new Throwable(errorMsg));
                }
            }
        }).compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(ServiceResult serviceResult) throws Exception {
                        return updateCurrentUserInfo();
                    }
                });
    }

    /**
     * Turns empty fields into null so Retrofit leaves them out of the form, which means only
     * fields the caller filled are sent. Example: a user with nick "Ann" and gender 2 sends
     * ticket, uid, nick and gender. Gender and voiceDura count as set only above zero, and
     * userDesc is passed unchanged. The response body is discarded, and the emitted profile comes
     * from a fresh updateCurrentUserInfo.
     */
    @Override
    public Single<UserInfo> requestUpdateUserInfo(@NonNull UserInfo user) {
        if (StringUtils.isEmpty(String.valueOf(user.getUid()))) {
            return Single.error(new Throwable("empty uid"));
        }
        String ticket = AuthModel.get().getTicket();
        String birthStr = StringUtils.isEmpty(user.getBirthStr()) ? null : String.valueOf(user.getBirthStr());
        String nick = StringUtils.isEmpty(user.getNick()) ? null : user.getNick();
        String signture = StringUtils.isEmpty(user.getSignture()) ? null : user.getSignture();
        String userVoice = StringUtils.isEmpty(user.getUserVoice()) ? null : user.getUserVoice();
        String voiceDura = user.getVoiceDura() > 0 ? String.valueOf(user.getVoiceDura()) : null;
        String avatar = StringUtils.isEmpty(user.getAvatar()) ? null : user.getAvatar();
        String region = StringUtils.isEmpty(user.getRegion()) ? null : user.getRegion();
        String userDesc = user.getUserDesc();
        String gender = user.getGender() > 0 ? String.valueOf(user.getGender()) : null;

        // Arguments are positional against the sixteen-field overload: the three nulls are
        // shareChannel, shareUid and roomUid, and the final two are shareCode and inviteCode.
        return api.updateUserInfo(ticket, String.valueOf(user.getUid()), birthStr, nick,
                avatar, gender, null, null, null,
                signture, userVoice, voiceDura, region, userDesc, null, null)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<UserInfo, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserInfo loginInfo) throws Exception {
                        return updateCurrentUserInfo();
                    }
                });
    }

    /**
     * orderType is sent as text while giftType stays an int, and both pass through unchanged.
     */
    @Override
    public Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int giftType, int orderType) {
        return api.giftWall(String.valueOf(uid), giftType, String.valueOf(orderType))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Both passwords go through PasswordCoder.encrypt before being sent as query parameters,
     * together with uid and ticket. A success emits a fixed confirmation text rather than server
     * data, and a failure carries the server message.
     */
    @Override
    public Single<String> resetPayPwd(String oldPwd, String newPwd) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String oldPasswd = PasswordCoder.encrypt(oldPwd);
        String newPasswd = PasswordCoder.encrypt(newPwd);
        String ticket = AuthModel.get().getTicket();
        return api.resetPayPwd(uid, oldPasswd, newPasswd, ticket).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                if (serviceResult.isSuccess()) {
                    return Single.just("重置成功");
                } else {
                    return Single.error(new Throwable(serviceResult.getMessage()));
                }
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * numPerPage and page map to pageSize and pageNo. The emitted value is the single UserInfo
     * that the UserResult type carries.
     */
    @Override
    public Single<UserInfo> searchUserInfo(String key, int numPerPage, int page) {

        return api.searchUserInfo(key, String.valueOf(numPerPage), String.valueOf(page))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Sets the password from a verification code rather than from the old password, so only the
     * new password is encrypted. A success emits a fixed text, and a failure carries the server
     * message.
     */
    @Override
    public Single<String> setPayPwd(String newPwd, String code) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String newPasswd = PasswordCoder.encrypt(newPwd);
        String ticket = AuthModel.get().getTicket();
        return api.setPayPwd(uid, newPasswd, ticket, code).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                if (serviceResult.isSuccess()) {
                    return Single.just("设置成功");
                } else {
                    return Single.error(new Throwable(serviceResult.getMessage()));
                }
            }
        }).compose(RxHelper.handleSchedulers());

    }

    /**
     * Main refresh path. A uid of 0 fails at once. Otherwise the profile is fetched, and null data
     * fails. An empty nick or avatar posts NeedCompleteInfoEvent and fails without touching the
     * held profile. A complete profile is noble-completed, stored in currentUserInfo and the
     * cache, and emitted, followed by LoginUserInfoUpdateEvent. The uid is read at call time, but
     * the request runs only on subscription.
     */
    @Override
    public Single<UserInfo> updateCurrentUserInfo() {

        long currentUid = AuthModel.get().getCurrentUid();
        if (currentUid == 0) {
            return Single.error(new Throwable("没有当前登录的uid"));
        }

        return api.requestUserInfo(String.valueOf(currentUid))
                .compose(RxHelper.handleSchedulers())
                .flatMap(userInfoServiceResult -> {
                    UserInfo userInfo = userInfoServiceResult.getData();
                    if (userInfo == null) {
                        return Single.error(new Exception("服务器返回的userInfo字段为空"));
                    }
                    if (TextUtils.isEmpty(userInfo.getNick()) || TextUtils.isEmpty(userInfo.getAvatar())) {
                        EventBus.getDefault().post(new NeedCompleteInfoEvent());
                        return Single.error(new Throwable("need nick and avatar"));
                    } else {
                        UserInfo completedUserInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                        currentUserInfo = completedUserInfo;
                        cache.put(currentUid, completedUserInfo);
                        return Single.just(completedUserInfo);
                    }
                })
                .doOnSuccess(userInfo -> EventBus.getDefault().post(new LoginUserInfoUpdateEvent()));
    }

    /**
     * The uid argument is sent as the liveId form field, together with status.
     */
    @Override
    public Single<String> useOrDelete(long uid, int status) {
        return api.useOrDeleteTag(uid, status).compose(RxHelper.<String>singleMainResult(true));
    }

    /**
     * Posts uid and passwd as form fields, with only handleStringData composed.
     */
    @Override
    public Single<String> verifyPaymentPassword(String passwd) {
        return api.verifyPaymentPassword(AuthModel.get().getCurrentUid(), passwd)
                .compose(RxHelper.handleStringData());
    }

    /**
     * Sends uid to the visit endpoint and emits its string data.
     */
    @Override
    public Single<String> visitUserDetail(long uid) {
        return api.visitUserDetail(uid)
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * A null roomUid leaves that query parameter out, so only uid is sent.
     */
    @Override
    public Single<ServiceResult> deleteInRoomRecord(@Nullable String roomUid) {
        return api.deleteInRoomRecord(AuthModel.get().getCurrentUid(), roomUid).compose(RxHelper.handleSchAndExce());
    }

    /**
     * Objects.equals makes a null uid return false instead of throwing. The text must match
     * exactly, so "0123" does not match uid 123.
     */
    @Override
    public boolean isMyseft(String uid) {
        return Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), uid);
    }

    /**
     * Sends the initial profile plus attribution data. An empty source, shareUid or inviteCode
     * becomes null and is left out, and roomUid is kept only if it is all digits, e.g. "8821" is
     * kept and "r8821" is dropped. Once the server accepts, the profile is re-fetched through
     * updateCurrentUserInfo.
     */
    @Override
    public Single<UserInfo> requestCompleteUserInfo(UserInfo user, String source, String shareUid, String roomUid, String inviteCode) {
        if (StringUtils.isEmpty(String.valueOf(user.getUid()))) {
            return Single.error(new Throwable("用户uid为空"));
        }
        String ticket = AuthModel.get().getTicket();
        String birthStr = StringUtils.isEmpty(user.getBirthStr()) ? null : String.valueOf(user.getBirthStr());
        String nick = StringUtils.isEmpty(user.getNick()) ? null : user.getNick();
        String avatar = StringUtils.isEmpty(user.getAvatar()) ? null : user.getAvatar();
        String gender = user.getGender() > 0 ? String.valueOf(user.getGender()) : null;
        String nShareChannel = StringUtils.isEmpty(source) ? null : source;
        String nShareUid = StringUtils.isEmpty(shareUid) ? null : shareUid;
        String nRoomUid = StringUtils.isEmpty(roomUid) ? null : isNumeric(roomUid) ? roomUid : null;
        String nInviteCode = TextUtils.isEmpty(inviteCode) ? null : inviteCode;
        return api.updateUserInfo(ticket, String.valueOf(user.getUid()), birthStr, nick, avatar, gender,
                nShareChannel, nShareUid, nRoomUid, null, null, null, null, null, null, nInviteCode)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<UserInfo, SingleSource<? extends UserInfo>>() {
                    @Override
                    public SingleSource<? extends UserInfo> apply(UserInfo loginInfo) throws Exception {
                        return updateCurrentUserInfo();
                    }
                })
                .doOnSuccess(loginInfo -> {
                    EventBus.getDefault().post(new CurrentUserInfoCompleteEvent());
                    if (loginInfo.getDefUser() == 4 || loginInfo.isBindPhone()) {
                        EventBus.getDefault().post(new LoadLoginUserInfoEvent());
                    } else {
                        EventBus.getDefault().post(new NeedBindPhoneEvent());
                    }
                })
                .doOnError(throwable -> EventBus.getDefault().post(new CurrentUserInfoCompleteFailEvent(throwable.getMessage())));
    }

    /**
     * Retrofit endpoints. A path with a leading slash resolves from the host root and replaces any
     * base URL path, while one without a slash is appended to it, so keep each path exactly as
     * written.
     */
    private interface Api {

        /**
         * Five-field overload taking a long uid and an int gender. Java selects it only for a
         * five-argument call.
         */
        @FormUrlEncoded
        @POST("user/v2/update")
        Single<ServiceResult<UserInfo>> updateUserInfo(@Field("ticket") String ticket,
                                                       @Field("uid") long uid,
                                                       @Field("nick") String nick,
                                                       @Field("avatar") String avatar,
                                                       @Field("gender") int gender);

        @GET("/user/detail/get")
        Single<UserDetailInfo> getUserInfoDetail(@Query("uid") String uid);

        @GET("/user/detail/visitUserDetail")
        Single<ServiceResult<String>> visitUserDetail(@Query("uid") long uid);

        @GET("/gamePartnerInfo/list")
        Single<ServiceResult<List<UserGameGangUpInfo>>> getGamePartnerInfo(@Query("uid") String uid);

        @POST("/gamePartnerOrder/submit")
        Single<ServiceResult<String>> launchInvite(@Query("uid") String uid, @Query("gameId") String gameId, @Query("gameUid") String gameUid, @Query("inning") String inning);

        @GET("/gamePartnerOrder/consult")
        Single<ServiceResult<String>> postConsultingOrder(@Query("uid") String uid, @Query("gameId") String gameId, @Query("gameUid") String gameUid);

        @GET("/user/list")
        Single<UserListResult> getUserInfoListUrl(@Query("uids") String uids);

        @POST("/photo/upload")
        Single<ServiceResult> addPhoto(@Query("ticket") String ticket, @Query("photoStr") String photoStr, @Query("uid") String uid);

        @POST("/photo/delPhoto")
        Single<ServiceResult> deletePhoto(@Query("ticket") String ticket, @Query("uid") String uid, @Query("pid") String pid);

        /**
         * A null argument is left out of the form body, which is how both update paths send only
         * the fields they set.
         */
        @FormUrlEncoded
        @POST("user/v2/update")
        Single<UserResult> updateUserInfo(@Field("ticket") String ticket,
                                          @Field("uid") String uid,
                                          @Field("birth") String birth,
                                          @Field("nick") String nick,
                                          @Field("avatar") String avatar,
                                          @Field("gender") String gender,
                                          @Field("shareChannel") String shareChannel,
                                          @Field("shareUid") String shareUid,
                                          @Field("roomUid") String roomUid,
                                          @Field("signture") String signture,
                                          @Field("userVoice") String userVoice,
                                          @Field("voiceDura") String voiceDura,
                                          @Field("region") String region,
                                          @Field("userDesc") String userDesc,
                                          @Field("shareCode") String shareCode,
                                          @Field("inviteCode") String inviteCode);

        @GET("user/shareCode")
        Single<ServiceResult<String>> shareCode(@Query("uid") long uid);

        @GET("giftwall/getAchievementList")
        Single<ServiceResult<List<GiftAchievementInfo>>> getAchievementList(@Query("uid") long uid, @Query("targetUid") long targetUid);

        @GET("user/gold/give/recent")
        Single<ServiceResult<List<UserInfo>>> getGiveUserList();

        @GET("userroom/getInRoomRecord")
        Single<ServiceResult<List<RoomHistoryInfo>>> getInRoomRecord(@Query("uid") long uid);

        @GET("user/list/new")
        Single<ServiceResult<List<NewUserInfo>>> getNerUserList(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/userLevel/getUserExper")
        Single<ServiceResult<UserExpInfo>> getUserExper(@Query("uid") String uid);

        @GET("/random/nick/get")
        Single<ServiceResult<String>> apiRandomNick();

        @GET("/userRandom/getAvatar")
        Single<ServiceResult<String>> apiRandomAvatar();

        @GET("/userRandom/getConfig")
        Single<ServiceResult<UserRandomConfig>> apiRandomConfig();

        /**
         * Shared by onLogin, updateCurrentUserInfo, getUserInfoFromServer and
         * onlyUpdateLoginUserInfoCache.
         */
        @GET("/user/get")
        Single<ServiceResult<UserInfo>> requestUserInfo(@Query("uid") String uid);

        @GET("/user/latestPrivacyPolicy")
        Single<ServiceResult<ProtocolInfo>> getProtocolInfo();

        @GET("/uservisitrecord/visitUserList")
        Single<ServiceResult<List<VisitorInfo>>> getVisitorUserList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

        @GET("/giftwall/getByGiftType")
        Single<GiftWallListResult> giftWall(@Query("uid") String uid,
                                            @Query("giftType") int giftType,
                                            @Query("orderType") String orderType);

        @POST("user/paymentPasswd/modify")
        Single<ServiceResult<String>> resetPayPwd(@Query("uid") String uid, @Query("oldPasswd") String oldPasswd, @Query("newPasswd") String newPasswd, @Query("ticket") String ticket);

        @FormUrlEncoded
        @POST("user/openOrClose")
        Single<ServiceResult<String>> openOrClosePatriarchMode(@Field("uid") long uid, @Field("password") String password, @Field("status") int status);

        @FormUrlEncoded
        @POST("user/paymentPasswd/check")
        Single<ServiceResult<String>> verifyPaymentPassword(@Field("uid") long uid, @Field("passwd") String passwd);

        @FormUrlEncoded
        @POST("live/useOrDelete")
        Single<ServiceResult<String>> useOrDeleteTag(@Field("liveId") long liveId, @Field("status") int status);

        @POST("user/paymentPasswd/reset")
        Single<ServiceResult<String>> setPayPwd(@Query("uid") String uid,
                                                @Query("newPasswd") String newPasswd,
                                                @Query("ticket") String ticket,
                                                @Query("code") String code);

        @GET("/search/user")
        Single<UserResult> searchUserInfo(@Query("key") String key, @Query("pageSize") String numPerPage, @Query("pageNo") String page);

        @FormUrlEncoded
        @POST("game/v3/week")
        Single<ServiceResult<List<UserGameInfo>>> getGameWeek(@Field("uid") long uid);

        @POST("userroom/deleteInRoomRecord")
        Single<ServiceResult> deleteInRoomRecord(@Query("uid") long uid,
                                                 @Query("roomUid") String roomUid);

        @GET("user/getSimpleUser")
        Single<ServiceResult<UserInfo>> apiGetSimpleUser(@Query("erbanNo") String uid);
    }

    /**
     * Holder-class idiom: INSTANCE is created when Helper is first initialised, which happens on
     * the first call to get().
     */
    private static final class Helper {
        public static final IUserModel INSTANCE = new UserModel();
    }
}
