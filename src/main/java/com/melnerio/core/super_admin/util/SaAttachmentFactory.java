/*
 * Builds chat-room custom messages for super-admin operations. Each public method fills an
 * SaOpInfo and picks a second type, then createSaChatRoomMessage wraps it in a
 * SuperAdminOpAttachment with first type 50, addressed to the current room id from
 * AvRoomDataManager. These (first, second) pairs fall within those SaMsgUtil accepts for display.
 */
package com.melnerio.core.super_admin.util;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.super_admin.attachment.SuperAdminOpAttachment;
import com.melnerio.core.super_admin.bean.SaOpInfo;
import com.melnerio.core.user.UserModel;

public class SaAttachmentFactory {

    /**
     * 创建超管操作消息(踢出房间、添加黑名单)
     *
     * @param secondType 1、2 对应消息类型 506、507，其余为 508
     */
    public static ChatRoomMessage createBlackOrKickOutChatRoomMsg(String targetUid, String targetNick, int secondType) {
        SaOpInfo info = new SaOpInfo();
        // The handler fields come from the logged-in user, so the message records the local user
        // as the one acting.
        info.setHandleUid(String.valueOf(AuthModel.get().getCurrentUid()));
        info.setHandleNick(UserModel.get().getNick());
        info.setTargetUid(targetUid);
        info.setTargetNick(targetNick);
        int secondOpType;
        // Example: kickOutNormalUser passes 2 and gets 507; kickOutRoomAdmin passes 3 and falls
        // through to 508.
        if (secondType == 1) {
            secondOpType = 506;
        } else if (secondType == 2) {
            secondOpType = 507;
        } else {
            secondOpType = 508;
        }
        return createSaChatRoomMessage(secondOpType, info);
    }

    /**
     * 创建超管麦位操作消息
     *
     * @param micNumber       麦位号
     * @param secondOperation 为 1 时消息类型为 504，否则为 503
     */
    public static ChatRoomMessage createMuteOrLockChatRoomMessage(int micNumber, int secondOperation) {
        SaOpInfo info = new SaOpInfo();
        // Only micNumber is set; the handler and target fields stay null.
        info.setMicNumber(micNumber);
        return createSaChatRoomMessage(secondOperation == 1 ? 504 : 503, info);
    }

    /**
     * 创建超管操作消息(移除房间限制)
     */
    public static ChatRoomMessage createRemoveLimitChatRoomMessage() {
        // An empty SaOpInfo is still attached; since Gson skips null fields by default, packData
        // yields {"micNumber":0}.
        return createSaChatRoomMessage(501, new SaOpInfo());
    }

    /**
     * 创建超管操作消息(移除房间密码)
     */
    public static ChatRoomMessage createRemoveRoomPwdChatRoomMessage() {
        return createSaChatRoomMessage(502, new SaOpInfo());
    }

    private static ChatRoomMessage createSaChatRoomMessage(int secondType, SaOpInfo info) {
        final SuperAdminOpAttachment attachment = new SuperAdminOpAttachment(50, secondType);
        // With null info the attachment keeps a null info, which packData turns into an empty
        // object.
        if (info != null) {
            attachment.setInfo(info);
        }
        // The builder takes the room id as a string, so the numeric id is converted.
        return ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().getRoomId()), attachment);
    }

}
