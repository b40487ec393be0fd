/*
 * Keeps a single process-wide view of the signed-in user's family and turns each family request
 * into a Single for callers. Most public methods read the current uid from AuthModel, fail early
 * without a request when it is not positive, call the matching Retrofit endpoint in Api, and turn
 * a failed ServiceResult into an error carrying the server message. Results that touch the user's
 * own family go through myFamily: setMyFamily stores it and posts FamilyUpdateEvent, while
 * sameAsMyFamily only updates the cached object. Currency-changing calls post
 * FamilyCurrencyUpdateEvent, and login and logout events arriving on the main thread warm the
 * custom-service cache or clear the cached family.
 */
package com.melnerio.core.family.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.LoginEvent;
import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.family.bean.FamilyCustomServiceInfo;
import com.melnerio.core.family.bean.FamilyGameInfo;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.bean.FamilyPlazaInfo;
import com.melnerio.core.family.bean.FindBannerInfo;
import com.melnerio.core.family.bean.response.RespFamilyGameList;
import com.melnerio.core.family.bean.response.RespFamilyRankList;
import com.melnerio.core.family.bean.response.familyPlaza.RespFamily;
import com.melnerio.core.family.bean.response.memberList.RespFamilymember;
import com.melnerio.core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.melnerio.core.family.bean.response.moneyManagement.TradeMoneyRecord;
import com.melnerio.core.family.event.FamilyCurrencyUpdateEvent;
import com.melnerio.core.family.event.FamilyMineEvent;
import com.melnerio.core.family.event.FamilyUpdateEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import app.log.Logger2;

import bus.EventBus2;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import we.ApiFactory;

/**
 * Only one instance exists, and it is reached through Instance(). All cached state lives in its
 * fields, so every caller sees the same family and custom-service data.
 */
public class FamilyModel extends BaseModel implements IFamilyModel {

    /**
     * Retrofit proxy for the endpoints declared in Api. It is built once, when the singleton is
     * constructed.
     */
    private final Api api = ApiFactory.create(Api.class);
    /**
     * Custom-service info that loadFamilyCustomServiceInfo fills on its first successful load and
     * returns without a request afterwards. The logout handler does not reset it, since that
     * handler only clears myFamily.
     */
    private FamilyCustomServiceInfo customServiceInfo;
    /**
     * Holds the FamilyMineEvent subscription made by registerFamilyEvent. Each call to that method
     * replaces it with a new container.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * The family the current user belongs to, or null when there is none or it is not yet known.
     * setMyFamily, sameAsMyFamily and the in-place edits in loadFamilyBillSummary and
     * modifyFamilyInfo all write it.
     */
    private FamilyInfo myFamily;

    /**
     * Registering with the EventBus in the constructor means the login and logout handlers only
     * fire after Instance() has created the object.
     */
    private FamilyModel() {
        EventBus.getDefault().register(this);
    }

    /**
     * The holder class is initialised on this first call, and the JVM's class-initialisation
     * guarantee gives one instance even when several threads call at once.
     */
    public static IFamilyModel Instance() {
        return FamilyModel.SingletonHolder.getInstance();
    }

