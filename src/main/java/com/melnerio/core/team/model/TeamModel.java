/*
 * Wraps the family group endpoints declared in the private Api interface into RxJava Single
 * streams for the team screens. Most interface methods read the signed-in uid from AuthModel, call
 * one endpoint, and then either map the ServiceResult to a fixed success text or an error through
 * flatMap, or pass it through RxHelper.handleBeanData. Those streams subscribe on the io scheduler
 * and emit on the Android main thread. A second set of public methods returns the raw
 * ServiceResult composed with BaseModel.Transformer. The single instance also keeps the current
 * team and a per-id team cache in memory, and clearChattingHistory goes to the NIM message service
 * rather than the network API.
 */
package com.melnerio.core.team.model;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;
import com.melnerio.core.luckymoney.LuckyMoneyRecordsInfo;
import com.melnerio.core.team.bean.RespTeamMemberInfo;
import com.melnerio.core.team.bean.TeamInfo;
import com.melnerio.core.team.bean.TeamMemberInfo;
import com.melnerio.core.team.bean.TeamTransactionInfo;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.Function;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import we.ApiFactory;

/**
 * Singleton: the private constructor and TeamModelHolder make get() the only way to obtain the
 * instance.
 */
public class TeamModel extends BaseModel implements com.melnerio.core.team.model.ITeamModel {

    private TeamModel() {
    }

    /**
     * Returns the instance typed as ITeamModel, so the extra public ServiceResult methods further
     * down are reachable only through a TeamModel reference.
     */
    public static com.melnerio.core.team.model.ITeamModel get() {
        return TeamModelHolder.getInstance();
    }

    /**
     * Team that callers last marked as current; null until setCurrentTeamInfo runs. It is volatile
     * so a value written on one thread is visible on others.
     */
    private volatile TeamInfo currentTeamInfo;
    /**
     * Team cache keyed by whatever id the caller passes. Hashtable synchronizes each call and
     * rejects null keys and null values with NullPointerException.
     */
    private volatile Map<String, TeamInfo> teamInfoMapCache = new Hashtable<>();
    /**
     * Endpoint proxy for Api, built once by ApiFactory together with the singleton and shared by
     * every request method.
     */
    private final Api api = ApiFactory.create(Api.class);


    /**
     * Every argument is sent as a query parameter, even on POST, and several Java names differ
     * from the wire names; for example, tid goes out as chatId.
     */
    private interface Api {

        /**
         * members carries the comma-joined uids built by createTeam.
         */
        @POST("/family/group/create")
        Single<ServiceResult<String>> createGroup(
                @Query("familyId") String familyId,
                @Query("uid") String uid,
                @Query("icon") String icon,
                @Query("name") String name,
                @Query("isVerify") Boolean isVerify,
                @Query("members") String members
        );

        @GET("/family/group/query")
        Single<ServiceResult<List<TeamInfo>>> queryFamilyGroups(
                @Query("familyId") String familyId,
                @Query("uid") String uid
        );

        @POST("/family/group/remove")
        Single<ServiceResult<String>> removeGroup(
                @Query("chatId") String tid,
                @Query("uid") String uid
        );

        @POST("/family/group/member/leave")
        Single<ServiceResult<String>> leaveGroup(
                @Query("chatId") String tid,
                @Query("uid") String uid
        );

        /**
         * page and pageSize travel as strings; the interface methods fix pageSize at "10".
         */
        @GET("/family/group/member/queryMember")
        Single<ServiceResult<RespTeamMemberInfo>> queryGroupMember(
                @Query("chatId") String tid,
                @Query("page") String page,
                @Query("pageSize") String pageSize
        );

        /**
         * targetUids takes one comma-joined list, so a single call can add several members.
         */
        @POST("/family/group/member/add")
        Single<ServiceResult<String>> addSingleMemberToGroup(
                @Query("chatId") String tid,
                @Query("uid") String uid,
                @Query("targetUids") String targetUids
        );

        @POST("/family/group/member/setManager")
        Single<ServiceResult<String>> setManager(
                @Query("chatId") String tid,
                @Query("uid") String uid,
                @Query("targetUid") String targetUid
        );

        @POST("/family/group/member/count")
        Single<ServiceResult<Integer>> groupMemberCount(
                @Query("chatId") String tid
        );

