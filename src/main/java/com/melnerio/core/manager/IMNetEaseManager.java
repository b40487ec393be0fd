/*
 * Keeps AvRoomDataManager in step with a NetEase IM chat room and reports each change as a
 * RoomEvent on one PublishSubject that the screens subscribe to. After joinAvRoom registers the
 * observers, each incoming batch goes through onReceiveChatRoomMessages. Notifications update
 * members, seats (queue OFFER and POLL) and room info, custom attachments are routed by their
 * first and second codes, and the rest is added to the public screen list. Outgoing actions are
 * wrapped as Rx Singles around the chat room service. Notices are custom messages whose receiving
 * side is the same first/second routing in onCustomMessage. Private and team messages, shares and
 * edits to stored messages go through MsgService.
 */
package com.melnerio.core.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomMicInfo;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.bean.attachmsg.RoomQueueMsgAttachment;
import com.melnerio.core.decoration.car.bean.CarInfo;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.helper.AtProxy;
import com.melnerio.core.im.custom.bean.CarAttachment;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.im.custom.bean.FaceAttachment;
import com.melnerio.core.im.custom.bean.InAppSharingFamilyAttachment;
import com.melnerio.core.im.custom.bean.InAppSharingRoomAttachment;
import com.melnerio.core.im.custom.bean.InAppSharingTalsaLinAttachment;
import com.melnerio.core.im.custom.bean.InAppSharingTeamAttachment;
import com.melnerio.core.im.custom.bean.LuckyMoneyAttachment;
import com.melnerio.core.im.custom.bean.MagicAllMicAttachment;
import com.melnerio.core.im.custom.bean.MagicAttachment;
import com.melnerio.core.im.custom.bean.RoomPKAttachment;
import com.melnerio.core.im.custom.bean.MagicBatchAttachment;
import com.melnerio.core.im.custom.bean.MonsterAttackAttachment;
import com.melnerio.core.im.custom.bean.MonsterHuntingResultAttachment;
import com.melnerio.core.im.custom.bean.MonsterStatusAttachment;
import com.melnerio.core.im.custom.bean.NobleAttachment;
import com.melnerio.core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.melnerio.core.im.custom.bean.RoomInfoAttachment;
import com.melnerio.core.im.custom.bean.RoomReceivedLuckyGiftAttachment;
import com.melnerio.core.im.custom.bean.RouterType;
import com.melnerio.core.im.custom.bean.SysMsgAttachment;
import com.melnerio.core.im.custom.bean.SysMsgV2Attachment;
import com.melnerio.core.im.custom.bean.VipMessageAttachment;
import com.melnerio.core.im.friend.IMFriendModel;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;
import com.melnerio.core.magic.MagicModel;
import com.melnerio.core.magic.toolbox.MagicToolbox;
import com.melnerio.core.msg.sys.ErbanSysMsgInfo;
import com.melnerio.core.msg.sysv2.ErbanSysMsgV2Info;
import com.melnerio.core.retry.ReconnectListener;
import com.melnerio.core.retry.RetryChatRoomMessage;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.event.ReceiveFaceEvent;
import com.melnerio.core.room.giftvalue.helper.GiftValueMrg;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.share.bean.InAppSharingFamilyInfo;
import com.melnerio.core.share.bean.InAppSharingInfo;
import com.melnerio.core.share.bean.InAppSharingTalsaLinInfo;
import com.melnerio.core.talsalin.bean.TalsaLinDetailInfo;
import com.melnerio.core.team.bean.TeamInfo;
import com.melnerio.core.user.bean.BaseInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.LogUtils;
import com.melnerio.core.vip.VipBroadcastMsgEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import callback.RequestCallback2;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's side of NetEase IM: it keeps AvRoomDataManager in step with the chat room (members
 * coming and going, seats taken and left through the chat room queue, the room's info and seat
 * states from its extension, kicks) and tells the screens through RoomEvents. It also sends the
 * room's messages (text, notices, mic invitations) and the app's custom messages to people and
 * teams, and lists the messages the public screen shows.
 */
public class IMNetEaseManager {
    /**
     * Log tag used when a queue member fails to parse and when a fire-and-forget send fails.
     */
    private static final String TAG = "IMNetEaseManager";

    /**
     * Holder class: INSTANCE is built the first time get() touches Helper, exactly once, through
     * JVM class initialisation, so no locking is needed.
     */
    private static final class Helper {
        private static final IMNetEaseManager INSTANCE = new IMNetEaseManager();
    }

    /**
     * Every caller reaches the state through this one instance, so all share one event subject,
     * one Gson and one set of SDK observers.
     */
    public static IMNetEaseManager get() {
        return Helper.INSTANCE;
    }

    /**
     * Carries every room event this class produces; it is public and also returned by
     * getChatRoomEventObservable, and both are the same subject. A PublishSubject replays nothing,
     * so a subscriber that arrives after an event, ENTER_ROOM included, never sees it.
     */
    public final PublishSubject<RoomEvent> chatRoomEventObservable = PublishSubject.create();
    /**
     * Friend-list changes only; fed by friendObserver.
     */
    private final PublishSubject<RelationShipEvent> relationShipEventObservable = PublishSubject.create();
    /** The seat this user held when the chat room dropped, to take again on reconnect. */
    public RoomQueueInfo mCacheRoomQueueInfo;

    /**
     * Shared Gson for queue members, room info and seat states read from the chat room.
     */
    private final Gson gson = new Gson();
    /**
     * Main-looper handler; sendWithRetry schedules each further try on it after the retry
     * interval.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The observers are fields so that registerObservers hands the SDK the same instances each
     * time it runs.
     */
    private final Observer<List<ChatRoomMessage>> roomMessageObserver = this::onReceiveChatRoomMessages;
    private final Observer<ChatRoomKickOutEvent> kickOutObserver = this::onKickOut;
    /**
     * On any friend change, posts FRIEND_CHANGED with the whole account list read from
     * IMFriendModel at that moment, not the accounts named in the notify.
     */
    private final Observer<FriendChangedNotify> friendObserver = notify -> relationShipEventObservable.onNext(
            new RelationShipEvent(RelationShipEvent.FRIEND_CHANGED, IMFriendModel.get().getMyFriendsAccounts()));

    /**
     * Private, so instances come only from get().
     */
    private IMNetEaseManager() {
    }

