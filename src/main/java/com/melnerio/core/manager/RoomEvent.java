/*
 * Carries one room notification as a mutable object: an int event code taken from the constants
 * below, plus whichever payload fields suit that event, such as a chat message, mic position, gift
 * or wallet data. Producers build it by chaining the setters, each of which returns this, e.g. new
 * RoomEvent().setEvent(RoomEvent.UP_MIC).setMicPosition(2).setAccount(id). Consumers call getEvent
 * and then read the matching getters. Nothing ties a code to its payload, so skipped fields keep
 * their defaults: null for objects, NONE for event, Integer.MIN_VALUE for micPosition, -1 for
 * posState, 0 for code and false for success.
 */
package com.melnerio.core.manager;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.bean.attachmsg.RoomQueueMsgAttachment;
import com.melnerio.core.gift.bean.GiftMultiReceiverInfo;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.gift.bean.LuckyBagGifts;
import com.melnerio.core.gift.bean.MultiGiftReceiveInfo;
import com.melnerio.core.im.custom.bean.AssistantAttachment;
import com.melnerio.core.im.custom.bean.CarAttachment;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.im.custom.bean.MonsterHuntingResultAttachment;
import com.melnerio.core.im.custom.bean.MonsterStatusAttachment;
import com.melnerio.core.im.custom.bean.NobleAttachment;
import com.melnerio.core.magic.bean.MagicReceivedInfo;
import com.melnerio.core.magic.bean.MultiMagicReceivedInfo;
import com.melnerio.core.monsterhunting.bean.MonsterAttackInfo;
import com.melnerio.core.pay.bean.WalletInfo;
import com.melnerio.core.room.auction.bean.AuctionInfo;
import com.melnerio.core.room.bean.RoomInfo;

import java.util.List;

public class RoomEvent {
    /**
     * Default value of the event field when setEvent is never called; no other constant shares 0.
     */
    public static final int NONE = 0;
    public static final int ENTER_ROOM = 1;//登录房间
    public static final int KICK_OUT_ROOM = 2;//被踢
    public static final int RECEIVE_MSG = 3;//接收到消息
    public static final int KICK_DOWN_MIC = 4;//被踢下麦
    public static final int INVITE_UP_MIC = 5;//房主邀请某人上麦
    public static final int DOWN_MIC = 6;//下麦（自己或被踢）
    public static final int MIC_QUEUE_STATE_CHANGE = 7;//麦队列信息变更，注：可能是上麦、下麦、管理员设置麦克风禁言，等等...
    public static final int ADD_BLACK_LIST = 8;//添加黑名单
    public static final int UP_MIC = 9;//上麦
    public static final int ROOM_INFO_UPDATE = 10;//房间信息更新
    public static final int ROOM_MANAGER_ADD = 11;//房间管理员新增
    public static final int ROOM_MANAGER_REMOVE = 12;//房间管理员删除
    public static final int SPEAK_STATE_CHANGE = 13;//将队列中的某人某麦设置成禁言or解禁
    public static final int FOLLOW = 14;//添加房间收藏
    public static final int UNFOLLOW = 15;//取消房间收藏
    public static final int RECHARGE = 16;//充值
    public static final int AUCTION_START = 17;//拍卖开始
    public static final int AUCTION_FINISH = 18;//拍卖结束
    public static final int AUCTION_UPDATE = 19;//拍卖更新
    /**
     * The numbering does not follow declaration order: AUCTION_UPDATE_FAIL is 21 while ROOM_EXIT
     * on the next line is 20, so read each value rather than relying on its position in this list.
     */
    public static final int AUCTION_UPDATE_FAIL = 21;//拍卖更新错误
    public static final int ROOM_EXIT = 20;//退出房间
    public static final int ROOM_MEMBER_IN = 22;//房间用户进入
    public static final int ROOM_MEMBER_EXIT = 23;//房间用户退出
    public static final int ROOM_CHAT_RECONNECTION = 24;//房间聊天室重连
    public static final int DOWN_CROWDED_MIC = 25;//下麦
    public static final int RTC_ENGINE_NETWORK_BAD = 26;//网络不佳
    public static final int RTC_ENGINE_NETWORK_CLOSE = 27;//与服务器断开连接
    public static final int METHOD_ON_AUDIO_MIXING_FINISHED = 28;//金曲播放完毕
    public static final int ON_NOBLE_CAN_USE = 29;//贵族可以使用音浪的通知
    public static final int ON_NOBLE_MEMBER_IN = 30;//贵族进入通知
    public static final int ON_OPEN_NOBLE_NOTICE = 31;//开通贵族通知
    public static final int ON_QUEUE_MEMBER_INFO_UPDATE = 32;//麦上成员更新通知
    public static final int CAR_MEMBER_IN= 33;//座驾进场通知

