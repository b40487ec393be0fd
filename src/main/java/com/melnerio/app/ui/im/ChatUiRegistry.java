/*
 * Wires the app's chat screens into the NIM UI kit. register() installs the one-to-one and team
 * session customizations, binds each custom message attachment class to the view holder that
 * renders it, and installs the contact and session listeners. unregister() removes only the two
 * listeners. A single lazily created instance is shared through getInstance(). The listeners route
 * taps: ordinary accounts open a profile or a P2P chat, system accounts are skipped, and chat-room
 * avatars are forwarded over EventBus instead of opening a screen.
 */
package com.melnerio.app.ui.im;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.community.holder.DynamicSysHolder;
import com.melnerio.app.community.im.WorldDynamicShareViewHolder;
import com.melnerio.app.luckymoney.viewholder.LuckyMoneyMsgViewHolder;
import com.melnerio.app.luckymoney.viewholder.LuckyMoneyTipsViewHolder;
import com.melnerio.app.public_chat_hall.msg.viewholder.MsgViewHolderAitMe;
import com.melnerio.app.share.viewholder.InAppSharingMsgViewHolder;
import com.melnerio.app.ui.im.actions.GiftAction;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.app.ui.im.chat.MsgViewHolderAudioParty;
import com.melnerio.app.ui.im.chat.MsgViewHolderChatHint;
import com.melnerio.app.ui.im.chat.MsgViewHolderContent;
import com.melnerio.app.ui.im.chat.MsgViewHolderGameInvite;
import com.melnerio.app.ui.im.chat.MsgViewHolderGift;
import com.melnerio.app.ui.im.chat.MsgViewHolderHello;
import com.melnerio.app.ui.im.chat.MsgViewHolderLevel;
import com.melnerio.app.ui.im.chat.MsgViewHolderLottery;
import com.melnerio.app.ui.im.chat.MsgViewHolderOnline;
import com.melnerio.app.ui.im.chat.MsgViewHolderRedPackage;
import com.melnerio.app.ui.im.chat.MsgViewHolderRedPacket;
import com.melnerio.app.ui.im.chat.MsgViewHolderSkill;
import com.melnerio.app.ui.im.chat.MsgViewHolderText;
import com.melnerio.app.ui.im.chat.SignInNoticeMsgViewHolder;
import com.melnerio.app.ui.im.chat.SysMsgV2ViewHolder;
import com.melnerio.app.ui.im.chat.SysMsgViewHolder;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.community.attachment.DynamicSysAttachment;
import com.melnerio.core.community.im.WorldDynamicAttachment;
import com.melnerio.core.im.custom.bean.AssistantAttachment;
import com.melnerio.core.im.custom.bean.CarAttachment;
import com.melnerio.core.im.custom.bean.CarveUpGoldThirdLevelAttachment;
import com.melnerio.core.im.custom.bean.ChatHintAttachment;
import com.melnerio.core.im.custom.bean.CpInviteAttachment;
import com.melnerio.core.im.custom.bean.GameInviteAttachment;
import com.melnerio.core.im.custom.bean.GiftAttachment;
import com.melnerio.core.im.custom.bean.InAppSharingFamilyAttachment;
import com.melnerio.core.im.custom.bean.InAppSharingTalsaLinAttachment;
import com.melnerio.core.im.custom.bean.InAppSharingRoomAttachment;
import com.melnerio.core.im.custom.bean.InAppSharingTeamAttachment;
import com.melnerio.core.im.custom.bean.LevelUpAttachment;
import com.melnerio.core.im.custom.bean.LotteryAttachment;
import com.melnerio.core.im.custom.bean.LuckyMoneyAttachment;
import com.melnerio.core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.melnerio.core.im.custom.bean.NewbieHelloAttachment;
import com.melnerio.core.im.custom.bean.NobleAttachment;
import com.melnerio.core.im.custom.bean.NoticeAttachment;
import com.melnerio.core.im.custom.bean.OpenRoomNotiAttachment;
import com.melnerio.core.im.custom.bean.OpenSignInAttachment;
import com.melnerio.core.im.custom.bean.RedPackageAttachment;
import com.melnerio.core.im.custom.bean.RedPacketAttachment;
import com.melnerio.core.im.custom.bean.SkillMsgAttachment;
import com.melnerio.core.im.custom.bean.SysMsgAttachment;
import com.melnerio.core.im.custom.bean.SysMsgV2Attachment;
import com.melnerio.core.im.custom.bean.VoiceBottleShakeHeartAttachment;
import com.melnerio.core.talsalin.bean.OpenAudioPartyAttachment;
import com.melnerio.core.public_chat_hall.attachment.AitMeAttachment;
import com.melnerio.core.utils.SystemUidUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import app.event.ImMessageEvent;
import app.hall.HallManager;