    /**
     * Types show handleBeanData turns a ServiceResult<FamilyInfo> into a FamilyInfo. The public
     * sync path calls the endpoint directly instead, so that it can treat null data itself.
     */
    private Single<FamilyInfo> loadFamilyIdByUid(String uid) {
        return api.loadFamilyIdByUid(uid)
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer<>());
    }

    /**
     * Listens for FamilyMineEvent and re-posts a FamilyCurrencyUpdateEvent for four specific type
     * codes. Screens that refresh on currency changes then only need to observe the one event
     * type.
     */
    private void registerFamilyEvent() {
        mCompositeDisposable = new CompositeDisposable();
        EventBus2.subscribe(FamilyMineEvent.class, mCompositeDisposable, new Consumer<FamilyMineEvent>() {
            @Override
            public void accept(FamilyMineEvent familyMineEvent) throws Exception {
                // these event types change the family currency balance
                if (familyMineEvent.getType() == 11 || familyMineEvent.getType() == 12
                        || familyMineEvent.getType() == 9 || familyMineEvent.getType() == 10) {
                    EventBus2.post(new FamilyCurrencyUpdateEvent());
                }
            }
        });
    }

    /**
     * Updates myFamily without posting FamilyUpdateEvent, so subscribers are not told about
     * changes made through this path.
     */
    private void sameAsMyFamily(FamilyInfo familyInfo) {
        if (familyInfo == null) {
            return;
        }
        // Same id replaces the cached object with the fresher copy. For example, with cached id
        // "7", a loaded detail for "7" becomes myFamily. Calling equals on the cached id assumes a
        // loaded family always has a non-null id.
        if (myFamily != null && myFamily.getFamilyId().equals(familyInfo.getFamilyId())) {
            this.myFamily = familyInfo;
        } else {
            // A different family, or no cached one, is adopted only when its enterStatus is 1. Any
            // other status leaves myFamily unchanged.
            if (familyInfo.getEnterStatus() == 1) {
                this.myFamily = familyInfo;
            }
        }

    }

    /**
     * The one writer that notifies: each call posts FamilyUpdateEvent, including with null.
     * Clearing the family here (logout, exit, sync with no family) is therefore broadcast to
     * listeners.
     */
    private void setMyFamily(FamilyInfo familyInfo) {
        this.myFamily = familyInfo;
        EventBus2.post(new FamilyUpdateEvent(familyInfo));
    }

    @Override
    public Single<String> applyJoinFamily(String familyId, String message) {
        // The uid guard returns an error Single before any network call, so nothing is sent for a
        // signed-out user.
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Exception("没有uid"));
        // Sent form-encoded, with the message carried in the "content" field. On success a null
        // server message becomes "" so callers always receive a non-null string.
        return api.applyJoinFamily(familyId, String.valueOf(uid), message)
                .compose(new Transformer<>())
                .flatMap(new Function<ServiceResult<Void>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<Void> voidServiceResult) throws Exception {
                        if (voidServiceResult.isSuccess())
                            return Single.just(voidServiceResult.getMessage() == null ? "" : voidServiceResult.getMessage());
                        else
                            return Single.error(new Exception(voidServiceResult.getMessage()));
                    }
                });
    }

    @Override
    public Single<String> contributeCurrency(final double amount) {
        // Errors here, and in contributeCurrency's failure branch, are plain Throwable rather than
        // Exception, which matters for callers that filter by type.
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("找不到uid"));
        return api.contributeCurrency(String.valueOf(uid), amount)
                .compose(new Transformer<>())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            // Posted only after the server confirms the donation, so currency
                            // listeners refresh against the new balance.
                            EventBus2.post(new FamilyCurrencyUpdateEvent());
                            return Single.just("贡献成功!");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> exitFamily() {
        // Exit needs the cached family id. If syncMyFamilyFromServer or loadFamilyHomeInfo has not
        // filled myFamily, this fails without contacting the server.
        if (myFamily == null)
            return Single.error(new Throwable("没加入家族中..."));
        final long uid = AuthModel.get().getCurrentUid();
        if (uid == 0)
            return Single.error(new Throwable("没有uid"));
        // Uses the cached family's id together with the current uid.
        return api.exitFamily(myFamily.getFamilyId(), String.valueOf(uid))
                .compose(new Transformer<>())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            // Cleared before the success string is emitted, so
                            // FamilyUpdateEvent(null) reaches listeners before the caller's
                            // onSuccess.
                            setMyFamily(null);
                            // A fire-and-forget lookup: the returned Single does not wait for it.
                            // When it succeeds it sets the returned UserInfo's familyId to "0";
                            // when it fails it only logs.
                            UserModel.get().getUserInfo(uid).subscribe(new BiConsumer<UserInfo, Throwable>() {
                                @Override
                                public void accept(UserInfo userInfo, Throwable throwable) throws Exception {
                                    if (throwable == null) {
                                        userInfo.setFamilyId("0");
                                    } else {
                                        Logger2.error("获取用户信息出错了..");
                                    }
                                }
                            });
                            return Single.just("已退出家族");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                });
    }

    @Nullable
    @Override
    public FamilyCustomServiceInfo getCustomServiceInfo() {
        return customServiceInfo;
    }

    @Nullable
    @Override
    public FamilyInfo getMyFamily() {
        return myFamily;
    }

    @Override
    public Single<RespFamilymember> getNotInTeamMember(String chatId, String key, int page, int pageSize) {
        // The chat id is sent to the server as the "tid" query parameter.
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("找不到uid"));
        return api.getNotInTeamMember(String.valueOf(uid), chatId, key, page, pageSize)
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer<>());
    }

    @Override
    public Single<String> inviteIntoFamily(String uid) {
        final long sourceUid = AuthModel.get().getCurrentUid();
        if (sourceUid <= 0)
            return Single.error(new Exception("没有uid"));
        // The current user goes as "uid" and the invited user as "targetId". A null success
        // message becomes "".
        return api.inviteIntoFamily(String.valueOf(sourceUid), uid)
                .compose(new Transformer<>())
                .flatMap(new Function<ServiceResult<Void>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<Void> voidServiceResult) throws Exception {
                        if (voidServiceResult.isSuccess()) {
                            return Single.just(voidServiceResult.getMessage() == null ? "" : voidServiceResult.getMessage());
                        } else {
                            return Single.error(new Throwable(voidServiceResult.getMessage()));
                        }
                    }
                });
    }

    /**
     * Not part of the uid-guarded pattern: the caller supplies the uid. The arguments reach the
     * server as uid, inviteId and "type" = agree, and the raw ServiceResult is returned, so
     * callers must check isSuccess themselves.
     */
    public Single<ServiceResult<Void>> inviteIntoFamilyAccept(String inviteId, String uid, int agree) {
        return api.inviteIntoFamilyAccept(uid, inviteId, agree)
                .compose(new Transformer<>());
    }

    @Override
    public Single<String> joinFamilyGroup(String chatId, String message) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Exception("没有uid"));
        // The success check runs before the Transformer, so the Transformer applies to the mapped
        // String stream, not to the raw ServiceResult.
        return api.joinFamilyGroup(chatId, String.valueOf(uid), message)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("加入群聊成功");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .compose(new Transformer<>());
    }

    @Override
    public Single<String> kickOutFamily(String uid) {
        // Boxed Long; the comparison unboxes it. The current user is sent as "uid" and the kicked
        // member as "targetId".
        Long sourceUid = AuthModel.get().getCurrentUid();
        if (sourceUid <= 0)
            return Single.error(new Throwable("没找到uid"));
        return api.kickOutFamily(String.valueOf(sourceUid), uid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("踢出成功");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .compose(new Transformer<>());
    }

    @Override
    public Single<List<FindBannerInfo>> loadFamilyBanner() {
        // No uid is needed; the banner list is unwrapped from the ServiceResult by handleBeanData.
        return api.loadFamilyBanner()
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer<>());
    }

    @Override
    public Single<FamilyMoneyManagementInfo> loadFamilyBillSummary() {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("找不到uid"));
        // The server takes the uid as "targetUid" for this summary.
        return api.loadFamilyBillSummary(String.valueOf(uid))
                .compose(new Transformer<>())
                .flatMap(new Function<ServiceResult<FamilyMoneyManagementInfo>, SingleSource<FamilyMoneyManagementInfo>>() {
                    @Override
                    public SingleSource<FamilyMoneyManagementInfo> apply(ServiceResult<FamilyMoneyManagementInfo> familyBillListInfoServiceResult) throws Exception {
                        if (familyBillListInfoServiceResult.isSuccess()) {
                            FamilyMoneyManagementInfo data = familyBillListInfoServiceResult.getData();

                            // When the user has a cached family, its money field is overwritten
                            // with the summary's totalAmount and re-posted. For example, a
                            // totalAmount of 120 makes getMyFamily().getFamilyMoney() reflect 120
                            // and notifies FamilyUpdateEvent listeners. With no cached family,
                            // only the data is returned.
                            if (myFamily != null) {
                                myFamily.setFamilyMoney(data.getTotalAmount());
                                // 刷新币个数
                                setMyFamily(myFamily); //触发更新
                            }

                            return Single.just(data);
                        } else {
                            return Single.error(new Throwable(familyBillListInfoServiceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<FamilyCustomServiceInfo> loadFamilyCustomServiceInfo() {
        // Cache hit returns immediately, without the uid check or a request. Only a successful
        // load populates the cache, so failures are retried on the next call.
        if (customServiceInfo != null) {
            return Single.just(customServiceInfo);
        } else {
            long uid = AuthModel.get().getCurrentUid();
            if (uid <= 0)
                return Single.error(new Throwable("找不到uid"));
            // Uses handleSchedulers rather than the Transformer used by the other calls.
            return api.loadFamilyCustomServiceInfo(String.valueOf(uid))
                    .compose(RxHelper.handleSchedulers())
                    .flatMap(new Function<ServiceResult<FamilyCustomServiceInfo>, SingleSource<FamilyCustomServiceInfo>>() {
                        @Override
                        public SingleSource<FamilyCustomServiceInfo> apply(ServiceResult<FamilyCustomServiceInfo> serviceResult) throws Exception {
                            if (serviceResult.isSuccess()) {
                                // The cache is assigned inside the flatMap, so it is set only once
                                // a subscriber runs the request; building the Single alone does
                                // nothing.
                                customServiceInfo = serviceResult.getData();
                                return Single.just(customServiceInfo);
                            }
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    });
        }
    }

    @Override
    public Single<List<FamilyGameInfo>> loadFamilyGameList(String familyId, int page, int pageSize) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("没有uid"));
        // Only the games list of the response is passed on, dropping any other fields of
        // RespFamilyGameList.
        return api.loadFamilyGameList(String.valueOf(uid), familyId, page, pageSize)
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer<>())
                .flatMap(new Function<RespFamilyGameList, SingleSource<List<FamilyGameInfo>>>() {
                    @Override
                    public SingleSource<List<FamilyGameInfo>> apply(RespFamilyGameList respFamilyGameList) throws Exception {
                        return Single.just(respFamilyGameList.getGames());
                    }
                });
    }

    @Override
    public Single<FamilyInfo> loadFamilyHomeInfo(String familyId) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Exception("获取不到用户信息"));
        // Any family can be requested, but the result also feeds sameAsMyFamily, so viewing one's
        // own family silently refreshes myFamily.
        return api.loadFamilyHomeInfo(familyId, String.valueOf(uid))
                .compose(new Transformer<>())
                .flatMap(new Function<ServiceResult<FamilyInfo>, SingleSource<FamilyInfo>>() {
                    @Override
                    public SingleSource<FamilyInfo> apply(ServiceResult<FamilyInfo> familyInfoServiceResult) throws Exception {
                        if (familyInfoServiceResult.isSuccess()) {
                            // Passes the same object it returns, so later changes to the emitted
                            // FamilyInfo are also visible through getMyFamily when it was adopted.
                            sameAsMyFamily(familyInfoServiceResult.getData());
                            return Single.just(familyInfoServiceResult.getData());
                        } else {
                            return Single.error(new Exception(familyInfoServiceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<RespFamily> loadFamilyInfoList(int pageNo) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("没有uid"));
        // Page size is fixed at 20 and all paging values are sent as strings; pageNo 3 becomes
        // page="3", pageSize="20".
        return api.loadFamilyInfoList(String.valueOf(uid), String.valueOf(pageNo), String.valueOf(20))
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer<>());
    }

    @Override
    public Single<TradeMoneyRecord> loadFamilyMemberBillRecordList(String sourceUid, String index, String date, String type) {
        // No uid guard here: the caller supplies the member uid. The arguments are sent in order
        // as targetUid, page, pageSize and time.
        return api.loadFamilyMemberBillRecordList(sourceUid, index, date, type)
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer<>());
    }

    @Override
    public Single<RespFamilymember> loadFamilyMemberList(String type, String pageNo, String date) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("找不到uid"));
        // The type argument is sent as "familyId" and date as "pageSize", as mapped in Api.
        return api.loadFamilyMemberList(String.valueOf(uid), type, pageNo, date)
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer<>());
    }

    @Override
    public Single<FamilyPlazaInfo> loadFamilyPlaza() {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("找不到uid"));
        // Returns the plaza data unwrapped by handleBeanData.
        return api.loadFamilyPlaza(String.valueOf(uid))
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer<>());
    }

    @Override
    public Single<RespFamilyRankList> loadFamilyRankingList(int type, String index, String date) {
        // Needs no uid; the type is sent as an int and the paging values as strings.
        return api.loadFamilyRankingList(type, index, date)
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer<>());
    }

    @Override
    public Single<FamilyInfo> loadFamilySimpleInfo(String familyId) {
        // Needs no uid and leaves myFamily untouched, unlike loadFamilyHomeInfo. It uses
        // handleSchedulers instead of the Transformer.
        return api.loadFamilySimpleInfo(familyId).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> modifyFamilyInfo(String familyId, final String familyName,
                                        final String familyIcon, final String verifyType) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("获取不到 uid"));
        // The icon argument is sent as the "inputfile" query parameter.
        return api.modifyFamilyInfo(String.valueOf(uid), familyId, familyName, familyIcon, verifyType)
                .compose(new Transformer<>())
                .flatMap(new Function<ServiceResult<FamilyInfo>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<FamilyInfo> familyInfoServiceResult) throws Exception {
                        if (familyInfoServiceResult.isSuccess()) {
                            // Copies back only the fields the caller actually changed, taking each
                            // value from the server's response rather than from the input. It
                            // writes straight into myFamily, so it relies on a family already
                            // being cached.
                            if (!TextUtils.isEmpty(verifyType)) {
                                myFamily.setVerifyType(familyInfoServiceResult.getData().getVerifyType());
                            }
                            if (!TextUtils.isEmpty(familyName)) {
                                myFamily.setFamilyName(familyInfoServiceResult.getData().getFamilyName());
                            }

                            if (!TextUtils.isEmpty(familyIcon)) {
                                myFamily.setFamilyIcon(familyInfoServiceResult.getData().getFamilyIcon());
                            }
                            setMyFamily(myFamily); //触发更新
                            return Single.just("修改成功");
                        } else {
                            return Single.error(new Throwable(familyInfoServiceResult.getMessage()));
                        }
                    }
                });
    }

    /**
     * Runs on the main thread. The result is discarded; subscribing only fills customServiceInfo
     * for later getCustomServiceInfo calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        Logger2.info("FamilyModel", "用户登录成功后....");
        loadFamilyCustomServiceInfo().subscribe((info, error) -> { });
    }

    /**
     * Clears the cached family through setMyFamily, so listeners receive FamilyUpdateEvent(null).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        Logger2.info("FamilyModel", "用户登出成功后....");
        setMyFamily(null);
    }

    @Override
    public Single<FamilyInfo> refreshFamilyCurrencyAmount() {
        // Depends on loadFamilyBillSummary having written the new total into myFamily first. It
        // then emits that same cached object, or an error when the user has no family.
        return loadFamilyBillSummary().flatMap(new Function<FamilyMoneyManagementInfo, SingleSource<FamilyInfo>>() {
            @Override
            public SingleSource<FamilyInfo> apply(FamilyMoneyManagementInfo familyMoneyManagementInfo) throws Exception {
                if (myFamily != null)
                    return Single.just(myFamily);
                else
                    return Single.error(new Throwable("没有家族."));
            }
        });
    }

    @Override
    public Single<RespFamily> searchFamilyInfos(String key, int pageNo) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("没有uid"));
        // Unwraps the ServiceResult by hand rather than through handleBeanData, then applies the
        // Transformer. The page size is fixed at 20, as in loadFamilyInfoList.
        return api.searchFamilyInfos(String.valueOf(uid), key, String.valueOf(pageNo), String.valueOf(20))
                .flatMap(new Function<ServiceResult<RespFamily>, SingleSource<RespFamily>>() {
                    @Override
                    public SingleSource<RespFamily> apply(ServiceResult<RespFamily> familyServiceResult) throws Exception {
                        if (familyServiceResult.isSuccess())
                            return Single.just(familyServiceResult.getData());
                        else
                            return Single.error(new Throwable(familyServiceResult.getMessage()));
                    }
                })
                .compose(new Transformer<>());
    }

    @Override
    public Single<RespFamilymember> searchFamilyMemberList(String type, String pageNo, String date, String key) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return Single.error(new Throwable("找不到uid"));
        // The type is sent as "familyId" and date as "pageSize", plus the search key.
        return api.searchFamilyMemberList(String.valueOf(uid), type, pageNo, date, key)
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer<>());
    }

    @Override
    public Single<String> syncMyFamilyFromServer() {
        long uid = AuthModel.get().getCurrentUid();
        // With no uid this completes successfully with a message instead of an error, and myFamily
        // is left as it was.
        if (uid <= 0L) {
            return Single.just("没有UID");
        }

        // Two steps: look up which family the user belongs to, then load that family's detail. The
        // detail load also goes through sameAsMyFamily.
        return api.loadFamilyIdByUid(String.valueOf(uid))
                .compose(new Transformer<>())
                .flatMap(new Function<ServiceResult<FamilyInfo>, SingleSource<FamilyInfo>>() {
                    @Override
                    public SingleSource<FamilyInfo> apply(ServiceResult<FamilyInfo> familyInfoServiceResult) throws Exception {
                        if (familyInfoServiceResult.isSuccess()) {
                            FamilyInfo familyInfo = familyInfoServiceResult.getData();
                            // Null data means the user has no family. An empty FamilyInfo is
                            // passed on so the second step can decide by its id.
                            if (familyInfo == null) {
                                return Single.just(new FamilyInfo());
                            }
                            // This nested call repeats the uid check and reports its own server
                            // errors, which propagate through this chain.
                            return loadFamilyHomeInfo(familyInfo.getFamilyId());
                        } else {
                            return Single.error(new Throwable(familyInfoServiceResult.getMessage()));
                        }
                    }
                })
                .flatMap(new Function<FamilyInfo, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(FamilyInfo familyInfo) throws Exception {
                        // A non-null id stores and broadcasts the family. Otherwise the cache is
                        // cleared and FamilyUpdateEvent(null) is posted.
                        if (familyInfo.getFamilyId() != null) {
                            setMyFamily(familyInfo);
                        } else {
                            setMyFamily(null);
                        }
                        return Single.just("同步成功");
                    }
                });
    }

    @Override
    public Single<String> transferCurrency(final String uid, final double amount) {
        final long sourceUid = AuthModel.get().getCurrentUid();
        if (sourceUid <= 0)
            return Single.error(new Exception("没有uid"));
        // The sender is "uid" and the receiver is "targetUid"; the amount is sent as a double
        // query value.
        return api.transferCurrency(String.valueOf(sourceUid), uid, amount)
                .compose(new Transformer<>())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            // Posted only on success, like contributeCurrency, so balances refresh
                            // after the transfer. The server message, or "" when it is null, is
                            // returned.
                            EventBus2.post(new FamilyCurrencyUpdateEvent());
                            return Single.just(stringServiceResult.getMessage() == null ? "" : stringServiceResult.getMessage());
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                });
    }

    /**
     * Retrofit endpoint declarations. Query names are what the server receives, and several
     * parameter names differ from them, so go by the annotation when changing a call.
     */
    private interface Api {

        /**
         * The only form-encoded request; every other endpoint sends its values as URL query
         * parameters.
         */
        @FormUrlEncoded
        @POST("/family/apply")
        Single<ServiceResult<Void>> applyJoinFamily(@retrofit2.http.Field("familyId") String familyId, @retrofit2.http.Field("uid") String uid, @retrofit2.http.Field("content") String text);

        @POST("/family/money/donate")
        Single<ServiceResult<String>> contributeCurrency(@Query("uid") String uid, @Query("amount") double amount);

        /**
         * Unlike the other paths, this one has no leading slash. Retrofit therefore resolves it
         * against the base URL's path rather than the host root.
         */
        @POST("family/quit")
        Single<ServiceResult<String>> exitFamily(@Query("familyId") String familyId, @Query("uid") String uid);

        @GET("/family/disJoin")
        Single<ServiceResult<RespFamilymember>> getNotInTeamMember(@Query("uid") String uid, @Query("tid") String chatId, @Query("key") String key, @Query("page") int page, @Query("pageSize") int pageSize);

        @POST("/family/invite")
        Single<ServiceResult<Void>> inviteIntoFamily(@Query("uid") String sourceUid, @Query("targetId") String uid);

        @POST("/family/invitation/accept")
        Single<ServiceResult<Void>> inviteIntoFamilyAccept(@Query("uid") String sourceUid, @Query("inviteId") String uid, @Query("type") int agree);

        @POST("/family/group/member/join")
        Single<ServiceResult<String>> joinFamilyGroup(@Query("chatId") String chatId, @Query("uid") String uid, @Query("message") String message);

        @POST("/family/kick")
        Single<ServiceResult<String>> kickOutFamily(@Query("uid") String uid, @Query("targetId") String targetId);

        @GET("/family/v3/banner")
        Single<ServiceResult<List<FindBannerInfo>>> loadFamilyBanner();

        @GET("/family/money/summary")
        Single<ServiceResult<FamilyMoneyManagementInfo>> loadFamilyBillSummary(@Query("targetUid") String uid);

        @GET("/family/customservice")
        Single<ServiceResult<FamilyCustomServiceInfo>> loadFamilyCustomServiceInfo(@Query("uid") String uid);

        @GET("/family/game/list")
        Single<ServiceResult<RespFamilyGameList>> loadFamilyGameList(@Query("uid") String uid, @Query("familyId") String familyId, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/family/detail")
        Single<ServiceResult<FamilyInfo>> loadFamilyHomeInfo(@Query("familyId") String familyId, @Query("uid") String uid);

        @GET("/family/userFamily")
        Single<ServiceResult<FamilyInfo>> loadFamilyIdByUid(@Query("uid") String uid);

        /**
         * Despite the Java names, index is sent as "page" and date as "pageSize".
         */
        @GET("/family/list")
        Single<ServiceResult<RespFamily>> loadFamilyInfoList(@Query("uid") String uid, @Query("page") String index, @Query("pageSize") String date);

        /**
         * The four strings map in order to targetUid, page, pageSize and time.
         */
        @GET("/family/member/money/record")
        Single<ServiceResult<TradeMoneyRecord>> loadFamilyMemberBillRecordList(@Query("targetUid") String sourceUid, @Query("page") String index, @Query("pageSize") String date, @Query("time") String type);

        /**
         * The type argument fills "familyId" and date fills "pageSize".
         */
        @GET("/family/allFamilymembers")
        Single<ServiceResult<RespFamilymember>> loadFamilyMemberList(@Query("uid") String uid, @Query("familyId") String type, @Query("page") String pageNo, @Query("pageSize") String date);

        @GET("/family/square")
        Single<ServiceResult<FamilyPlazaInfo>> loadFamilyPlaza(@Query("uid") String uid);

        @GET("/family/charm/rank")
        Single<ServiceResult<RespFamilyRankList>> loadFamilyRankingList(@Query("type") int type, @Query("page") String index, @Query("pageSize") String date);

        @GET("/family/familyInfo")
        Single<ServiceResult<FamilyInfo>> loadFamilySimpleInfo(@Query("familyId") String familyId);

        /**
         * The family name is sent as "familyName" and the icon as "inputfile".
         */
        @POST("/family/modify")
        Single<ServiceResult<FamilyInfo>> modifyFamilyInfo(@Query("uid") String uid, @Query("familyId") String familyId,
                                                        @Query("familyName") String freeId, @Query("inputfile") String inputfile,
                                                        @Query("verifyType") String verifyType);

        @GET("/family/family/search")
        Single<ServiceResult<RespFamily>> searchFamilyInfos(@Query("uid") String uid, @Query("key") String key, @Query("page") String index, @Query("pageSize") String date);

        @GET("/family/familymember")
        Single<ServiceResult<RespFamilymember>> searchFamilyMemberList(@Query("uid") String uid, @Query("familyId") String type, @Query("page") String pageNo, @Query("pageSize") String date, @Query("key") String key);

        @POST("/family/money/trade")
        Single<ServiceResult<String>> transferCurrency(@Query("uid") String uid, @Query("targetUid") String uid1, @Query("amount") double amount);
    }

    /**
     * Holder idiom: the instance is created when this class is first initialised, which happens on
     * the first Instance() call.
     */
    private static class SingletonHolder {
        /**
         * Creating it runs the constructor's EventBus registration exactly once.
         */
        private static FamilyModel instance = new FamilyModel();

        static FamilyModel getInstance() {
            return instance;
        }
    }
}
