/*
 * Holds the public hall's room id, owner uid and this user's member record in one process-wide
 * instance, and turns the NIM chat-room SDK's messages into EventBus events. loadHistory registers
 * a single receive observer, then pulls the latest text and custom messages and posts them oldest
 * first; after that, each incoming hall message other than notifications is posted as it arrives.
 * The room id must be set before loadHistory, because both the pull and the filter read it.
 */
package com.melnerio.core.public_chat_hall.manager;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.im.custom.bean.GiftAttachment;
import com.melnerio.core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.melnerio.core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 公聊大厅: the app-wide chat room (its id and owner's uid come with the app's init info), this
 * user's member record there, and its messages: the latest ones when the hall is entered, then
 * each one as it comes (PublicChatHallMsgIncomingEvent; a gift also plays its animation).
 */
public class PublicChatHallDataManager {
    /** How many of the latest messages are shown on entering. */
    private static final int HISTORY_SIZE = 50;

    /**
     * Set from outside; isRoomAdmin reads it, and null means not an admin.
     */
    public ChatRoomMember mOwnerMember;
    private long publicChatHallId;
    private String publicChatHallUid;
    private boolean observing;

    /**
     * Holder idiom: INSTANCE is built on the first get() call, with thread safety coming from
     * class initialization.
     */
    private static final class Helper {
        private static final PublicChatHallDataManager INSTANCE = new PublicChatHallDataManager();
    }

    public static PublicChatHallDataManager get() {
        return Helper.INSTANCE;
    }

    private PublicChatHallDataManager() {
    }

    public long getPublicChatHallId() {
        return publicChatHallId;
    }

    public void setPublicChatHallId(long publicChatHallId) {
        this.publicChatHallId = publicChatHallId;
    }

    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    public void setPublicChatHallUid(String publicChatHallUid) {
        this.publicChatHallUid = publicChatHallUid;
    }

    /** This user manages the hall. */
    public boolean isRoomAdmin() {
        // True only for ADMIN or CREATOR; a null record or any other member type gives false.
        return mOwnerMember != null
                && (mOwnerMember.getMemberType() == MemberType.ADMIN || mOwnerMember.getMemberType() == MemberType.CREATOR);
    }

    /** Hands on the hall's latest messages, oldest first, and from now on each new one. */
    public void loadHistory() {
        // Registering before the pull means messages that arrive while the history loads are not
        // lost.
        observe();
        NIMChatRoomSDK.getChatRoomService().pullMessageHistoryExType(String.valueOf(publicChatHallId), 0, HISTORY_SIZE,
                QueryDirectionEnum.QUERY_OLD, new MsgTypeEnum[]{MsgTypeEnum.text, MsgTypeEnum.custom})
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                        // With a null list nothing is posted; the result code itself is not read.
                        if (messages == null) {
                            return;
                        }
                        // Walking backwards posts the last list element first, which gives the
                        // oldest-first order promised above.
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            EventBus.getDefault().post(new PublicChatHallMsgIncomingEvent(messages.get(i)));
                        }
                    }
                });
    }

    private synchronized void observe() {
        // The flag is read and set under the lock, so the SDK observer is not registered twice.
        if (observing) {
            return;
        }
        observing = true;
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(this::onMessages, true);
    }

    private void onMessages(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {
            // Messages of other chat rooms and notification messages are skipped; the hall id is
            // compared as a string against the session id.
            if (!String.valueOf(publicChatHallId).equals(message.getSessionId())
                    || message.getMsgType() == MsgTypeEnum.notification) {
                continue;
            }
            EventBus.getDefault().post(new PublicChatHallMsgIncomingEvent(message));
            // A gift attachment whose first type is 28, the hall's type, also triggers the
            // animation after the message event.
            if (message.getAttachment() instanceof GiftAttachment
                    && ((CustomAttachment) message.getAttachment()).getFirst() == 28) {
                GiftReceiveInfo info = ((GiftAttachment) message.getAttachment()).getGiftReceiveInfo();
                EventBus.getDefault().post(new PublicChatHallPlayGiftAnimationEvent(info));
            }
        }
    }
}
