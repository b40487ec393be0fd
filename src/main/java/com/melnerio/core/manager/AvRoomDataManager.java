package com.melnerio.core.manager;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.im.custom.bean.RoomPkBean;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.room.treasure_box.bean.BoxSwitchVo;
import com.melnerio.core.room.wishlist.WishItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import io.reactivex.Single;
import io.reactivex.processors.PublishProcessor;

/**
 * The room the user is in: its info, the seats (mMicQueueMemberMap, position to seat; the owner's
 * seat is -1), the members by role, the chat messages shown so far, and the room's play state.
 * IMNetEaseManager keeps it up to date from the chat room; release() forgets the room on exit.
 */
public class AvRoomDataManager {
    /** What getMicPosition and findFreePosition answer for "none". */
    public static final int NO_POSITION = Integer.MIN_VALUE;
    /** The most chat messages kept for the message list. */
    private static final int MAX_MESSAGES = 500;

    private static final class Helper {
        private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();
    }

    public static AvRoomDataManager get() {
        return Helper.INSTANCE;
    }

    public RoomInfo mCurrentRoomInfo;
    public EnterChatRoomResultData mEnterChatRoomResultData;
    public ChatRoomMember mOwnerMember;
    public ChatRoomMember mRoomCreateMember;
    public final List<ChatRoomMember> mRoomAllMemberList = new ArrayList<>();
    public final List<ChatRoomMember> mRoomFixedMemberList = new ArrayList<>();
    public final List<ChatRoomMember> mRoomManagerList = new ArrayList<>();
    /** The room's blacklist. */
    public final List<ChatRoomMember> mRoomLimitMemberList = new ArrayList<>();
    private final List<ChatRoomMember> mRoomSuperAdminList = new ArrayList<>();
    public SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>();
    /** Where each seat sits on screen (for gift and face animations). */
    public SparseArray<Point> mMicPointMap = new SparseArray<>();
    public BoxSwitchVo mBoxSwitchVo;

    public final MutableLiveData<RoomPkBean> roomPkLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<WishItemInfo>> wishGiftLiveData = new MutableLiveData<>();

    /** The owner's profile as the gift dialog shows it when the owner is off the mic. */
    public String nick;
    public String avatar;
    public int gender;

    public boolean myIsInQueue;
    public boolean haveStartDragon;
    public boolean haveSelfChange;
    public List<Integer> dragons;
    public boolean mIsNeedGiftEffect = true;
    public boolean isRoomFans;
    public boolean isFirstFollow = true;
    public boolean roomNoDestory;
    public boolean isSelfGamePlaying;
    public boolean showPkBeginTime;
    public long pkBeginTime;
    public long pkMatchStartTime;
    /** Messages older than this were cleared from the screen. */
    public long clearScreenTime;
    public int mgMicNum;

    private final List<ChatRoomMessage> chatRoomMessages = new ArrayList<>();
    private final PublishProcessor<List<ChatRoomMessage>> chatRoomMsgProcessor = PublishProcessor.create();
    /** Rooms this user may not enter again (kicked out by a manager). */
    private final Set<String> limitEnterRooms = new HashSet<>();
    private boolean allowedToPlayTogether;
    private boolean isParty;
    private boolean fromMentoring;
    private long masterUid;

    private AvRoomDataManager() {
    }

    // ==== the room

    /** The new room, replacing the current one; its treasure box switch and the time its screen was cleared come with it. */
    public void updateServiceRoomInfo(RoomInfo roomInfo) {
        mCurrentRoomInfo = roomInfo;
        if (roomInfo != null) {
            mBoxSwitchVo = roomInfo.getBoxSwitchVo();
            mgMicNum = roomInfo.getMgMicNum();
            clearScreenTime = roomInfo.getClearScreenTime();
        }
    }

    /** The owner's uid (0 outside a room). */
    public long getRoomUid() {
        return mCurrentRoomInfo == null ? 0 : mCurrentRoomInfo.getUid();
    }