    public static final int RECEIVE_NORMALE_GIFT = 34;  //接受礼物
    public static final int RECEIVE_ALL_MIC__NORMALEI_GIFT = 35;  //接收全麦礼物
    public static final int GIFT_OUT_OF_DATE = 36;     //有新的礼物过期了
    public static final int WALLET_UPDATE = 37;     //钱包更新了
    public static final int MAGIC_OUT_OF_DATE = 38;     //魔法表情过期了
    public static final int RECEIVED_SINGLE_MAGIC = 39; //接受到单人魔法表情
    public static final int RECEIVED_ALL_MIC_MAGIC = 40; //接收到全麦魔法表情
    /**
     * Value 53 is declared among 34 to 40 rather than after 52; the codes 41 to 52 follow below,
     * and 54 comes after PK_START.
     */
    public static final int RECEIVE_MUTLT_NORMALEI_GIFT = 53; //接收多送的普通礼物
    public static final int MONSTER_HUNTING = 41; //接收到怪兽协助消息
    public static final int MONSTER_HUNTING_ANIMATION_FINISHED = 42; //怪兽消失消息
    public static final int MONSTER_STATUS_CHANGED = 43; //怪兽状态改变
    public static final int MONSTER_HUNTING_RESULT = 44; // 打怪结果
    public static final int DRAGON_BAR_START = 45;//PK界面PK条更新
    public static final int DRAGON_BAR_END = 46;//PK界面PK条结束
    public static final int DRAGON_BAR_SELF_START = 47;//自己开始PK条动画
    public static final int DRAGON_BAR_CANCEL = 48;//取消PK条动画
    public static final int BOX_NOTIFY = 49;//宝箱的消息
    public static final int PK_INFO_UPDATE = 50;//PK队伍信息更新
    public static final int PK_INVITE_IN_TEAM = 51;//邀请的人在队伍中添加信息
    public static final int PK_START = 52;//开始倒计时，更新对应队伍信息
    public static final int RADISH_NOT_ENOUGH = 54;//萝卜空了
    public static final int OTHER_KICK_OUT_ROOM = 55;//其他人被踢
    public static final int OTHER_ADD_BLACK = 56;//其他人被拉黑
    public static final int LEAVE_MODE = 57;//离开房间

    /**
     * Codes 58 to 60 keep super-admin actions apart from the ordinary kick and blacklist codes 2,
     * 8, 55 and 56, so code that wants every kick has to check both sets of values.
     */
    public static final int KICK_DOWN_MIC_BY_S_ADMIN = 58;//超级管理员踢麦
    public static final int OTHER_KICK_OUT_OR_ADD_BLACK_BY_S_ADMIN = 59;//超级管理员踢出或者拉黑用户
    public static final int MY_SELF_KICK_OUT_ROOM_BY_S_ADMIN = 60;//超级管理员踢出或者拉黑用户

    public static final int RECEIVE_LUCKY_GIFT = 61;  //接受中奖礼物
    public static final int RECEIVE_MULTI_LUCKY_GIFT = 62;  //接受多倍礼物
    public static final int RECEIVE_RED_PACKAGE = 63;  //接受红包礼物
    public static final int RECEIVE_ALL_MIC_LUCKY_GIFT = 64;  //接收全麦中奖礼物

    //当前房间加入福袋的通知，自己房间加入福袋的通知
    public static final int RECEIVE_ROOM_LUCKY_BAG_NOTICE = 65;
    //全服房间加入福袋的通知，自己房间加入福袋的通知
    public static final int RECEIVE_SERVICE_LUCKY_BAG_NOTICE = 66;
    public static final int RECEIVE_MEMBER_IN_NOTICE = 67;//进入房间的用户

