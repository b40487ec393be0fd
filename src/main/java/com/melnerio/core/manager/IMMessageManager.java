/*
 * Wraps the IM SDK's message service in one process-wide instance. init registers observers for
 * incoming messages, recent-contact updates and deletions, delivery status and revocations, and
 * registerCustomNotificationObserver adds one for custom notifications. Incoming custom messages
 * first pass through filterMessage, which deletes and drops lucky-money tips the current user took
 * no part in and type 70/701 messages; the rest are dispatched to EventBus events by their
 * attachment's first code. Recent-contact lists are pruned the same way by filterRecentContact
 * before being posted. The other public methods forward queries, history pulls, deletions and
 * notification settings to SDK services and return their futures to callers.
 */
package com.melnerio.core.manager;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.melnerio.core.activity.event.ActivityEvent;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.event.RoomInviteEvent;
import com.melnerio.core.home.bean.OrderRecordBean;
import com.melnerio.core.im.custom.bean.CpInviteAttachment;
import com.melnerio.core.im.custom.bean.CustomAttachParser;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.im.custom.bean.GameInviteAttachment;
import com.melnerio.core.im.custom.bean.LevelUpAttachment;
import com.melnerio.core.im.custom.bean.LotteryAttachment;
import com.melnerio.core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.melnerio.core.im.custom.bean.NewbieHelloAttachment;
import com.melnerio.core.im.custom.bean.RedPacketAttachment;
import com.melnerio.core.level.event.CharmLevelUpEvent;
import com.melnerio.core.level.event.LevelUpEvent;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;
import com.melnerio.core.manager.event.HallInfoChangeEvent;
import com.melnerio.core.mentoring_relationship.event.MentoringRelationshipMissionEvent;
import com.melnerio.core.newbie.NewbieHelloInfo;
import com.melnerio.core.newbie.event.NewbieHelloDialogEvent;
import com.melnerio.core.pay.event.ChargeCustomNotificationEvent;
import com.melnerio.core.web.event.WebViewRefreshEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Its only instance field is the custom-notification observer; the SDK itself keeps every
 * registration, so the single instance from get() serves as the entry point.
 */
public class IMMessageManager {

    private static final String TAG = "IMMessageManager";

    private IMMessageManager() {}

    /**
     * Creates the instance lazily through the holder class on first call; JVM class initialization
     * runs that creation once even with concurrent callers.
     */
    public static IMMessageManager get() {
        return Helper.getInstance();
    }

    private static final class Helper {
        private static final IMMessageManager INSTANCE = new IMMessageManager();