        @GET("/family/group/get")
        Single<ServiceResult<TeamInfo>> getGroupInfo(
                @Query("tid") String tid,
                @Query("uid") String uid
        );

        @POST("/family/group/member/unManager")
        Single<ServiceResult<String>> cancelManager(
                @Query("chatId") String tid,
                @Query("uid") String uid,
                @Query("targetUid") String targetUid
        );

        /**
         * The mute flag is sent under the query name ope.
         */
        @POST("/family/group/member/mute")
        Single<ServiceResult<String>> optMessageNotify(
                @Query("chatId") String tid,
                @Query("uid") String uid,
                @Query("ope") Boolean isMute
        );

        /**
         * uid is the member performing the action and targetUid is the member being muted or
         * unmuted; the same split applies to setManager, cancelManager and groupMemberKickOut.
         */
        @POST("/family/group/member/disable")
        Single<ServiceResult<String>> groupMemberMute(
                @Query("chatId") String tid,
                @Query("uid") String uid,
                @Query("targetUid") String targetUid,
                @Query("mute") Boolean isMute
        );

        @POST("/family/group/member/kick")
        Single<ServiceResult<String>> groupMemberKickOut(
                @Query("chatId") String tid,
                @Query("uid") String uid,
                @Query("targetUid") String targetUid
        );

        /**
         * Retrofit leaves null query values out of the request, which lets updateTeamName,
         * updateTeamIcon and updateTeamJoinAuthMethod each send only the one field they change.
         */
        @POST("/family/group/update")
        Single<ServiceResult<TeamInfo>> updateGroupInfo(
                @Query("chatId") String tid,
                @Query("uid") String uid,
                @Query("icon") String icon,
                @Query("name") String name,
                @Query("isVerify") Boolean isVerify
        );

        @GET("/family/group/member/queryByErbanNo")
        Single<ServiceResult<List<TeamMemberInfo>>> queryGroupMemberByErbanNO(
                @Query("chatId") String tid,
                @Query("key") String key,
                @Query("page") String page,
                @Query("pageSize") String pageSize
        );

        @GET("/family/group/queryJoin")
        Single<ServiceResult<List<TeamInfo>>> queryJoin(
                @Query("familyId") String familyId,
                @Query("uid") String uid);

        /**
         * amount is the total as a double and count is how many shares it is split into.
         */
        @POST("/family/red_packet/dispatch")
        Single<ServiceResult<LuckyMoneyInfo>> sendLuckyMoney(@Query("uid") String id,
                @Query("tid") String tid, @Query("amount") double amount,
                @Query("count") int count, @Query("message") String message);

        @POST("/family/red_packet/claim")
        Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(@Query("uid") String id,
                @Query("redPacketId") String redPacketId);

        @GET("/family/red_packet/record")
        Single<ServiceResult<LuckyMoneyRecordsInfo>> receiveLuckyMoneyRecord(@Query("uid") String id,
                @Query("redPacketId") String redPacketId);

        /**
         * erbanNo is null for the plain listing, so Retrofit omits it, and set when searching;
         * pageSize is always 10 from the callers here.
         */
        @GET("/family/group/money/record/week")
        Single<ServiceResult<TeamTransactionInfo>> queryTeamTransactionRecords(@Query("groupId") String id,
                @Query("erbanNo") String erbanNo, @Query("page") int page,
                @Query("pageSize") int pageSize);

    }

    /**
     * Only stores the reference; no request is made and nothing is cached.
     */
    @Override
    public void setCurrentTeamInfo(TeamInfo teamInfo) {
        currentTeamInfo = teamInfo;
    }

