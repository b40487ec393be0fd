/*
 * Keeps the client side of a master-and-apprentice feature in one process-wide instance. It wraps
 * the server endpoints declared in Api as RxJava Singles, and it listens on EventBus for mission
 * notifications, timer commands and logout. Every request Single unwraps a ServiceResult the same
 * way: a null or failed result becomes an error, and a few server codes become FailReasonException
 * so callers can branch on the code. Notifications whose first value is 34 are turned into
 * incoming P2P messages and saved locally, and one kind fills a shared list of grab entries that a
 * one-second timer counts down. A separate three-minute countdown publishes its remaining time
 * through millisUntilFinished and counting events, and logout stops it.
 */
package com.melnerio.core.mentoring_relationship.model;

import android.os.CountDownTimer;
import android.util.Log;

import io.reactivex.Single;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.exception.FailReasonException;
import com.melnerio.core.exception.UnKnowException;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.gift.exception.GiftOutOfDateException;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.mentoring_relationship.attachment.MentoringApprenticeMissionFourAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringApprenticeMissionOneAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringApprenticeMissionThreeAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringApprenticeMissionTwoAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringGrabApprenticesAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringMasterMissionFourAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringMasterMissionOneAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringMasterMissionThreeAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringMasterMissionTwoAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringMissionTipsAttachment;
import com.melnerio.core.mentoring_relationship.bean.GrabApprenticesInfo;
import com.melnerio.core.mentoring_relationship.bean.GrabApprenticesMissionInfo;
import com.melnerio.core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.melnerio.core.mentoring_relationship.bean.MentoringResultMarqueeInfo;
import com.melnerio.core.mentoring_relationship.bean.MentoringTipsInfo;
import com.melnerio.core.mentoring_relationship.bean.MentoringUserInfo;
import com.melnerio.core.mentoring_relationship.bean.MissionVo;
import com.melnerio.core.mentoring_relationship.bean.PickUpApprenticeInfo;
import com.melnerio.core.mentoring_relationship.bean.SimpleGiftVo;
import com.melnerio.core.mentoring_relationship.bean.SimpleUserVo;
import com.melnerio.core.mentoring_relationship.event.GrabApprenticesDataEvent;
import com.melnerio.core.mentoring_relationship.event.GrabApprenticesEvent;
import com.melnerio.core.mentoring_relationship.event.MentoringCountingEvent;
import com.melnerio.core.mentoring_relationship.event.MentoringCountingFinishEvent;
import com.melnerio.core.mentoring_relationship.event.MentoringRelationshipMissionEvent;
import com.melnerio.core.mentoring_relationship.event.MentoringStartCountingEvent;
import com.melnerio.core.mentoring_relationship.event.MentoringStopCountingEvent;
import com.melnerio.core.mentoring_relationship.event.MentoringSuccessEvent;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.utils.net.BalanceNotEnoughExeption;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import we.ApiFactory;

/**
 * Both CountDownTimer fields are created and cancelled only inside EventBus handlers marked
 * ThreadMode.MAIN. An Android CountDownTimer delivers its callbacks on the thread that created it,
 * so all timer callbacks here run on the main thread.
 */
public class MentoringRelationshipModel extends BaseModel implements IMentoringRelationshipModel {

    /**
     * Retrofit proxy for the Api interface below, created once in the constructor and shared by
     * every request method.
     */
    private Api api;
    /**
     * Three-minute countdown started by MentoringStartCountingEvent. It is null whenever no
     * countdown is running, because the stop handler both cancels it and clears the reference.
     */
    private CountDownTimer timer;
    /**
     * Ticks the grab entries. Each grab notification that brings apprentices cancels the old timer
     * before replacing it.
     */
    private CountDownTimer grabApprenticesTimer;
    /**
     * Remaining milliseconds of the countdown in timer. It is -1 when stopped or never started, 0
     * after the timer finishes, and otherwise the value from the last tick. It is volatile so a
     * read from any thread sees the latest write made by the main-thread callbacks.
     */
    private volatile long millisUntilFinished = -1;

    /**
     * Grab entries shared with the UI through getGrabApprenticesInfoList. Each grab notification
     * appends to this list, and only timer ticks remove entries. Entries are not checked for
     * duplicate uids.
     */
    private List<GrabApprenticesInfo> grabApprenticesInfoList = new ArrayList<>();