    public PublishSubject<RoomEvent> getChatRoomEventObservable() {
        return chatRoomEventObservable;
    }

    public PublishSubject<RelationShipEvent> getRelationShipEventObservable() {
        return relationShipEventObservable;
    }

    /**
     * Static shortcut so other classes can post on the singleton's subject.
     */
    public static void postRoomEvent(RoomEvent event) {
        get().chatRoomEventObservable.onNext(event);
    }

    /**
     * For events that need only a type and an account, such as members coming or going and manager
     * changes.
     */
    private void noticeEvent(int event, String account) {
        chatRoomEventObservable.onNext(new RoomEvent().setEvent(event).setAccount(account));
    }

    /** Posts the event with the message that caused it. */
    public void noticeRoomEvent(ChatRoomMessage message, int event) {
        chatRoomEventObservable.onNext(new RoomEvent().setEvent(event).setChatRoomMessage(message));
    }

    // ==== entering the room

    /**
     * Called once the chat room is entered and its seats are known: watches the room from now on,
     * takes this user's role in the voice channel from the seats, and tells the screens.
     */
    public void joinAvRoom() {
        // The order matters: observers go first so messages from now on are handled, then the
        // audio role is set from the seat map, and only then does ENTER_ROOM go out.
        registerObservers();
        updateMyRoomRole();
        // The event carries the room info AvRoomDataManager holds at this moment; it is null if
        // none is set.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.ENTER_ROOM).setRoomInfo(roomInfo));
    }

