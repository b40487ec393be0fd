/*
 * Confirms a room kick that was chosen from a user card menu and carries it out.
 * KickOutClickListener opens the confirm dialog with this adapter and supplies the target's
 * account, nickname and room id through `owner`. When the user confirms, onOk takes the target off
 * the mic if they are on one and builds an extension map describing the kick. It then takes one of
 * three paths: the super-admin normal-user path, the super-admin room-admin path, or a plain SDK
 * kick whose outcome goes to onKickResult.
 */
package com.melnerio.app.avroom;

import android.annotation.SuppressLint;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.kick.KickModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.super_admin.model.SuperAdminModel;
import com.melnerio.core.super_admin.util.SAdminOptUtil;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import app.dialog3.CommonDialog;

import app.log.Logger2;

class KickConfirmListener extends CommonDialog.CancelAdapter {

    // 踢出房间
    final KickOutClickListener owner;

    KickConfirmListener(KickOutClickListener kickOutClickListener) {
        this.owner = kickOutClickListener;
    }

    private static void sendKickMessage(ChatRoomMessage chatRoomMessage) throws Exception {
        KickModel.get().sendMessage(chatRoomMessage);
    }

    /**
     * Handles the outcome of the SDK kick started in onOk. A non-null error becomes a toast, and
     * success triggers a follow-up SDK call with the nickname, whose message is passed to
     * KickModel.sendMessage. On success it also notifies IMNetEaseManager that the chat member was
     * kicked.
     */
    private static void onKickResult(String roomId, String account, String nickname, String result, Throwable error) throws Exception {
        if (error != null) {
            // String.valueOf turns a null message into the text "null", so contains() cannot throw
            // here; an error whose message contains "404" gets the not-in-room toast instead of
            // the raw message.
            if (String.valueOf(error.getMessage()).contains("404")) {
                ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(),
                    "用户不在房间");
            } else {
                ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(),
                    error.getMessage() != null ? error.getMessage() : error.toString());
            }
        } else {
            // This overload takes the nickname rather than the extension map, and its emitted
            // message is forwarded through sendKickMessage; a failure is only logged.
            IMNetEaseManager.get().kickMemberFromRoomBySdk(
                Long.valueOf(roomId), Long.valueOf(account),
                nickname).subscribe(
                chatRoomMessage -> sendKickMessage(
                    chatRoomMessage),
                throwable -> Logger2.error("kick message failed: " + throwable));
            Logger2.error("kick out mic and room: " + result);
            IMNetEaseManager.get().noticeKickOutChatMember(null, account);
        }
    }

    /**
     * subscribe() results are deliberately not kept, so the lint check for ignored Disposables is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onOk() {
        // Extension map sent with the kick: always "reason", "handleUid" and "role", plus
        // "micPosition" and "account" only when the target is on a mic.
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("reason", "kick");
        // The mic position is read before downMicroPhoneBySdk runs, so the map records where the
        // target sat.
        if (AvRoomDataManager.get().isOnMic(NumberUtils.toLong(owner.account))) {
            int micPosition = AvRoomDataManager.get().getMicPosition(NumberUtils.toLong(owner.account));
            obj.put("micPosition", micPosition);
            obj.put("account", owner.account);
            IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, null);
        }
        obj.put("handleUid", String.valueOf(AuthModel.get().getCurrentUid()));
        // role is 1 when the current user is a super admin, otherwise 2.
        obj.put("role", SuperAdminUtil.isSuperAdmin() ? 1 : 2);

        // kickOutNormalUser gets the map and returns whether it handled the kick; only in that
        // case is roomOperate(5, uid) also fired, with errors just logged.
        if (SAdminOptUtil.kickOutNormalUser(owner.account, owner.nickname, obj)) {
            LogUtil.print("super admin kick out normal user");
            new SuperAdminModel().roomOperate(5,
                NumberUtils.toLong(owner.account)).subscribe(data -> { },
                throwable -> Logger2.error("room operate failed: " + throwable));
        } else if (SAdminOptUtil.kickOutRoomAdmin(owner.account, owner.nickname)) {
            // Here the call in the condition is the only action taken; this branch itself just
            // logs.
            LogUtil.print("super admin kick out room admin");
        } else {

            // Fallback for everyone else: the SDK kick carries the extension map, and both result
            // and error are passed to onKickResult.
            IMNetEaseManager.get().kickMemberFromRoomBySdk(
                NumberUtils.toLong(owner.roomId),
                NumberUtils.toLong(owner.account), obj).subscribe(
                (result, error) -> onKickResult(owner.roomId,
                    owner.account, owner.nickname, result, error));

        }
    }
}
