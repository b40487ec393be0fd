/*
 * Client-side gateway for hall and clan calls: each public method sends one request through the
 * private Retrofit Api interface and returns an RxJava Single. Some methods hand the reply to an
 * RxHelper transformer, while others turn a success flag into a fixed string and a failure into a
 * Throwable carrying the server message. Many calls add AuthModel's current uid as the acting
 * user. One shared instance, reached through get(), also listens on EventBus: it copies the hall
 * id from the cached login user when login info updates and clears it on logout, so getHallId
 * tracks the current user.
 */
package com.melnerio.core.module_hall.hall;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.module_hall.hall.bean.ApplyResult;
import com.melnerio.core.module_hall.hall.bean.AuthInfo;
import com.melnerio.core.module_hall.hall.bean.AuthListResult;
import com.melnerio.core.module_hall.hall.bean.ClanAndHallInfo;
import com.melnerio.core.module_hall.hall.bean.ClanInfo;
import com.melnerio.core.module_hall.hall.bean.HallInfo;
import com.melnerio.core.module_hall.hall.bean.HallMenuByUidResult;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.module_hall.hall.bean.OptionInfo;
import com.melnerio.core.module_hall.hall.bean.OwnerHallInfo;
import com.melnerio.core.module_hall.hall.bean.SuperAdminHall;
import com.melnerio.core.module_hall.hall.bean.SuperAdminInfo;
import com.melnerio.core.module_hall.hall.event.UserHallUpdateEvent;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import we.ApiFactory;

/**
 * 公会
 */
public class HallModel extends BaseModel implements IHallModel {

    /**
     * Hall id of the logged-in user. It is 0 before the first login-info update and again after
     * logout. It is written only by setHallId and the two EventBus handlers, and those handlers
     * run on the main thread.
     */
    private long hallId;
    /**
     * Request proxy for the private Api interface, built by ApiFactory when the instance is
     * created.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * The constructor is private, so the only instance comes from Helper. Registering here means
     * that instance receives login and logout events from the moment get() first creates it.
     */
    private HallModel() {
        EventBus.getDefault().register(this);
    }

    /**
     * The first call loads Helper. Class-initialisation rules then build INSTANCE exactly once,
     * even with concurrent callers, so construction and EventBus registration happen lazily and
     * only once.
     */
    public static HallModel get() {
        return HallModel.Helper.INSTANCE;
    }


    @Override
    public long getHallId() {
        return hallId;
    }