    /**
     * Joins memberArray with commas and adds none after the last element, so {"12","34","56"}
     * becomes "12,34,56". An empty array sends an empty members value, and a null array throws
     * NullPointerException before any request.
     */
    @Override
    public Single<String> createTeam(String familyId, String uid, String icon, String name, boolean isVerify, String[] memberArray) {

        StringBuilder members = new StringBuilder();
        for (int i = 0; i < memberArray.length; i++) {
            members.append(memberArray[i]);
            if (i < memberArray.length -1){
                members.append(",");
            }
        }

        // A successful result becomes a fixed success text. A failed one becomes an error whose
        // message is the server's, so subscribers show it from onError. subscribeOn runs the
        // request on the io scheduler and observeOn delivers the result on the main thread.
        return api.createGroup(familyId, uid, icon, name, isVerify, members.toString())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> response) throws Exception {
                        if (response.isSuccess()) {
                            return Single.just("创建成功。");
                        } else {
                            return Single.error(new Throwable(response.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns an error Single without any request when the user has no family. Otherwise it sends
     * the family id with the signed-in uid.
     */
    @Override
    public Single<List<TeamInfo>> queryJoin() {
        // get family id
        if (FamilyModel.Instance().getMyFamily() == null) {
            return Single.error(new Throwable("无家族信息."));
        }
        String familyId = FamilyModel.Instance().getMyFamily().getFamilyId();
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.queryJoin(familyId, currentUid).compose(RxHelper.<List<TeamInfo>>handleBeanData())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Leaves the group as the signed-in user, whose uid is taken from AuthModel and not passed by
     * the caller.
     */
    @Override
    public Single<String> quiteTeam(String teamId) {
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.leaveGroup(teamId, currentUid).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ServiceResult<String> response) throws Exception {
                if (response.isSuccess()) {
                    return Single.just("推出群组成功。");
                } else {
                    return Single.error(new Throwable(response.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * isManager picks the endpoint: true grants manager rights to uid and false revokes them. Both
     * paths use the signed-in user as operator and map success to the same text.
     */
    @Override
    public Single<String> setTeamManager(String teamId, String uid, boolean isManager) {
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        if (isManager) {
            return api.setManager(teamId, currentUid, uid).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                @Override
                public SingleSource<String> apply(ServiceResult<String> response) throws Exception {
                    if (response.isSuccess()) {
                        return Single.just("设置成功。");
                    } else {
                        return Single.error(new Throwable(response.getMessage()));
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        // Reached only when isManager is false.
        return api.cancelManager(teamId, currentUid, uid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> response) throws Exception {
                        if (response.isSuccess()) {
                            return Single.just("设置成功。");
                        } else {
                            return Single.error(new Throwable(response.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds the members as the signed-in user, using the same comma join as createTeam, so
     * {"7","8"} is sent as "7,8".
     */
    @Override
    public Single<String> addMemberToTeam(String teamId, String[] memberArray) {
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        StringBuilder members = new StringBuilder();
        for (int i = 0; i < memberArray.length; i++) {
            members.append(memberArray[i]);
            if (i < memberArray.length -1){
                members.append(",");
            }
        }
        return api.addSingleMemberToGroup(teamId, currentUid, members.toString()).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ServiceResult<String> response) throws Exception {
                if (response.isSuccess()) {
                    return Single.just("添加成功。");
                } else {
                    return Single.error(new Throwable(response.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Server-side member count; nothing here caches it.
     */
    @Override
    public Single<Integer> getTeamMemberCount(String teamId) {
        return api.groupMemberCount(teamId).compose(RxHelper.<Integer>handleBeanData())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page is passed through as given, and each page holds at most 10 members.
     */
    @Override
    public Single<RespTeamMemberInfo> getTeamMemberList(String teamId, String page) {
        return api.queryGroupMember(teamId, page, "10")
                .compose(RxHelper.<RespTeamMemberInfo>handleBeanData()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the last value set, or null if setCurrentTeamInfo was never called.
     */
    @Override
    public TeamInfo getCurrentTeamInfo() {
        return currentTeamInfo;

    }

    /**
     * Overwrites any earlier entry for the same id.
     */
    @Override
    public void setTeamInfoCache(String accid, TeamInfo teamInfo) {
        teamInfoMapCache.put(accid, teamInfo);
    }

    /**
     * Returns null for an id that was never cached.
     */
    @Override
    public TeamInfo getTeamInfoCache(String accid) {
        return teamInfoMapCache.get(accid);
    }

    /**
     * Sends the signed-in uid with the team id and leaves caching to callers through
     * setTeamInfoCache.
     */
    @Override
    public Single<TeamInfo> getTeamInfo(String teamId) {
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.getGroupInfo(teamId, currentUid)
                .compose(RxHelper.<TeamInfo>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike most methods here, the acting uid comes from the caller, not from AuthModel.
     */
    @Override
    public Single<String> deleteTeam(String teamId, String uid) {
        return api.removeGroup(teamId, uid).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ServiceResult<String> response) throws Exception {
                if (response.isSuccess()) {
                    return Single.just("删除成功。");
                } else {
                    return Single.error(new Throwable(response.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The signed-in user is the operator and uid is the member removed.
     */
    @Override
    public Single<String> kickOutTeamMember(String teamId, String uid) {
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.groupMemberKickOut(teamId, currentUid, uid).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ServiceResult<String> response) throws Exception {
                if (response.isSuccess()) {
                    return Single.just("设置成功。");
                } else {
                    return Single.error(new Throwable(response.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * uid is passed in by the caller, and isMute travels as the ope parameter.
     */
    @Override
    public Single<String> muteNotification(String teamId, String uid, Boolean isMute) {
        return api.optMessageNotify(teamId, uid, isMute)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> response) throws Exception {
                        if (response.isSuccess()) {
                            return Single.just("设置成功。");
                        } else {
                            return Single.error(new Throwable(response.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The signed-in user is the operator and uid is the member whose mute state changes; a null
     * isMute is left out of the request.
     */
    @Override
    public Single<String> muteTeamMember(String teamId, String uid, Boolean isMute) {
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.groupMemberMute(teamId, currentUid, uid, isMute)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> response) throws Exception {
                        if (response.isSuccess()) {
                            return Single.just("设置成功。");
                        } else {
                            return Single.error(new Throwable(response.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The int page is converted to text for the query, and the page size is fixed at 10.
     */
    @Override
    public Single<List<TeamMemberInfo>> queryErbanNo(String teamId, String key, int page) {
        return api.queryGroupMemberByErbanNO(teamId, key, String.valueOf(page), "10")
                .compose(RxHelper.<List<TeamMemberInfo>>handleBeanData()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the name; icon and verify are null and are left out of the request.
     */
    @Override
    public Single<TeamInfo> updateTeamName(String teamId, String teamName) {
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.updateGroupInfo(teamId, currentUid, null, teamName, null)
                .compose(RxHelper.<TeamInfo>handleBeanData()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the icon; name and verify are null and are left out of the request.
     */
    @Override
    public Single<TeamInfo> updateTeamIcon(String teamId, String teamIcon) {
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.updateGroupInfo(teamId, currentUid, teamIcon, null, null)
                .compose(RxHelper.<TeamInfo>handleBeanData()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the join-verification flag; icon and name are null.
     */
    @Override
    public Single<TeamInfo> updateTeamJoinAuthMethod(String teamId, Boolean isVerify) {
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.updateGroupInfo(teamId, currentUid, null, null, isVerify)
                .compose(RxHelper.<TeamInfo>handleBeanData()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Raw variant of quiteTeam: the caller supplies the uid and must check ServiceResult.isSuccess
     * itself, because no success mapping or handleBeanData step is applied.
     */
    public Single<ServiceResult<String>> leaveGroup(String tid, String uid) {
        return api.leaveGroup(tid, uid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 设置管理员
     */
    public Single<ServiceResult<String>> setManager(String tid, String uid, String targetUid) {
        return api.setManager(tid, uid, targetUid).compose(new BaseModel.Transformer<>());
    }

    /**
     * Raw variant of getTeamInfo with a caller-supplied uid.
     */
    public Single<ServiceResult<TeamInfo>> getGroupInfo(String tid, String uid) {
        return api.getGroupInfo(tid, uid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 群组成员数量
     */
    public Single<ServiceResult<Integer>> groupMemberCount(String tid) {
        // Raw variant of getTeamMemberCount.
        return api.groupMemberCount(tid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 选项消息通知
     */
    public Single<ServiceResult<String>> optMessageNotify(String tid, String uid, boolean ope) {
        // The primitive boolean is boxed for the Api call, so ope is always present in this
        // request.
        return api.optMessageNotify(tid, uid, ope).compose(new BaseModel.Transformer<>());
    }

    /**
     * 取消管理员身份
     */
    public Single<ServiceResult<String>> cancelManager(String tid, String uid, String targetUid) {
        return api.cancelManager(tid, uid, targetUid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 群成员解禁与禁言
     */
    public Single<ServiceResult<String>> groupMemberMute(String tid, String uid, String targetUid, Boolean ope) {
        return api.groupMemberMute(tid, uid, targetUid, ope).compose(new BaseModel.Transformer<>());
    }

    /**
     * 群成员踢出
     */
    public Single<ServiceResult<String>> groupMemberKickOut(String tid, String uid, String targetUid) {
        return api.groupMemberKickOut(tid, uid, targetUid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 查询群成员
     */
    public Single<ServiceResult<RespTeamMemberInfo>> queryGroupMember(String tid, String page, String pageSize) {
        // Unlike getTeamMemberList, the caller chooses pageSize.
        return api.queryGroupMember(tid, page, pageSize).compose(new BaseModel.Transformer<>());
    }

    /**
     * 群成员
     */
    public Single<ServiceResult<List<TeamMemberInfo>>> queryGroupMemberByErbanNO(String groupId, String key, String page, String pageSize) {
        return api.queryGroupMemberByErbanNO(groupId, key, page, pageSize).compose(new BaseModel.Transformer<>());
    }

    /**
     * 查询家族下所有的群组
     */
    public Single<ServiceResult<List<TeamInfo>>> queryFamilyGroups(String familyId, String uid) {
        // Has no counterpart among the interface methods; the caller provides both the family id
        // and the uid.
        return api.queryFamilyGroups(familyId, uid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 创建群
     */
    public Single<ServiceResult<String>> createGroup(String familyId, String uid, String icon, String name, boolean isVerify, String members) {
        // members must already be comma-joined, unlike createTeam, which joins an array.
        return api.createGroup(familyId, uid, icon, name, isVerify, members).compose(new BaseModel.Transformer<>());
    }

    /**
     * 解散群
     */
    public Single<ServiceResult<String>> removeGroup(String tid, String uid) {
        // Raw variant of deleteTeam.
        return api.removeGroup(tid, uid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 清除聊天历史记录
     */
    @Override
    public void clearChattingHistory(String teamId) {

        // Clears only the locally stored messages of the team session through the NIM message
        // service. It makes no request to the group endpoints and returns nothing to wait on.
        NIMClient.getService(MsgService.class).clearChattingHistory(teamId, SessionTypeEnum.Team);
    }

    /**
     * 发送红包
     *
     * @param teamId        群id
     * @param amount        总金额
     * @param distributeNum 分配个数
     * @param messageText   消息文本
     */
    @Override
    public Single<LuckyMoneyInfo> sendLuckyMoney(String teamId,
                                                 double amount,
                                                 int distributeNum,
                                                 String messageText) {
        // The sender is always the signed-in user.
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        // distributeNum is sent as count, so an amount of 10.0 with distributeNum 5 asks the
        // server to split 10.0 into five shares.
        return api.sendLuckyMoney(currentUid, teamId, amount, distributeNum, messageText)
                .compose(RxHelper.<LuckyMoneyInfo>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询群组交易记录
     */
    @Override
    public Single<TeamTransactionInfo> queryTeamTransactionRecords(String groupId, int page) {
        // Passes a null erbanNo so the request carries no filter, with 10 records per page.
        return api.queryTeamTransactionRecords(groupId, null, page, 10)
                .compose(RxHelper.<TeamTransactionInfo>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 搜索群组相关的交易记录
     */
    @Override
    public Single<TeamTransactionInfo> searchTeamTransactionRecords(String groupId, String erbanNo, int page) {
        // Same endpoint as queryTeamTransactionRecords, with erbanNo added to narrow the records.
        return api.queryTeamTransactionRecords(groupId, erbanNo, page, 10)
                .compose(RxHelper.<TeamTransactionInfo>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 领取红包
     *
     * @param redPacketId 红包id
     */
    @Override
    public Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(String redPacketId) {
        // Claims as the signed-in user.
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        // No handleBeanData step is applied, so the caller receives the whole ServiceResult and
        // must check success and read the data itself.
        return api.receiveLuckyMoney(currentUid, redPacketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The claim records are requested for the signed-in uid together with the red packet id.
     */
    @Override
    public Single<LuckyMoneyRecordsInfo> receiveLuckyMoneyRecords(String redPackedId) {
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.receiveLuckyMoneyRecord(currentUid, redPackedId)
                .compose(RxHelper.<LuckyMoneyRecordsInfo>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Initialization-on-demand holder: the JVM creates instance the first time TeamModelHolder is
     * used, which is the first get() call, and runs that class initialization only once, even when
     * several threads call get() at the same time.
     */
    private static class TeamModelHolder {
        private static TeamModel instance = new TeamModel();

        static TeamModel getInstance() {
            return instance;
        }
    }
}