    /** The chat room id (0 outside a room). */
    public long getRoomId() {
        return mCurrentRoomInfo == null ? 0 : mCurrentRoomInfo.getRoomId();
    }

    /** True outside a room, or when roomUid is another room than the current one. */
    public boolean isFirstEnterRoomOrChangeOtherRoom(long roomUid) {
        return mCurrentRoomInfo == null || mCurrentRoomInfo.getUid() != roomUid;
    }

    public boolean isCpRoom() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getType() == 5;
    }

    public boolean isSingleRoom() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getType() == 6;
    }

    public boolean isQueuingMicro() {
        return isRoomInQueuingMicMode(mCurrentRoomInfo);
    }

    public boolean isRoomInQueuingMicMode(RoomInfo roomInfo) {
        return roomInfo != null && roomInfo.getRoomModeType() == 1;
    }

    public boolean isDatingMode() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getRoomModeType() == 2;
    }

    public boolean isOpenPKMode() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getRoomModeType() == 3;
    }

    public boolean isOpenAnotherPKMode() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getRoomModeType() == 4;
    }

    public boolean isLeaveMode() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isLeaveMode();
    }

    public boolean isOpenGame() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isOpenGame;
    }

    public boolean isOpenKTV() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isOpenKTV;
    }

    public boolean isShowGiftValue() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isShowGiftValue();
    }

    public boolean isOpenPureMode() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isPureMode();
    }

    public boolean isRedEnvelopeOpen() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.serverRedEnvelopeSwitch;
    }

    public boolean isOpenRedPackage() {
        return isRedEnvelopeOpen();
    }

    public boolean isHasOpenWishGift() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isHasOpenWishGift();
    }

    public boolean isHasWishGiftPermit() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isHasWishGiftPermit();
    }

    public boolean isHasPrivilegeCardPermit() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isHasPrivilegeCardPermit();
    }

    public boolean isHasRoomPrivilegeCard() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isHasRoomPrivilegeCard();
    }

    public boolean isHideRoom() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isHideRoom();
    }

    public boolean hasDragonGame() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isDragonGame();
    }

    /** A room with a password. */
    public boolean isRoomLock() {
        return mCurrentRoomInfo != null && !TextUtils.isEmpty(mCurrentRoomInfo.getRoomPwd());
    }

    public boolean isCpRoomLock() {
        return isCpRoom() && isRoomLock();
    }

    /** The public screen was closed by a super admin rather than by the room's own managers. */
    public boolean closeScreenBySAdmin() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isCloseScreen() && isSuperAdmin();
    }

    public boolean isAllowedToPlayTogether() {
        return allowedToPlayTogether;
    }

    public void setAllowedToPlayTogether(boolean allowedToPlayTogether) {
        this.allowedToPlayTogether = allowedToPlayTogether;
    }

    public boolean isParty() {
        return isParty;
    }

    public void setIsParty(boolean isParty) {
        this.isParty = isParty;
    }

    public boolean isFromMentoring() {
        return fromMentoring;
    }

    public void setFromMentoring(boolean fromMentoring) {
        this.fromMentoring = fromMentoring;
    }

    public long getMasterUid() {
        return masterUid;
    }

    public void setMasterUid(long masterUid) {
        this.masterUid = masterUid;
    }

    public long getPkMatchStartTime() {
        return pkMatchStartTime;
    }

    public void setPkMatchStartTime(long pkMatchStartTime) {
        this.pkMatchStartTime = pkMatchStartTime;
    }

    /** Marks the current room: this user may not enter it again (kicked out). */
    public void addCurrentRoomLimitEnter() {
        if (mCurrentRoomInfo != null) {
            limitEnterRooms.add(String.valueOf(mCurrentRoomInfo.getUid()));
        }
    }

    public boolean isLimitEnterRoom(String roomUid) {
        return limitEnterRooms.contains(roomUid);
    }

    // ==== roles

    private static String currentAccount() {
        return String.valueOf(AuthModel.get().getCurrentUid());
    }

    public boolean isRoomOwner() {
        return isRoomOwner(currentAccount());
    }

    public boolean isRoomOwner(String account) {
        return mCurrentRoomInfo != null && Objects.equals(String.valueOf(mCurrentRoomInfo.getUid()), account);
    }

    public boolean isRoomOwner(long uid) {
        return isRoomOwner(String.valueOf(uid));
    }

    /** The account is this user's own. */
    public boolean isOwner(String account) {
        return Objects.equals(currentAccount(), account);
    }

    public boolean isOwner(long uid) {
        return isOwner(String.valueOf(uid));
    }

    public boolean isRoomAdmin() {
        return isRoomAdmin(currentAccount());
    }

    public boolean isRoomAdmin(String account) {
        return containsAccount(mRoomManagerList, account);
    }

    public boolean isRoomAdmin(long uid) {
        return isRoomAdmin(String.valueOf(uid));
    }

    /** The room's owner or one of its admins. */
    public boolean isManager() {
        return isManager(currentAccount());
    }

    public boolean isManager(String account) {
        return isRoomOwner(account) || isRoomAdmin(account);
    }

    public boolean isManager(long uid) {
        return isManager(String.valueOf(uid));
    }

    public boolean isSuperAdmin() {
        return isSuperAdmin(currentAccount());
    }

    public boolean isSuperAdmin(String account) {
        return containsAccount(mRoomSuperAdminList, account);
    }

    public boolean isSuperAdmin(long uid) {
        return isSuperAdmin(String.valueOf(uid));
    }

    public void setAllRoomSuperAdminList(List<ChatRoomMember> superAdmins) {
        mRoomSuperAdminList.clear();
        if (superAdmins != null) {
            mRoomSuperAdminList.addAll(superAdmins);
        }
    }

    /** The host of a dating room sits on the owner's seat. */
    public boolean isPreside(long uid) {
        return isOnMic(uid) && getMicPosition(uid) == -1;
    }

    public boolean isPreside(String account) {
        return isPreside(toUid(account));
    }

    private static boolean containsAccount(List<ChatRoomMember> members, String account) {
        return indexOf(members, account) >= 0;
    }

    private static int indexOf(List<ChatRoomMember> members, String account) {
        for (int i = 0; i < members.size(); i++) {
            if (Objects.equals(members.get(i).getAccount(), account)) {
                return i;
            }
        }
        return -1;
    }

    private static long toUid(String account) {
        try {
            return Long.parseLong(account);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    // ==== members

    public void addAdminMember(ChatRoomMember member) {
        addManagerMember(member);
    }

    public void addManagerMember(ChatRoomMember member) {
        if (member != null && !containsAccount(mRoomManagerList, member.getAccount())) {
            mRoomManagerList.add(member);
        }
    }

    public void removeManagerMember(String account) {
        int index = indexOf(mRoomManagerList, account);
        if (index >= 0) {
            mRoomManagerList.remove(index);
        }
    }

    public void addBlackMember(ChatRoomMember member) {
        if (member != null && !containsAccount(mRoomLimitMemberList, member.getAccount())) {
            mRoomLimitMemberList.add(member);
        }
    }

    public void removeBlackMember(String account) {
        int index = indexOf(mRoomLimitMemberList, account);
        if (index >= 0) {
            mRoomLimitMemberList.remove(index);
        }
    }

    /** The member as the room lists it (the owner, a seat's member, or any member loaded). */
    public ChatRoomMember getChatRoomMember(String account) {
        if (mOwnerMember != null && Objects.equals(mOwnerMember.getAccount(), account)) {
            return mOwnerMember;
        }
        int index = indexOf(mRoomAllMemberList, account);
        if (index >= 0) {
            return mRoomAllMemberList.get(index);
        }
        index = indexOf(mRoomManagerList, account);
        return index >= 0 ? mRoomManagerList.get(index) : null;
    }

    /** The member if they are in the room now; fails with "not in room" otherwise. */
    public Single<ChatRoomMember> checkMemberInRoomById(long uid) {
        RoomInfo roomInfo = mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new Throwable("当前不在房间内"));
        }
        return Single.create(emitter -> NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembersByIds(String.valueOf(roomInfo.getRoomId()), Collections.singletonList(String.valueOf(uid)))
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        if (result != null && !result.isEmpty() && result.get(0).isOnline()) {
                            emitter.onSuccess(result.get(0));
                        } else {
                            emitter.onError(new Throwable("该用户已不在房间内"));
                        }
                    }
                }));
    }

    public void clearMembers() {
        mRoomAllMemberList.clear();
        mRoomFixedMemberList.clear();
        mRoomManagerList.clear();
        mRoomLimitMemberList.clear();
        mOwnerMember = null;
        mRoomCreateMember = null;
    }

    // ==== seats

    /** The seat the user sits on, or NO_POSITION. */
    public int getMicPosition(long uid) {
        return getMicPosition(String.valueOf(uid));
    }

    public int getMicPosition(String account) {
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            MicMemberInfo member = mMicQueueMemberMap.valueAt(i).mChatRoomMember;
            if (member != null && Objects.equals(member.getAccount(), account)) {
                return mMicQueueMemberMap.keyAt(i);
            }
        }
        return NO_POSITION;
    }

    public boolean isOnMic(long uid) {
        return getMicPosition(uid) != NO_POSITION;
    }

    public boolean isOnMic(String account) {
        return getMicPosition(account) != NO_POSITION;
    }

    public boolean checkIsOnMicByAccount(String account) {
        return isOnMic(account);
    }

    /** Whether the user of this phone sits on a seat. */
    public boolean isOwnerOnMic() {
        return isOnMic(AuthModel.get().getCurrentUid());
    }

    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int position) {
        return mMicQueueMemberMap.get(position);
    }

    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        int position = getMicPosition(account);
        return position == NO_POSITION ? null : mMicQueueMemberMap.get(position);
    }

    /** How many seats have someone on them. */
    public int getOnMicUserCount() {
        int count = 0;
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            if (mMicQueueMemberMap.valueAt(i).mChatRoomMember != null) {
                count++;
            }
        }
        return count;
    }

    /** The lowest free, unlocked seat (the owner's seat -1 included); NO_POSITION if none. */
    public int findFreePosition() {
        return findFree(true);
    }

    /** As findFreePosition, leaving out the owner's seat. */
    public int findFreePositionNoOwner() {
        return findFree(false);
    }

    private int findFree(boolean withOwnerSeat) {
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            int position = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if ((withOwnerSeat || position != -1) && info.mChatRoomMember == null
                    && (info.mRoomMicInfo == null || !info.mRoomMicInfo.isMicLock())) {
                return position;
            }
        }
        return NO_POSITION;
    }

    public void addRoomQueueInfo(String position, RoomQueueInfo roomQueueInfo) {
        mMicQueueMemberMap.put(Integer.parseInt(position), roomQueueInfo);
    }

    /** Everyone leaves their seat; the seats' states stay. */
    public void resetMicMembers() {
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            mMicQueueMemberMap.valueAt(i).mChatRoomMember = null;
        }
    }

    /**
     * Takes the profile the member entered with (its extension, under the member's uid) into the
     * seat they sit on.
     */
    @SuppressWarnings("unchecked")
    public void updateQueueChatRoomMemberExtension(ChatRoomMember member) {
        if (member == null) {
            return;
        }
        RoomQueueInfo info = getRoomQueueMemberInfoByAccount(member.getAccount());
        if (info == null || info.mChatRoomMember == null) {
            return;
        }
        MicMemberInfo micMember = info.mChatRoomMember;
        if (!TextUtils.isEmpty(member.getNick())) {
            micMember.setNick(member.getNick());
        }
        if (!TextUtils.isEmpty(member.getAvatar())) {
            micMember.setAvatar(member.getAvatar());
        }
        Map<String, Object> extension = member.getExtension();
        Object profile = extension == null ? null : extension.get(member.getAccount());
        if (profile instanceof Map) {
            Object headWear = ((Map<String, Object>) profile).get("headwearUrl");
            if (headWear instanceof String && !TextUtils.isEmpty((String) headWear)) {
                micMember.setHeadWearUrl((String) headWear);
            }
        }
    }

    public boolean isGamePlaying(long uid) {
        RoomQueueInfo info = getRoomQueueMemberInfoByAccount(String.valueOf(uid));
        return info != null && info.mChatRoomMember != null && info.mChatRoomMember.getGameStatus() == 1;
    }

    public boolean isSelfGamePlaying() {
        return isSelfGamePlaying || isGamePlaying(AuthModel.get().getCurrentUid());
    }

    /** In a dating room: the user on the VIP seat. */
    public boolean isDatingVip(long uid) {
        RoomQueueInfo info = getRoomQueueMemberInfoByAccount(String.valueOf(uid));
        return isDatingMode() && info != null && info.mChatRoomMember != null && info.mChatRoomMember.isVipMic();
    }

    /** In a dating room, the last seat is the VIP seat. */
    public boolean isDatingVipMic(int position) {
        return isDatingMode() && mMicQueueMemberMap.size() > 0
                && position == mMicQueueMemberMap.keyAt(mMicQueueMemberMap.size() - 1);
    }

    /** In a dating room: whether the user already chose someone this round. */
    public boolean isSelectUser(long uid) {
        RoomQueueInfo info = getRoomQueueMemberInfoByAccount(String.valueOf(uid));
        return info != null && info.mChatRoomMember != null && info.mChatRoomMember.isSelected();
    }

    // ==== chat messages

    public List<ChatRoomMessage> getChatRoomMessages() {
        return new ArrayList<>(chatRoomMessages);
    }

    /** Adds the messages to what the message list shows and hands them to it. */
    public void addChatRoomMessages(List<ChatRoomMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        if (messages.size() == 1) {
            chatRoomMessages.add(messages.get(0));
        } else {
            chatRoomMessages.addAll(0, messages);
        }
        while (chatRoomMessages.size() > MAX_MESSAGES) {
            chatRoomMessages.remove(0);
        }
        chatRoomMsgProcessor.onNext(messages);
    }

    /** Messages as they are added: one new message, or a batch of older ones to put first. */
    public PublishProcessor<List<ChatRoomMessage>> getChatRoomMsgProcessor() {
        return chatRoomMsgProcessor;
    }

    // ==== leaving

    /** Forgets the room: info, members, seats, messages and play state. */
    public void release() {
        mCurrentRoomInfo = null;
        mEnterChatRoomResultData = null;
        clearMembers();
        mRoomSuperAdminList.clear();
        mMicQueueMemberMap = new SparseArray<>();
        mMicPointMap = new SparseArray<>();
        mBoxSwitchVo = null;
        chatRoomMessages.clear();
        myIsInQueue = false;
        haveStartDragon = false;
        haveSelfChange = false;
        dragons = null;
        mIsNeedGiftEffect = true;
        isRoomFans = false;
        isFirstFollow = true;
        isSelfGamePlaying = false;
        showPkBeginTime = false;
        pkBeginTime = 0;
        pkMatchStartTime = 0;
        clearScreenTime = 0;
        mgMicNum = 0;
        allowedToPlayTogether = false;
        nick = null;
        avatar = null;
        gender = 0;
        roomPkLiveData.postValue(null);
        wishGiftLiveData.postValue(null);
    }
}