        static IMMessageManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 注册接收消息
     */
    private void registerInComingMessage() {
        // Runs for each batch the SDK delivers. The batch is first pruned in place by
        // filterMessage, so messages removed there are never dispatched and their local copies are
        // already deleted.
        Observer<List<IMMessage>> incomingMessageObserver = messages -> {
            // 过滤不想展示的消息
            messages = filterMessage(messages);
            if (messages != null && messages.size() > 0) {
                for (IMMessage message : messages) {
                    // Only custom messages are dispatched; text, image and other types pass
                    // through without any event.
                    if (message.getMsgType() == MsgTypeEnum.custom) {
                        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                        if (attachment == null) {
                            // 防止attachment为空出现异常
                            continue;
                        }
                        // Dispatch is on the attachment's first code, and each case casts to the
                        // subclass it expects, so the parser must have built that subclass for the
                        // code or the cast throws inside the observer. Codes with no case are
                        // ignored.
                        switch (attachment.getFirst()) {
                            case 11:
                                // 红包相关的消息
                                RedPacketAttachment redPacketAttachment = (RedPacketAttachment) message
                                        .getAttachment();
                                EventBus.getDefault().post(redPacketAttachment.getRedPacketInfo());
                                break;
                            // Posts two events in order: the lottery info wrapped in an
                            // ActivityEvent, then a bare WebViewRefreshEvent.
                            case 13:
                                LotteryAttachment lotteryAttachment = (LotteryAttachment) message
                                        .getAttachment();
                                EventBus.getDefault().post(
                                        new ActivityEvent().setLotteryInfo(lotteryAttachment
                                                .getLotteryInfo()));
                                EventBus.getDefault().post(new WebViewRefreshEvent());
                                break;
                            // Only second codes 324 and 325 post the change event, and it carries
                            // no data, so subscribers have to fetch the hall info themselves.
                            case 32:
                                // 大厅信息变更
                                if (attachment.getSecond() == 324 || attachment.getSecond() == 325) {
                                    EventBus.getDefault().post(new HallInfoChangeEvent());
                                }
                                break;
                            case 103: // 邀请加入游戏房间
                                GameInviteAttachment gameInviteAttachment = (GameInviteAttachment) message
                                        .getAttachment();
                                // An invite the current user sent is dropped, so only invites from
                                // other users raise a RoomInviteEvent.
                                if (gameInviteAttachment.getFromUid() == AuthModel.get().getCurrentUid()) {
                                    break;
                                }
                                // Copies the invite fields into an OrderRecordBean, the type
                                // RoomInviteEvent carries.
                                OrderRecordBean bean = new OrderRecordBean();
                                bean.setFromAvatar(gameInviteAttachment.getFromAvatar());
                                bean.setFromNick(gameInviteAttachment.getFromNick());
                                bean.setInning(gameInviteAttachment.getInning());
                                bean.setGameLogo(gameInviteAttachment.getGameLogo());
                                bean.setGameName(gameInviteAttachment.getGameName());
                                bean.setFromUid(gameInviteAttachment.getFromUid());
                                bean.setToUid(gameInviteAttachment.getToUid());
                                EventBus.getDefault().post(new RoomInviteEvent(bean));
                                break;
                            case 62:
                                NewbieHelloInfo newbieHelloInfo = ((NewbieHelloAttachment) message
                                        .getAttachment()).getNewbieHelloInfo();
                                // Both uids go through String.valueOf before comparing, so a
                                // numeric uid 42 and a text uid "42" count as equal. The dialog
                                // event is posted only for second code 621 from someone other than
                                // the current user.
                                if (attachment.getSecond() == 621 &&
                                        !Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(newbieHelloInfo.getUid()))) {
                                    EventBus.getDefault().post(new NewbieHelloDialogEvent(newbieHelloInfo));
                                }
                                break;
                            case 24:
                                LevelUpAttachment levelUpAttachment = (LevelUpAttachment) message
                                        .getAttachment();
                                // Second code 241 posts a LevelUpEvent and 242 a
                                // CharmLevelUpEvent, both with the attachment's levelName; any
                                // other second code posts nothing.
                                if (levelUpAttachment.getSecond() == 241) {
                                    EventBus.getDefault()
                                            .post(new LevelUpEvent().setLevelName(levelUpAttachment.levelName));
                                } else if (levelUpAttachment.getSecond() == 242) {
                                    EventBus.getDefault().post(new CharmLevelUpEvent().setLevelName(levelUpAttachment.levelName));
                                }
                                break;
                            case 88:
                                // Casts the attachment already read above and posts its entity
                                // object itself as the event.
                                EventBus.getDefault().post(((CpInviteAttachment) attachment).getEntity());
                                break;
                            default:
                                break;

                        }
                    }

                }
            }
        };

        // 注册收消息观察者
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }


    /**
     * 自定义通知：按 first 分发（5 充值，34 师徒任务）。登录 IM 后注册，同一个观察者只注册一次。
     */
    private final Observer<CustomNotification> customNotificationObserver = notification -> {
        // Parses the raw notification content with the same parser used for message attachments;
        // the content must yield a non-null attachment, since getFirst is called on it with no
        // check.
        CustomAttachment attachment = (CustomAttachment) new CustomAttachParser().parse(notification.getContent());
        switch (attachment.getFirst()) {
            case 5:
                // For first code 5 the event carries the whole content parsed again as a generic
                // fastjson object, not the typed attachment, so subscribers read its fields by
                // key.
                EventBus.getDefault().post(new ChargeCustomNotificationEvent(JSON.parseObject(notification.getContent())));
                break;
            case 34:
                // First code 34 hands the parsed attachment itself to subscribers.
                EventBus.getDefault().post(new MentoringRelationshipMissionEvent(attachment));
                break;
            default:
                break;
        }
    };

    public void registerCustomNotificationObserver() {
        // Passes the same final observer instance on every call, and the true flag registers
        // rather than unregisters it.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    /**
     * Blocks the calling thread until the lookup by message uuids finishes and returns the list
     * directly.
     */
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuid) {
        return NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(uuid);
    }

    /**
     * Asynchronous form of the uuid lookup; the messages arrive through the returned future.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuid) {
        return NIMClient.getService(MsgService.class)
                .queryMessageListByUuid(uuid);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean isContain) {
        return NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, direction, limit, isContain);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long minTime, QueryDirectionEnum direction, int limit) {
        return NIMClient.getService(MsgService.class)
                .queryMessageListExTime(anchor, minTime, direction, limit);
    }

    /**
     * 注册消息送达观察者
     */
    private void registerMsgStatusObserver() {
        Observer<IMMessage> incomingMessageObserver = message -> {

        };
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(incomingMessageObserver, true);
    }

