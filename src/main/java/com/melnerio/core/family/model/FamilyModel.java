package com.melnerio.core.family.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import bi.v_2;
import bi.z_2;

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

import fi.b_2;
import fi.g_2;
import fi.h_2;

import fk.e;
import fk.f_2;
import fk.o_2;
import fk.t_2;

import app.log.Logger2;

import bus.EventBus2;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import pj.c_2;
import pj.i_2;

import net.ApiFactory;

/**
 * Holds the signed-in user's family in myFamily and the cached custom-service info, and wraps the
 * family endpoints. Most calls first check the current uid and fail locally, without a request,
 * when it is not positive.
 */
public class FamilyModel extends BaseModel implements IFamilyModel {

    private final Api api = ApiFactory.create(Api.class);
    private FamilyCustomServiceInfo customServiceInfo;
    private CompositeDisposable mCompositeDisposable;
    private FamilyInfo myFamily;

    /**
     * Only SingletonHolder calls this, so there is a single instance per class loader.
     */
    private FamilyModel() {
        c_2.c().o(this);
    }

    public static IFamilyModel Instance() {
        return FamilyModel.SingletonHolder.getInstance();
    }

    private v_2<FamilyInfo> loadFamilyIdByUid(String uid) {
        return api.loadFamilyIdByUid(uid)
                .e(RxHelper.handleBeanData())
                .e(new Transformer<>());
    }

