/*
 * Builds the action lists shown on a user profile card and wires each item to the flow it starts.
 * buildUserActions checks the current user's and the target's room roles to decide whether kick,
 * set or remove manager, and blacklist items are added. buildOtherUserActions and
 * buildPublicHallActions build fixed basic lists, the latter adding a mute item for public-hall
 * admins. Item click lambdas call the private helpers, which open dialogs or start RxJava chains
 * on IMNetEaseManager, AvRoomModel and SuperAdminModel. The room blacklist flow goes
 * showBlacklistDialog, then a confirm dialog, then blackListUser.
 */
package com.melnerio.app.avroom;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.app.R;
import com.melnerio.app.avroom.widget.CardMenuItem;
import com.melnerio.app.room_chat.activity.RoomMsgActivity;
import com.melnerio.app.ui.im.avtivity.BlackListManager;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.app.ui.widget.GiftDialog;
import com.melnerio.app.vip.VipHelper;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.kick.KickModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.super_admin.model.SuperAdminModel;
import com.melnerio.core.super_admin.util.SaAttachmentFactory;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;

import app.dialog.ShutUpDialog;
import app.dialog3.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.banner.UserProfileNavigator;

/**
 * 用户资料卡片操作菜单构建器。
 *
 * <p>根据目标用户的身份（自己、房主、管理员、普通成员）和上下文（房间 / IM / 公聊大厅），
 * 动态构建出对应的操作项列表（送礼、私聊、关注、@、踢出房间、黑名单、设置管理、举报、禁言）。</p>
 */
public class UserCardMenu {

