/*
 * Helpers for super-admin kick-outs in a chat room. isOptBySAdmin inspects a kick-out event's
 * extension map. kickOutNormalUser chains an optional self-promotion to room manager, an SDK kick
 * and a notice message, while kickOutRoomAdmin only sends a notice message. Both kick methods
 * return at once whether the work was started, before the asynchronous chain finishes.
 */
package com.melnerio.core.super_admin.util;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.kick.KickModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.super_admin.bean.KickOutExtBean;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.functions.Function;

import java.util.Map;

public class SAdminOptUtil {

    /**
     * 判断是否被超管操作
     */
    public static boolean isOptBySAdmin(ChatRoomKickOutEvent attachment) {
        if (attachment == null || attachment.getExtension() == null) {
            return false;
        }
        Map<String, Object> yidunExtMap = attachment.getExtension();
        if (yidunExtMap.containsKey(KickOutExtBean.KEY_UID)) {
            Object uidObj = yidunExtMap.get(KickOutExtBean.KEY_UID);
            // An event whose handleUid names a super admin in the current room data returns false
            // even when role is 1.
            if (uidObj instanceof String && AvRoomDataManager.get().isSuperAdmin((String) uidObj)) {
                return false;
            }
        }
        if (yidunExtMap.containsKey(KickOutExtBean.KEY_ROLE)) {
            Object roleObj = yidunExtMap.get(KickOutExtBean.KEY_ROLE);
            // role must be a boxed Integer equal to 1; a Long or String value gives false.
            // Example: {handleUid:"7", role:1} with 7 not a super admin returns true.
            return roleObj instanceof Integer && 1 == ((Integer) roleObj);
        } else {
            return false;
        }
    }

    /**
     * 踢出房间(目标为房间普通用户)
     */
    public static boolean kickOutNormalUser(String targetUid, String targetNick, Map<String, Object> extension) {
        //非超管
        if (!SuperAdminUtil.isSuperAdmin()) {
            return false;
        }
        //目标是房间管理员时不处理
        if (AvRoomDataManager.get().isRoomAdmin(targetUid)) {
            return false;
        }

        // Raw Single so both branches can share one variable type.
        Single avRoomModelSingle;
        if (!AvRoomDataManager.get().isRoomAdmin()) {
            // A super admin who is not yet a room manager first marks themselves manager; the kick
            // runs only after this Single succeeds, and an error skips the kick and the notice.
            avRoomModelSingle = AvRoomModel.get().markManager(AuthModel.get().getCurrentUid(), true);
        } else {//已经是房间管理员
            // Already a manager: a dummy value lets the same chain run.
            avRoomModelSingle = Single.just("");
        }

        // The room id is read once before the chain starts, so the kick targets the room active at
        // call time.
        long roomId = AvRoomDataManager.get().getRoomId();
        avRoomModelSingle.flatMap((Function<String, SingleSource>) s -> IMNetEaseManager.get()
                .kickMemberFromRoomBySdk(roomId, NumberUtils.toLong(targetUid), extension))
                .flatMap(result -> {
                    // After the kick, a notice with secondType 2 (message type 507) is sent to the
                    // room.
                    final ChatRoomMessage message = SaAttachmentFactory.createBlackOrKickOutChatRoomMsg(targetUid, targetNick, 2);
                    return IMNetEaseManager.get().sendChatRoomMessage(message, false);
                }).subscribe(new DontWarnObserver<ChatRoomMessage>() {
            @Override
            public void accept(ChatRoomMessage message, String s) {
                super.accept(message, s);
                // A null message is treated as failure and the accompanying string is shown as a
                // toast.
                if (message != null) {
                    KickModel.get().onSendRoomMessageSuccess(message);
                } else {
                    ToastUtils.show(s);
                }
            }
        });
        // true only means the chain was started, not that the kick succeeded.
        return true;
    }

    /**
     * 踢出房间管理员 (超管操作)
     */
    public static boolean kickOutRoomAdmin(String targetUid, String targetNick) {
        // Either the cached login info or the room data may mark the user a super admin, whereas
        // kickOutNormalUser checks only the cached login info.
        if ((!SuperAdminUtil.isSuperAdmin() && !AvRoomDataManager.get().isSuperAdmin())) {
            return false;
        }
        // Only room admins are handled here; ordinary users go through kickOutNormalUser.
        if (!AvRoomDataManager.get().isRoomAdmin(targetUid)) {
            return false;
        }
        // No SDK kick happens here; only a secondType 3 (message type 508) notice is sent, and
        // KickModel is told once it succeeds.
        final ChatRoomMessage message = SaAttachmentFactory.createBlackOrKickOutChatRoomMsg(targetUid, targetNick, 3);
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .doOnSuccess(chatRoomMessage -> KickModel.get().onSendRoomMessageSuccess(chatRoomMessage))
                .subscribe();
        return true;
    }

}