    /** Watches the chat rooms and the friend list (again after an IM restart; the same observers). */
    private void registerObservers() {
        // The true flag registers; the NIM observe calls take false to unregister.
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(roomMessageObserver, true);
        NIMChatRoomSDK.getChatRoomServiceObserve().observeKickOutEvent(kickOutObserver, true);
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, true);
    }

    /** On the mic this user speaks (unless the seat's mic is closed); off it they only listen. */
    public void updateMyRoomRole() {
        // Seats are looked up by account string, so the numeric uid is turned into a decimal
        // string first.
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        RoomQueueInfo seat = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(me);
        // Example: in no seat the role is audience; seated where RoomMicInfo says mute, the role
        // is broadcaster with the mic muted; a seat with no RoomMicInfo yet counts as unmuted.
        if (seat == null) {
            AudioEngineManager.get().setRole(BaseEngine.ROLE_AUDIENCE);
        } else {
            AudioEngineManager.get().setRole(BaseEngine.ROLE_BROADCASTER);
            AudioEngineManager.get().setMute(seat.mRoomMicInfo != null && seat.mRoomMicInfo.isMicMute());
        }
    }

    // ==== what the chat room says

    private boolean inCurrentRoom(IMMessage message) {
        // True only while a room is set and the message's session id equals that room's id as a
        // decimal string; messages for another room, or arriving after leaving, are skipped by the
        // caller.
        return AvRoomDataManager.get().mCurrentRoomInfo != null
                && Objects.equals(message.getSessionId(), String.valueOf(AvRoomDataManager.get().getRoomId()));
    }

    /**
     * Splits one SDK batch in a single pass: notifications change state (member-in notices add
     * themselves to the screen), custom messages are routed and may also join the gift batch and
     * the screen, and any other type, text included, goes to the screen. The gift batch goes to
     * GiftModel in one call before the screen messages are added, each list in arrival order.
     */
    private void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> shown = new ArrayList<>();
        List<ChatRoomMessage> gifts = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            if (!inCurrentRoom(message)) {
                continue;
            }
            if (message.getMsgType() == MsgTypeEnum.notification) {
                onNotification(message);
            } else if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof CustomAttachment) {
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                onCustomMessage(message, attachment);
                // First codes 3 and 12 are also routed in onCustomMessage, where they hit the
                // default branch and post RECEIVE_MSG, and they are still shown.
                if (attachment.getFirst() == 3 || attachment.getFirst() == 12) {
                    gifts.add(message);
                }
                // Gift-value messages, and any message whose second equals
                // VipMessageAttachment.BROADCAST, stay off the public screen; the second-code test
                // holds for every first code.
                if (attachment.getFirst() != GiftValueMrg.GIFT_VALUE_FIRST && attachment.getSecond() != VipMessageAttachment.BROADCAST) {
                    shown.add(message);
                }
            } else {
                // Non-custom messages, and custom ones whose attachment is not a CustomAttachment,
                // are shown without any event.
                shown.add(message);
            }
        }
        if (!gifts.isEmpty()) {
            GiftModel.get().onReceiveChatRoomMessages(gifts);
        }
        for (ChatRoomMessage message : shown) {
            addMessages(message);
        }
    }

    /**
     * Routes one custom message by its first code, and for some by its second, to a RoomEvent, an
     * EventBus post or another model. Unknown first codes fall to default and post RECEIVE_MSG
     * with the message, so a new kind still reaches the screens.
     */
    private void onCustomMessage(ChatRoomMessage message, CustomAttachment attachment) {
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        switch (attachment.getFirst()) {
            // The cast relies on first 8 carrying a RoomQueueMsgAttachment. Only the client whose
            // uid matches queue.uid acts on it; every other client posts nothing, though the
            // message is still shown.
            case 8: {
                RoomQueueMsgAttachment queue = (RoomQueueMsgAttachment) attachment;
                if (!Objects.equals(me, queue.uid)) {
                    break;
                }
                if (attachment.getSecond() == RoomQueueMsgAttachment.INVITE_UP_MIC) {
                    chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.INVITE_UP_MIC)
                            .setAccount(queue.uid).setMicPosition(queue.micPosition));
                } else if (attachment.getSecond() == RoomQueueMsgAttachment.KICK_DOWN_MIC) {
                    chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.KICK_DOWN_MIC)
                            .setAccount(queue.uid).setMicPosition(queue.micPosition));
                }
                break;
            }
            // Gift-value totals go to GiftValueMrg; the filter in onReceiveChatRoomMessages keeps
            // them off the screen.
            case GiftValueMrg.GIFT_VALUE_FIRST:
                GiftValueMrg.get().onReceiveGiftValueMsg(attachment);
                break;
            // Goes to EventBus rather than the room subject, with the face receive infos taken out
            // of the attachment.
            case 9:
                EventBus.getDefault().post(new ReceiveFaceEvent(((FaceAttachment) attachment).getFaceReceiveInfos()));
                break;
            case 14:
                // The noble attachment is set on the event's field after the chained setters and
                // before posting, next to the message.
                RoomEvent nobleEvent = new RoomEvent().setEvent(RoomEvent.ON_OPEN_NOBLE_NOTICE).setChatRoomMessage(message);
                nobleEvent.mRoomNobleMsgAttachment = (NobleAttachment) attachment;
                chatRoomEventObservable.onNext(nobleEvent);
                break;
            case 15:
                RoomEvent carEvent = new RoomEvent().setEvent(RoomEvent.CAR_MEMBER_IN).setChatRoomMessage(message);
                carEvent.mRoomCarMsgAttachment = (CarAttachment) attachment;
                chatRoomEventObservable.onNext(carEvent);
                break;
            // Second 161 is one receiver. 162 and 163 both become RECEIVED_ALL_MIC_MAGIC, 163's
            // batch receiver info first converted by MagicToolbox to the same shape as 162, so
            // subscribers handle one form. Any other second posts nothing, but MagicModel still
            // gets every first-16 message.
            case 16:
                if (attachment.getSecond() == 161) {
                    chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.RECEIVED_SINGLE_MAGIC)
                            .setMagicReceivedInfo(((MagicAttachment) attachment).getMagicReceivedInfo()));
                } else if (attachment.getSecond() == 162) {
                    chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.RECEIVED_ALL_MIC_MAGIC)
                            .setMultiMagicReceivedInfo(((MagicAllMicAttachment) attachment).getMultiMagicReceivedInfo()));
                } else if (attachment.getSecond() == 163) {
                    chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.RECEIVED_ALL_MIC_MAGIC)
                            .setMultiMagicReceivedInfo(MagicToolbox.transformToMultiMagicReceivedInfo(
                                    ((MagicBatchAttachment) attachment).getMagicMultiReceiverInfo())));
                }
                MagicModel.get().handleMagicGiftValue(attachment);
                break;
            case 17:
                // Chosen by the attachment's class, not its second code; an attachment of none of
                // the three classes posts nothing.
                if (attachment instanceof MonsterStatusAttachment) {
                    chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.MONSTER_STATUS_CHANGED)
                            .setMonsterStatusAttachment((MonsterStatusAttachment) attachment));
                } else if (attachment instanceof MonsterHuntingResultAttachment) {
                    chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.MONSTER_HUNTING_RESULT)
                            .setMonsterHuntingResultAttachment((MonsterHuntingResultAttachment) attachment));
                } else if (attachment instanceof MonsterAttackAttachment) {
                    chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.MONSTER_HUNTING)
                            .setMonsterAttackReceiveInfo(((MonsterAttackAttachment) attachment).getMonsterAttackReceiveInfo()));
                }
                break;
            case 20:
                // Only the gift-effect and screen switches refresh room info on receivers; other
                // first-20 notices, such as RED_PACKAGE or LEAVE_MODE sent below, post no event
                // and are only shown.
                if (attachment.getSecond() == RoomInfoAttachment.GIFT_EFFECT
                        || attachment.getSecond() == RoomInfoAttachment.SCREEN) {
                    noticeRoomEvent(message, RoomEvent.ROOM_INFO_UPDATE);
                }
                break;
            case 24:
                // Second 243 posts the level-up event; any other second under 24 is an ordinary
                // RECEIVE_MSG.
                noticeRoomEvent(message, attachment.getSecond() == 243
                        ? RoomEvent.RECEIVE_EXPER_LEVEL_UP_NOTICE : RoomEvent.RECEIVE_MSG);
                break;
            case 72:
                // Same pattern: second 722 posts the publish result, the rest are plain messages.
                noticeRoomEvent(message, attachment.getSecond() == 722
                        ? RoomEvent.DATING_PUBLISH_RESULT : RoomEvent.RECEIVE_MSG);
                break;
            case 73:
                noticeRoomEvent(message, RoomEvent.DATING_ALL_NOTIFY);
                break;
            case 81:
                noticeRoomEvent(message, RoomEvent.BOX_NOTIFY);
                break;
            case 86:
                noticeRoomEvent(message, RoomEvent.REQUEST_UP_MIC);
                break;
            case 85:
                if (attachment.getSecond() == VipMessageAttachment.BROADCAST) {
                    // A VIP's line to the room shows in the room's VipBroadcastView, not in its chat.
                    EventBus.getDefault().post(new VipBroadcastMsgEvent(message));
                } else {
                    noticeRoomEvent(message, RoomEvent.RECEIVE_MSG);
                }
                break;
            case 83:
                // A PK between rooms began or ended: the room's PK board follows it.
                if (attachment.getSecond() == 833 || attachment.getSecond() == 834) {
                    // Only 833 and 834 push the PK bean to roomPkLiveData. Every first-83 notice,
                    // those two included, also posts the event chosen by roomPkEvent.
                    AvRoomDataManager.get().roomPkLiveData.postValue(((RoomPKAttachment) attachment).getRoomPkBean());
                }
                noticeRoomEvent(message, roomPkEvent(attachment.getSecond()));
                break;
            default:
                noticeRoomEvent(message, RoomEvent.RECEIVE_MSG);
                break;
        }
    }

    /**
     * The room event of a PK-between-rooms notice (83): 831 invited, 832 refused, 833 accepted,
     * 834 over, 835 a party room's result, 836 no match found, 837 the other side's mic, 838 a
     * single-anchor room's result.
     */
    private static int roomPkEvent(int second) {
        switch (second) {
            case 831:
                return RoomEvent.ROOM_PK_INVITE;
            case 832:
                return RoomEvent.ROOM_PK_REFUSE;
            case 833:
                return RoomEvent.ROOM_PK_ACCEPT;
            case 834:
                return RoomEvent.ROOM_PK_FINISH;
            case 835:
                return RoomEvent.ROOM_PK_NOTIFY;
            case 836:
                return RoomEvent.ROOM_PK_TIMEOUT;
            case 837:
                return RoomEvent.ROOM_PK_MUTE_MIC;
            case 838:
                return RoomEvent.SINGLE_ROOM_PK_NOTIFY;
            // Example: 839, or any code outside 831 to 838, falls here and is treated as an
            // ordinary message.
            default:
                return RoomEvent.RECEIVE_MSG;
        }
    }

    /**
     * Queue changes are tested before the general notification type so they go to onQueueChange
     * and never reach the type switch below; any other attachment is ignored.
     */
    private void onNotification(ChatRoomMessage message) {
        if (message.getAttachment() instanceof ChatRoomQueueChangeAttachment) {
            onQueueChange((ChatRoomQueueChangeAttachment) message.getAttachment());
            return;
        }
        if (!(message.getAttachment() instanceof ChatRoomNotificationAttachment)) {
            return;
        }
        ChatRoomNotificationAttachment notification = (ChatRoomNotificationAttachment) message.getAttachment();
        // Only the first target is used: a notice naming several accounts reports just that one,
        // and one naming none gives a null account.
        String account = notification.getTargets() == null || notification.getTargets().isEmpty()
                ? null : notification.getTargets().get(0);
        NotificationType type = notification.getType();
        // Member-in is the only notification added to the public screen, before its event; exits,
        // kicks and info updates are not shown, and other notification types do nothing.
        if (type == NotificationType.ChatRoomMemberIn) {
            addMessages(message);
            noticeEvent(RoomEvent.ROOM_MEMBER_IN, account);
        } else if (type == NotificationType.ChatRoomMemberExit) {
            noticeEvent(RoomEvent.ROOM_MEMBER_EXIT, account);
        } else if (type == NotificationType.ChatRoomMemberKicked) {
            // A kick seen as a notification has no ChatRoomKickOutEvent, so null is passed as the
            // reason.
            noticeKickOutChatMember(null, account);
        } else if (type == NotificationType.ChatRoomInfoUpdated) {
            onRoomInfoUpdated(notification.getExtension());
        }
    }

    /** A seat was taken (OFFER) or left (POLL). */
    private void onQueueChange(ChatRoomQueueChangeAttachment change) {
        // Works on AvRoomDataManager's seat map in place; each queue entry's key is the seat
        // position as a decimal string.
        SparseArray<RoomQueueInfo> seats = AvRoomDataManager.get().mMicQueueMemberMap;
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        switch (change.getChatRoomQueueChangeType()) {
            case OFFER: {
                int position = Integer.parseInt(change.getKey());
                MicMemberInfo member = parseMember(change.getContent());
                if (member == null) {
                    return;
                }
                // A member who moves seats leaves the old one first.
                int old = AvRoomDataManager.get().getMicPosition(member.getAccount());
                // Example: account 1001 on seat 2 gets an OFFER for seat 5, so old is 2 and seat 2
                // loses its member, seat 5 gains it and UP_MIC goes out for 5. No DOWN_MIC is
                // posted for seat 2. An OFFER for the seat already held skips this step.
                if (old != AvRoomDataManager.NO_POSITION && old != position) {
                    seats.get(old).mChatRoomMember = null;
                }
                RoomQueueInfo seat = seats.get(position);
                // A seat not yet in the map is created without mic info, so it counts as unmuted
                // until the room extension sends its state.
                if (seat == null) {
                    seat = new RoomQueueInfo(null, null);
                    seats.put(position, seat);
                }
                seat.mChatRoomMember = member;
                // Only this user's own seat change alters the audio role.
                if (me.equals(member.getAccount())) {
                    updateMyRoomRole();
                }
                chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.UP_MIC)
                        .setAccount(member.getAccount()).setMicPosition(position));
                break;
            }
            case POLL: {
                int position = Integer.parseInt(change.getKey());
                RoomQueueInfo seat = seats.get(position);
                // The account is read before the seat is cleared so DOWN_MIC still names who left;
                // it is null when the seat was unknown or already empty, and DOWN_MIC is posted
                // anyway.
                String account = seat == null || seat.mChatRoomMember == null ? null : seat.mChatRoomMember.getAccount();
                if (seat != null) {
                    seat.mChatRoomMember = null;
                }
                if (me.equals(account)) {
                    updateMyRoomRole();
                }
                chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.DOWN_MIC)
                        .setAccount(account).setMicPosition(position));
                break;
            }
            // Other queue change types leave the seats and events untouched.
            default:
                break;
        }
    }

    /**
     * Malformed JSON is logged and gives null, and the OFFER is then dropped without any event.
     */
    private MicMemberInfo parseMember(String json) {
        try {
            return gson.fromJson(json, MicMemberInfo.class);
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, "bad queue member: " + json);
            return null;
        }
    }

    /**
     * The room's extension changed: "roomInfo" holds the room's info, "micQueue" each seat's
     * state (position to RoomMicInfo JSON).
     */
    private void onRoomInfoUpdated(Map<String, Object> extension) {
        if (extension == null) {
            return;
        }
        // Room info is applied only while a room is set; the seat states below are applied even
        // when none is.
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        Object roomInfoJson = extension.get("roomInfo");
        if (current != null && roomInfoJson instanceof String) {
            RoomInfo updated = gson.fromJson((String) roomInfoJson, RoomInfo.class);
            // The room id and online count come from the current info and override whatever the
            // JSON holds for them.
            updated.setRoomId(current.getRoomId());
            updated.onlineNum = current.onlineNum;
            AvRoomDataManager.get().updateServiceRoomInfo(updated);
            chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.ROOM_INFO_UPDATE).setRoomInfo(updated));
            // A changed clear-screen time also posts ROOM_CLEAN_SCREEN, after the ROOM_INFO_UPDATE
            // for the same change.
            if (updated.getClearScreenTime() != current.getClearScreenTime()) {
                chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.ROOM_CLEAN_SCREEN));
            }
        }
        Object micQueueJson = extension.get("micQueue");
        if (micQueueJson instanceof String) {
            // micQueue is a JSON object whose values are JSON strings themselves, so it is parsed
            // twice: first to a map, then each value to RoomMicInfo.
            Map<String, String> states = gson.fromJson((String) micQueueJson, new TypeToken<Map<String, String>>() {
            }.getType());
            SparseArray<RoomQueueInfo> seats = AvRoomDataManager.get().mMicQueueMemberMap;
            for (Map.Entry<String, String> entry : states.entrySet()) {
                int position = Integer.parseInt(entry.getKey());
                RoomMicInfo micInfo = gson.fromJson(entry.getValue(), RoomMicInfo.class);
                RoomQueueInfo seat = seats.get(position);
                RoomMicInfo before = seat == null ? null : seat.mRoomMicInfo;
                if (seat == null) {
                    seats.put(position, new RoomQueueInfo(micInfo, null));
                } else {
                    seat.mRoomMicInfo = micInfo;
                }
                // An event goes out for a seat seen for the first time or whose lock or mute flag
                // changed; posState is 1 when locked, 0 otherwise. Example: seat 3 unlocked and
                // unmuted, then an update that locks it, gives one MIC_QUEUE_STATE_CHANGE with
                // position 3 and posState 1. The seat's member is kept.
                if (before == null || before.isMicLock() != micInfo.isMicLock() || before.isMicMute() != micInfo.isMicMute()) {
                    chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.MIC_QUEUE_STATE_CHANGE)
                            .setMicPosition(position).setPosState(micInfo.isMicLock() ? 1 : 0));
                }
            }
            // Runs once after all seats, as a new mute state on this user's seat changes setMute.
            updateMyRoomRole();
        }
    }

    /**
     * The kick is this user's own: it is acted on only for the current room and posts
     * KICK_OUT_ROOM with this user's uid and the SDK event as the reason.
     */
    private void onKickOut(ChatRoomKickOutEvent event) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null
                || !Objects.equals(event.getRoomId(), String.valueOf(AvRoomDataManager.get().getRoomId()))) {
            return;
        }
        chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.KICK_OUT_ROOM).setReason(event)
                .setAccount(String.valueOf(AuthModel.get().getCurrentUid())));
    }

    /** Someone else was kicked out of the room: they leave the member lists and their seat. */
    public void noticeKickOutChatMember(ChatRoomKickOutEvent event, String account) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // Every entry for the account leaves both member lists, duplicates included, and it leaves
        // the managers too.
        removeAccount(manager.mRoomAllMemberList, account);
        removeAccount(manager.mRoomFixedMemberList, account);
        manager.removeManagerMember(account);
        // The seat keeps its mic info, only its member is cleared, and no DOWN_MIC is posted for
        // it.
        RoomQueueInfo seat = manager.getRoomQueueMemberInfoByAccount(account);
        if (seat != null) {
            seat.mChatRoomMember = null;
        }
        chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.OTHER_KICK_OUT_ROOM).setAccount(account).setReason(event));
    }

    /**
     * Walks backward so that removing index i does not shift the entries still to be checked; a
     * forward walk that removes would skip the entry after each removal.
     */
    private static void removeAccount(List<ChatRoomMember> members, String account) {
        for (int i = members.size() - 1; i >= 0; i--) {
            if (Objects.equals(members.get(i).getAccount(), account)) {
                members.remove(i);
            }
        }
    }

    /** The room's managers were (re)loaded. */
    public void noticeManagerChange() {
        chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.ROOM_MANAGER_ADD));
    }

    /**
     * Posts only for a RoomReceivedLuckyGiftAttachment; any other message is ignored.
     */
    public void noticeServiceLuckyBagNotice(ChatRoomMessage message) {
        if (message.getAttachment() instanceof RoomReceivedLuckyGiftAttachment) {
            chatRoomEventObservable.onNext(new RoomEvent().setEvent(RoomEvent.RECEIVE_SERVICE_LUCKY_BAG_NOTICE)
                    .setChatRoomMessage(message));
        }
    }

    // ==== the public screen's messages

    /** Shows the message on the public screen (this user's own, or one that came in). */
    public void addMessages(ChatRoomMessage message) {
        // Null is ignored; one message is wrapped as a one-element list for AvRoomDataManager.
        if (message != null) {
            AvRoomDataManager.get().addChatRoomMessages(Collections.singletonList(message));
        }
    }

    /** As addMessages, for a message this user just sent. */
    public void addMessagesImmediately(ChatRoomMessage message) {
        // Takes exactly the addMessages path, with no extra handling for sent messages.
        addMessages(message);
    }

    /** Shows a notice about the public screen (closed, gift effects) without sending it. */
    public void addCloseScreenMessages(ChatRoomMessage message) {
        addMessages(message);
    }

    /** The oldest message on the public screen, or null. */
    public ChatRoomMessage getFirstMessageContent() {
        List<ChatRoomMessage> messages = AvRoomDataManager.get().getChatRoomMessages();
        return messages.isEmpty() ? null : messages.get(0);
    }

    // ==== sending to the room

    /** Sends the message to its room; answers it once the room has it. */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, boolean resend) {
        // Single.create defers the send until subscription, and each subscription sends again. A
        // failure code becomes a Throwable whose message is the code as text, so code n gives the
        // message "n".
        return Single.create(emitter -> NIMChatRoomSDK.getChatRoomService().sendMessage(message, resend)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess(message);
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Throwable(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }));
    }

    /**
     * Sends the message, trying again every retryInterval ms after a failure, at most maxRetry
     * more times; the listener hears each failure with its count. The answer carries the number
     * of tries.
     */
    public Single<RetryChatRoomMessage> sendChatRoomMessageWithRetry(RetryChatRoomMessage message, int maxRetry,
                                                                     long retryInterval, ReconnectListener listener) {
        // All tries share one emitter, so the Single ends once: on the first success, or with the
        // last error when the tries run out.
        return Single.create(emitter -> sendWithRetry(message, maxRetry, retryInterval, listener, emitter));
    }

    private void sendWithRetry(RetryChatRoomMessage message, int maxRetry, long retryInterval, ReconnectListener listener,
                               io.reactivex.SingleEmitter<RetryChatRoomMessage> emitter) {
        // The count rises before each try and also sets resend: the first try sends fresh, later
        // ones pass true. Counting continues from the message's current count, so a message tried
        // before gets fewer tries. Example, maxRetry 2 from count 0: tries 1 and 2 fail and are
        // rescheduled, and try 3 fails and ends the Single because 3 > 2, so there are at most
        // maxRetry + 1 tries.
        message.setRetryCount(message.getRetryCount() + 1);
        sendChatRoomMessage(message.getMessage(), message.getRetryCount() > 1).subscribe(
                sent -> emitter.onSuccess(message),
                error -> {
                    // The listener hears every failure, the last one included, before the Single
                    // errors.
                    if (listener != null) {
                        listener.onFailed(message.getRetryCount(), error.getMessage());
                    }
                    if (message.getRetryCount() > maxRetry) {
                        emitter.onError(error);
                    } else {
                        // The next try runs on the main looper after retryInterval ms, with the
                        // same message and counter.
                        main.postDelayed(() -> sendWithRetry(message, maxRetry, retryInterval, listener, emitter), retryInterval);
                    }
                });
    }

    /** A text message to the room, with the people it @s. */
    public Single<ChatRoomMessage> sendTextMsg(long roomId, String text, AtProxy atProxy) {
        // The session id is the room id as a decimal string.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(roomId), text);
        if (atProxy != null) {
            // AtProxy fills in the @ targets on the message before it is sent.
            atProxy.attach(message);
        }
        return sendChatRoomMessage(message, false);
    }

    /**
     * Wraps any custom attachment in a message for the given room id; that id, not the current
     * room, decides where it goes.
     */
    private Single<ChatRoomMessage> sendRoomNotice(long roomId, CustomAttachment attachment) {
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);
        return sendChatRoomMessage(message, false);
    }

    /** Tells the room the public screen was opened or closed. */
    public Single<ChatRoomMessage> closeOpenScreen(long roomId, RoomInfo roomInfo) {
        // Receivers of SCREEN post ROOM_INFO_UPDATE from the attached room info.
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, RoomInfoAttachment.SCREEN);
        attachment.setRoomInfo(roomInfo);
        return sendRoomNotice(roomId, attachment);
    }

    /** Tells the room the room-wide red envelope notice was switched. */
    public Single<ChatRoomMessage> closeOpenRedPackage(long roomId, RoomInfo roomInfo) {
        // RED_PACKAGE is not among the seconds that raise ROOM_INFO_UPDATE on receivers; they only
        // show it.
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, RoomInfoAttachment.RED_PACKAGE);
        attachment.setRoomInfo(roomInfo);
        return sendRoomNotice(roomId, attachment);
    }

    /** Tells the room the gift effects were switched. */
    public Single<ChatRoomMessage> updateGiftEffect(long roomId) {
        // The roomId parameter picks the destination, while the attached info is always the
        // current room's.
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, RoomInfoAttachment.GIFT_EFFECT);
        attachment.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
        return sendRoomNotice(roomId, attachment);
    }

    /** Tells the room the owner left (leave mode: the owner's seat stays theirs). */
    public Single<ChatRoomMessage> leaveModeMessage(long roomId, String nick, int gender, String avatar) {
        // Carries the owner's nick, gender and avatar together with the current room info.
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, RoomInfoAttachment.LEAVE_MODE);
        attachment.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
        attachment.setNick(nick);
        attachment.setGender(gender);
        attachment.setAvatar(avatar);
        return sendRoomNotice(roomId, attachment);
    }

    /** Shows the room this user's car coming in. */
    public Single<ChatRoomMessage> sendCarPlayRoomMsgBySdk(CarInfo carInfo, long uid, String nick) {
        CarAttachment attachment = new CarAttachment();
        attachment.setCarInfo(carInfo);
        attachment.setUid(uid);
        attachment.nick = nick;
        // Goes to the current room; on success the message is added to this user's own public
        // screen.
        return sendRoomNotice(AvRoomDataManager.get().getRoomId(), attachment)
                .doOnSuccess(this::addMessagesImmediately);
    }

    // ==== seats, through the chat room queue

    /** Leaves the seat: its key is taken out of the queue. */
    public void downMicroPhoneBySdk(int position, RequestCallback2<String> callback) {
        // With no room set it fails at once with code -1 and never calls the SDK.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            if (callback != null) {
                callback.onFail(-1, "不在房间内");
            }
            return;
        }
        // Removes the queue key for the position; the local seat map is not touched here,
        // onQueueChange clears it when the POLL change comes in.
        NIMChatRoomSDK.getChatRoomService().pollQueue(String.valueOf(roomInfo.getRoomId()), String.valueOf(position))
                .setCallback(new RequestCallback<com.netease.nimlib.sdk.util.Entry<String, String>>() {
                    @Override
                    public void onSuccess(com.netease.nimlib.sdk.util.Entry<String, String> entry) {
                        if (callback != null) {
                            callback.onSuccess("下麦成功");
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.onFail(code, "下麦失败");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            // SDK exceptions report code -1 with the exception's message.
                            callback.onFail(-1, exception.getMessage());
                        }
                    }
                });
    }

    public Single<String> downMicroPhoneBySdk(int position) {
        // Rx form: the error carries only the callback's message text, and the code is dropped.
        return Single.create(emitter -> downMicroPhoneBySdk(position, new RequestCallback2<String>() {
            @Override
            public void onSuccess(String data) {
                emitter.onSuccess(data);
            }

            @Override
            public void onFail(int code, String error) {
                emitter.onError(new Throwable(error));
            }
        }));
    }

    /**
     * Builds a seat or member notice whose target is the given uid, nick and position and whose
     * handler is this user, with the handler's nick from the cached login info, or null if none is
     * cached.
     */
    private RoomQueueMsgAttachment queueNotice(int first, int second, String targetUid, String targetNick, int position) {
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(first, second);
        attachment.uid = targetUid;
        attachment.targetNick = targetNick;
        attachment.micPosition = position;
        attachment.handleUid = String.valueOf(AuthModel.get().getCurrentUid());
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        attachment.handleNick = me == null ? null : me.getNick();
        return attachment;
    }

    /** Asks the user to take the seat; their client takes it (INVITE_UP_MIC). */
    public Single<ChatRoomMessage> inviteMicroPhoneBySdk(BaseInfo memberInfo, int position) {
        // Only the invited user's client posts INVITE_UP_MIC (first 8 in onCustomMessage); nothing
        // here takes the seat.
        RoomQueueMsgAttachment attachment = queueNotice(8, RoomQueueMsgAttachment.INVITE_UP_MIC,
                String.valueOf(memberInfo.getUid()), memberInfo.getNick(), position);
        return sendRoomNotice(AvRoomDataManager.get().getRoomId(), attachment);
    }

    /** Tells the room (and the user, KICK_DOWN_MIC) that the user was taken off the mic. */
    public Single<ChatRoomMessage> kickMicroPhoneBySdk(long targetUid, String nick, long roomId) {
        // The position comes from the local seat map, and an unseated user gives
        // AvRoomDataManager's no-position value. Only the notice is sent; the queue is not polled
        // here.
        int position = AvRoomDataManager.get().getMicPosition(targetUid);
        return sendRoomNotice(roomId, queueNotice(8, RoomQueueMsgAttachment.KICK_DOWN_MIC,
                String.valueOf(targetUid), nick, position));
    }

    public Single<ChatRoomMessage> kickMicroPhoneBySdk(String account, String nick, long roomId) {
        // The account must be a decimal uid; Long.parseLong throws NumberFormatException
        // otherwise.
        return kickMicroPhoneBySdk(Long.parseLong(account), nick, roomId);
    }

    /** As kickMicroPhoneBySdk, by a super admin. */
    public Single<ChatRoomMessage> kickMicroBySdkBySAdmin(long targetUid, String nick, long roomId) {
        // Sends the same notice as an ordinary kick; nothing in it marks it as a super admin's.
        return kickMicroPhoneBySdk(targetUid, nick, roomId);
    }

    // ==== members

    public Single<List<ChatRoomMember>> fetchRoomMembersByIds(List<String> accounts) {
        // No current room gives an error at once, before any SDK call.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new Throwable("不在房间内"));
        }
        return Single.create(emitter -> NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembersByIds(String.valueOf(roomInfo.getRoomId()), accounts)
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> members) {
                        // A null list from the SDK becomes an empty one, so subscribers never see
                        // null.
                        emitter.onSuccess(members == null ? new ArrayList<>() : members);
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Throwable(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }));
    }

    /** Kicks the user out of the room; the extension says why and who did it. */
    public Single<String> kickMemberFromRoomBySdk(long roomId, long account, Map<String, Object> extension) {
        // This is the SDK kick itself; the overload below only sends the notice, so a caller who
        // wants both calls both.
        return Single.create(emitter -> NIMChatRoomSDK.getChatRoomService()
                .kickMember(String.valueOf(roomId), String.valueOf(account), extension)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess("kick out success");
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Throwable(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }));
    }

    /** Tells the room the user was kicked out. */
    public Single<ChatRoomMessage> kickMemberFromRoomBySdk(long roomId, long account, String nick) {
        // First 18 with no seat position; the kicked user's seat is not cleared here.
        return sendRoomNotice(roomId, queueNotice(18, RoomQueueMsgAttachment.KICK_OUT_ROOM,
                String.valueOf(account), nick, AvRoomDataManager.NO_POSITION));
    }

    /**
     * The local blacklist is changed before the Single succeeds, so subscribers already see the
     * new list.
     */
    private Single<ChatRoomMember> markBlackList(String roomId, String account, boolean mark) {
        return Single.create(emitter -> NIMClient.getService(ChatRoomService.class)
                .markChatRoomBlackList(mark, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember member) {
                        if (mark) {
                            AvRoomDataManager.get().addBlackMember(member);
                        } else {
                            AvRoomDataManager.get().removeBlackMember(account);
                        }
                        emitter.onSuccess(member);
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Throwable(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }));
    }

    /** Puts the user on (or takes them off) the room's blacklist. */
    public Single<String> markBlackListBySdk(String roomId, String account, boolean mark) {
        // Answers the account of the member the SDK returned.
        return markBlackList(roomId, account, mark).map(member -> member.getAccount());
    }

    /** Blacklists the user and tells the room. */
    public Single<ChatRoomMessage> markBlackListBySdk(String roomId, String account, boolean mark, String nick) {
        // The notice is sent only after the mark succeeds, and its second is BLACK_LIST whether
        // mark is true or false.
        return markBlackList(roomId, account, mark)
                .flatMap(member -> sendRoomNotice(Long.parseLong(roomId),
                        queueNotice(18, RoomQueueMsgAttachment.BLACK_LIST, account, nick, AvRoomDataManager.NO_POSITION)));
    }

    public void markBlackListBySdk(String roomId, String account, boolean mark, RequestCallback2<ChatRoomMember> callback) {
        // Callback form: every failure reports code -1 with the error's message.
        markBlackList(roomId, account, mark).subscribe(member -> {
            if (callback != null) {
                callback.onSuccess(member);
            }
        }, error -> {
            if (callback != null) {
                callback.onFail(-1, error.getMessage());
            }
        });
    }

    /** Makes the user one of the room's admins, or takes that away. */
    public void markManagerListBySdk(String roomId, String account, boolean add, RequestCallback2<ChatRoomMember> callback) {
        // On success the local manager list changes first, then the add or remove event goes out,
        // then the callback runs.
        NIMChatRoomSDK.getChatRoomService().markChatRoomManager(add, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember member) {
                        if (add) {
                            AvRoomDataManager.get().addManagerMember(member);
                        } else {
                            AvRoomDataManager.get().removeManagerMember(account);
                        }
                        noticeEvent(add ? RoomEvent.ROOM_MANAGER_ADD : RoomEvent.ROOM_MANAGER_REMOVE, account);
                        if (callback != null) {
                            callback.onSuccess(member);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.onFail(code, "设置管理员失败");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            callback.onFail(-1, exception.getMessage());
                        }
                    }
                });
    }

    // ==== messages to people and teams

    /** Sends a private or team message; answers it once it is sent. */
    public Single<IMMessage> sendMessageSingle(IMMessage message) {
        // Each subscription sends the message again; resend is always false here.
        return Single.create(emitter -> NIMClient.getService(MsgService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess(message);
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Throwable(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }));
    }

    public Single<Boolean> sendMessage(IMMessage message) {
        // Answers true on success; a failure arrives as an error, never as false.
        return sendMessageSingle(message).map(sent -> true);
    }

    private static SessionTypeEnum sessionType(int type) {
        // Example: 2 gives Team; 1, 0 or any other value gives P2P.
        return type == 2 ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
    }

    private void sendCustom(int sessionType, String sessionId, CustomAttachment attachment) {
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, sessionType(sessionType), attachment);
        // Subscribed at once and not returned: callers get no result, and a failure is only logged
        // with the attachment's first and second codes.
        sendMessageSingle(message).subscribe(sent -> {
        }, error -> LogUtils.e(TAG, "send " + attachment.getFirst() + "/" + attachment.getSecond() + ": " + error.getMessage()));
    }

    /** Shares the current room with a person (1) or a team (2). */
    public void sendSharingRoomMessage(int sessionType, String sessionId) {
        // Nothing is sent when no room is set.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        InAppSharingRoomAttachment attachment = new InAppSharingRoomAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        InAppSharingInfo<RoomInfo> info = new InAppSharingInfo<>();
        info.setInfo(roomInfo);
        info.setTitle(roomInfo.getTitle());
        info.setAvatar(roomInfo.getAvatar());
        info.setActionName("进入房间");
        info.setRouterType(RouterType.ROOM);
        // The route value is roomInfo.getUid(), not the room id.
        info.setRouterValue(String.valueOf(roomInfo.getUid()));
        attachment.setInfo(info);
        sendCustom(sessionType, sessionId, attachment);
    }

    public void sendSharingRoomMessage(int sessionType, long sessionId) {
        sendSharingRoomMessage(sessionType, String.valueOf(sessionId));
    }

    public void sendSharingFamilyMessage(int sessionType, String sessionId, FamilyInfo familyInfo) {
        // Built the same way as the room share: the sharer's uid, then a card with title, icon,
        // action text and a FAMILY route to the family id.
        InAppSharingFamilyAttachment attachment = new InAppSharingFamilyAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        InAppSharingFamilyInfo info = new InAppSharingFamilyInfo();
        info.setInfo(familyInfo);
        info.setTitle(familyInfo.getFamilyName());
        info.setAvatar(familyInfo.getFamilyIcon());
        info.setActionName("查看家族");
        info.setRouterType(RouterType.FAMILY);
        info.setRouterValue(String.valueOf(familyInfo.getFamilyId()));
        attachment.setInfo(info);
        sendCustom(sessionType, sessionId, attachment);
    }

    public void sendSharingTeamMessage(int sessionType, String sessionId, TeamInfo teamInfo) {
        InAppSharingTeamAttachment attachment = new InAppSharingTeamAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        InAppSharingInfo<TeamInfo> info = new InAppSharingInfo<>();
        info.setInfo(teamInfo);
        info.setTitle(teamInfo.getName());
        info.setAvatar(teamInfo.getIcon());
        info.setActionName("加入群聊");
        info.setRouterType(RouterType.TEAM);
        // The team id is already a string and is used as it is.
        info.setRouterValue(teamInfo.getTid());
        attachment.setInfo(info);
        sendCustom(sessionType, sessionId, attachment);
    }

    public void sendSharingTalsaLinMessage(int sessionType, String sessionId, TalsaLinDetailInfo detailInfo) {
        InAppSharingTalsaLinAttachment attachment = new InAppSharingTalsaLinAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        InAppSharingTalsaLinInfo info = new InAppSharingTalsaLinInfo();
        info.setInfo(detailInfo);
        info.setTitle(detailInfo.getName());
        info.setAvatar(detailInfo.getIcon());
        info.setActionName("查看群组");
        info.setRouterType(RouterType.MINI_WORLD_DETAIL);
        // The route value is the detail's id as a decimal string.
        info.setRouterValue(String.valueOf(detailInfo.getId()));
        attachment.setInfo(info);
        sendCustom(sessionType, sessionId, attachment);
    }

    /** A lucky money envelope to the team. */
    public void sendLuckyMoneyMessage(int sessionType, String sessionId, String uid, LuckyMoneyInfo info) {
        // The envelope goes as a custom message; sessionType picks team or person as in
        // sessionType().
        LuckyMoneyAttachment attachment = new LuckyMoneyAttachment();
        attachment.setLuckyMoneyInfo(info);
        sendCustom(sessionType, sessionId, attachment);
    }

    /** Tells the team this user took some of the lucky money. */
    public void receiveLuckyMoneyMessage(int sessionType, String sessionId, String uid, LuckyMoneyInfo info) {
        // Same send path as the envelope, with the updated info in a tips attachment.
        LuckyMoneyTipsAttachment attachment = new LuckyMoneyTipsAttachment();
        attachment.setLuckyMoneyInfo(info);
        sendCustom(sessionType, sessionId, attachment);
    }

    // ==== local messages

    public IMMessage queryMessageByUuid(String uuid) {
        // Looks up one uuid and answers the first match, or null when the SDK returns null or
        // nothing.
        List<IMMessage> messages = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(uuid));
        return messages == null || messages.isEmpty() ? null : messages.get(0);
    }

    public void saveMessageToLocal(IMMessage message) {
        // Shorthand that saves with notify set to true.
        saveMessageToLocal(message, true);
    }

    public void saveMessageToLocal(IMMessage message, boolean notify) {
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, notify);
    }

    public void updateMessageToLocal(IMMessage message) {
        NIMClient.getService(MsgService.class).updateIMMessage(message);
    }

    /** The lucky money message with this uuid now shows the info given (claimed, finished). */
    public void updateLuckyMoneyMessage(String uuid, LuckyMoneyInfo info) {
        // Changes the stored message's attachment in place and writes the message back; a missing
        // message, or one with another attachment type, is left alone.
        IMMessage message = queryMessageByUuid(uuid);
        if (message != null && message.getAttachment() instanceof LuckyMoneyAttachment) {
            ((LuckyMoneyAttachment) message.getAttachment()).setLuckyMoneyInfo(info);
            updateMessageToLocal(message);
        }
    }

    public void updateErbanSysMsgInfoMessage(String uuid, ErbanSysMsgInfo info) {
        // Same pattern for a stored system message with a SysMsgAttachment.
        IMMessage message = queryMessageByUuid(uuid);
        if (message != null && message.getAttachment() instanceof SysMsgAttachment) {
            ((SysMsgAttachment) message.getAttachment()).setErbanSysMsgInfo(info);
            updateMessageToLocal(message);
        }
    }

    public void updateErbanSysMsgV2InfoMessage(String uuid, ErbanSysMsgV2Info info) {
        // Same pattern for a stored message with a SysMsgV2Attachment.
        IMMessage message = queryMessageByUuid(uuid);
        if (message != null && message.getAttachment() instanceof SysMsgV2Attachment) {
            ((SysMsgV2Attachment) message.getAttachment()).setErbanSysMsgV2Info(info);
            updateMessageToLocal(message);
        }
    }
}