    /**
     * Prefers the chat-room nick when a member is known, otherwise the display name from
     * UserInfoHelper. Null and empty both become "", so callers never get null.
     */
    private static String getMemberName(ChatRoomMember member, String account) {
        String name = "";
        if (member != null) {
            name = member.getNick();
        } else {
            name = UserInfoHelper.getUserDisplayName(account);
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    /**
     * Personal blacklist through BlackListManager, separate from the room blacklist in
     * blackListUser. The outcome is shown as a success or failure toast depending on whether the
     * BiConsumer got a throwable.
     */
    private static void addToBlacklistWithConfirm(CommonDialog commonDialog, String account) {
        commonDialog.showOkCancelFlag("加入黑名单,你将不再收到对方的信息", true,
            new CommonDialog.CancelAdapter() {
                @Override
                public void onOk() {
                    BlackListManager.getInstance().addBlackList(account).subscribe((aBoolean, throwable) -> {
                        ToastUtils.show(throwable == null ? "已经成功将对方加入黑名单" : "加入黑名单失败");
                    });
                }
            });
    }

    /**
     * Second stage of the blacklist chain. A super admin sends a custom attachment message through
     * sendChatRoomMessage, while others use the nickname overload of markBlackListBySdk, which
     * yields the chat-room message.
     */
    private static SingleSource<ChatRoomMessage> sendBlackOrKickMessage(String account, String nickname, String roomId, String result) throws Exception {
        if (SuperAdminUtil.isSuperAdmin()) {
            ChatRoomMessage chatRoomMessage =
                SaAttachmentFactory.createBlackOrKickOutChatRoomMsg(account, nickname, 1);
            return IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false);
        } else {
            return IMNetEaseManager.get().markBlackListBySdk(roomId, account, true, nickname);
        }
    }

    private static void notifyKickMessageSent(ChatRoomMessage chatRoomMessage) throws Exception {
        KickModel.get().onSendRoomMessageSuccess(chatRoomMessage);
    }

    /**
     * Looks up the account's mic position and returns the SDK call that takes that position down;
     * it runs whatever the previous stage emitted.
     */
    private static SingleSource downMicIfOnMic(String account, ChatRoomMessage chatRoomMessage) throws Exception {
        int micPosition = AvRoomDataManager.get().getMicPosition(account);
        return IMNetEaseManager.get().downMicroPhoneBySdk(micPosition);
    }

    /**
     * Marks the user as blacklisted in the room. A global or room super admin goes through
     * AvRoomModel.markBlack and also fires roomOperate(6, uid) as a separate, unchained call.
     * Everyone else uses markBlackListBySdk.
     */
    private static void blackListUser(String account, String roomId, String nickname) {
        Single<String> markResult = null;
        if (SuperAdminUtil.isSuperAdmin() || AvRoomDataManager.get().isSuperAdmin()) {
            markResult = AvRoomModel.get().markBlack(
                NumberUtils.toLong(account));
            new SuperAdminModel().roomOperate(6,
                NumberUtils.toLong(account)).subscribe();

        } else {
            markResult = IMNetEaseManager.get().markBlackListBySdk(roomId, account, true);
        }
        // Each flatMap or doOnSuccess runs only after the previous Single succeeds. The order is
        // mark, send message, notify KickModel, take off mic, and an error at any stage skips
        // every later one.
        markResult.flatMap(result -> sendBlackOrKickMessage(account, nickname,
            roomId, result))
            .doOnSuccess(chatRoomMessage -> notifyKickMessageSent(chatRoomMessage))
            .flatMap(chatroommessage -> downMicIfOnMic(account,
                chatroommessage))
            .subscribe();
    }

    /**
     * Checks the room blacklist cap before asking for confirmation. The cap defaults to 200 and is
     * replaced by the cached init info's value when that is non-zero. For example, with a cap of
     * 200, a list of 199 entries may still grow, while one of 200 shows the limit message and
     * returns.
     */
    private static void showBlacklistDialog(Context context, String nickname, String account, UserInfo userInfo, String roomId) {
        StatisticManager.Instance().onEvent("data_dard_join_blacklist", "资料卡片-加入黑名单");
        int limit = 200;
        InitInfo info = InitialModel.get().getCacheInitInfo();
        // A size of 0 from init info is treated as unset, so the default 200 stays.
        if (info != null && info.getRoomBlackListSize() != 0) {
            limit = info.getRoomBlackListSize();
        }
        if (AvRoomDataManager.get().mRoomLimitMemberList.size() >= limit) {
            new CommonDialog(context).showMessage(
                "当前已达到黑名单添加上限（" + limit + "人），如需继续添加请移除部分黑名单成员");
            return;
        }
        String str = "是否将" + nickname + "加入黑名单？加入后他将无法进入此房间";
        // The game-mode check runs only while a current room exists; Long.parseLong needs a
        // numeric account.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null
            && AvRoomDataManager.get().isGamePlaying(Long.parseLong(account))) {
            str = str.concat("游戏模式下默认该玩家退出游戏");
        }
        String message = str;
        // Same VIP rule as kicking: non-owners get a tip and no dialog, and the owner sees a VIP
        // prompt that replaces the text built above.
        if (VipHelper.isPreventKick(userInfo)) {
            if (!AvRoomDataManager.get().isRoomOwner()) {
                ToastUtils.showTip(("该用户为" + VipHelper.getVipName2(userInfo) + "贵族,只有房主才可以拉黑哦~"));
                return;
            } else {
                message = ("该用户为" + VipHelper.getVipName2(userInfo) + "贵族,确认是否要将其拉黑?");
            }
        }
        new CommonDialog(context).showOkCancelFlag(message, true, new BlackListActionListener(account, roomId, nickname));

    }

    /**
     * The statistics event is recorded only when granting admin. A room super admin goes through
     * AvRoomModel.markManager, and others through markManagerListBySdk with a null callback.
     */
    private static void setManagerBySdk(boolean setAdmin, String account, String roomId) {

        if (setAdmin) {
            StatisticManager.Instance().onEvent("data_card_set_admin", "资料卡片-设置管理员");
        }
        if (AvRoomDataManager.get().isSuperAdmin()) {
            AvRoomModel.get().markManager(Long.parseLong(account), setAdmin).subscribe();
        } else {
            IMNetEaseManager.get().markManagerListBySdk(roomId, account, setAdmin, null);
        }
    }

    /**
     * isMic receives the inRoom flag from createPrivateChatItem: true opens the in-room private
     * chat, false the P2P session page.
     */
    private static void openPrivateChat(boolean isMic, Context context, String account) {
        if (isMic) {
            RoomMsgActivity.startPrivateChat(context, account);
        } else {
            NimP2PMessageActivity.start(context, account);
        }
        StatisticManager.Instance().onEvent("data_card_chat", "资料卡片-私聊计数");
    }

