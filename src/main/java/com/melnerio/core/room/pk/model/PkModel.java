/*
 * Tracks the client-side state of one room PK match and keeps team scores up to date from
 * chat-room gift and magic events. The state has three parts: the current RoomPkData, a roster of
 * PKMemberInfo entries, and per-team sets of gift senders. Roster entries tie each uid to a team
 * id, and team 0 means the user is in no team. The setCurPkInfo and onReceive* methods change
 * these as server data and room messages arrive. A CountDownTimer posts tick and finish events
 * through EventBus, and a PKDataUpdateEvent is posted after each score or state change. The REST
 * endpoints are wrapped as RxJava Singles through a Retrofit interface, and several of them also
 * update the same shared state.
 */
package com.melnerio.core.room.pk.model;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftList;
import com.melnerio.core.gift.bean.GiftMultiReceiverInfo;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.gift.bean.GiftReceiver;
import com.melnerio.core.gift.bean.LuckyBagGifts;
import com.melnerio.core.gift.bean.MultiGiftReceiveInfo;
import com.melnerio.core.magic.MagicModel;
import com.melnerio.core.magic.bean.MagicInfo;
import com.melnerio.core.magic.bean.MagicReceivedInfo;
import com.melnerio.core.magic.bean.MultiMagicReceivedInfo;
import com.melnerio.core.manager.AudioEngineManager;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.pk.attachment.RoomPkAttachment;
import com.melnerio.core.room.pk.bean.PKMemberInfo;
import com.melnerio.core.room.pk.bean.PKRecordListInfo;
import com.melnerio.core.room.pk.bean.PKRespQueuingMicListInfo;
import com.melnerio.core.room.pk.bean.PKTeamInfo;
import com.melnerio.core.room.pk.bean.PKTeamMember;
import com.melnerio.core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.melnerio.core.room.pk.bean.RoomPkData;
import com.melnerio.core.room.pk.bean.request.CreatePKMember;
import com.melnerio.core.room.pk.bean.response.RespPKData;
import com.melnerio.core.room.pk.event.PKDataUpdateEvent;
import com.melnerio.core.room.pk.event.PKTimeFinishEvent;
import com.melnerio.core.room.pk.event.PKTimeTickEvent;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import com.melnerio.core.utils.LogUtils;

import we.ApiFactory;

/**
 * Process-wide singleton reached through get(). Because the constructor runs once, the chat-room
 * event subscription is also made only once.
 */
public class PkModel extends BaseModel implements IPkModel {

    /**
     * Volatile so the double-checked locking in get() publishes a fully built instance to other
     * threads.
     */
    private static volatile IPkModel instance;
    public final static int TEAM_MAX_SIZE = 4;

    /**
     * pk玩法
     */
    public final static int PK_MODE_TEAM = 1;
    public final static int PK_MODE_PERSONAL = 2;

    /**
     * 数据统计方式，收到的礼物价值，收礼的人数
     */
    public final static int PK_VOTE_MODE_GIFT_VALUE = 1;
    /**
     * Compared with curPkInfo.getVoteMode() in the event handler to choose between summing gift
     * value and counting distinct senders.
     */
    public final static int PK_VOTE_MODE_PEOPLE_COUNT = 2;

    /**
     * Null means no PK is known. Many methods replace it wholesale, so code should read it fresh
     * rather than keep a reference across calls.
     */
    private volatile RoomPkData curPkInfo;
    /**
     * Maps team id to receiver uid to the set of sender uids. Only the people-count vote mode uses
     * it. It is cleared on create, result and close, and it is replaced by the server's map when a
     * running PK is loaded by room.
     */
    private Map<Integer, Map<Long, Set<Long>>> mapHashMap = new HashMap<>();
    /**
     * The roster. A user has at most one entry when it is built by setCurPkInfo or syncPkList.
     * getPkMemberInfoList hands out this same list, so callers see later changes.
     */
    private List<PKMemberInfo> pkMemberInfoList = new ArrayList<>();
    /**
     * Holds at most one running countdown; startPKCountDownTime cancels any earlier one before
     * creating the next.
     */
    private CountDownTimer countDownTimer;

    private Api api = ApiFactory.create(Api.class);

    /**
     * The filter drops every event unless a PK is held with status 2 and the event code is one of
     * the eight listed. No score changes happen outside that status.
     */
    @SuppressLint("CheckResult")
    private PkModel() {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .filter(chatRoomMessageEvent ->
                        curPkInfo != null && curPkInfo.getPkStatus() == 2 &&
                                (34 == chatRoomMessageEvent.getEvent() ||
                                        35 == chatRoomMessageEvent.getEvent() ||
                                        39 == chatRoomMessageEvent.getEvent() ||
                                        40 == chatRoomMessageEvent.getEvent() ||
                                        53 == chatRoomMessageEvent.getEvent() ||
                                        61 == chatRoomMessageEvent.getEvent() ||
                                        62 == chatRoomMessageEvent.getEvent() ||
                                        64 == chatRoomMessageEvent.getEvent()))
                .subscribe(chatRoomMessageEvent -> {
                    // Each branch finds the receiver's team through the roster. Team 0 means the
                    // receiver is not in a team, so nothing is scored for them. A return inside
                    // this lambda ends the handling of only the current event.
                    switch (chatRoomMessageEvent.getEvent()) {
                        case 34:
                            GiftReceiveInfo giftReceiveInfo = chatRoomMessageEvent.getGiftReceiveInfo();
                            // A missing payload or a gift that fails isGoldGift scores nothing for
                            // this event.
                            if (giftReceiveInfo == null || !isGoldGift(giftReceiveInfo.getGift())) {
                                return;
                            }
                            int teamId = getTeamIdInPKMemberList(String.valueOf(giftReceiveInfo.getTargetUid()));
                            if (teamId == 0) {
                                return;
                            }
                            // Value = count × gold price × penalty sign. For example, 3 gifts
                            // priced 10 add 30, or subtract 30 when handlePenalty returns -1.
                            if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                addTeamScoreByGiftValue(teamId, giftReceiveInfo.getGiftNum() *
                                        giftReceiveInfo.getGift().getGoldPrice() *
                                        handlePenalty(giftReceiveInfo.getGift()));
                            } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                // The people-count path records the sender under the receiver; the
                                // quantity and price of the gift play no part.
                                addTeamScoreByPeopleCount(teamId, giftReceiveInfo.getUid(),
                                        giftReceiveInfo.getTargetUid());
                            }
                            break;
                        case 35:
                            MultiGiftReceiveInfo multiGiftReceiveInfo = chatRoomMessageEvent.getMultiGiftReceiveInfo();
                            if (multiGiftReceiveInfo == null || !isGoldGift(multiGiftReceiveInfo.getGift())) {
                                return;
                            }
                            // Each target is scored separately, so a gift of 1 × 10 sent to two
                            // members of the same team adds 10 twice, 20 in all. continue skips
                            // only the target that has no team.
                            for (Long targetUid : multiGiftReceiveInfo.getTargetUids()) {
                                int teamId1 = getTeamIdInPKMemberList(String.valueOf(targetUid));
                                if (teamId1 == 0) {
                                    continue;
                                }
                                if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                    addTeamScoreByGiftValue(teamId1,
                                            multiGiftReceiveInfo.getGiftNum() *
                                                    multiGiftReceiveInfo.getGift().getGoldPrice() *
                                                    handlePenalty(multiGiftReceiveInfo.getGift()));
                                } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                    addTeamScoreByPeopleCount(teamId1, multiGiftReceiveInfo.getUid(),
                                            targetUid);
                                }
                            }
                            break;