    /**
     * 注册最近联系人信息观察者
     */
    private void registerRecentContactObserver() {
        // Ignores null or empty updates; otherwise prunes the list in place with
        // filterRecentContact and posts it, possibly now empty, as the event.
        Observer<List<RecentContact>> observer = recentContacts -> {
            if (recentContacts != null && recentContacts.size() > 0) {
                //过滤指定最近联系人
                recentContacts = filterRecentContact(recentContacts);
                EventBus.getDefault().post(recentContacts);
            }
        };

        NIMClient.getService(MsgServiceObserve.class)
                .observeRecentContact(observer, true);

        //注册删除会话观察者
        Observer<RecentContact> observer2 = recentContact -> {
            // A deleted session is posted wrapped in a one-element list, the same event shape as
            // updates, so list subscribers receive deletions and updates alike and cannot tell
            // them apart by type.
            if (recentContact != null) {
                EventBus.getDefault().post(Collections.singletonList(recentContact));
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(observer2, true);
    }

    /**
     * 注册撤回消息观察者
     */
    private void registerRevokeMessageObserver() {
        // On each revocation the whole recent-contact entry of the revoked message's session is
        // deleted, not only that message; notifications without a message are ignored.
        Observer<RevokeMsgNotification> rmo = message -> {
                if (message != null) {
                    if (message.getMessage() != null) {
                        IMMessage msg = message.getMessage();
                        //删除指定sessionid的最近联系人
                        NIMClient.getService(MsgService.class).deleteRecentContact2(msg.getSessionId(), msg.getSessionType());
                    }
                }
        };
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(rmo, true);
    }

    /**
     * 过滤指定最近联系人
     */
    public static List<RecentContact> filterRecentContact(List<RecentContact> imMessage) {
        // Edits and returns the same list, so callers need a list whose iterator supports remove;
        // null comes back as null. Only team sessions whose latest message is custom are examined,
        // each by a lookup of that latest message's uuid.
        if (imMessage != null) {
            Iterator<RecentContact> it = imMessage.iterator();
            while (it.hasNext()) {
                RecentContact o = it.next();
                if (o.getSessionType() == SessionTypeEnum.Team && o.getMsgType() == MsgTypeEnum.custom) {
                    List<String> uuid = new ArrayList<>();
                    uuid.add(o.getRecentMessageId());
                    // Blocking query on whatever thread runs the filter, one for each examined
                    // team session.
                    List<IMMessage> msg = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuid);
                    if (msg != null && msg.size() > 0) {
                        for (IMMessage message : msg) {
                            if (message == null) {
                                continue;
                            }
                            if (message.getMsgType() != MsgTypeEnum.custom) {
                                continue;
                            }
                            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                            if (attachment == null) {
                                // 防止attachment为空出现异常
                                continue;
                            }
                            // Inside this switch, continue moves on to the next looked-up message;
                            // no case falls through to another.
                            switch (attachment.getFirst()) {
                                case 21:
                                    if (attachment.getSecond() == 212) {
                                        LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) message
                                                .getAttachment()).getLuckyMoneyInfo();
                                        //与自己相关的红包保留
                                        String cuid = String.valueOf(AuthModel.get().getCurrentUid());
                                        // Worked example: a tip about uid 5 sending to uid 7 is
                                        // kept when the current uid is 5 or 7; when it is 9, the
                                        // team's unread count is cleared and the session is
                                        // dropped from the list.
                                        if (Objects.equals(cuid, String.valueOf(luckyMoneyInfo.getReceiveUid())) ||
                                                Objects.equals(cuid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                            continue;
                                        }

                                        //清除未读数并移除该会话
                                        NIMClient.getService(MsgService.class).clearUnreadCount(o.getContactId(), SessionTypeEnum.Team);
                                        // This path only takes the session out of the returned
                                        // list; no local message is deleted here.
                                        it.remove();
                                        continue;
                                    }
                                    continue;
                                case 70:
                                    // Second code 701 deletes the looked-up message locally and
                                    // drops the session whichever users it concerns; other second
                                    // codes keep it.
                                    if (attachment.getSecond() == 701) {
                                        //删除本地消息并移除该会话
                                        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                                        it.remove();
                                        continue;
                                    }
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }

                }
            }
        }
        return imMessage;
    }

    /**
     * 过滤指定最近联系人未读数
     */
    public static int filterMessageCount(List<IMMessage> imMessage) {
        if (imMessage != null) {
            for (IMMessage o : imMessage) {
                if (MsgTypeEnum.custom == o.getMsgType()) {
                    CustomAttachment attachment = (CustomAttachment) o.getAttachment();
                    int second = attachment.getSecond();
                    switch (attachment.getFirst()) {
                        case 21:
                            if (second == 212) {
                                LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) o.getAttachment()).getLuckyMoneyInfo();
                                String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
                                if (Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getReceiveUid()))) {
                                } else if (Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 过滤指定暂时不显示的消息
     */
    public static List<IMMessage> filterMessage(List<IMMessage> imMessage) {
        // Same in-place contract as filterRecentContact: the incoming list is edited and returned,
        // and a null list comes back as null. Non-custom messages and custom ones without an
        // attachment stay in the list.
        if (imMessage != null) {
            Iterator<IMMessage> it = imMessage.iterator();
            while (it.hasNext()) {
                IMMessage o = it.next();
                if (o.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment attachment = (CustomAttachment) o.getAttachment();
                    if (attachment == null) {
                        // 防止attachment为空出现异常
                        continue;
                    }
                    switch (attachment.getFirst()) {
                        case 21:
                            if (attachment.getSecond() == 212) {
                                LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) o.getAttachment()).getLuckyMoneyInfo();
                                //与自己无关的红包消息删除
                                String cuid = String.valueOf(AuthModel.get().getCurrentUid());
                                // Dropped only when the current uid is neither receiver nor
                                // sender, compared as strings; unlike filterRecentContact, the
                                // message itself is deleted from local history before it leaves
                                // the list.
                                if (!Objects.equals(cuid, String.valueOf(luckyMoneyInfo.getReceiveUid())) &&
                                        !Objects.equals(cuid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                    NIMClient.getService(MsgService.class).deleteChattingHistory(o);
                                    it.remove();
                                    continue;
                                }
                            }
                            continue;
                        case 70:
                            // Each 70/701 message is deleted locally and removed, whoever sent it.
                            if (attachment.getSecond() == 701) {
                                //删除本地消息
                                NIMClient.getService(MsgService.class).deleteChattingHistory(o);
                                it.remove();
                                continue;
                            }
                            continue;
                        default:
                            continue;
                    }
                }
            }
        }
        return imMessage;
    }

    /**
     * Each observer is a lambda that captures nothing, so the runtime keeps one instance of it:
     * calling init again registers none of them twice. Nothing here unregisters them.
     */
    public void init() {
        Log.e(TAG, "IMMessageManager: init");
        // The custom-notification observer is not among these registrations and needs its own call
        // to registerCustomNotificationObserver.
        registerInComingMessage();
        registerRecentContactObserver();
        registerMsgStatusObserver();
        registerRevokeMessageObserver();
    }

    public void deleteRecentContact(String userID) {
        // 只处理单聊
        NIMClient.getService(MsgService.class)
                .deleteRecentContact2(userID, SessionTypeEnum.P2P);
    }

    public void deleteChattingHistory(IMMessage message) {
        NIMClient.getService(MsgService.class)
                .deleteChattingHistory(message);
    }

    /**
     * Returns the SDK's total unread count across all sessions, read synchronously.
     */
    public int queryUnreadMsg() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }


    /**
     * 设置消息提醒
     */
    public void setMessageNoti(String userID, boolean isNoti) {
        NIMClient.getService(FriendService.class).setMessageNotify(userID, isNoti)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    public void setTeamMessageNoti(String teamID, boolean isBlock) {
    }

    public void updateMessageNotiConfig(StatusBarNotificationConfig config) {
        // A static call on the client rather than on a service, so the config applies to the SDK's
        // status-bar notifications as a whole.
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    /**
     * 获取聊天记录
     *
     * @param contactMessage 开始查询的消息。
     * @param recordCount    最多查询recordCount条消息。
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage contactMessage,
                                                                int recordCount,
                                                                boolean asc) {
        // Returns the SDK future without a callback, so the caller must set one to receive the
        // messages.
        return NIMClient.getService(MsgService.class)
                .pullMessageHistory(contactMessage, recordCount, asc);
    }

    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor,
                                                                  long time,
                                                                  int limit,
                                                                  QueryDirectionEnum direction,
                                                                  boolean preload) {
        return NIMClient.getService(MsgService.class)
                .pullMessageHistoryEx(anchor, time, limit, direction, preload);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum queryMessageTypeEnum,
                                                                    IMMessage anchor,
                                                                    int recordCount) {

        return NIMClient.getService(MsgService.class).queryMessageListByType(queryMessageTypeEnum, anchor, recordCount);
    }

    /**
     * 设置当前聊天对象的Sessionid
     */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        // Both values are passed through unchecked, so the caller must make the account and
        // session type name the same session.
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
    }

    /**
     * 清理与指定会话的历史记录
     */
    public void clearChattingHistory(String userID, SessionTypeEnum sessionType) {
        NIMClient.getService(MsgService.class).clearChattingHistory(userID, sessionType);
    }

    /**
     * 搜索指定类型的本地消息
     */
    public void searchAllMessageHistory(String key, List<String> messageTypes, long startTime, int limit) {
        InvocationFuture<List<IMMessage>> listInvocationFuture = NIMClient.getService(MsgService.class)
                .searchAllMessageHistory(key, messageTypes, startTime, limit);
        listInvocationFuture.setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
            }
        });
    }

    /**
     * 搜索指定聊天对象的指定类型的本地消息
     */
    public void searchMessageHistory(String userID, List<String> messageTypes, IMMessage anchor, int limit) {
        InvocationFuture<List<IMMessage>> listInvocationFuture = NIMClient.getService(MsgService.class)
                .searchMessageHistory(userID, messageTypes, anchor, limit);
        listInvocationFuture.setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
            }
        });
    }

}