    private static void reportUser(Context context, long targetUid, String targetName) {
        UserProfileNavigator.openUserReport(context, targetUid, targetName);
    }

    /**
     * giftSender is optional; when it is null the dialog keeps its own default sender.
     */
    private static void sendGiftDialog(Context context, long targetUid, boolean inRoom, boolean onMic, GiftDialog.GiftSender giftSender) {
        StatisticManager.Instance().onEvent("data_card_gift_send", "资料卡片-送礼物");
        GiftDialog giftDialog = new GiftDialog(context, targetUid, inRoom, false, onMic);
        if (giftSender != null) {
            giftDialog.setGiftSender(giftSender);
        }
        giftDialog.show();
    }

    private static void banWordDialog(Context context, long targetUid) {
        StatisticManager.Instance().onEvent("public_chat_banword", "公聊大厅禁言");
        new ShutUpDialog(context, targetUid).showSafely();
    }

    /**
     * 创建「拉黑」按钮，点击后确认并将对方加入黑名单。
     *
     * @param commonDialog 用于弹出确认的对话框
     * @param account      目标用户账号
     * @return 拉黑按钮
     */
    public static DialogButton createBlacklistButton(CommonDialog commonDialog, String account) {
        // Confirms first; the actual blacklist call runs only from the dialog's onOk.
        return new DialogButton("拉黑", () -> addToBlacklistWithConfirm(commonDialog, account));
    }