    private void registerFamilyEvent() {
        mCompositeDisposable = new CompositeDisposable();
        EventBus2.subscribe(FamilyMineEvent.class, mCompositeDisposable, new g_2<FamilyMineEvent>() {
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
     * Adopts the given family as myFamily when it has the same family id as the cached one or,
     * failing that, when its enter status is 1. Any other family is ignored, and myFamily is never
     * cleared here. Unlike setMyFamily this posts no FamilyUpdateEvent, so listeners learn of the
     * change only through a later setMyFamily call.
     */
    private void sameAsMyFamily(FamilyInfo familyInfo) {
        if (familyInfo == null) {
            return;
        }
        if (myFamily != null && myFamily.getFamilyId().equals(familyInfo.getFamilyId())) {
            this.myFamily = familyInfo;
        } else {
            if (familyInfo.getEnterStatus() == 1) {
                this.myFamily = familyInfo;
            }
        }

    }

    /**
     * Every change that listeners should see goes through here. The event is posted even for null,
     * which is how logout and leaving a family announce that there is no family.
     */
    private void setMyFamily(FamilyInfo familyInfo) {
        this.myFamily = familyInfo;
        EventBus2.post(new FamilyUpdateEvent(familyInfo));
    }

    @Override
    public v_2<String> applyJoinFamily(String familyId, String message) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Exception("没有uid"));
        return api.applyJoinFamily(familyId, String.valueOf(uid), message)
                .e(new Transformer<>())
                .q(new h_2<ServiceResult<Void>, z_2<? extends String>>() {
                    @Override
                    public z_2<? extends String> apply(ServiceResult<Void> voidServiceResult) throws Exception {
                        if (voidServiceResult.isSuccess())
                            return v_2.r(voidServiceResult.getMessage());
                        else
                            return v_2.n(new Exception(voidServiceResult.getMessage()));
                    }
                });
    }

    @Override
    public v_2<String> contributeCurrency(final double amount) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Throwable("找不到uid"));
        return api.contributeCurrency(String.valueOf(uid), amount)
                .e(new Transformer<>())
                .q(new h_2<ServiceResult<String>, z_2<String>>() {
                    @Override
                    public z_2<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            // Posting this lets balance views refresh; transferCurrency does the
                            // same on success.
                            EventBus2.post(new FamilyCurrencyUpdateEvent());
                            return v_2.r("贡献成功!");
                        } else {
                            return v_2.n(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public v_2<String> exitFamily() {
        // The family to leave is always the cached one, so a caller must have synced or loaded it
        // first.
        if (myFamily == null)
            return v_2.n(new Throwable("没加入家族中..."));
        final long uid = AuthModel.get().getCurrentUid();
        if (uid == 0)
            return v_2.n(new Throwable("没有uid"));
        return api.exitFamily(myFamily.getFamilyId(), String.valueOf(uid))
                .e(new Transformer<>())
                .q(new h_2<ServiceResult<String>, z_2<String>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public z_2<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            // The cached family is cleared before the user info is touched. The
                            // message returned below does not depend on how that lookup ends.
                            setMyFamily(null);
                            UserModel.get().getUserInfo(uid).x(new b_2<UserInfo, Throwable>() {
                                @Override
                                public void accept(UserInfo userInfo, Throwable throwable) throws Exception {
                                    if (throwable == null) {
                                        // After leaving, "0" is written as the family id of the
                                        // cached user.
                                        userInfo.setFamilyId("0");
                                    } else {
                                        Logger2.error("获取用户信息出错了..");
                                    }
                                }
                            });
                            return v_2.r("已退出家族");
                        } else {
                            return v_2.n(new Throwable(stringServiceResult.getMessage()));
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
    public v_2<RespFamilymember> getNotInTeamMember(String chatId, String key, int page, int pageSize) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Throwable("找不到uid"));
        return api.getNotInTeamMember(String.valueOf(uid), chatId, key, page, pageSize)
                .e(RxHelper.handleBeanData())
                .e(new Transformer<>());
    }

    @Override
    public v_2<String> inviteIntoFamily(String uid) {
        final long sourceUid = AuthModel.get().getCurrentUid();
        if (sourceUid <= 0)
            return v_2.n(new Exception("没有uid"));
        return api.inviteIntoFamily(String.valueOf(sourceUid), uid)
                .e(new Transformer<>())
                .q(new h_2<ServiceResult<Void>, z_2<? extends String>>() {
                    @Override
                    public z_2<? extends String> apply(ServiceResult<Void> voidServiceResult) throws Exception {
                        if (voidServiceResult.isSuccess()) {
                            return v_2.r(voidServiceResult.getMessage());
                        } else {
                            return v_2.n(new Throwable(voidServiceResult.getMessage()));
                        }
                    }
                });
    }

    public v_2<ServiceResult<Void>> inviteIntoFamilyAccept(String inviteId, String uid, int agree) {
        return api.inviteIntoFamilyAccept(inviteId, uid, agree)
                .e(new Transformer<>());
    }

    @Override
    public v_2<String> joinFamilyGroup(String chatId, String message) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Exception("没有uid"));
        return api.joinFamilyGroup(chatId, String.valueOf(uid), message)
                .q(new h_2<ServiceResult<String>, z_2<String>>() {
                    @Override
                    public z_2<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return v_2.r("加入群聊成功");
                        } else {
                            return v_2.n(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .e(new Transformer<>());
    }

    @Override
    public v_2<String> kickOutFamily(String uid) {
        Long sourceUid = AuthModel.get().getCurrentUid();
        if (sourceUid <= 0)
            return v_2.n(new Throwable("没找到uid"));
        return api.kickOutFamily(String.valueOf(sourceUid), uid)
                .q(new h_2<ServiceResult<String>, z_2<String>>() {
                    @Override
                    public z_2<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return v_2.r("踢出成功");
                        } else {
                            return v_2.n(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .e(new Transformer<>());
    }

    @Override
    public v_2<List<FindBannerInfo>> loadFamilyBanner() {
        return api.loadFamilyBanner()
                .e(RxHelper.handleBeanData())
                .e(new Transformer<>());
    }

    @Override
    public v_2<FamilyMoneyManagementInfo> loadFamilyBillSummary() {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Throwable("找不到uid"));
        // The current user's own uid is sent as targetUid.
        return api.loadFamilyBillSummary(String.valueOf(uid))
                .e(new Transformer<>())
                .q(new h_2<ServiceResult<FamilyMoneyManagementInfo>, z_2<FamilyMoneyManagementInfo>>() {
                    @Override
                    public z_2<FamilyMoneyManagementInfo> apply(ServiceResult<FamilyMoneyManagementInfo> familyBillListInfoServiceResult) throws Exception {
                        if (familyBillListInfoServiceResult.isSuccess()) {
                            FamilyMoneyManagementInfo data = familyBillListInfoServiceResult.getData();

                            // Only the balance is copied into the cached family. Without a cached
                            // family, the summary is still returned unchanged.
                            if (myFamily != null) {
                                myFamily.setFamilyMoney(data.getTotalAmount());
                                // 刷新币个数
                                setMyFamily(myFamily); //触发更新
                            }

                            return v_2.r(data);
                        } else {
                            return v_2.n(new Throwable(familyBillListInfoServiceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public v_2<FamilyCustomServiceInfo> loadFamilyCustomServiceInfo() {
        // The first successful response is kept in customServiceInfo and returned on later calls
        // without a request. A failed response stores nothing, so the next call asks again.
        // Nothing in this class clears the cache, so it survives logout and a new login.
        if (customServiceInfo != null) {
            return v_2.r(customServiceInfo);
        } else {
            long uid = AuthModel.get().getCurrentUid();
            if (uid <= 0)
                return v_2.n(new Throwable("找不到uid"));
            return api.loadFamilyCustomServiceInfo(String.valueOf(uid))
                    .e(RxHelper.handleSchedulers())
                    .q(new h_2<ServiceResult<FamilyCustomServiceInfo>, z_2<FamilyCustomServiceInfo>>() {
                        @Override
                        public z_2<FamilyCustomServiceInfo> apply(ServiceResult<FamilyCustomServiceInfo> serviceResult) throws Exception {
                            if (serviceResult.isSuccess()) {
                                customServiceInfo = serviceResult.getData();
                                return v_2.r(customServiceInfo);
                            }
                            return v_2.n(new Throwable(serviceResult.getMessage()));
                        }
                    });
        }
    }

    @Override
    public v_2<List<FamilyGameInfo>> loadFamilyGameList(String familyId, int page, int pageSize) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Throwable("没有uid"));
        return api.loadFamilyGameList(String.valueOf(uid), familyId, page, pageSize)
                .e(RxHelper.handleBeanData())
                .e(new Transformer<>())
                .q(new h_2<RespFamilyGameList, z_2<List<FamilyGameInfo>>>() {
                    @Override
                    public z_2<List<FamilyGameInfo>> apply(RespFamilyGameList respFamilyGameList) throws Exception {
                        return v_2.r(respFamilyGameList.getGames());
                    }
                });
    }

    @Override
    public v_2<FamilyInfo> loadFamilyHomeInfo(String familyId) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Exception("获取不到用户信息"));
        return api.loadFamilyHomeInfo(familyId, String.valueOf(uid))
                .e(new Transformer<>())
                .q(new h_2<ServiceResult<FamilyInfo>, z_2<FamilyInfo>>() {
                    @Override
                    public z_2<FamilyInfo> apply(ServiceResult<FamilyInfo> familyInfoServiceResult) throws Exception {
                        if (familyInfoServiceResult.isSuccess()) {
                            sameAsMyFamily(familyInfoServiceResult.getData());
                            return v_2.r(familyInfoServiceResult.getData());
                        } else {
                            return v_2.n(new Exception(familyInfoServiceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public v_2<RespFamily> loadFamilyInfoList(int pageNo) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Throwable("没有uid"));
        // Page size is fixed at 20 and sent as text, like the page number; searchFamilyInfos uses
        // the same size.
        return api.loadFamilyInfoList(String.valueOf(uid), String.valueOf(pageNo), String.valueOf(20))
                .e(RxHelper.handleBeanData())
                .e(new Transformer<>());
    }

    /**
     * Arguments are sent in order as the query keys targetUid, page, pageSize and time, whatever
     * the parameter names say.
     */
    @Override
    public v_2<TradeMoneyRecord> loadFamilyMemberBillRecordList(String sourceUid, String index, String date, String type) {
        return api.loadFamilyMemberBillRecordList(sourceUid, index, date, type)
                .e(RxHelper.handleBeanData())
                .e(new Transformer<>());
    }

    /**
     * After the uid, type goes out as familyId, pageNo as page and date as pageSize; the parameter
     * names do not match the keys.
     */
    @Override
    public v_2<RespFamilymember> loadFamilyMemberList(String type, String pageNo, String date) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Throwable("找不到uid"));
        return api.loadFamilyMemberList(String.valueOf(uid), type, pageNo, date)
                .e(RxHelper.handleBeanData())
                .e(new Transformer<>());
    }

    @Override
    public v_2<FamilyPlazaInfo> loadFamilyPlaza() {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Throwable("找不到uid"));
        return api.loadFamilyPlaza(String.valueOf(uid))
                .e(RxHelper.handleBeanData())
                .e(new Transformer<>());
    }

    /**
     * index goes out as page and date as pageSize.
     */
    @Override
    public v_2<RespFamilyRankList> loadFamilyRankingList(int type, String index, String date) {
        return api.loadFamilyRankingList(type, index, date)
                .e(RxHelper.handleBeanData())
                .e(new Transformer<>());
    }

    @Override
    public v_2<FamilyInfo> loadFamilySimpleInfo(String familyId) {
        return api.loadFamilySimpleInfo(familyId).e(RxHelper.handleBeanData()).e(RxHelper.handleSchedulers());
    }

    @Override
    public v_2<String> modifyFamilyInfo(String familyId, final String familyName,
                                        final String familyIcon, final String verifyType) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Throwable("获取不到 uid"));
        // The icon travels under the query key inputfile, the name under familyName.
        return api.modifyFamilyInfo(String.valueOf(uid), familyId, familyName, familyIcon, verifyType)
                .e(new Transformer<>())
                .q(new h_2<ServiceResult<FamilyInfo>, z_2<? extends String>>() {
                    @Override
                    public z_2<? extends String> apply(ServiceResult<FamilyInfo> familyInfoServiceResult) throws Exception {
                        if (familyInfoServiceResult.isSuccess()) {
                            // Only the fields whose argument was non-empty are copied from the
                            // server's reply; an empty argument leaves the cached value as it was.
                            // myFamily is used here without a null check, so this path expects a
                            // cached family.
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
                            return v_2.r("修改成功");
                        } else {
                            return v_2.n(new Throwable(familyInfoServiceResult.getMessage()));
                        }
                    }
                });
    }

    @i_2(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        Logger2.info("FamilyModel", "用户登录成功后....");
        getCustomServiceInfo();
    }

    @i_2(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        Logger2.info("FamilyModel", "用户登出成功后....");
        // Logout clears the family and tells listeners, but customServiceInfo is kept.
        setMyFamily(null);
    }

    @Override
    public v_2<FamilyInfo> refreshFamilyCurrencyAmount() {
        // This step relies on loadFamilyBillSummary having written the new total into myFamily
        // before it runs. It fails with its own error when no family is cached, even if the
        // summary itself loaded.
        return loadFamilyBillSummary().q(new h_2<FamilyMoneyManagementInfo, z_2<FamilyInfo>>() {
            @Override
            public z_2<FamilyInfo> apply(FamilyMoneyManagementInfo familyMoneyManagementInfo) throws Exception {
                if (myFamily != null)
                    return v_2.r(myFamily);
                else
                    return v_2.n(new Throwable("没有家族."));
            }
        });
    }

    @Override
    public v_2<RespFamily> searchFamilyInfos(String key, int pageNo) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Throwable("没有uid"));
        return api.searchFamilyInfos(String.valueOf(uid), key, String.valueOf(pageNo), String.valueOf(20))
                .q(new h_2<ServiceResult<RespFamily>, z_2<RespFamily>>() {
                    @Override
                    public z_2<RespFamily> apply(ServiceResult<RespFamily> familyServiceResult) throws Exception {
                        if (familyServiceResult.isSuccess())
                            return v_2.r(familyServiceResult.getData());
                        else
                            return v_2.n(new Throwable(familyServiceResult.getMessage()));
                    }
                })
                .e(new Transformer<>());
    }

    /**
     * Uses the same key order as loadFamilyMemberList, with key appended last.
     */
    @Override
    public v_2<RespFamilymember> searchFamilyMemberList(String type, String pageNo, String date, String key) {
        final long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0)
            return v_2.n(new Throwable("找不到uid"));
        return api.searchFamilyMemberList(String.valueOf(uid), type, pageNo, date, key)
                .e(RxHelper.handleBeanData())
                .e(new Transformer<>());
    }

    @Override
    public v_2<String> syncMyFamilyFromServer() {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0L) {
            // Without a uid this completes with a plain string instead of an error and leaves
            // myFamily as it was.
            return v_2.r("没有UID");
        }

        return api.loadFamilyIdByUid(String.valueOf(uid))
                .e(new Transformer<>())
                .q(new h_2<ServiceResult<FamilyInfo>, z_2<FamilyInfo>>() {
                    @Override
                    public z_2<FamilyInfo> apply(ServiceResult<FamilyInfo> familyInfoServiceResult) throws Exception {
                        if (familyInfoServiceResult.isSuccess()) {
                            FamilyInfo familyInfo = familyInfoServiceResult.getData();
                            if (familyInfo == null) {
                                // A successful reply with no data is taken to mean the user has no
                                // family. This placeholder flows to the next step, which clears
                                // myFamily when its family id is null.
                                return v_2.r(new FamilyInfo());
                            }
                            // loadFamilyHomeInfo checks the uid again and already passes its
                            // result through sameAsMyFamily. The next step then sets it once more
                            // so that the update event is posted.
                            return loadFamilyHomeInfo(familyInfo.getFamilyId());
                        } else {
                            return v_2.n(new Throwable(familyInfoServiceResult.getMessage()));
                        }
                    }
                })
                .q(new h_2<FamilyInfo, z_2<? extends String>>() {
                    @Override
                    public z_2<? extends String> apply(FamilyInfo familyInfo) throws Exception {
                        // Both branches go through setMyFamily, so each successful sync posts
                        // exactly one FamilyUpdateEvent.
                        if (familyInfo.getFamilyId() != null) {
                            setMyFamily(familyInfo);
                        } else {
                            setMyFamily(null);
                        }
                        return v_2.r("同步成功");
                    }
                });
    }

    @Override
    public v_2<String> transferCurrency(final String uid, final double amount) {
        final long sourceUid = AuthModel.get().getCurrentUid();
        if (sourceUid <= 0)
            return v_2.n(new Exception("没有uid"));
        return api.transferCurrency(String.valueOf(sourceUid), uid, amount)
                .e(new Transformer<>())
                .q(new h_2<ServiceResult<String>, z_2<String>>() {
                    @Override
                    public z_2<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            EventBus2.post(new FamilyCurrencyUpdateEvent());
                            return v_2.r(stringServiceResult.getMessage());
                        } else {
                            return v_2.n(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                });
    }

    private interface Api {

        @e
        @o_2("/family/apply")
        v_2<ServiceResult<Void>> applyJoinFamily(@fk.c_2("familyId") String familyId, @fk.c_2("uid") String uid, @fk.c_2("content") String text);

        @o_2("/family/money/donate")
        v_2<ServiceResult<String>> contributeCurrency(@t_2("uid") String uid, @t_2("amount") double amount);

        @o_2("family/quit")
        v_2<ServiceResult<String>> exitFamily(@t_2("familyId") String familyId, @t_2("uid") String uid);

        @f_2("/family/disJoin")
        v_2<ServiceResult<RespFamilymember>> getNotInTeamMember(@t_2("uid") String uid, @t_2("tid") String chatId, @t_2("key") String key, @t_2("page") int page, @t_2("pageSize") int pageSize);

        @o_2("/family/invite")
        v_2<ServiceResult<Void>> inviteIntoFamily(@t_2("uid") String sourceUid, @t_2("targetId") String uid);

        @o_2("/family/invitation/accept")
        v_2<ServiceResult<Void>> inviteIntoFamilyAccept(@t_2("uid") String sourceUid, @t_2("inviteId") String uid, @t_2("type") int agree);

        @o_2("/family/group/member/join")
        v_2<ServiceResult<String>> joinFamilyGroup(@t_2("chatId") String chatId, @t_2("uid") String uid, @t_2("message") String message);

        @o_2("/family/kick")
        v_2<ServiceResult<String>> kickOutFamily(@t_2("uid") String uid, @t_2("targetId") String targetId);

        @f_2("/family/v3/banner")
        v_2<ServiceResult<List<FindBannerInfo>>> loadFamilyBanner();

        @f_2("/family/money/summary")
        v_2<ServiceResult<FamilyMoneyManagementInfo>> loadFamilyBillSummary(@t_2("targetUid") String uid);

        @f_2("/family/customservice")
        v_2<ServiceResult<FamilyCustomServiceInfo>> loadFamilyCustomServiceInfo(@t_2("uid") String uid);

        @f_2("/family/game/list")
        v_2<ServiceResult<RespFamilyGameList>> loadFamilyGameList(@t_2("uid") String uid, @t_2("familyId") String familyId, @t_2("page") int page, @t_2("pageSize") int pageSize);

        @f_2("/family/detail")
        v_2<ServiceResult<FamilyInfo>> loadFamilyHomeInfo(@t_2("familyId") String familyId, @t_2("uid") String uid);

        @f_2("/family/userFamily")
        v_2<ServiceResult<FamilyInfo>> loadFamilyIdByUid(@t_2("uid") String uid);

        @f_2("/family/list")
        v_2<ServiceResult<RespFamily>> loadFamilyInfoList(@t_2("uid") String uid, @t_2("page") String index, @t_2("pageSize") String date);

        @f_2("/family/member/money/record")
        v_2<ServiceResult<TradeMoneyRecord>> loadFamilyMemberBillRecordList(@t_2("targetUid") String sourceUid, @t_2("page") String index, @t_2("pageSize") String date, @t_2("time") String type);

        @f_2("/family/allFamilymembers")
        v_2<ServiceResult<RespFamilymember>> loadFamilyMemberList(@t_2("uid") String uid, @t_2("familyId") String type, @t_2("page") String pageNo, @t_2("pageSize") String date);

        @f_2("/family/square")
        v_2<ServiceResult<FamilyPlazaInfo>> loadFamilyPlaza(@t_2("uid") String uid);

        @f_2("/family/charm/rank")
        v_2<ServiceResult<RespFamilyRankList>> loadFamilyRankingList(@t_2("type") int type, @t_2("page") String index, @t_2("pageSize") String date);

        @f_2("/family/familyInfo")
        v_2<ServiceResult<FamilyInfo>> loadFamilySimpleInfo(@t_2("familyId") String familyId);

        @o_2("/family/modify")
        v_2<ServiceResult<FamilyInfo>> modifyFamilyInfo(@t_2("uid") String uid, @t_2("familyId") String familyId,
                                                        @t_2("familyName") String freeId, @t_2("inputfile") String inputfile,
                                                        @t_2("verifyType") String verifyType);

        @f_2("/family/family/search")
        v_2<ServiceResult<RespFamily>> searchFamilyInfos(@t_2("uid") String uid, @t_2("key") String key, @t_2("page") String index, @t_2("pageSize") String date);

        @f_2("/family/familymember")
        v_2<ServiceResult<RespFamilymember>> searchFamilyMemberList(@t_2("uid") String uid, @t_2("familyId") String type, @t_2("page") String pageNo, @t_2("pageSize") String date, @t_2("key") String key);

        @o_2("/family/money/trade")
        v_2<ServiceResult<String>> transferCurrency(@t_2("uid") String uid, @t_2("targetUid") String uid1, @t_2("amount") double amount);
    }

    /**
     * The instance is built when this holder class is first initialised, which happens on the
     * first Instance() call. JVM class initialisation runs it only once, even across threads.
     */
    private static class SingletonHolder {
        private static FamilyModel instance = new FamilyModel();

        static FamilyModel getInstance() {
            return instance;
        }
    }
}