    public static final int RECEIVE_EXPER_LEVEL_UP_NOTICE = 68;//体验版本升级通知
    public static final int BOX_NOTIFY_SVGA = 69;//宝箱的消息

    public static final int DATING_PUBLISH_RESULT = 70;//发布约会结果
    public static final int DATING_ALL_NOTIFY = 71;//约会全体通知

    public static final int ROOM_PK_INVITE = 72;//邀请、接收pk邀请
    public static final int ROOM_PK_REFUSE = 73;//拒绝接收pk邀请
    public static final int ROOM_PK_ACCEPT = 74;//接受pk邀请
    public static final int ROOM_PK_FINISH = 75;//接受pk完成
    public static final int ROOM_PK_NOTIFY = 76;//接受pk对结果
    public static final int ROOM_PK_TIMEOUT = 77;//关闭pk邀请dialog
    public static final int ROOM_PK_MUTE_MIC = 78;//pk 过程中是否禁止用户使用麦克风权限

    /**
     * 94 and 95 are declared before 83. No constant in this class uses 79 to 82, while every value
     * from 0 to 78 and from 83 to 103 is taken exactly once, so a new code must avoid all of
     * those.
     */
    public static final int ROOM_CAR_EFFECT_HIDE = 94; //座驾进场效果 隐藏座驾
    public static final int ROOM_CAR_EFFECT_SHOW = 95;//座驾进场效果 显示座驾

    public static final int REQUEST_UP_MIC = 83; //请求上麦

    public static final int FANS_TEAM_OPEN_SUCCESS = 84;//开通粉丝团成功
    public static final int FANS_TEAM_OPEN_FAILED = 85;//开通粉丝团失败
    public static final int FANS_TEAM_JOIN = 86;//加入粉丝团
    public static final int FANS_TEAM_EXIT = 87;//退出粉丝团

    public static final int SINGLE_ROOM_PK_NOTIFY= 88; //PK 对结果
    public static final int SINGLE_ROOM_RANK_TOP_NOTIFY = 89;


    public static final int ROOM_CLEAN_SCREEN = 90;//清屏
    public static final int ROOM_RANK_TOP_NOTIFY = 91; //房间送礼 榜一专用


    public static final int ROOM_PK_ORDER = 92; //抢麦专用

    public static final int ROOM_GIFT_COMPOUND = 93; // 炸房gift专用

    public static final int WISH_LIST_EFFECT = 99; // 房间送礼物推送之 种萝卜

    public static final int KITCHEN_ROOM = 100; //厨房
    public static final int KITCHEN_ALL_ROOM = 101; //开始敲敲敲

    public static final int ROOM_PRIVILEGE = 102; //房间特权
    public static final int ROOM_HOUR_RANK = 103; //房间小时榜

    /**
     * 96 to 98 are declared after 103, so the highest code in the class is ROOM_HOUR_RANK at 103
     * even though it is not the last constant.
     */
    public static final int RADISH_NOTIFY = 96;    //生日萝卜，告诉全房间
    public static final int RADISH_NOTIFY_SVGA = 97;    //生日萝卜，告诉全房间


    public static final int DRAW_GIFT_EFFECT = 98;   // 弹幕礼物的画效果


    /**
     * Holds one of the constants above, but setEvent accepts any int without checking it, so an
     * unknown value is stored and returned unchanged.
     */
    private int event = NONE;//事件，取值上方常量
    private ChatRoomMessage mChatRoomMessage;// 聊天室消息
    /**
     * Public and without a getter, so consumers read it directly; setRoomQueueInfo writes the same
     * field and still returns this for chaining.
     */
    public RoomQueueInfo roomQueueInfo;
    /**
     * Using Integer.MIN_VALUE instead of 0 keeps an unset position distinguishable from a real
     * position 0 or a negative index such as -1.
     */
    private int micPosition = Integer.MIN_VALUE;//位置
    /**
     * Stays -1 unless setPosState is called, so a reader can tell an unset state from a stored 0.
     */
    private int posState = -1;//那个位置什么状态
    private String account;
    /**
     * code, success and message default to 0, false and null; getCode and isSuccess cannot tell a
     * stored 0 or false from a value that was never set.
     */
    private int code;
    private boolean success;
    private String message;
    /**
     * Keeps the chat room SDK's kick-out event object exactly as passed to setReason.
     */
    private ChatRoomKickOutEvent reason;
    private GiftReceiveInfo mGiftReceiveInfo;
    private MultiGiftReceiveInfo mMultiGiftReceiveInfo;
    private MagicReceivedInfo mMagicReceivedInfo;
    private MultiMagicReceivedInfo mMultiMagicReceivedInfo;
    private WalletInfo mWalletInfo;
    private AuctionInfo auctionInfo;
    /**
     * setMicPositionList stores the caller's list reference, not a copy, so later changes to that
     * list are visible through getMicPositionList.
     */
    private List<Integer> micPositionList;
    private RoomInfo roomInfo;
    private GiftMultiReceiverInfo giftMultiReceiverInfo;