    /**
     * 构建通用用户操作项列表（房间 / IM / 公聊通用）。
     *
     * <p>根据当前用户与目标用户的角色（房主、管理员、普通成员），
     * 动态决定可展示哪些操作：送礼物、私聊、关注、@ 成员、踢出房间、拉黑、设置/解除管理员等。</p>
     *
     * <ol>
     *   <li>无效参数校验：uid <= 0，返回 {@code null}。</li>
     *   <li>获取成员信息：优先复制麦位队列中的成员信息，否则从聊天室成员中获取。</li>
     *   <li>不可对自己操作：若当前用户即为目标用户，直接返回 {@code null}。</li>
     *   <li>角色权限判断：在 {@code canManage} 为 true 时，根据当前用户与目标用户的角色，
     *       计算 {@code firstAction}（踢出/拉黑）、{@code secondAction}（设为管理员）及是否可撤销管理员。</li>
     *   <li>超级管理员：当前用户为超级管理员且目标不是房主时，可踢出/拉黑。</li>
     *   <li>组装操作项：按顺序添加基本 + 角色对应的操作项；不在房间时只返回基本项。</li>
     * </ol>
     *
     * @param context    上下文
     * @param userInfo   目标用户信息
     * @param targetUid  目标用户 UID
     * @param showGift   是否展示送礼物项
     * @param canManage  是否允许展示管理类操作
     * @param inRoom     是否在房间内（影响送礼与私聊的打开方式）
     * @param giftSender 礼物发送回调
     * @return 操作项列表；参数无效或不可操作时返回 {@code null}
     */
    public static List<CardMenuItem> buildUserActions(Context context, UserInfo userInfo, long targetUid, boolean showGift, boolean canManage, boolean inRoom, GiftDialog.GiftSender giftSender) {
        if (targetUid <= 0) return null;
        String targetUidStr = String.valueOf(targetUid);
        // Mic-queue data is preferred. Only account, nick and avatar are copied into a fresh
        // ChatRoomMember, and when there is no queue entry the chat-room member is used, which may
        // still be null.
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(targetUidStr);
        String currentStr = String.valueOf(AuthModel.get().getCurrentUid());
        ChatRoomMember member = null;
        if (queueInfo != null && queueInfo.mChatRoomMember != null) {
            // 复制麦位队列中的成员基本信息
            member = new ChatRoomMember();
            member.setAccount(queueInfo.mChatRoomMember.getAccount());
            member.setNick(queueInfo.mChatRoomMember.getNick());
            member.setAvatar(queueInfo.mChatRoomMember.getAvatar());
        }
        if (member == null) member = AvRoomDataManager.get().getChatRoomMember(targetUidStr);
        // The self check comes after the lookups, but every menu for the current user returns
        // null.
        if (Objects.equals(currentStr, targetUidStr)) return null;
        var items = new ArrayList<CardMenuItem>();
        boolean targetIsAdmin = AvRoomDataManager.get().isRoomAdmin(targetUidStr);
        boolean targetIsOwner = AvRoomDataManager.get().isRoomOwner(targetUidStr);
        boolean targetIsSuperAdmin = AvRoomDataManager.get().isSuperAdmin(targetUidStr);
        boolean secondAction = false;
        boolean firstAction = false;
        // Owner or room super admin with canManage, and a target who is not a super admin, gets
        // kick and blacklist. Set-manager is added only when the target is not already an admin,
        // so an owner viewing an admin gets kick, remove-manager and blacklist, and viewing a
        // plain member gets kick, set-manager and blacklist.
        if ((AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isSuperAdmin()) && canManage && !targetIsSuperAdmin) {
            secondAction = !targetIsAdmin;
            firstAction = true;
        } else if (AvRoomDataManager.get().isRoomAdmin() && (!targetIsAdmin && !targetIsOwner && !targetIsSuperAdmin) && canManage) {
            firstAction = true;
            targetIsAdmin = false;
        } else {
            // No management rights: clearing targetIsAdmin stops a remove-manager item from being
            // added for an admin target.
            targetIsAdmin = false;
        }
        // The gift item is left out for a global super admin; private chat, follow and @ are
        // always added.
        if (showGift && !SuperAdminUtil.isSuperAdmin()) items.add(createGiftItem(context, targetUid, inRoom, giftSender));
        items.add(createPrivateChatItem(context, targetUidStr, inRoom));
        items.add(createAttentItem());
        items.add(createAitItem());
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room only the basic items are returned, so no management item can
        // appear outside a room.
        if (roomInfo == null) return items;
        // A global super admin gets kick and blacklist for any non-owner, even when canManage is
        // false or the target is a super admin.
        if (!targetIsOwner && SuperAdminUtil.isSuperAdmin()) {
            firstAction = true;
        }
        // The order is kick, set manager, remove manager, blacklist. secondAction and
        // targetIsAdmin are never both true, so at most one manager item is added.
        if (firstAction) items.add(createKickOutItem(context, userInfo, String.valueOf(roomInfo.getRoomId()), targetUidStr, getMemberName(member, targetUidStr)));
        if (secondAction) items.add(createManagerItem(String.valueOf(roomInfo.getRoomId()), targetUidStr, true));
        if (targetIsAdmin) items.add(createManagerItem(String.valueOf(roomInfo.getRoomId()), targetUidStr, false));
        if (firstAction) items.add(createBlackListItem(context, userInfo, String.valueOf(roomInfo.getRoomId()), targetUidStr, getMemberName(member, targetUidStr)));
        return items;
    }

    private static CardMenuItem createFindTaItem() {
        // Built with no click listener and marked highlighted.
        CardMenuItem cardMenuItem = new CardMenuItem("踩Ta", R.drawable.icon_dialog_find_ta, null);
        cardMenuItem.highlighted = true;
        return cardMenuItem;
    }

    public static CardMenuItem createAitItem() {
        CardMenuItem cardMenuItem = new CardMenuItem("@Ta", R.drawable.icon_dialog_ait, null);
        cardMenuItem.checkable = true;
        return cardMenuItem;
    }

    public static CardMenuItem createAttentItem() {
        CardMenuItem cardMenuItem = new CardMenuItem("关注Ta", R.drawable.icon_dialog_attent, null);
        cardMenuItem.visible = true;
        return cardMenuItem;
    }

