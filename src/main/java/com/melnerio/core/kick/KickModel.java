package com.melnerio.core.kick;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.manager.IMNetEaseManager;

/**
 * The notices a manager sends when taking someone off the mic, kicking them out or blacklisting
 * them: the room gets them through IM, the sender's own screen through here.
 */
public class KickModel {
    private static final class Helper {
        private static final KickModel INSTANCE = new KickModel();
    }

    public static KickModel get() {
        return Helper.INSTANCE;
    }

    private KickModel() {
    }

    /** The notice was sent to the room; it shows on this user's screen too. */
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        IMNetEaseManager.get().addMessagesImmediately(message);
    }

    public void sendMessage(ChatRoomMessage message) {
        onSendRoomMessageSuccess(message);
    }
}