    /**
     * The field's capitalisation differs from its accessors: setLuckyGiftMultiReceiverInfo writes
     * it and getLuckygiftMultiReceiverInfo reads it, both typed LuckyBagGifts.
     */
    private LuckyBagGifts  LuckygiftMultiReceiverInfo;
    private MonsterAttackInfo monsterAttackReceiveInfo;  // 怪物攻击信息

    /**
     * Typed AssistantAttachment even though it is named for monster awards; only
     * getMonsterAwardAttachment and setMonsterAwardAttachment read or write it.
     */
    private AssistantAttachment monsterAwardAttachment;
    /**
     * These two attachments are public fields with setters but no getters, so consumers read
     * mRoomNobleMsgAttachment and mRoomCarMsgAttachment directly.
     */
    public NobleAttachment mRoomNobleMsgAttachment;
    public CarAttachment mRoomCarMsgAttachment;

    public String getAccount() {
        return account;
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return mChatRoomMessage;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns a field declared further down with the other attachments; Java lets methods use
     * fields declared later in the class.
     */
    public CustomAttachment getCustomAttachment() {
        return customAttachment;
    }

    /**
     * Returns NONE (0) when setEvent was never called on this instance.
     */
    public int getEvent() {
        return event;
    }

    public GiftMultiReceiverInfo getGiftMultiReceiverInfo() {
        return giftMultiReceiverInfo;
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return mGiftReceiveInfo;
    }

    public LuckyBagGifts getLuckygiftMultiReceiverInfo() {
        return LuckygiftMultiReceiverInfo;
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return mMagicReceivedInfo;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns Integer.MIN_VALUE when no position was set, so a check such as pos >= 0 filters out
     * events that carry no mic position.
     */
    public int getMicPosition() {
        return micPosition;
    }

    public List<Integer> getMicPositionList() {
        return micPositionList;
    }

    public AssistantAttachment getMonsterAwardAttachment() {
        return monsterAwardAttachment;
    }

    public MonsterHuntingResultAttachment getMonsterHuntingResultAttachment() {
        return monsterHuntingResultAttachment;
    }

    public MonsterStatusAttachment getMonsterStatusAttachment() {
        return monsterStatusAttachment;
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return mMultiGiftReceiveInfo;
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return mMultiMagicReceivedInfo;
    }

    /**
     * Returns -1 when setPosState was never called.
     */
    public int getPosState() {
        return posState;
    }

    public RoomQueueMsgAttachment getQueueMsgAttachment() {
        return queueMsgAttachment;
    }

    public ChatRoomKickOutEvent getReason() {
        return reason;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public WalletInfo getWalletInfo() {
        return mWalletInfo;
    }

    /**
     * Returns false both when the producer stored false and when setSuccess was never called.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * These four payload fields are declared after their getters. The order has no effect on
     * behaviour, because Java resolves field references in methods regardless of where the fields
     * are declared.
     */
    private MonsterHuntingResultAttachment monsterHuntingResultAttachment;
    private MonsterStatusAttachment monsterStatusAttachment;
    private RoomQueueMsgAttachment queueMsgAttachment;
    private CustomAttachment customAttachment;

    /**
     * Every setter below assigns without a null check and returns this, so calls chain in any
     * order. A later call to the same setter overwrites the earlier value, and passing null clears
     * an object field.
     */
    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public RoomEvent setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
        return this;
    }

    public RoomEvent setChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        mChatRoomMessage = chatRoomMessage;
        return this;
    }

    public RoomEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public RoomEvent setCustomAttachment(CustomAttachment customAttachment) {
        this.customAttachment = customAttachment;
        return this;
    }

    /**
     * Sets the code that getEvent returns; e.g. setEvent(RoomEvent.KICK_DOWN_MIC) makes getEvent
     * return 4.
     */
    public RoomEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public RoomEvent setGiftMultiReceiverInfo(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        this.giftMultiReceiverInfo = giftMultiReceiverInfo;
        return this;
    }

    public RoomEvent setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        mGiftReceiveInfo = giftReceiveInfo;
        return this;
    }