    /**
     * 创建「踢出房间」操作项，点击后显示确认对话框。
     *
     * <ol>
     *   <li>点击后弹出确认对话框：提示用户确认踢出。</li>
     *   <li>VIP 防踢检测：若目标用户为 VIP 防踢用户，仅房主可操作，否则 Toast 提示。</li>
     *   <li>确认后执行踢出：上麦用户先下麦，通过 SDK 将其踢出聊天室，
     *       并发出踢出通知。</li>
     * </ol>
     *
     * @param context    上下文
     * @param userInfo   目标用户信息
     * @param roomId     房间 ID
     * @param account    目标用户账号
     * @param nickname   目标昵称
     * @return 踢出房间操作项
     */
    public static CardMenuItem createKickOutItem(Context context, UserInfo userInfo, String roomId, String account, String nickname) {
        // The listener keeps all five arguments; the prompt, the VIP check and the confirm flow
        // live in KickOutClickListener and KickConfirmListener.
        return new CardMenuItem("踢出房间", R.drawable.icon_dialog_kickout_room, new KickOutClickListener(account, userInfo, context, nickname, roomId));
    }

    /**
     * 创建「拉黑名单」操作项，点击后显示黑名单添加对话框。
     *
     * @param context    上下文
     * @param userInfo   目标用户信息
     * @param roomId     房间 ID
     * @param account    目标用户账号
     * @param nickname   目标昵称
     * @return 拉黑操作项
     */
    public static CardMenuItem createBlackListItem(Context context, UserInfo userInfo, String roomId, String account, String nickname) {
        return new CardMenuItem("拉入黑名单", R.drawable.icon_dialog_mark_black_list, () -> showBlacklistDialog(context, nickname, account, userInfo, roomId));
    }

    /**
     * 创建「设置/撤销管理员」操作项。
     *
     * @param roomId      房间 ID
     * @param account     目标用户账号
     * @param isPassAdmin true 为设为管理员，false 为撤销
     * @return 管理员操作项，文案和图标根据 isPassAdmin 动态切换
     */
    public static CardMenuItem createManagerItem(String roomId, String account, boolean isPassAdmin) {
        // The label comes from the application context, so the item text does not depend on the
        // caller's context.
        Context appContext = BasicConfig.INSTANCE.getAppContext();
        return new CardMenuItem(
            appContext.getString(isPassAdmin ? R.string.set_manager : R.string.remove_manager),
            isPassAdmin ? R.drawable.icon_dialog_set_manager_ture : R.drawable.icon_dialog_set_manager_false,
            () -> setManagerBySdk(isPassAdmin, account, roomId)
        );
    }

    /**
     * 构建他人操作项。
     *
     * <p>与 {@link #buildUserActions} 的区别：不做角色判断，
     * 仅展示与所有人交互相关的操作。</p>
     *
     * <ol>
     *   <li>无效参数校验：uid <= 0，返回 {@code null}。</li>
     *   <li>不可对自己操作：当前用户即目标用户，返回 {@code null}。</li>
     *   <li>构建操作列表：赠送礼物、私聊、关注、踩Ta（无角色判断）。</li>
     * </ol>
     *
     * @param context   上下文
     * @param target    目标用户 UID
     * @param inRoom    是否在房间内（影响私聊的打开方式）
     * @param giftSender 礼物发送回调
     * @return 操作项列表；参数无效或对自己操作时返回 {@code null}
     */
    public static List<CardMenuItem> buildOtherUserActions(Context context, long target, boolean inRoom, GiftDialog.GiftSender giftSender) {
        if (target <= 0) return null;
        String currentStr = String.valueOf(AuthModel.get().getCurrentUid());
        String targetStr = String.valueOf(target);
        if (Objects.equals(currentStr, targetStr)) return null;
        var actions = new ArrayList<CardMenuItem>();
        // Gift is always built with inRoom and the extra option forced to true; the caller's
        // inRoom only affects the private chat item.
        actions.add(createGiftItemWithOptions(context, target, true, true, giftSender));
        actions.add(createPrivateChatItem(context, targetStr, inRoom));
        actions.add(createAttentItem());
        actions.add(createFindTaItem());
        return actions;
    }

    /**
     * 创建「私聊」操作项。
     *
     * @param context    上下文
     * @param account    目标用户账号
     * @param inRoom     为 true 时打开房间内私聊页，否则打开 P2P 会话页
     * @return 私聊操作项
     */
    public static CardMenuItem createPrivateChatItem(Context context, String account, boolean inRoom) {
        return new CardMenuItem("私聊", R.mipmap.ic_private_chat, () -> openPrivateChat(inRoom, context, account));
    }