/**
 * NIM UI kit 会话定制、自定义消息 ViewHolder 以及会话/联系人监听的注册。
 */
public class ChatUiRegistry {

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance() call, and the JVM's class-initialization rules make that happen
     * once even if several threads call at the same moment.
     */
    private static final class SingletonHolder {
        private static final ChatUiRegistry INSTANCE = new ChatUiRegistry();

        static ChatUiRegistry getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Every caller gets the same object, so the listener fields below are shared by every
     * registration and unregistration.
     */
    public static ChatUiRegistry getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Private so the holder is the only creator; running it also initializes contactListener and
     * sessionListener, so both are non-null before register() hands them to the kit.
     */
    private ChatUiRegistry() {
    }

    // ────────────────────────────── 入口 ──────────────────────────────

    /** 把所有 session / viewHolder / listener 一次性注册到 NIM UI Kit。 */
    public void register() {
        // P2P runs first, then team; both steps set the same two listener objects, so the team
        // step leaves the kit with the same listeners. The four in-app sharing attachments are
        // bound in both steps to the same holder class.
        registerP2PViewHolders();
        registerTeamViewHolders();
    }

    /** 反注册会话与联系人监听。 */
    public void unregister() {
        // Only the listeners are cleared; the session customizations and attachment-to-holder
        // bindings made by register() are left in place, and a later register() sets the same
        // listener objects again.
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);
    }

    // ────────────────────────────── 注册实现 ──────────────────────────────

    private void registerP2PViewHolders() {
        // One-to-one chats get an image action and a gift action in the input panel, with stickers
        // enabled.
        SessionCustomization ps = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new GiftAction());
        ps.actions = actions;
        ps.withSticker = true;
        NimUIKit.setCommonP2PSessionCustomization(ps);