    /**
     * The parameter is named multiGiftReceiverInfo, but the value goes into
     * LuckygiftMultiReceiverInfo, not giftMultiReceiverInfo, so it has no effect on
     * getGiftMultiReceiverInfo.
     */
    public RoomEvent setLuckyGiftMultiReceiverInfo(LuckyBagGifts multiGiftReceiverInfo) {
        this.LuckygiftMultiReceiverInfo = multiGiftReceiverInfo;
        return this;
    }

    public RoomEvent setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        mMagicReceivedInfo = magicReceivedInfo;
        return this;
    }

    public RoomEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Accepts any int, including negative ones; passing Integer.MIN_VALUE makes the position look
     * unset again.
     */
    public RoomEvent setMicPosition(int micPosition) {
        this.micPosition = micPosition;
        return this;
    }

    public RoomEvent setMicPositionList(List<Integer> micPositionList) {
        this.micPositionList = micPositionList;
        return this;
    }

    public RoomEvent setMonsterAttackReceiveInfo(MonsterAttackInfo monsterAttackReceiveInfo) {
        this.monsterAttackReceiveInfo = monsterAttackReceiveInfo;
        return this;
    }

    public RoomEvent setMonsterAwardAttachment(AssistantAttachment monsterAwardAttachment) {
        this.monsterAwardAttachment = monsterAwardAttachment;
        return this;
    }

    public RoomEvent setMonsterHuntingResultAttachment(MonsterHuntingResultAttachment monsterHuntingResultAttachment) {
        this.monsterHuntingResultAttachment = monsterHuntingResultAttachment;
        return this;
    }

    public RoomEvent setMonsterStatusAttachment(MonsterStatusAttachment monsterStatusAttachment) {
        this.monsterStatusAttachment = monsterStatusAttachment;
        return this;
    }

    public RoomEvent setMultiGiftReceiveInfo(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        mMultiGiftReceiveInfo = multiGiftReceiveInfo;
        return this;
    }

    public RoomEvent setMultiMagicReceivedInfo(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        mMultiMagicReceivedInfo = multiMagicReceivedInfo;
        return this;
    }

    public RoomEvent setPosState(int posState) {
        this.posState = posState;
        return this;
    }

    public RoomEvent setQueueMsgAttachment(RoomQueueMsgAttachment queueMsgAttachment) {
        this.queueMsgAttachment = queueMsgAttachment;
        return this;
    }

    public RoomEvent setReason(ChatRoomKickOutEvent reason) {
        this.reason = reason;
        return this;
    }

    /**
     * Writes the public mRoomCarMsgAttachment field; the method name drops the field's m prefix,
     * as setRoomNobleMsgAttachment also does.
     */
    public RoomEvent setRoomCarMsgAttachment(CarAttachment mRoomCarMsgAttachment) {
        this.mRoomCarMsgAttachment = mRoomCarMsgAttachment;
        return this;
    }

    public RoomEvent setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        return this;
    }

    public RoomEvent setRoomNobleMsgAttachment(NobleAttachment mRoomNobleMsgAttachment) {
        this.mRoomNobleMsgAttachment = mRoomNobleMsgAttachment;
        return this;
    }

    public RoomEvent setRoomQueueInfo(RoomQueueInfo roomQueueInfo) {
        this.roomQueueInfo = roomQueueInfo;
        return this;
    }

    public RoomEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public RoomEvent setWalletInfo(WalletInfo walletInfo) {
        mWalletInfo = walletInfo;
        return this;
    }
}