    /**
     * 构建公聊大厅用户操作菜单。
     *
     * <ol>
     *   <li>参数校验：UID 无效 → 返回 null。</li>
     *   <li>不可操作自己 → 返回 null。</li>
     *   <li>构建基础操作：礼物、私聊、关注、踩Ta（与其他用户卡片基本一致）。</li>
     *   <li>管理员追加禁言：当前用户为公聊管理员时，额外显示「禁言」菜单项。</li>
     * </ol>
     *
     * @param context   上下文
     * @param target    目标用户 UID
     * @param inRoom    是否在房间环境
     * @param giftSender 礼物发送回调
     * @return 操作项列表；参数无效 / 不可操作自己 → null
     */
    public static List<CardMenuItem> buildPublicHallActions(Context context, long target, boolean inRoom, GiftDialog.GiftSender giftSender) {
        if (target <= 0) {
            return null;
        }
        String currentStr = String.valueOf(AuthModel.get().getCurrentUid());
        String targetStr = String.valueOf(target);
        if (Objects.equals(currentStr, targetStr)) {
            return null;
        }

        var items = new ArrayList<CardMenuItem>();
        items.add(createGiftItemWithOptions(context, target, true, true, giftSender));
        items.add(createPrivateChatItem(context, targetStr, inRoom));
        items.add(createAttentItem());
        items.add(createFindTaItem());

        // 公聊管理员追加禁言选项
        if (PublicChatHallDataManager.get().isRoomAdmin()) {
            items.add(createMuteItem(context, target));
        }
        return items;
    }

    /**
     * 创建「举报」操作项。
     *
     * @param context    上下文
     * @param targetUid  目标用户 UID
     * @param targetName 目标用户昵称
     * @return 举报操作项
     */
    public static DialogButton createReportItem(Context context, long targetUid, String targetName) {
        return new DialogButton("举报", () -> reportUser(context, targetUid, targetName));
    }

    /**
     * 创建「赠送礼物」操作项。
     *
     * @param context    上下文
     * @param target     目标用户 UID
     * @param inRoom     是否在聊天室内
     * @param giftSender 礼物发送回调
     * @return 赠送礼物操作项
     */
    public static CardMenuItem createGiftItem(Context context, long target, boolean inRoom, GiftDialog.GiftSender giftSender) {
        // Same as createGiftItemWithOptions with the extra option fixed to true.
        return createGiftItemWithOptions(context, target, inRoom, true, giftSender);
    }

    /**
     * 创建带附加选项的「赠送礼物」操作项。
     *
     * @param context    上下文
     * @param target     目标用户 UID
     * @param inRoom     是否在聊天室内
     * @param onMic      传给礼物弹窗的附加选项
     * @param giftSender 礼物发送回调
     * @return 赠送礼物操作项
     */
    public static CardMenuItem createGiftItemWithOptions(Context context, long target, boolean inRoom, boolean onMic, GiftDialog.GiftSender giftSender) {
        return new CardMenuItem("送礼物", R.drawable.icon_send_gift_ture, () -> sendGiftDialog(context, target, inRoom, onMic, giftSender));
    }

    /**
     * 创建「禁言」操作项，点击后弹出禁言设置对话框。
     *
     * @param context    上下文
     * @param targetUid  目标用户 UID
     * @return 禁言操作项
     */
    public static CardMenuItem createMuteItem(Context context, long targetUid) {
        return new CardMenuItem("禁言", R.drawable.icon_shut_up, () -> banWordDialog(context, targetUid));
    }

    /**
     * 外部调用入口：执行黑名单操作。
     *
     * @param account   目标用户账号
     * @param roomId    房间 ID
     * @param nickname  目标昵称
     */
    public static void blackListUserEntry(String account, String roomId, String nickname) {
        // Skips the cap, VIP and confirm checks done in showBlacklistDialog and starts the
        // blacklist chain directly.
        blackListUser(account, roomId, nickname);
    }

}