                        case 53:
                            GiftMultiReceiverInfo giftMultiReceiverInfo = chatRoomMessageEvent.getGiftMultiReceiverInfo();
                            if (giftMultiReceiverInfo == null || !isGoldGift(giftMultiReceiverInfo.getGift())) {
                                return;
                            }
                            // Same per-receiver scoring as event 35, but the receivers are
                            // GiftReceiver objects and not raw uids.
                            for (GiftReceiver receiver : giftMultiReceiverInfo.getTargetUsers()) {
                                int teamId1 = getTeamIdInPKMemberList(String.valueOf(receiver.getUid()));
                                if (teamId1 == 0) {
                                    continue;
                                }
                                if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                    addTeamScoreByGiftValue(teamId1,
                                            giftMultiReceiverInfo.getGiftNum() *
                                                    giftMultiReceiverInfo.getGift().getGoldPrice() *
                                                    handlePenalty(giftMultiReceiverInfo.getGift()));
                                } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                    addTeamScoreByPeopleCount(teamId1, giftMultiReceiverInfo.getUid(),
                                            receiver.getUid());
                                }
                            }
                            break;

                        case 39:
                            // Magic events have no gold-gift check. The price comes from
                            // MagicModel, and in gift-value mode an unknown magic id scores
                            // nothing.
                            MagicReceivedInfo magicReceivedInfo = chatRoomMessageEvent.getMagicReceivedInfo();
                            int teamId2 = getTeamIdInPKMemberList(String.valueOf(magicReceivedInfo.getTargetUid()));
                            if (teamId2 == 0) {
                                return;
                            }
                            if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                MagicInfo magicInfo = MagicModel.get()
                                        .getMagicInfo(magicReceivedInfo.getMagicId());
                                if (magicInfo != null) {
                                    // The product of number and price is cast to int before it is
                                    // added to the team score.
                                    addTeamScoreByGiftValue(teamId2, (int) (magicReceivedInfo.getNumber() * magicInfo.getPrice()));
                                }
                            } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                addTeamScoreByPeopleCount(teamId2, magicReceivedInfo.getUid(), magicReceivedInfo.getTargetUid());
                            }
                            break;
                        case 40:
                            MultiMagicReceivedInfo multiMagicReceivedInfo = chatRoomMessageEvent.getMultiMagicReceivedInfo();
                            // Per-target loop over multi-magic receivers, using the same rules as
                            // the single-magic case.
                            for (Long targetUid : multiMagicReceivedInfo.getTargetUids()) {
                                int teamId1 = getTeamIdInPKMemberList(String.valueOf(targetUid));
                                if (teamId1 == 0) {
                                    continue;
                                }
                                if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                    MagicInfo magicInfo = MagicModel.get()
                                            .getMagicInfo(multiMagicReceivedInfo.getMagicId());
                                    if (magicInfo != null) {
                                        addTeamScoreByGiftValue(teamId1, (int) (multiMagicReceivedInfo.getNumber() * magicInfo.getPrice()));
                                    }
                                } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                    addTeamScoreByPeopleCount(teamId1, multiMagicReceivedInfo.getUid(), targetUid);
                                }
                            }
                            break;

                        //luckyBag.
                        case 61:
                        case 62:
                        case 64:
                            // Events 61, 62 and 64 share this path. One receiver gets a list of
                            // gifts. There is no gold check here, and gift ids that GiftModel
                            // cannot find are skipped.
                            LuckyBagGifts luckyBagGifts = chatRoomMessageEvent.getLuckygiftMultiReceiverInfo();
                            int teamId1 = getTeamIdInPKMemberList(
                                    String.valueOf(luckyBagGifts.getTargetUid()));
                            if (teamId1 == 0) {
                                return;
                            }
                            if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                int allGiftTotalSylvermoon = 0;
                                for (GiftList giftInfo : luckyBagGifts.getGiftList()) {
                                    GiftInfo giftInfoById = GiftModel.get().findGiftInfoById(giftInfo.getGiftId());
                                    if (giftInfoById != null) {
                                        // Adds up the signed value of every gift. For example, 2 ×
                                        // 10 plus 1 × 5 with a penalty sign gives 20 − 5 = 15.
                                        allGiftTotalSylvermoon += giftInfo.getGiftNum() *
                                                giftInfoById.getGoldPrice() *
                                                handlePenalty(giftInfoById);
                                    }
                                }
                                // The whole bag goes into one call, so listeners receive a single
                                // update event for it.
                                addTeamScoreByGiftValue(teamId1, allGiftTotalSylvermoon);
                            } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                // In people-count mode, the bag counts as one sender for its
                                // single receiver, however many gifts it holds.
                                addTeamScoreByPeopleCount(teamId1,
                                        luckyBagGifts.getUid(),
                                        luckyBagGifts.getTargetUid());
                            }
                            break;
                    }
                });
    }

    /**
     * Double-checked locking: the unsynchronized read is the fast path once the instance exists,
     * and the second check inside the lock stops two threads from both constructing it.
     */
    public static IPkModel get() {
        if (instance == null) {
            synchronized (PkModel.class) {
                if (instance == null) {
                    instance = new PkModel();
                }
            }
        }
        return instance;
    }

    /**
     * Takes seconds and ticks once per second. For example, 300 becomes 300000 ms, which gives
     * about 300 onTick calls before onFinish.
     */
    abstract class PKCountDownTimer extends CountDownTimer {
        PKCountDownTimer(long durationSeconds) {
            super(durationSeconds * 1000, 1000);
        }
    }

    /**
     * 增加分数到指定队伍
     */
    private void addTeamScoreByGiftValue(int teamId, int addScore) {
        // When no PK is held or the team id has no matching team, the method returns without
        // changing anything and without posting an event.
        PKTeamInfo teamInfo = findTeamByTeamId(teamId);
        if (teamInfo == null) {
            return;
        }
        // The score is changed in place on the PKTeamInfo inside curPkInfo. The posted event
        // carries no data, so listeners must read it back from getCurPkInfo().
        teamInfo.setScore(teamInfo.getScore() + addScore);
        PKDataUpdateEvent pkDataUpdateEvent = new PKDataUpdateEvent();
        EventBus.getDefault().post(pkDataUpdateEvent);
    }

    /**
     * 收礼人数增加分数到指定队伍
     */
    private void addTeamScoreByPeopleCount(int teamId, long sendUid, long getUid) {
        // As in the gift-value path, an unknown team leaves everything unchanged and posts no
        // event.
        PKTeamInfo teamInfo = findTeamByTeamId(teamId);
        if (teamInfo == null) {
            return;
        }
        //确认赠送的目标还在指定的队伍中
        if (teamId != getTeamIdInPKMemberList(String.valueOf(getUid))) {
            return;
        }

        // The nested map and the sender set are created lazily the first time a team or receiver
        // is seen.
        Map<Long, Set<Long>> sendSetMap = mapHashMap.get(teamId);
        if (sendSetMap == null) {
            sendSetMap = new HashMap<>();
            mapHashMap.put(teamId, sendSetMap);
        }

        Set<Long> uids = sendSetMap.get(getUid);
        if (uids == null) {
            uids = new HashSet<>();
            sendSetMap.put(getUid, uids);
        }
        // Because it is a set, repeat gifts from the same sender to the same receiver count once.
        // Sender 7 giving receiver 9 three times still adds 1.
        uids.add(sendUid);

        // The score is rebuilt from scratch as the sum of set sizes across all receivers in the
        // team. If A got gifts from {1, 2} and B from {1}, the score is 3, because a sender counts
        // once per receiver.
        long totalSendCount = 0;
        for (Map.Entry<Long, Set<Long>> entry : sendSetMap.entrySet()) {
            totalSendCount += entry.getValue().size();
        }
        // This overwrites the score instead of adding to it, so it always matches the map for this
        // team.
        teamInfo.setScore(totalSendCount);
        PKDataUpdateEvent pkDataUpdateEvent = new PKDataUpdateEvent();
        EventBus.getDefault().post(pkDataUpdateEvent);
    }

    @Override
    public PKTeamInfo findTeamByTeamId(int teamId) {
        // Linear scan of the teams. It returns null when no PK is held, when the teams list is
        // null, or when no team id matches.
        if (curPkInfo != null && curPkInfo.getTeams() != null) {
            for (PKTeamInfo teamInfo : curPkInfo.getTeams()) {
                if (teamId == teamInfo.getTeam()) {
                    return teamInfo;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Looks up the logged-in user by the uid from AuthModel.
     */
    private PKMemberInfo getSelfInPkList() {
        return findInPkListByUid(AuthModel.get().getCurrentUid());
    }

    /**
     * Returns the first roster entry whose user uid matches, or null when there is none.
     */
    private PKMemberInfo findInPkListByUid(long uid) {
        for (PKMemberInfo p : pkMemberInfoList) {
            if (uid == p.getUserInfo().getUid()) {
                return p;
            }
        }

        return null;
    }

    /**
     * Linear search by uid in the given list; null when absent.
     */
    private UserInfo findUserInfoInTeam(long uid, List<UserInfo> users) {
        for (UserInfo userInfo : users) {
            if (uid == userInfo.getUid()) {
                return userInfo;
            }
        }
        return null;
    }

    /**
     * 礼物惩罚计算，如果当前礼物是惩罚性的，那么给负分处理
     */
    private int handlePenalty(GiftInfo giftInfo) {
        // Gift type 12 gives a sign of -1 and every other type gives +1. Callers multiply the
        // value by this sign.
        return giftInfo.getGiftType() == 12 ? -1 : 1;
    }

    /**
     * 是否是金币礼物
     */
    private boolean isGoldGift(GiftInfo giftInfo) {
        // Only consume type 1 passes, and a null gift fails.
        return giftInfo != null && giftInfo.getConsumeType() == 1;
    }

    /**
     * pk的准备条件
     */
    private boolean isPKReadyToBegin() {
        // Without a PK there is nothing to start, so readiness is false.
        if (curPkInfo == null) {
            return false;
        }
        int initGroupType = -1;
        int pkTeamCount = 0;
        for (PKMemberInfo p : pkMemberInfoList) {
            // Counts runs of equal team ids in list order, not distinct teams. Starting at -1
            // makes the first member always count. [1, 1] gives 1 and [1, 2] gives 2. [1, 2, 1]
            // gives 3. A member left on team 0 is in no team and is skipped.
            if (p.getTeamId() != 0 && p.getTeamId() != initGroupType) {
                initGroupType = p.getTeamId();
                pkTeamCount += 1;
            }
        }
        // Ready means the roster shows at least two team runs, as counted above.
        return pkTeamCount >= 2;
    }

    /**
     * For the given team, current members who are missing from users are moved to team 0 but stay
     * in the roster. Members who are in users are removed and added back from users. For example,
     * if team 2 holds A and B and users is [B, C], A ends on team 0 and the roster gains B and C
     * on team 2. Entries on other teams are not touched. The UserInfo objects passed in get their
     * group type set.
     */
    private void mergeJoinPKUseList(List<UserInfo> users, final int teamId) {
        final Iterator<PKMemberInfo> iterator = pkMemberInfoList.iterator();
        while (iterator.hasNext()) {
            PKMemberInfo p = iterator.next();
            if (p.getTeamId() != teamId) {
                continue;
            }

            if (findUserInfoInTeam(p.getUserInfo().getUid(), users) == null) {
                p.setTeamId(0);
            } else {
                // iterator.remove is required because removing through the list while iterating it
                // would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
        PKMemberInfo pkMemberInfo;
        for (int i = 0; i < users.size(); i++) {
            pkMemberInfo = new PKMemberInfo();
            pkMemberInfo.setTeamId(teamId);
            users.get(i).setGroupType(teamId);
            pkMemberInfo.setUserInfo(users.get(i));
            pkMemberInfoList.add(pkMemberInfo);
        }
    }

    /**
     * Stores the data, then rebuilds the roster according to status. Statuses 1 and 3 rebuild it
     * from the seats in the mic queue. Status 2 rebuilds it from the server's teams and starts the
     * countdown. Any other status leaves the roster as it was.
     */
    private void setCurPkInfo(RoomPkData curPkInfo) {
        this.curPkInfo = curPkInfo;
        if (curPkInfo.getPkStatus() == 1 ||
                curPkInfo.getPkStatus() == 3) {
            pkMemberInfoList.clear();
            // The SparseArray is walked by index, and keyAt gives the mic seat position used for
            // the lookup.
            SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
            for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
                int position = mMicQueueMemberMap.keyAt(i);
                RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(position);
                if (roomQueueInfo.mChatRoomMember == null) {
                    continue;
                }

                // Seats whose member has a group type of 0 or less are not in a team and are left
                // out of the roster.
                if (roomQueueInfo.mChatRoomMember.getGroupType() <= 0) {
                    continue;
                }

                PKMemberInfo pkMemberInfo = new PKMemberInfo();
                pkMemberInfo.setTeamId(roomQueueInfo.mChatRoomMember.getGroupType());
                UserInfo info = new UserInfo();
                info.setGroupType(roomQueueInfo.mChatRoomMember.getGroupType());
                // The account string is parsed as the numeric uid, which keeps it consistent with
                // the uid-string comparisons used elsewhere.
                info.setUid(Long.parseLong(roomQueueInfo.mChatRoomMember.getAccount()));
                info.setNick(roomQueueInfo.mChatRoomMember.getNick());
                info.setAvatar(roomQueueInfo.mChatRoomMember.getAvatar());
                info.setGender(roomQueueInfo.mChatRoomMember.getGender());

                pkMemberInfo.setUserInfo(info);
                pkMemberInfoList.add(pkMemberInfo);
            }
        } else if (curPkInfo.getPkStatus() == 2) {
            pkMemberInfoList.clear();
            // Every member of every server team becomes a roster entry tagged with that team's id.
            for (PKTeamInfo teamInfo : curPkInfo.getTeams()) {
                for (PKTeamMember teamMember : teamInfo.getTeamMembers()) {
                    PKMemberInfo pkMemberInfo = new PKMemberInfo();
                    pkMemberInfo.setTeamId(teamInfo.getTeam());
                    UserInfo info = new UserInfo();
                    info.setGroupType(teamInfo.getTeam());
                    info.setUid(Long.parseLong(teamMember.getUid()));
                    info.setNick(teamMember.getNick());
                    info.setAvatar(teamMember.getAvatar());
                    info.setGender(teamMember.getGender());
                    pkMemberInfo.setUserInfo(info);
                    pkMemberInfoList.add(pkMemberInfo);
                }
            }
            // The timer reads curPkTimeUntilEnd, so callers must set the remaining seconds before
            // passing data here.
            startPKCountDownTime();
        }
    }


    /**
     * 开启pk的倒计时
     */
    private void startPKCountDownTime() {
        // Cancelling first means at most one timer is posting ticks.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // The remaining seconds are read once here. Later changes to curPkTimeUntilEnd do not
        // change this timer's length.
        countDownTimer = new PKCountDownTimer(curPkInfo.getCurPkTimeUntilEnd()) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If the PK was cleared, for example by onClosePk or by the user leaving, the
                // timer stops itself on its next tick.
                if (curPkInfo == null) {
                    cancel();
                    countDownTimer = null;
                    return;
                }
                // Integer division drops the partial second, so 4500 ms is stored as 4. Other
                // readers then see the whole seconds remaining.
                long surplusSeconds = millisUntilFinished / 1000;
                curPkInfo.setCurPkTimeUntilEnd(surplusSeconds);

                // The tick event carries milliseconds, which is finer than the seconds stored on
                // curPkInfo.
                PKTimeTickEvent pkTimeTickEvent = new PKTimeTickEvent(millisUntilFinished);
                EventBus.getDefault().post(pkTimeTickEvent);
            }

            @Override
            public void onFinish() {
                if (curPkInfo == null) {
                    cancel();
                    countDownTimer = null;
                    return;
                }
                // The field is cleared before the result is fetched, so a later start does not
                // cancel a timer that has already finished.
                countDownTimer = null;
                PKTimeFinishEvent pkTimeFinishEvent = new PKTimeFinishEvent();
                EventBus.getDefault().post(pkTimeFinishEvent);
                // Five seconds after finishing, if the status is still 2, the PK is fetched by id
                // and passed to onReceivePKResult. Otherwise the error path only logs the message.
                Single.timer(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<Long, SingleSource<RoomPkData>>() {
                            @Override
                            public SingleSource<RoomPkData> apply(Long aLong) throws Exception {
                                // If a result had already arrived and changed the status, there is
                                // no fetch and the Single fails on purpose.
                                if (curPkInfo.getPkStatus() == 2) {
                                    return loadPKDataById(curPkInfo.getPkId());
                                }
                                return Single.error(new Throwable("PK结束已经发送过来。"));
                            }
                        })
                        .subscribe(new SingleObserver<RoomPkData>() {
                            @Override
                            public void onError(Throwable e) {
                                // Failures are only logged; no state changes on this path.
                                LogUtils.e(e.getMessage());
                            }

                            @Override
                            public void onSuccess(RoomPkData roomPkData) {
                                onReceivePKResult(roomPkData);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }
                        });
            }
        };
        countDownTimer.start();
    }

    @Override
    public void syncPkList(UserInfo userInfo, final int teamId) {
        PKMemberInfo inPKList = findInPkListByUid(userInfo.getUid());
        if (teamId == 0) {
            for (int i = 0; i < pkMemberInfoList.size(); i++) {
                if (pkMemberInfoList.get(i).getUserInfo().getUid() == userInfo.getUid()) {
                    pkMemberInfoList.remove(i);
                    break;
                }
            }
        } else {
            if (inPKList == null) {
                PKMemberInfo pkMemberInfo = new PKMemberInfo();
                pkMemberInfo.setTeamId(teamId);
                pkMemberInfo.setUserInfo(userInfo);
                pkMemberInfoList.add(pkMemberInfo);
            } else {
                inPKList.setTeamId(teamId);
                inPKList.setUserInfo(userInfo);
            }
        }
    }

    @Override
    public boolean isFighting() {
        // Status 2 is the running state, which is also what the event filter and setCurPkInfo test
        // for.
        return curPkInfo != null && curPkInfo.getPkStatus() == 2;
    }

    /**
     * Finds the user's own seat by comparing each seat's account with the user's uid string. It
     * copies the roster team id onto the seat member and the user's info, then sends the updated
     * seat through AvRoomModel with the current mute state. The result of that call is not
     * observed.
     */
    private void updateMyMicQueue() {
        PKMemberInfo pkMemberInfo = getSelfInPkList();
        if (pkMemberInfo == null) {
            return;
        }
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            int position = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(position);
            if (roomQueueInfo.mChatRoomMember != null &&
                    roomQueueInfo.mChatRoomMember.getAccount().equals(
                            String.valueOf(pkMemberInfo.getUserInfo().getUid()))) {
                // The team id comes from getTeamIdInPKMemberList, so a team reset to 0 beforehand
                // is what gets pushed to the seat.
                roomQueueInfo.mChatRoomMember.setGroupType(getTeamIdInPKMemberList(roomQueueInfo.mChatRoomMember.getAccount()));
                pkMemberInfo.getUserInfo().setGroupType(roomQueueInfo.mChatRoomMember.getGroupType());
                AvRoomModel.get().updateMyMicQueue(
                        position,
                        String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()),
                        pkMemberInfo.getUserInfo(),
                        !AudioEngineManager.get().isMute()).subscribe();
            }
        }
    }

    /**
     * pk以开始,角色转换
     */
    @Override
    public void onReceivePKBegin(final RoomPkData curPkInfo) {
        // When a PK is already held, data for a different pkId is ignored. When none is held, any
        // data is accepted.
        if (this.curPkInfo != null) {
            if (!this.curPkInfo.getPkId().equals(curPkInfo.getPkId())) {
                return;
            }
        }
        // Unlike setCurPkInfo, this does not rebuild the roster. The timer starts from the
        // curPkTimeUntilEnd carried by the incoming data.
        this.curPkInfo = curPkInfo;
        startPKCountDownTime();
    }

    /**
     * pk被创建,角色分配
     */
    @Override
    public void onReceivePKCreate(RoomPkData roomPkInfo) {
        // Remaining time is set to the full duration before setCurPkInfo, so the roster rebuild
        // sees a fresh clock.
        roomPkInfo.setCurPkTimeUntilEnd(roomPkInfo.getDuration());
        setCurPkInfo(roomPkInfo);
        // Any running timer is cancelled here, including one that setCurPkInfo just started for
        // status 2.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * pk的结果出来
     */
    @Override
    public void onReceivePKResult(RoomPkData curPkInfo) {
        // Results for a different pkId are ignored while a PK is held.
        if (this.curPkInfo != null) {
            if (!this.curPkInfo.getPkId().equals(curPkInfo.getPkId())) {
                return;
            }
        }
        // For any status other than 4, every team id is zeroed before updateMyMicQueue, so the
        // user's own seat is pushed with group type 0. Only then is the roster cleared. Clearing
        // first would make the self lookup return null, and the seat would not be updated.
        if (curPkInfo.getPkStatus() != 4) {
            for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
                pkMemberInfo.setTeamId(0);
            }
            updateMyMicQueue();
            pkMemberInfoList.clear();
        }
        this.curPkInfo = curPkInfo;
        // The PK is kept with no time left, so views can show the result while the roster and
        // sender map are reset.
        this.curPkInfo.setCurPkTimeUntilEnd(0);

        PKDataUpdateEvent pkDataUpdateEvent = new PKDataUpdateEvent();
        EventBus.getDefault().post(pkDataUpdateEvent);

        // The map is cleared after the event is posted.
        mapHashMap.clear();
    }

    @Override
    public void onClosePk() {
        // The timer is not cancelled here. Its next tick finds curPkInfo null and cancels itself.
        mapHashMap.clear();
        pkMemberInfoList.clear();
        curPkInfo = null;
        PKDataUpdateEvent pkDataUpdateEvent = new PKDataUpdateEvent();
        EventBus.getDefault().post(pkDataUpdateEvent);
    }

    @Override
    public void onTeamMemberExitRoom(String account) {
        // When the user who leaves is the logged-in user, the PK and the roster are dropped. Other
        // users are removed from the roster only when the status is not 2, so during a running PK
        // gifts to them can still score.
        if (String.valueOf(AuthModel.get().getCurrentUid()).equals(account)) {
            pkMemberInfoList.clear();
            curPkInfo = null;
        } else if (curPkInfo != null && curPkInfo.getPkStatus() != 2) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(Long.parseLong(account));
            syncPkList(userInfo, 0);
        }
    }

    @Override
    public Single<PKRecordListInfo> loadPKRecordList(long roomUid, int page, int pageSize) {
        // Unwraps the ServiceResult, turning a failed result into an error that carries the server
        // message.
        return api.loadPKRecordList(roomUid, page, pageSize)
                .flatMap(pkRecordListInfoServiceResult -> {
                    if (pkRecordListInfoServiceResult.isSuccess()) {
                        return Single.just(pkRecordListInfoServiceResult.getData());
                    } else {
                        return Single.error(new Throwable(pkRecordListInfoServiceResult.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<RoomPkData> loadPKDataByRoomId(long roomUid) {
        // Loads the room's current PK and installs it as the local state. It fails when the
        // response is unsuccessful or there is no PK.
        return api.loadPKDataByRoomId(roomUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<RespPKData>, SingleSource<RoomPkData>>() {
                    @Override
                    public SingleSource<RoomPkData> apply(ServiceResult<RespPKData> response) throws Exception {
                        if (response.isSuccess()) {
                            RoomPkData pkData = response.getData().getRoomPK();
                            if (pkData != null) {
                                // Remaining seconds are measured from the server's own now, not
                                // the device clock. For example, end 1000000 and now 940500 give
                                // 59 s. A negative result becomes 0.
                                long surplusSeconds = (pkData.getEndTime() - response.getData().getNow()) / 1000;
                                pkData.setCurPkTimeUntilEnd(surplusSeconds < 0 ? 0 : surplusSeconds);
                                if (pkData.getSendGiftUids() != null &&
                                        pkData.getPkStatus() == 2) {
                                    // While the PK is running, the server's sender map replaces
                                    // the local one, so people-count scoring carries on from the
                                    // server's state.
                                    mapHashMap = pkData.getSendGiftUids();
                                } else {
                                    mapHashMap.clear();
                                }
                                // Rebuilds the roster and, for status 2, starts the countdown with
                                // the seconds computed above.
                                setCurPkInfo(pkData);
                                return Single.just(pkData);
                            } else {
                                return Single.error(new Throwable("没有创建PK"));
                            }
                        } else {
                            return Single.error(new Throwable(response.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<RoomPkData> loadPKDataById(String pkId) {
        // Replaces curPkInfo directly with zero remaining time and does not rebuild the roster.
        // The finish path relies on this before it calls onReceivePKResult.
        return api.loadPKDataById(pkId)
                .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<RoomPkData>>() {
                    @Override
                    public SingleSource<RoomPkData> apply(ServiceResult<RoomPkData> response) throws Exception {
                        if (response.isSuccess()) {
                            RoomPkData pkData = response.getData();
                            if (pkData != null) {
                                pkData.setCurPkTimeUntilEnd(0);
                                curPkInfo = pkData;
                                return Single.just(pkData);
                            } else {
                                return Single.error(new Throwable("没有创建PK"));
                            }
                        } else {
                            return Single.error(new Throwable(response.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Nullable
    @Override
    public RoomPkData getCurPkInfo() {
        return curPkInfo;
    }

    @Override
    public int getTeamIdInPKMemberList(String account) {
        for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
            if (account.equals(String.valueOf(pkMemberInfo.getUserInfo().getUid()))) {
                return pkMemberInfo.getTeamId();
            }
        }
        return 0;
    }

    @Override
    public List<PKMemberInfo> getPkMemberInfoList() {
        // Returns the live roster and not a copy.
        return pkMemberInfoList;
    }

    /**
     * 开启和关闭pk
     */
    @Override
    public Single<String> openPKMode() {
        // A missing room or a current uid of 0 fails at once, before any request is made.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }
        return api.openPKMode(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid())
                .flatMap(stringServiceResult -> {
                    if (stringServiceResult.isSuccess()) {
                        return Single.just("开启pk模式成功");
                    } else {
                        return Single.error(new Throwable(stringServiceResult.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> closePKMode() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }
        // On success the local PK state is cleared through onClosePk before the success string is
        // emitted.
        return api.closePKMode(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid())
                .flatMap(stringServiceResult -> {
                    if (stringServiceResult.isSuccess()) {
                        onClosePk();
                        return Single.just("关闭pk模式成功");
                    } else {
                        return Single.error(new Throwable(stringServiceResult.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 加入pk队列和离开
     */
    @Override
    public Single<PKRespQueuingMicListInfo> joinPKMicQueue(int groupType) {
        // handleBeanData unwraps the ServiceResult into its data.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }
        return api.joinPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid(), groupType)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<PKRespQueuingMicListInfo> leavePKMicQueue() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }
        return api.leavePK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 再次pk
     */
    @Override
    public Single<String> toPKAgain() {
        // Chosen by status. Status 1 begins the existing PK if it is ready. Status 2 creates a new
        // PK with the same mode, vote and duration and stores it without beginning it or checking
        // readiness. Any other status checks readiness, creates a new PK, then begins it. This
        // branch does not check the room info.
        if (curPkInfo == null) {
            return Single.error(new Throwable("没有原来的PK信息"));
        }
        if (curPkInfo.getPkStatus() == 1) {
            if (!isPKReadyToBegin()) {
                return Single.error(new Throwable("PK还没准备好"));
            }
            return beginPK();
        } else if (curPkInfo.getPkStatus() == 2) {
            return api.createPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(),
                    AuthModel.get().getCurrentUid(), curPkInfo.getPkMode(), curPkInfo.getVoteMode(),
                    curPkInfo.getDuration()).compose(RxHelper.handleSchedulers())
                    .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<? extends String>>() {
                        @Override
                        public SingleSource<? extends String> apply(ServiceResult<RoomPkData> createPkResult) throws Exception {
                            if (createPkResult.isSuccess()) {
                                // The sender map is cleared so the new PK's people count starts at
                                // zero. The roster is not rebuilt here.
                                mapHashMap.clear();
                                RoomPkData pkData = createPkResult.getData();
                                curPkInfo = pkData;
                                return Single.just("成功");
                            } else {
                                return Single.error(new Throwable(createPkResult.getMessage()));
                            }
                        }
                    });
        } else {
            if (!isPKReadyToBegin()) {
                return Single.error(new Throwable("PK还没准备好"));
            }
            return api.createPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(),
                    AuthModel.get().getCurrentUid(), curPkInfo.getPkMode(), curPkInfo.getVoteMode(),
                    curPkInfo.getDuration()).compose(RxHelper.handleSchedulers()).flatMap(
                    new Function<ServiceResult<RoomPkData>, SingleSource<? extends String>>() {
                        @Override
                        public SingleSource<? extends String> apply(ServiceResult<RoomPkData> createPkResult) throws Exception {
                            if (createPkResult.isSuccess()) {
                                mapHashMap.clear();
                                // beginPK then reads this new curPkInfo and the current roster.
                                curPkInfo = createPkResult.getData();
                                return beginPK();
                            } else {
                                return Single.error(new Throwable(createPkResult.getMessage()));
                            }
                        }
                    });
        }
    }

    @Override
    public Single<PKRespQueuingMicListInfo> loadPKMicQueueList(int page, int pageSize) {
        // Same room and uid checks as the other endpoints. A successful response with null data is
        // also treated as an error.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }
        return api.loadPKMicQueueList(AvRoomDataManager.get().mCurrentRoomInfo.getUid(),
                AuthModel.get().getCurrentUid(), page, pageSize)
                .flatMap(respQueuingMicListInfoServiceResult -> {
                    if (respQueuingMicListInfoServiceResult.isSuccess()) {
                        PKRespQueuingMicListInfo data = respQueuingMicListInfoServiceResult.getData();
                        if (data == null) {
                            return Single.error(new Throwable("无数据"));
                        }
                        return Single.just(data);

                    } else {
                        return Single.error(new Throwable(respQueuingMicListInfoServiceResult.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> loadPKMicQueueSize(long roomUid) {
        // Returns the queue size as the unwrapped string data.
        return api.loadPKMicQueueSize(roomUid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 房间内创建PK
     */
    @Override
    public Single<String> createPK(int pkMode,
                                   int vote,
                                   long duration,
                                   List<UserInfo> redTeamMembers,
                                   List<UserInfo> blueTeamMembers) {
        // On success it resets scoring state, sets the remaining time to the full duration, and
        // merges the two team lists into the roster. It then invites every roster entry, including
        // any moved to team 0.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }
        return api.createPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(),
                AuthModel.get().getCurrentUid(), pkMode, vote, duration)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<RoomPkData> createPkResult) throws Exception {
                        if (createPkResult.isSuccess()) {
                            mapHashMap.clear();
                            RoomPkData pkData = createPkResult.getData();
                            curPkInfo = pkData;
                            curPkInfo.setCurPkTimeUntilEnd(curPkInfo.getDuration());
                            // 红队分组为2，蓝队分组为1
                            mergeJoinPKUseList(redTeamMembers, 2);
                            mergeJoinPKUseList(blueTeamMembers, 1);
                            // Builds one invite per roster entry. A seat position is filled in
                            // only when that user is sitting on a mic.
                            List<RoomPKInvitedUpMicMember> roomPKInvitedUpMicMembers = new ArrayList<>();
                            for (PKMemberInfo p : pkMemberInfoList) {
                                RoomPKInvitedUpMicMember mem = new RoomPKInvitedUpMicMember();
                                mem.setGroupType(p.getTeamId());
                                mem.setUid(String.valueOf(p.getUserInfo().getUid()));
                                mem.setNick(p.getUserInfo().getNick());

                                SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
                                for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
                                    int position = mMicQueueMemberMap.keyAt(i);
                                    RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(position);
                                    if (roomQueueInfo.mChatRoomMember != null &&
                                            roomQueueInfo.mChatRoomMember.getAccount()
                                                    .equals(String.valueOf(p.getUserInfo().getUid()))) {
                                        // There is no break, so if the uid appears on more than
                                        // one seat, the last seat found wins.
                                        mem.setPosition(position);
                                    }
                                }

                                roomPKInvitedUpMicMembers.add(mem);
                            }
                            // The invite is fire-and-forget. A failure only shows a toast, and the
                            // success string is returned whatever the invite's outcome.
                            inviteInTeam(roomPKInvitedUpMicMembers)
                                    .subscribe(new BiConsumer<String, Throwable>() {
                                        @Override
                                        public void accept(String s, Throwable throwable) throws Exception {
                                            if (throwable != null) {
                                                ToastUtils.show(throwable.getMessage());
                                            }
                                        }
                                    });
                            return Single.just("创建PK成功");
                        } else {
                            return Single.error(new Throwable(createPkResult.getMessage()));
                        }
                    }

                });
    }

    @Override
    public Single<String> inviteInTeam(List<RoomPKInvitedUpMicMember> roomPKInvitedUpMicMemberList) {
        // Sends a custom chat-room message of attachment type 318 holding the members keyed by
        // uid, so a duplicate uid keeps its last entry. It then acts on the sent message.
        return Single.create(new SingleOnSubscribe<ChatRoomMessage>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMessage> emitter) throws Exception {
                RoomPkAttachment customAttachment = new RoomPkAttachment(318);
                Map<String, RoomPKInvitedUpMicMember> memMap = new HashMap<>();
                for (RoomPKInvitedUpMicMember roomPKInvitedUpMicMember : roomPKInvitedUpMicMemberList) {
                    memMap.put(roomPKInvitedUpMicMember.getUid(), roomPKInvitedUpMicMember);
                }
                customAttachment.setRoomPKInvitedUpMicMember(memMap);
                ChatRoomMessage pkMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                        AvRoomDataManager.get().mCurrentRoomInfo.getRoomId() + "",
                        customAttachment);
                emitter.onSuccess(pkMessage);
            }
        }).flatMap(new Function<ChatRoomMessage, SingleSource<ChatRoomMessage>>() {
            @Override
            public SingleSource<ChatRoomMessage> apply(ChatRoomMessage imMessage) throws Exception {
                return IMNetEaseManager.get().sendChatRoomMessage(imMessage, false);
            }

        }).flatMap(chatRoomMessage -> {
            // The message is added to the local list at once when any listed member is not yet on
            // a team in the roster but does carry a non-zero group type.
            boolean shouldAddMessagesImmediately = false;
            RoomPKInvitedUpMicMember selfInTeam = null;
            RoomPkAttachment attachment = (RoomPkAttachment) chatRoomMessage.getAttachment();
            for (Map.Entry<String, RoomPKInvitedUpMicMember> entry : attachment.getRoomPKInvitedUpMicMemberMap().entrySet()) {
                RoomPKInvitedUpMicMember mem = entry.getValue();
                if (String.valueOf(AuthModel.get().getCurrentUid()).equals(mem.getUid())) {
                    selfInTeam = mem;
                }
                // PkModel.get() is this same singleton, so this reads the roster used everywhere
                // else in the class.
                if (PkModel.get().getTeamIdInPKMemberList(mem.getUid()) > 0) {
                    //如果一进去就在队伍中了,那么就不需要关心消息
                    continue;
                }

                if (mem.getGroupType() == 0) {
                    continue;
                }
                shouldAddMessagesImmediately = true;
            }
            if (shouldAddMessagesImmediately) {
                IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
            }

            // When the logged-in user is in the invite, the cached login user's group type is set
            // and the user's own seat is updated with the position from the invite.
            if (selfInTeam != null) {
                UserModel.get().getCacheLoginUserInfo().setGroupType(selfInTeam.getGroupType());
                AvRoomModel.get().updateMyMicQueue(
                        selfInTeam.getPosition(),
                        String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()),
                        UserModel.get().getCacheLoginUserInfo(),
                        !AudioEngineManager.get().isMute()
                ).subscribe();
            }
            return Single.just("邀请上麦成功");
        });
    }

    @Override
    public Single<String> beginPK() {
        // Requires room info, a PK in status 1, and a roster that passes isPKReadyToBegin.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }
        if (curPkInfo == null ||
                curPkInfo.getPkStatus() != 1) {
            return Single.error(new Throwable("PK没有创建或者PK状态异常"));
        }
        if (!isPKReadyToBegin()) {
            return Single.error(new Throwable("PK还没准备好"));
        }

        // Every roster entry is sent, including those on team 0, as a JSON list of uid and team
        // type.
        List<CreatePKMember> allMembInfo = new ArrayList<>();

        for (PKMemberInfo m : pkMemberInfoList) {
            CreatePKMember createPKMember = new CreatePKMember();
            createPKMember.setUid(String.valueOf(m.getUserInfo().getUid()));
            createPKMember.setType(m.getTeamId());
            allMembInfo.add(createPKMember);
        }

        // Only the response status is used; the returned PK data is not stored.
        return api.beginPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), curPkInfo.getPkId(), new Gson().toJson(allMembInfo))
                .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<RoomPkData> response) throws Exception {
                        if (response.isSuccess()) {
                            return Single.just("开始PK成功");
                        } else {
                            return Single.error(new Throwable(response.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public void reloadPkInfo() {
        if (curPkInfo != null) {
            setCurPkInfo(curPkInfo);
        }
    }

    /**
     * Retrofit interface for the PK endpoints. Enable and join use POST to set a state and DELETE
     * on the same path to undo it.
     */
    private interface Api {
        /**
         * 开启pk
         *
         * @param roomUid 房间号
         * @param operUid 设置的管理员id(有权限设置pk)
         */
        @FormUrlEncoded
        @POST("/room/pk/enable")
        Single<ServiceResult<String>> openPKMode(@Field("roomUid") long roomUid, @Field("operUid") long operUid);

        /**
         * 关闭pk
         *
         * @param roomUid 房间号
         * @param operUid 设置的管理员id(有权限设置pk)
         */
        @DELETE("/room/pk/enable")
        Single<ServiceResult<String>> closePKMode(@Query("roomUid") long roomUid, @Query("operUid") long operUid);

        /**
         * 加入pk
         *
         * @param roomUid   房间号
         * @param operUid   设置的管理员id(有权限设置pk)
         * @param groupType pk分组
         */
        @FormUrlEncoded
        @POST("/room/pk/join")
        Single<ServiceResult<PKRespQueuingMicListInfo>> joinPK(@Field("roomUid") long roomUid, @Field("operUid") long operUid, @Field("groupType") int groupType);

        /**
         * 离开pk
         *
         * @param roomUid 房间号
         * @param operUid 设置的管理员id(有权限设置pk)
         */
        @DELETE("/room/pk/join")
        Single<ServiceResult<PKRespQueuingMicListInfo>> leavePK(@Query("roomUid") long roomUid, @Query("operUid") long operUid);


        /**
         * 开始pk
         *
         * @param roomUid  房间号
         * @param joinUser 这个分组的参与人员
         */
        @FormUrlEncoded
        @POST("/room/pk/begin")
        Single<ServiceResult<RoomPkData>> beginPK(@Field("roomUid") long roomUid, @Field("pkId") String pkId, @Field("joinUsers") String joinUser);

        /**
         * 创建pk
         *
         * @param roomUid  房间号
         * @param operUid  创建pk的管理员
         * @param pkMode   pk玩法
         * @param voteMode pk数据统计
         */
        @FormUrlEncoded
        @POST("/room/pk/create")
        Single<ServiceResult<RoomPkData>> createPK(@Field("roomUid") long roomUid, @Field("operUid") long operUid, @Field("pkMode") int pkMode, @Field("voteMode") int voteMode, @Field("duration") long duration);


        /**
         * 排麦用户列表
         *
         * @param roomUid 房间号
         * @param operUid 设置的管理员id(有权限设置pk)
         * @param page    页码
         * @param size    每页大小
         */
        @GET("/room/pk/queue/list")
        Single<ServiceResult<PKRespQueuingMicListInfo>> loadPKMicQueueList(@Query("roomUid") long roomUid, @Query("operUid") long operUid, @Query("page") int page, @Query("pageSize") int size);

        /**
         * 排麦用户数量
         *
         * @param roomUid 房间号
         */
        @FormUrlEncoded
        @POST("/room/pk/queue/size")
        Single<ServiceResult<String>> loadPKMicQueueSize(@Field("roomUid") long roomUid);

        /**
         * 请求当前房间的pk
         *
         * @param roomUid 房间号
         */
        @GET("/room/pk/get")
        Single<ServiceResult<RespPKData>> loadPKDataByRoomId(@Query("roomUid") long roomUid);


        /**
         * 请求指定的pk
         *
         * @param pkId pkid
         */
        @GET("/room/pk/query")
        Single<ServiceResult<RoomPkData>> loadPKDataById(@Query("pkId") String pkId);


        /**
         * 请求当前房间的pk记录
         *
         * @param roomUid 房间号
         */
        @GET("/room/pk/recored")
        Single<ServiceResult<PKRecordListInfo>> loadPKRecordList(@Query("roomUid") long roomUid, @Query("page") int page, @Query("pageSize") int pageSize);

    }
}