        // Each call binds an attachment class to the view holder class the kit uses for messages
        // carrying that attachment.
        NimUIKit.registerMsgItemViewHolder(OpenAudioPartyAttachment.class, MsgViewHolderAudioParty.class);
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        NimUIKit.registerMsgItemViewHolder(RedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(NewbieHelloAttachment.class, MsgViewHolderHello.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        // Six attachment types (Noble, Car, Assistant, CarveUpGoldThirdLevel, CpInvite,
        // VoiceBottleShakeHeart) share MsgViewHolderText rather than having a holder of their own.
        NimUIKit.registerMsgItemViewHolder(NobleAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(CarAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(AssistantAttachment.class, MsgViewHolderText.class);

        // All four in-app sharing attachment types (room, family, TalsaLin, team) are rendered by
        // one InAppSharingMsgViewHolder.
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingFamilyAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTalsaLinAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgAttachment.class, SysMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgV2Attachment.class, SysMsgV2ViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(LevelUpAttachment.class, MsgViewHolderLevel.class);
        NimUIKit.registerMsgItemViewHolder(AitMeAttachment.class, MsgViewHolderAitMe.class);
        NimUIKit.registerMsgItemViewHolder(RedPackageAttachment.class, MsgViewHolderRedPackage.class);
        // HallManager adds its own bindings at this point in the sequence; which classes it binds
        // is decided inside HallManager.
        HallManager.getInstance().registerMsgViewHolder();
        NimUIKit.registerMsgItemViewHolder(OpenSignInAttachment.class, SignInNoticeMsgViewHolder.class);

        NimUIKit.registerMsgItemViewHolder(CarveUpGoldThirdLevelAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(DynamicSysAttachment.class, DynamicSysHolder.class);
        NimUIKit.registerMsgItemViewHolder(WorldDynamicAttachment.class, WorldDynamicShareViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ChatHintAttachment.class, MsgViewHolderChatHint.class);

        NimUIKit.registerMsgItemViewHolder(SkillMsgAttachment.class, MsgViewHolderSkill.class);
        NimUIKit.registerMsgItemViewHolder(CpInviteAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(VoiceBottleShakeHeartAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(GameInviteAttachment.class, MsgViewHolderGameInvite.class);
        // Listeners are installed after all P2P bindings; both are final fields of this singleton,
        // created in its constructor.
        NimUIKit.setSessionListener(sessionListener);
        NimUIKit.setContactEventListener(contactListener);
    }

    // ────────────────────────────── Team ──────────────────────────────

    private void registerTeamViewHolders() {
        // Team chats get only the image action, with no gift action, and stickers stay enabled.
        final SessionCustomization ts = new SessionCustomization();
        final ArrayList<BaseAction> teamActions = new ArrayList<>();
        teamActions.add(new ImageAction());
        ts.actions = teamActions;
        ts.withSticker = true;
        NimUIKit.setCommonTeamSessionCustomization(ts);

        // LuckyMoney and LuckyMoneyTips attachments are bound only here, in the team step, not in
        // the P2P step.
        NimUIKit.registerMsgItemViewHolder(LuckyMoneyAttachment.class, LuckyMoneyMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingFamilyAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTalsaLinAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(LuckyMoneyTipsAttachment.class, LuckyMoneyTipsViewHolder.class);
        // Sets the same listener objects the P2P step already set, so the kit ends with an
        // unchanged pair.
        NimUIKit.setSessionListener(sessionListener);
        NimUIKit.setContactEventListener(contactListener);
    }

    // ────────────────────────────── Listeners ──────────────────────────────

    /**
     * 联系人点击事件：点头像打开用户资料（系统账号除外），点条目进入 P2P 会话。
     */
    private final ContactEventListener contactListener = new ContactEventListener() {
        // Tapping a contact row opens a P2P chat with that account; unlike the avatar tap, there
        // is no system-account check here.
        @Override
        public void onItemClick(Context context, String account) {
            NimP2PMessageActivity.start(context, account);
        }

        @Override
        public void onAvatarClick(Context context, String account) {
            // System accounts have no profile page to open, so avatar taps on them return without
            // doing anything.
            if (SystemUidUtil.isSystemUid(account)) {
                return;
            }
            // The account string is parsed as a numeric user id; a non-numeric account makes
            // Long.parseLong throw NumberFormatException.
            UserInfoActivity.Launcher.start(context, Long.parseLong(account));
        }

        // Long press on a contact does nothing.
        @Override
        public void onItemLongClick(Context context, String account) {
        }
    };

    /**
     * 会话内事件：点击头像打开发送者的 {@link UserInfoActivity}（系统账号除外）。
     */
    private final SessionEventListener sessionListener = new SessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            // A null message or a system sender is ignored. In the public chat hall the hall shows
            // the sender's card (ImMessageEvent); elsewhere the sender account must parse as a long.
            if (message != null && message.getSessionType() == SessionTypeEnum.ChatRoom) {
                // The chat-room branch is tested first, so a system sender in a chat room still
                // gets its event posted; the system check applies only to other session types.
                EventBus.getDefault().post(new ImMessageEvent().setContext(context).setMessage(message));
            } else if (message != null && !SystemUidUtil.isSystemUid(message.getFromAccount())) {
                UserInfoActivity.Launcher.start(context, Long.parseLong(message.getFromAccount()));
            }
        }

        // Long press on an avatar inside a session does nothing.
        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {
        }
    };
}