    /**
     * Applies the scheduler and exception transformers separately rather than through
     * handleSchAndExce. A successful reply becomes a fixed message string; otherwise the Single
     * fails with the text picked by RxHelper.getValidMessage.
     */
    @Override
    public Single<String> applyJoinHall(long hallId) {
        return api.applyHall(AuthModel.get().getCurrentUid(), hallId)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleException())
                .flatMap(response -> {
                    if (response.isSuccess()) {
                        return Single.just("申请成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    @Override
    public Single<ListMemberInfo> getAllMembers(long hallId, int pageNum, int pageSize) {
        return api.getAllMembers(hallId, pageNum, pageSize)
                .compose(RxHelper.handleCommon(ListMemberInfo::new));
    }

    @Override
    public Single<ListMemberInfo> queryMembers(String query, int pageNum, int pageSize) {
        return api.queryMembers(AuthModel.get().getCurrentUid(), query, pageNum, pageSize)
                .compose(RxHelper.handleCommon(ListMemberInfo::new));
    }

    @Override
    public Single<List<AuthInfo>> getHallAuths(long targetUid, long hallId, int role) {
        return api.getHallAuths(targetUid, hallId, role).compose(RxHelper.handleCommon(ArrayList::new));
    }


    /**
     * Threads are set explicitly: the request is subscribed on the io scheduler, and downstream
     * work, this flatMap included, runs on the Android main thread. No RxHelper transformer is
     * applied, so transport errors pass through as raised.
     */
    @Override
    public Single<List<AuthInfo>> getHallManagerAuths(long uid) {
        return api.getHallManagerAuths(AuthModel.get().getCurrentUid(), uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(res -> {
                    // A successful reply emits its data list as it is. If getData returns null,
                    // the Single fails instead, because RxJava's Single.just rejects null.
                    if (res.isSuccess()) {
                        return Single.just(res.getData());
                    }
                    return Single.error(new Throwable(res.getMessage()));
                });
    }

    @Override
    public Single<ListMemberInfo> getHallManager(long erbanNo) {
        return api.getHallManager(erbanNo).compose(RxHelper.handleCommon(ListMemberInfo::new));
    }

    /**
     * Uses the same explicit scheduler pattern as getHallManagerAuths. The uid argument is sent as
     * targetUid, and the current user goes in uid as the acting user.
     */
    @Override
    public Single<String> setManager(long uid, long hallId) {
        return api.setManager(AuthModel.get().getCurrentUid(), uid, hallId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(res -> {
                    if (res.isSuccess()) {
                        return Single.just("success");
                    }
                    return Single.error(new Throwable(res.getMessage()));
                });
    }

    /**
     * Mirror of setManager against /hall/removeManager, with the same threading and the same
     * mapping from success to a string.
     */
    @Override
    public Single<String> removeManager(long uid, long hallId) {
        return api.removeManager(AuthModel.get().getCurrentUid(), uid, hallId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(res -> {
                    if (res.isSuccess()) {
                        return Single.just("success");
                    }
                    return Single.error(new Throwable(res.getMessage()));
                });
    }

    /**
     * auths is sent unchanged as the authStr query parameter. Apart from Retrofit's query
     * escaping, nothing here checks or encodes it.
     */
    @Override
    public Single<String> setHallManagerAuths(long uid, long hallId, String auths) {
        return api.setHallManagerAuths(AuthModel.get().getCurrentUid(), uid, hallId, auths)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(res -> {
                    if (res.isSuccess()) {
                        return Single.just("success");
                    }
                    return Single.error(new Throwable(res.getMessage()));
                });
    }

    /**
     * Sends only the current uid to /hall/quit. Success yields a fixed acknowledgement string;
     * failure yields the server's message.
     */
    @Override
    public Single<String> quit(long hallId) {
        return api.quit(AuthModel.get().getCurrentUid()).compose(RxHelper.handleSchAndExce())
                .flatMap(res -> {
                    if (res.isSuccess()) {
                        return Single.just("您的申请已提交");
                    } else {
                        return Single.error(new Throwable(res.getMessage()));
                    }
                });
    }

    /**
     * The current uid goes in the uid form field and erbanNo in targetUid. Failure text comes from
     * RxHelper.getValidMessage, as in applyJoinHall.
     */
    @Override
    public Single<String> inviteMember(long hallId, long erbanNo) {
        return api.invite(hallId, AuthModel.get().getCurrentUid(), erbanNo)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    if (response.isSuccess()) {
                        return Single.just("邀请成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * Uses the same form-field layout as inviteMember, against /hall/remove. The ListMemberInfo
     * typed into the reply is not read, and a fixed message is emitted instead.
     */
    @Override
    public Single<String> removeFromHall(long hallId, long erbanNo) {
        return api.remove(hallId, AuthModel.get().getCurrentUid(), erbanNo)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    if (response.isSuccess()) {
                        return Single.just("移除厅成员成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }


    /**
     * applyId becomes the request URL in the Api call. The current uid is converted to a String
     * because that Api parameter is declared as String.
     */
    @Override
    public Single<ApplyResult> dealApply(String applyId, int applyState) {
        return api.dealApply(applyId, applyState, String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleCommon(ApplyResult::new));
    }

    /**
     * Sends the current uid together with erbanNo, which goes out as the hallId query parameter.
     */
    @Override
    public Single<HallInfo> getHallInfo(long uid, long erbanNo) {
        return api.getHallInfo(AuthModel.get().getCurrentUid(), erbanNo)
                .compose(RxHelper.handleCommon(HallInfo::new));
    }

    @Override
    public Single<List<OptionInfo>> getHallMenusByUid(long uid) {
        return api.getHallMenusByUid(uid).compose(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public Single<List<SuperAdminInfo>> getRoomSuperAdminList(long erbanNo) {
        return api.getRoomSuperAdminList(erbanNo).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<SuperAdminHall>> getSuperAdminHallList(long erbanNo, long roomUid) {
        return api.getSuperAdminHallList(erbanNo, roomUid).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<SuperAdminInfo> searchSuperAdminInfo(long erbanNo) {
        return api.searchSuperAdminInfo(erbanNo).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<ClanAndHallInfo> getUserHallAndClan(long erbanNo) {
        return api.getUserHallAndClan(erbanNo).compose(RxHelper.handleCommon());
    }

    /**
     * roomUids travels as a single form field, so several rooms must already be combined into that
     * one string.
     */
    @Override
    public Single<String> setSuperAdmin(String roomUids, long erbanNo) {
        return api.setSuperAdmin(roomUids, erbanNo).compose(RxHelper.handleStringData());
    }

    @Override
    public Single<OwnerHallInfo> getOwnerHallInfo(long targetUid) {
        return api.getOwnerHallInfo(AuthModel.get().getCurrentUid(), targetUid)
                .compose(RxHelper.handleCommon(OwnerHallInfo::new));
    }

    @Override
    public Single<String> removeSuperAdmin(long targetUid) {
        return api.removeSuperAdmin(targetUid).compose(RxHelper.handleStringData());
    }

    /**
     * clanNo is sent in the uid query parameter of /clan/listMember, the same endpoint that
     * queryMembers calls with a queryStr filter.
     */
    @Override
    public Single<ListMemberInfo> getClanAllMembers(long clanNo, int pageNum, int pageSize) {
        return api.getClanAllMembers(clanNo, pageNum, pageSize)
                .compose(RxHelper.handleCommon(ListMemberInfo::new));
    }

    @Override
    public Single<List<SuperAdminInfo>> getClanSuperAdminList(long clanNo) {
        return api.getClanSuperAdminList(clanNo)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<HallInfo>> getClanHallList(long clanNo) {
        return api.getClanHallList(clanNo).compose(RxHelper.handleCommon());
    }

    /**
     * Public setter, so callers other than the login handler can overwrite the cached id. No
     * UserHallUpdateEvent is posted from here.
     */
    public void setHallId(long hallId) {
        this.hallId = hallId;
    }

    //------------------ eventbus begin ------------------------

    /**
     * UserModel中的LoginUserInfo完成更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInfoUpdate(LoginUserInfoUpdateEvent event) {
        // Reads UserModel's cached login user. If that cache is null, hallId stays unchanged and
        // no event is posted.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            setHallId(userInfo.getHallId());
            // Posted after setHallId so that subscribers calling getHallId see the new value. It
            // is posted even when the id is 0.
            EventBus.getDefault().post(new UserHallUpdateEvent());
            // Only a non-zero id triggers the statistic. Because this handler runs on each
            // login-info update, the event can be sent more than once per launch.
            if (hallId != 0L) {
                //公会成员启动app时的统计事件
                StatisticManager.Instance().onEvent("app_launch_gh", "公会成员启动应用");
            }
        }
    }


    /**
     * 登出事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Clears only the id; no UserHallUpdateEvent is posted on logout.
        hallId = 0L;
    }

    //------------------ eventbus end ------------------------

    private interface Api {

        @POST("/hall/apply")
        @FormUrlEncoded
        Single<ServiceResult<Void>> applyHall(
                @retrofit2.http.Field("uid") long uid,
                @retrofit2.http.Field("hallId") long hallId
        );

        @GET("/hall/getAllMembers")
        Single<ServiceResult<ListMemberInfo>> getAllMembers(@Query("hallId") long hallId,
                                                         @Query("page") int pageNum,
                                                         @Query("pageSize") int pageSize);

        /**
         * Shares /clan/listMember with queryMembers; this variant sends no queryStr.
         */
        @GET("/clan/listMember")
        Single<ServiceResult<ListMemberInfo>> getClanAllMembers(@Query("uid") long hallId,
                                                             @Query("page") int pageNum,
                                                             @Query("pageSize") int pageSize);

        @GET("/clan/listHall")
        Single<ServiceResult<List<HallInfo>>> getClanHallList(@Query("clanId") long clanId);

        @GET("/hall/superManager/listSuperManageInClan")
        Single<ServiceResult<List<SuperAdminInfo>>> getClanSuperAdminList(@Query("clanId") long clanId);


        @GET("/clan/getUserClanInfo")
        Single<ServiceResult<ClanInfo>> getUserClanInfo(@Query("uid") long uid);


        @GET("/clan/listMember")
        Single<ServiceResult<ListMemberInfo>> queryMembers(@Query("uid") long erbanNo, @Query("queryStr") String query, @Query("page") int pageNum, @Query("pageSize") int pageSize);

        /**
         * Returns AuthListResult rather than ServiceResult. getHallManagerAuths shows that this
         * type provides isSuccess, getData and getMessage.
         */
        @POST("/hallAuth/getHallAuths")
        Single<AuthListResult> getHallAuths(@Query("uid") long erbanNo, @Query("hallId") long hallId, @Query("roleType") int role);

        /**
         * Raw ServiceResult: callers check only isSuccess and getMessage and never read typed
         * data.
         */
        @POST("/hall/setManager")
        Single<ServiceResult> setManager(@Query("uid") long uid, @Query("targetUid") long targetUid, @Query("hallId") long hallId);

        @POST("/hall/removeManager")
        Single<ServiceResult> removeManager(@Query("uid") long uid, @Query("targetUid") long targetUid, @Query("hallId") long hallId);


        @POST("/hallAuth/setHallManagerAuths")
        Single<ServiceResult> setHallManagerAuths(@Query("uid") long uid, @Query("managerUid") long managerUid, @Query("hallId") long hallId, @Query("authStr") String authStr);

        @POST("/hall/quit")
        Single<ServiceResult> quit(@Query("uid") long uid);


        @POST("/hallAuth/getHallManagerAuths")
        Single<AuthListResult> getHallManagerAuths(@Query("uid") long uid, @Query("managerUid") long managerUid);


        @GET("/hall/getHallManager")
        Single<ServiceResult<ListMemberInfo>> getHallManager(@Query("hallId") long hallId);


        @FormUrlEncoded
        @POST("/hall/remove")
        Single<ServiceResult<ListMemberInfo>> remove(
                @retrofit2.http.Field("hallId") long erbanNo,
                @retrofit2.http.Field("uid") long roomUid,
                @retrofit2.http.Field("targetUid") long targetUid
        );

        @FormUrlEncoded
        @POST("/hall/invite")
        Single<ServiceResult<Void>> invite(
                @retrofit2.http.Field("hallId") long hallId,
                @retrofit2.http.Field("uid") long erbanNo,
                @retrofit2.http.Field("targetUid") long targetUid
        );

        @Headers("need_update_url:false")
        @POST
        Single<ServiceResult<ApplyResult>> dealApply(@Url String hallId, @Query("type") int type, @Query("uid") String erbanNo);


        @GET("/hall/getHallInfo")
        Single<ServiceResult<HallInfo>> getHallInfo(@Query("uid") long longerNo, @Query("hallId") long erbanNo);

        @POST("/hallAuth/getHallMenusByUid")
        Single<HallMenuByUidResult> getHallMenusByUid(@Query("uid") long erbanNo);

        @GET("/hall/superManager/listSuperManageInRoom")
        Single<ServiceResult<List<SuperAdminInfo>>> getRoomSuperAdminList(@Query("roomUid") long erbanNo);

        @GET("/hall/superManager/listHallInClan")
        Single<ServiceResult<List<SuperAdminHall>>> getSuperAdminHallList(@Query("clanId") long clanId, @Query("uid") long roomUid);

        @GET("/hall/superManager/search")
        Single<ServiceResult<SuperAdminInfo>> searchSuperAdminInfo(@Query("erbanNo") long erbanNo);

        @GET("/clan/getUserHallAndClan")
        Single<ServiceResult<ClanAndHallInfo>> getUserHallAndClan(@Query("uid") long erbanNo);

        @FormUrlEncoded
        @POST("/hall/superManager/setSuperManage")
        Single<ServiceResult<String>> setSuperAdmin(@retrofit2.http.Field("roomUids") String roomUids, @retrofit2.http.Field("uid") long erbanNo);

        @GET("/hall/getOwnerHallInfo")
        Single<ServiceResult<OwnerHallInfo>> getOwnerHallInfo(@Query("uid") long uid, @Query("targetUid") long targetUid);

        @GET("/hall/superManager/remove")
        Single<ServiceResult<String>> removeSuperAdmin(@Query("targetUid") long targetUid);

    }

    /**
     * Initialization-on-demand holder: the class loads, and INSTANCE is built, only when get()
     * first touches it.
     */
    private static final class Helper {
        public static final HallModel INSTANCE = new HallModel();
    }
}