    /**
     * Keys written into a message's local extension by the update methods below. KEY_HAS_APPROVE
     * stores the int passed to updateApproveState, and each of the other keys stores true.
     */
    public static final String KEY_ROOM_INVITATION_EXPIRED = "key_room_invitation_expired";
    public static final String KEY_HAS_THANKS = "key_has_thanks";
    public static final String KEY_HAS_APPROVE = "key_has_approve";
    public static final String KEY_HAS_FOLLOWED = "key_has_followed";
    public static final String KEY_HAS_INVITED = "key_has_invited";
    public static final String KEY_HAS_HANDSEL_GIFT = "key_has_send_gift";
    public static final int APPRENTICE_SAY_HI_TO_MASTER = 2;
    public static final int MASTER_SAY_HI_TO_APPRENTICE = 1;
    public static final int TYPE_REJECT_BUILD_RELATIONSHIP = 2;
    public static final int TYPE_AGREE_BUILD_RELATIONSHIP = 1;
    /**
     * Server code that buildMentoringRelationship rethrows as FailReasonException instead of a
     * plain Throwable, so the caller can read the code.
     */
    public static final int CODE_ALREADY_HAS_MASTER = 90020;
    /**
     * SharedPreferences key used by getRecentApprenticeUid and setRecentApprenticeUid.
     */
    public static final String SP_KEY_RECENT_APPRENTICE_UID = "sp_key_recent_apprentice_uid";
    /**
     * The pick-up request can return this code from the server. requestToPickUpApprentice also
     * raises it itself when the pre-check refuses, so both cases reach callers the same way.
     */
    public static final int CODE_LESS_THAN_FIVE_MINUTE = 90014;
    /**
     * Code that inviteEnable, sayHi and sendInvitation rethrow as FailReasonException; every other
     * failure code in those methods becomes a plain Throwable.
     */
    public static final int CODE_MISSION_ALREADY_EXPIRED = 90019;

    private MentoringRelationshipModel() {
        api = ApiFactory.create(Api.class);
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the singleton, which is created lazily. The holder class is initialised on the first
     * call, and JVM class initialisation guarantees the instance is built once even with
     * concurrent callers.
     */
    public static MentoringRelationshipModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final MentoringRelationshipModel INSTANCE = new MentoringRelationshipModel();
    }


    /**
     * Public so the timer callbacks can write through get(). A value set from outside is
     * overwritten at the next tick, at finish or at stop.
     */
    public void setMillisUntilFinished(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }

    /**
     * Read -1 as no countdown, 0 as finished, and a positive value as milliseconds left.
     */
    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }


    /**
     * Puts one key into the message's local extension map, overwriting any earlier value for that
     * key, and returns the map. If the message had no map, a new HashMap is created that the
     * message does not yet hold. In that case a caller must apply the returned map to the message
     * for the key to persist.
     */
    private Map<String, Object> updateLocalExtension(IMMessage message, String key, Object newValue) {
        Map<String, Object> localExtension = message.getLocalExtension();
        if (localExtension == null) {
            localExtension = new HashMap<>();
        }
        localExtension.put(key, newValue);
        return localExtension;
    }

    /**
     * Each of these wrappers sets a single flag to true: invited, gift sent, followed, thanked or
     * room invitation expired. updateApproveState instead stores the int it is given, so that key
     * can hold more than two states.
     */
    public Map<String, Object> updateInviteState(IMMessage message) {
        return updateLocalExtension(message, KEY_HAS_INVITED, true);
    }

    public Map<String, Object> updateHandselState(IMMessage message) {
        return updateLocalExtension(message, KEY_HAS_HANDSEL_GIFT, true);
    }

    public Map<String, Object> updateApproveState(IMMessage message, int newState) {
        return updateLocalExtension(message, KEY_HAS_APPROVE, newState);
    }

    public Map<String, Object> updateFollowState(IMMessage message) {
        return updateLocalExtension(message, KEY_HAS_FOLLOWED, true);
    }

    public Map<String, Object> updateThanksState(IMMessage message) {
        return updateLocalExtension(message, KEY_HAS_THANKS, true);
    }

    public Map<String, Object> updateRoomInvitationState(IMMessage message) {
        return updateLocalExtension(message, KEY_ROOM_INVITATION_EXPIRED, true);
    }


    /**
     * 建立师徒关系
     *
     * @param masterUid   师父Id
     * @param apprenticeUid   徒弟Id
     * @param type        操作类型(1同意, 2拒绝)
     */
    @Override
    public Single<String> buildMentoringRelationship(long masterUid, long apprenticeUid, int type) {
        // This is the unwrapping that most requests in the class share. A null result errors with
        // "result is null". Success emits the data, or an empty string when the data is null. Any
        // other result errors with the server message. Here only code 90020 is kept as a
        // FailReasonException carrying the code; every other failure is a plain Throwable.
        return api.buildMentoringRelationship(masterUid, apprenticeUid, type)
                .flatMap(info -> {
                    if (info == null) {
                        return Single.error(new Throwable("result is null"));
                    } else if (info.isSuccess()) {
                        return Single.just(info.getData() != null ? info.getData() : "");
                    } else {
                        if (info.getCode() == CODE_ALREADY_HAS_MASTER) {
                            return Single.error(new FailReasonException(info.getMessage(), info.getCode()));
                        }
                        return Single.error(new Throwable(info.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Asks whether the current user may pick up an apprentice, sending the uid as a string. A
     * success without data errors with "data is null" rather than emitting null. Because of that,
     * requestToPickUpApprentice can call isCan() on the result without a null check.
     */
    @Override
    public Single<PickUpApprenticeInfo> canPickUpApprentice() {
        String operUid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.canPickUpApprentice(operUid)
                .flatMap(info -> {
                    if (info == null) {
                        return Single.error(new Throwable("result is null"));
                    } else if (info.isSuccess()) {
                        PickUpApprenticeInfo data = info.getData();
                        if (data == null) return Single.error(new Throwable("data is null"));
                        return Single.just(data);
                    } else {
                        return Single.error(new Throwable(info.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());

    }

    /**
     * 获取师徒排行榜
     *
     * @param page 页数
     */
    @Override
    public Single<MentoringRankingDataInfo> getMentoringRankingData(int type, int page) {
        // The page size is fixed at 3 and type is passed through unchanged. Success emits the data
        // exactly as the server sent it.
        long uid = AuthModel.get().getCurrentUid();
        int pageSize = 3;
        return api.getMentoringRankingData(uid, type, page, pageSize)
                .flatMap(info -> {
                    if (info == null) {
                        return Single.error(new Throwable("result is null"));
                    } else if (info.isSuccess()) {
                        return Single.just(info.getData());
                    } else {
                        return Single.error(new Throwable(info.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }


    /**
     * 获取用户师徒列表
     */
    @Override
    public Single<List<MentoringUserInfo>> getMyMasterAndApprenticesList(int page) {
        // Lists the current user's relations, 20 per page, using the same unwrapping as the
        // ranking request.
        long uid = AuthModel.get().getCurrentUid();
        int pageSize = 20;
        return api.getMyMasterAndApprenticesList(uid, page, pageSize)
                .flatMap(info -> {
                    if (info == null) {
                        return Single.error(new Throwable("result is null"));
                    } else if (info.isSuccess()) {
                        return Single.just(info.getData());
                    } else {
                        return Single.error(new Throwable(info.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> grabApprentices(long apprenticeUid) {
        // The current user is always the master here; only the apprentice uid comes from the
        // caller.
        long masterUid = AuthModel.get().getCurrentUid();
        return api.grabApprentices(masterUid, apprenticeUid)
                .flatMap(info -> {
                    if (info == null) {
                        return Single.error(new Throwable("result is null"));
                    } else if (info.isSuccess()) {
                        return Single.just(info.getData() != null ? info.getData() : "");
                    } else {
                        return Single.error(new Throwable(info.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 师父召唤校验
     *
     * @param masterUid 师父的uId
     * @param targetUid 徒弟的uId
     */
    @Override
    public Single<String> inviteEnable(long masterUid, long targetUid) {
        // Unwraps like buildMentoringRelationship, but here code 90019 is the failure kept as
        // FailReasonException.
        return api.inviteEnable(masterUid, targetUid)
                .flatMap(info -> {
                    if (info == null) {
                        return Single.error(new Throwable("result is null"));
                    } else if (info.isSuccess()) {
                        return Single.just(info.getData() != null ? info.getData() : "");
                    } else {
                        if (info.getCode() == CODE_MISSION_ALREADY_EXPIRED) {
                            return Single.error(new FailReasonException(info.getMessage(), info.getCode()));
                        }
                        return Single.error(new Throwable(info.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Clears the mentoring state held in AvRoomDataManager and stops the three-minute countdown,
     * which returns millisUntilFinished to -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        AvRoomDataManager.get().setMasterUid(0);
        AvRoomDataManager.get().setFromMentoring(false);
        // The stop handler never reads its argument, so passing null is enough here.
        onReceiveStopTimerEvent(null);
    }


    /**
     * P2P聊天室接受消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCustiomNotification(MentoringRelationshipMissionEvent event) {
        // Turns a mentoring notification into a local chat entry. Only first value 34 is handled.
        // Any other first value, or a second value not listed below, leaves imMessage null so
        // nothing is saved. The second value decides which concrete attachment class each cast
        // assumes, so a mismatched pair throws ClassCastException. The session and sender are
        // always the other party: master-side attachments use the apprentice uid, apprentice-side
        // ones the master uid, and tip cases the session id from the tips info.
        CustomAttachment attachment = event.getCustomAttachment();
        // 处理消息
        IMMessage imMessage = null;
        int first = attachment.getFirst();
        int second = attachment.getSecond();
        if (first == 34) {
            switch (second) {
                case 342:
                    // 徒弟，师徒任务1
                    MentoringApprenticeMissionOneAttachment twoAttachment = (MentoringApprenticeMissionOneAttachment) attachment;
                    MissionVo<SimpleUserVo> missionVo = twoAttachment.getSimpleUserVoMissionVo();
                    // The session and the sender are both the master uid. Direction In marks the
                    // message as received rather than sent by the current user.
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(missionVo.getMasterUid()), SessionTypeEnum.P2P, twoAttachment);
                    imMessage.setFromAccount(String.valueOf(missionVo.getMasterUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 341:
                    // 师父，师徒任务1
                    MentoringMasterMissionOneAttachment oneAttachment = (MentoringMasterMissionOneAttachment) attachment;
                    // Reuses the missionVo variable declared in case 342. All cases share one
                    // switch-block scope, so case 342 must stay above this one or the code stops
                    // compiling.
                    missionVo = oneAttachment.getSimpleUserVoMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(missionVo.getApprenticeUid()), SessionTypeEnum.P2P, oneAttachment);
                    imMessage.setFromAccount(String.valueOf(missionVo.getApprenticeUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 343:
                    // tips消息
                    MentoringMissionTipsAttachment tipsAttachment = (MentoringMissionTipsAttachment) attachment;
                    MentoringTipsInfo tipsInfo = tipsAttachment.getMentoringTipsInfo();
                    // Tip cases build a tip message whose content is the tips text, with the
                    // session id used as both session and sender.
                    imMessage = MessageBuilder.createTipMessage(tipsInfo.getSessionId(), SessionTypeEnum.P2P);
                    imMessage.setContent(tipsInfo.getTips());
                    imMessage.setFromAccount(String.valueOf(tipsInfo.getSessionId()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 344:
                    // 师父，师徒任务2
                    MentoringMasterMissionTwoAttachment masterMissionTwoAttachment = (MentoringMasterMissionTwoAttachment) attachment;
                    // The gift mission cases read a MissionVo typed with SimpleGiftVo instead of
                    // SimpleUserVo.
                    MissionVo<SimpleGiftVo> simpleGiftVoMissionVo = masterMissionTwoAttachment.getSimpleGiftVoMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(simpleGiftVoMissionVo.getApprenticeUid()), SessionTypeEnum.P2P, masterMissionTwoAttachment);
                    imMessage.setFromAccount(String.valueOf(simpleGiftVoMissionVo.getApprenticeUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 345:
                    // 徒弟，师徒任务2
                    MentoringApprenticeMissionTwoAttachment apprenticeMissionTwoAttachment = (MentoringApprenticeMissionTwoAttachment) attachment;
                    // Reuses simpleGiftVoMissionVo, declared in case 344, under the shared switch
                    // scope; case 347 does the same.
                    simpleGiftVoMissionVo = apprenticeMissionTwoAttachment.getSimpleGiftVoMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(simpleGiftVoMissionVo.getMasterUid()), SessionTypeEnum.P2P, apprenticeMissionTwoAttachment);
                    imMessage.setFromAccount(String.valueOf(simpleGiftVoMissionVo.getMasterUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 346:
                    // 师父，师徒任务3
                    MentoringMasterMissionThreeAttachment masterMissionThreeAttachment = (MentoringMasterMissionThreeAttachment) attachment;
                    // getMissionVo returns a raw MissionVo, unlike the typed getters used in the
                    // other mission cases.
                    MissionVo mission = masterMissionThreeAttachment.getMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(mission.getApprenticeUid()), SessionTypeEnum.P2P, masterMissionThreeAttachment);
                    imMessage.setFromAccount(String.valueOf(mission.getApprenticeUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 347:
                    // 徒弟，师徒任务3
                    MentoringApprenticeMissionThreeAttachment apprenticeMissionThreeAttachment = (MentoringApprenticeMissionThreeAttachment) attachment;
                    simpleGiftVoMissionVo = apprenticeMissionThreeAttachment.getSimpleGiftVoMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(simpleGiftVoMissionVo.getMasterUid()), SessionTypeEnum.P2P, apprenticeMissionThreeAttachment);
                    imMessage.setFromAccount(String.valueOf(simpleGiftVoMissionVo.getMasterUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 348:
                    // 师父，师徒任务4
                    MentoringMasterMissionFourAttachment masterMissionFourAttachment = (MentoringMasterMissionFourAttachment) attachment;
                    MissionVo mission2 = masterMissionFourAttachment.getMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(mission2.getApprenticeUid()), SessionTypeEnum.P2P, masterMissionFourAttachment);
                    imMessage.setFromAccount(String.valueOf(mission2.getApprenticeUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 349:
                    // 徒弟，师徒任务4
                    MentoringMasterMissionFourAttachment apprenticeMissionFourAttachment = (MentoringApprenticeMissionFourAttachment) attachment;
                    MissionVo mission3 = apprenticeMissionFourAttachment.getMissionVo();
                    // Uses the master uid as session and sender, like the other apprentice-side
                    // cases.
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(mission3.getMasterUid()), SessionTypeEnum.P2P, apprenticeMissionFourAttachment);
                    imMessage.setFromAccount(String.valueOf(mission3.getMasterUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 3410:
                    // 拜师成功
                    tipsAttachment = (MentoringMissionTipsAttachment) attachment;
                    tipsInfo = tipsAttachment.getMentoringTipsInfo();
                    imMessage = MessageBuilder.createTipMessage(tipsInfo.getSessionId(), SessionTypeEnum.P2P);
                    imMessage.setContent(tipsInfo.getTips());
                    imMessage.setFromAccount(String.valueOf(tipsInfo.getSessionId()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    EventBus.getDefault().post(new MentoringSuccessEvent());
                    break;
                case 3411:
                    // tips消息
                    tipsAttachment = (MentoringMissionTipsAttachment) attachment;
                    tipsInfo = tipsAttachment.getMentoringTipsInfo();
                    imMessage = MessageBuilder.createTipMessage(tipsInfo.getSessionId(), SessionTypeEnum.P2P);
                    imMessage.setContent(tipsInfo.getTips());
                    imMessage.setFromAccount(String.valueOf(tipsInfo.getSessionId()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 3412:
                    // tips消息
                    tipsAttachment = (MentoringMissionTipsAttachment) attachment;
                    tipsInfo = tipsAttachment.getMentoringTipsInfo();
                    imMessage = MessageBuilder.createTipMessage(tipsInfo.getSessionId(), SessionTypeEnum.P2P);
                    imMessage.setContent(tipsInfo.getTips());
                    imMessage.setFromAccount(String.valueOf(tipsInfo.getSessionId()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 3414:
                    // 抢收
                    MentoringGrabApprenticesAttachment grabApprenticesAttachment = (MentoringGrabApprenticesAttachment) attachment;
                    GrabApprenticesMissionInfo grabApprenticesMissionInfo = grabApprenticesAttachment.getGrabApprenticesMissionInfo();
                    List<SimpleUserVo> apprentices = grabApprenticesMissionInfo.getApprentices();
                    if (apprentices != null) {
                        for (SimpleUserVo info : apprentices) {
                            // Each entry starts from the notification's countDown, so all
                            // apprentices in one notification count down from the same value.
                            GrabApprenticesInfo grabApprenticesInfo = new GrabApprenticesInfo(info.getUid(),
                                    info.getErbanNo(),
                                    info.getAvatar(),
                                    info.getNick(),
                                    info.getGender(),
                                    grabApprenticesMissionInfo.getCountDown());
                            grabApprenticesInfoList.add(grabApprenticesInfo);
                        }
                        // Only one grab timer runs at a time. The old timer is cancelled before
                        // the new one is created, and the new timer also ticks any entries left
                        // from earlier notifications.
                        if (grabApprenticesTimer != null) {
                            grabApprenticesTimer.cancel();
                            grabApprenticesTimer = null;
                        }
                        // Runs for twice the countdown, in milliseconds, with one tick per second.
                        // For a countDown of 15 it lasts 15 * 2 * 1000 = 30000 ms, about 30 ticks,
                        // so a fresh entry leaves the list after about 16 of them.
                        grabApprenticesTimer = new CountDownTimer((grabApprenticesMissionInfo.getCountDown() * 2 * 1000), 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Each tick lowers every entry by one and stores the value clamped
                                // at 0, but decides removal using the unclamped value. For
                                // example, an entry that starts at 3 shows 2, 1 and 0. On the
                                // fourth tick it computes -1, stores 0 and is removed. Removal
                                // goes through the iterator so the loop does not throw
                                // ConcurrentModificationException.
                                Iterator<GrabApprenticesInfo> iterator = grabApprenticesInfoList.iterator();
                                while (iterator.hasNext()) {
                                    GrabApprenticesInfo next = iterator.next();
                                    int countDown = next.getCountDown();
                                    countDown--;
                                    next.setCountDown(countDown > 0 ? countDown : 0);
                                    if (countDown < 0) {
                                        iterator.remove();
                                    }
                                }
                                // count down
                                EventBus.getDefault().post(new GrabApprenticesDataEvent());
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        Log.e("main", "onReceiveCustiomNotification: " + grabApprenticesInfoList.size());
                        for (GrabApprenticesInfo info : grabApprenticesInfoList) {
                            Log.e("main", "onReceiveCustiomNotification: " + info.getUid());
                        }
                        // Announces the grab through RxBus, then posts the data event so the new
                        // entries are shown before the timer is started.
                        bus.RxBus.get().post(new GrabApprenticesEvent());
                        EventBus.getDefault().post(new GrabApprenticesDataEvent());
                        grabApprenticesTimer.start();
                    }
                    break;
            }
        }

        // Marks the built message as successful and hands it to IMNetEaseManager to be saved
        // locally.
        if (imMessage != null) {
            imMessage.setStatus(MsgStatusEnum.success);
            IMNetEaseManager.get().saveMessageToLocal(imMessage, true);
        }
    }

    /**
     * Returns the live list itself, not a copy. Grab notifications extend it and timer ticks
     * shrink it, both on the main thread, so a caller that keeps the reference sees those changes.
     */
    public List<GrabApprenticesInfo> getGrabApprenticesInfoList() {
        return grabApprenticesInfoList;
    }

    /**
     * Restarts the countdown. Any running timer is stopped first, so repeated start events never
     * leave two timers writing millisUntilFinished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStartTimerEvent(MentoringStartCountingEvent event) {
        onReceiveStopTimerEvent(null);
        // 3 * 60 * 1000 = 180000 ms, which is three minutes, ticking once per second.
        int count = 3 * 60 * 1000;
        timer = new CountDownTimer(count, 1000) {
            // Sets 0 rather than -1, so readers can tell a finished countdown from a stopped one.
            @Override
            public void onFinish() {
                get().setMillisUntilFinished(0);
                // 结束计数
                EventBus.getDefault().post(new MentoringCountingFinishEvent());
            }

            // Stores and broadcasts each tick's remaining time; for example, the value is about
            // 179000 ms after the first second.
            @Override
            public void onTick(long millisUntilFinished) {
                get().setMillisUntilFinished(millisUntilFinished);
                EventBus.getDefault().post(new MentoringCountingEvent().setMillisUntilFinished(millisUntilFinished));
            }
        };
        timer.start();

    }

    /**
     * Cancels and clears the timer when one exists, and always resets the shared value to -1. It
     * does nothing to the timer when none is running, and it never reads its argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStopTimerEvent(MentoringStopCountingEvent event) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        get().setMillisUntilFinished(-1);
    }

    /**
     * 解除师徒关系
     */
    @Override
    public Single<String> releaseMentoringRelationship(long masterUid, long apprenticeUid) {
        // The current user is sent as operUid alongside both given uids. Unwrapping follows the
        // common pattern with no code singled out.
        long operUid = AuthModel.get().getCurrentUid();
        return api.releaseMentoringRelationship(operUid, masterUid, apprenticeUid)
                .flatMap(info -> {
                    if (info == null) {
                        return Single.error(new Throwable("result is null"));
                    } else if (info.isSuccess()) {
                        return Single.just(info.getData() != null ? info.getData() : "");
                    } else {
                        return Single.error(new Throwable(info.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 师徒任务三，达成
     *
     * @param masterUid     师父的uid
     * @param apprenticeUId 徒弟的uid
     */
    @Override
    public Single<String> reportMissionThree(long masterUid, long apprenticeUId) {
        // Reports mission three for the given pair. No failure code is singled out, so every
        // failure is a plain Throwable carrying the server message.
        return api.reportMissionThree(masterUid, apprenticeUId)
                .flatMap(info -> {
                    if (info == null) {
                        return Single.error(new Throwable("result is null"));
                    } else if (info.isSuccess()) {
                        return Single.just(info.getData() != null ? info.getData() : "");
                    } else {
                        return Single.error(new Throwable(info.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Checks first, then requests. canPickUpApprentice runs first, and the pick-up request is
     * subscribed only when isCan() is true. A refusal errors with a FailReasonException that has
     * an empty message and code 90014, the same code the server can return. Callers can therefore
     * handle both cases with one code check. On success, the server's Long is emitted.
     */
    @Override
    public Single<Long> requestToPickUpApprentice() {
        String operUid = String.valueOf(AuthModel.get().getCurrentUid());
        // Built here but not run until the flatMap below returns it, because Retrofit Singles
        // start the call only on subscription.
        Single<Long> requestSingle = api.requestToPickUpApprentice(operUid)
                .flatMap(info -> {
                    if (info == null) {
                        return Single.error(new Throwable("result is null"));
                    } else if (info.isSuccess()) {
                        Long data = info.getData();
                        return Single.just(data);
                    } else {
                        if (info.getCode() == CODE_LESS_THAN_FIVE_MINUTE) {
                            return Single.error(new FailReasonException(info.getMessage(), info.getCode()));
                        }
                        return Single.error(new Throwable(info.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
        return canPickUpApprentice()
                .flatMap(info -> {
                    if (info.isCan()) {
                        return requestSingle;
                    }
                    return Single.error(new FailReasonException("", CODE_LESS_THAN_FIVE_MINUTE));
                });

    }

    /**
     * 结果展示
     *
     * @param page page
     */

    @Override
    public Single<List<MentoringResultMarqueeInfo>> resultDisplay(int page) {
        // Ten items per page. No uid is sent, unlike the other list requests.
        int pageSize = 10;
        return api.resultDisplay(page, pageSize)
                .flatMap(info -> {
                    if (info == null) {
                        return Single.error(new Throwable("result is null"));
                    } else if (info.isSuccess()) {
                        return Single.just(info.getData());
                    } else {
                        return Single.error(new Throwable(info.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> sayHi(long masterUid, long apprenticeUid) {
        // Greeting request; code 90019 becomes a FailReasonException, as in inviteEnable.
        return api.sayHi(masterUid, apprenticeUid)
                .flatMap(info -> {
                    if (info == null) {
                        return Single.error(new Throwable("result is null"));
                    } else if (info.isSuccess()) {
                        return Single.just(info.getData() != null ? info.getData() : "");
                    } else {
                        if (info.getCode() == CODE_MISSION_ALREADY_EXPIRED) {
                            return Single.error(new FailReasonException(info.getMessage(), info.getCode()));
                        }
                        return Single.error(new Throwable(info.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Sends a gift from the current user, adding the ticket from AuthModel and a fixed type of 2.
     * It is composed with Transformer rather than handleSchedulers, and on success it emits the
     * whole ServiceResult. Failures are mapped by code: 31005 to BalanceNotEnoughExeption and 8000
     * to GiftOutOfDateException, each carrying the server message. Any other code gives
     * UnKnowException, and the server message is dropped.
     */
    @Override
    public Single<ServiceResult<GiftReceiveInfo>> sendGift(int giftId, long targetUid, int giftNum, String msg) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        return api.sendP2PGift(giftId, targetUid, uid, giftNum, ticket, 2, msg)
                .compose(new Transformer<>())
                .flatMap(serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return Single.just(serviceResult);
                    }
                    if (serviceResult.getCode() == 31005) {
                        return Single.error(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                    } else if (serviceResult.getCode() == 8000) {
                        return Single.error(new GiftOutOfDateException(serviceResult.getMessage()));
                    } else {
                        return Single.error(new UnKnowException());
                    }
                });
    }

    @Override
    public Single<String> sendInvitation(long masterUid, long targetUid) {
        // Same unwrapping as inviteEnable, including turning code 90019 into FailReasonException.
        return api.sendInvitation(masterUid, targetUid)
                .flatMap(info -> {
                    if (info == null) {
                        return Single.error(new Throwable("result is null"));
                    } else if (info.isSuccess()) {
                        return Single.just(info.getData() != null ? info.getData() : "");
                    } else {
                        if (info.getCode() == CODE_MISSION_ALREADY_EXPIRED) {
                            return Single.error(new FailReasonException(info.getMessage(), info.getCode()));
                        }
                        return Single.error(new Throwable(info.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * String.valueOf turns whatever SharedPreferenceUtils returns into text, so the result is
     * always a String.
     */
    public String getRecentApprenticeUid() {
        return String.valueOf(SharedPreferenceUtils.get(SP_KEY_RECENT_APPRENTICE_UID, ""));
    }

    /**
     * Stores the uid under SP_KEY_RECENT_APPRENTICE_UID; getRecentApprenticeUid reads it back.
     */
    public void setRecentApprenticeUid(String uid) {
        SharedPreferenceUtils.put(SP_KEY_RECENT_APPRENTICE_UID, uid);
    }

    interface Api {

        @FormUrlEncoded
        @POST("/master/apprentice/build")
        Single<ServiceResult<String>> buildMentoringRelationship(
                @retrofit2.http.Field("masterUid") long masterUid,
                @retrofit2.http.Field("apprenticeUid") long targetUid,
                @retrofit2.http.Field("type") int type
        );

        /**
         * operUid is sent as a string here and in requestToPickUpApprentice, while the other
         * endpoints take long uids.
         */
        @FormUrlEncoded
        @POST("/master/apprentice/enable")
        Single<ServiceResult<PickUpApprenticeInfo>> canPickUpApprentice(
                @retrofit2.http.Field("operUid") String operUid
        );

        /**
         * The ranking wrapper always passes a pageSize of 3, and the relations wrapper below
         * passes 20.
         */
        @GET("/master/apprentice/master/list")
        Single<ServiceResult<MentoringRankingDataInfo>> getMentoringRankingData(
                @Query("uid") long uid,
                @Query("type") int type,
                @Query("page") int page,
                @Query("pageSize") int pageSize
        );

        @GET("/master/apprentice/relations")
        Single<ServiceResult<List<MentoringUserInfo>>> getMyMasterAndApprenticesList(
                @Query("uid") long uid,
                @Query("page") int page,
                @Query("pageSize") int pageSize
        );

        @FormUrlEncoded
        @POST("/master/apprentice/grab")
        Single<ServiceResult<String>> grabApprentices(
                @retrofit2.http.Field("masterUid") long masterUid,
                @retrofit2.http.Field("apprenticeUid") long targetUid
        );

        @GET("/master/apprentice/invite/enable")
        Single<ServiceResult<String>> inviteEnable(
                @Query("masterUid") long masterUid,
                @Query("apprenticeUid") long targetUid
        );

        @FormUrlEncoded
        @POST("/master/apprentice/relation/remove")
        Single<ServiceResult<String>> releaseMentoringRelationship(
                @retrofit2.http.Field("operUid") long operUid,
                @retrofit2.http.Field("masterUid") long masterUid,
                @retrofit2.http.Field("apprenticeUid") long apprenticeUid
        );

        @FormUrlEncoded
        @POST("/master/apprentice/report")
        Single<ServiceResult<String>> reportMissionThree(
                @retrofit2.http.Field("masterUid") long masterUid,
                @retrofit2.http.Field("apprenticeUid") long apprenticeUid
        );

        @FormUrlEncoded
        @POST("/master/apprentice/get/apprentice")
        Single<ServiceResult<Long>> requestToPickUpApprentice(
                @retrofit2.http.Field("operUid") String operUid
        );

        @GET("/master/apprentice/notice")
        Single<ServiceResult<List<MentoringResultMarqueeInfo>>> resultDisplay(
                @Query("page") int page,
                @Query("pageSize") int pageSize
        );

        @FormUrlEncoded
        @POST("/master/apprentice/greet")
        Single<ServiceResult<String>> sayHi(
                @retrofit2.http.Field("masterUid") long masterUid,
                @retrofit2.http.Field("apprenticeUid") long targetUid
        );

        @FormUrlEncoded
        @POST("/master/apprentice/invite")
        Single<ServiceResult<String>> sendInvitation(
                @retrofit2.http.Field("masterUid") long masterUid,
                @retrofit2.http.Field("apprenticeUid") long targetUid
        );

        /**
         * sendGift fills type with 2 and takes the ticket from AuthModel; the remaining fields
         * come from its caller.
         */
        @FormUrlEncoded
        @POST("/gift/mentoring/send")
        Single<ServiceResult<GiftReceiveInfo>> sendP2PGift(
                @retrofit2.http.Field("giftId") int giftId,
                @retrofit2.http.Field("targetUid") long targetUid,
                @retrofit2.http.Field("uid") long uid,
                @retrofit2.http.Field("giftNum") int giftNum,
                @retrofit2.http.Field("ticket") String ticket,
                @retrofit2.http.Field("type") int type,
                @retrofit2.http.Field("msg") String msg
        );

    }

}
