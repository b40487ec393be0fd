/*
 * Shows a room's chat stream in a RecyclerView inside a FrameLayout, with two tip labels laid over
 * it. While attached, it loads AvRoomDataManager's cached messages and subscribes to its live
 * processor. The inner adapter renders each ChatRoomMessage by message type and, for custom
 * messages, by the attachment's first and second codes, building styled text through SpanBuilder.
 * historyMessages backs the adapter and is trimmed past 2000 entries; messages holds unseen texts
 * that @-mention the current user and drives the @ tip. The needAutoScroll flag, changed by drags,
 * tip clicks and scroll settling, decides whether new messages pull the list to the bottom.
 */
package com.melnerio.app.avroom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import io.reactivex.Single;
import io.reactivex.SingleSource;





import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.span.RadiusBackgroundSpan;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.avroom.dialog.PkResultDialog;
import com.melnerio.app.support.LevelIconHelper;
import com.melnerio.app.ui.widget.ListDividerDecoration;
import com.melnerio.app.ui.widget.MessageItemAnimator;
import com.melnerio.app.ui.widget.RecyclerViewNoViewpagerScroll;
import com.melnerio.app.ui.widget.UserInfoDialog;
import com.melnerio.core.DemoCache;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.attachmsg.RoomQueueMsgAttachment;
import com.melnerio.core.fansteam.FansTeamMsgInfo;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftList;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.gift.bean.GiftReceiver;
import com.melnerio.core.gift.bean.LuckyBagGifts;
import com.melnerio.core.gift.bean.LuckyBagNoticeInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.melnerio.core.home.event.FollowRoomEvent;
import com.melnerio.core.home.model.CollectionRoomModel;
import com.melnerio.core.im.custom.bean.AuctionAttachment;
import com.melnerio.core.im.custom.bean.CarveUpGoldAttachment;
import com.melnerio.core.im.custom.bean.CleanScreenAttachment;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.im.custom.bean.DatingAttachment;
import com.melnerio.core.im.custom.bean.FaceAttachment;
import com.melnerio.core.im.custom.bean.FansTeamMsgAttachment;
import com.melnerio.core.im.custom.bean.GiftAttachment;
import com.melnerio.core.im.custom.bean.GiftBatchAttachment;
import com.melnerio.core.im.custom.bean.GiftCompoundAttachment;
import com.melnerio.core.im.custom.bean.GiftCompoundMsgBean;
import com.melnerio.core.im.custom.bean.JoinTalsaLinAttachment;
import com.melnerio.core.im.custom.bean.JoinTalsaLinNoticeAttachment;
import com.melnerio.core.im.custom.bean.MagicAllMicAttachment;
import com.melnerio.core.im.custom.bean.MagicAttachment;
import com.melnerio.core.im.custom.bean.MagicBatchAttachment;
import com.melnerio.core.im.custom.bean.MonsterHuntingResultAttachment;
import com.melnerio.core.im.custom.bean.MonsterStatusAttachment;
import com.melnerio.core.im.custom.bean.MultiGiftAttachment;
import com.melnerio.core.im.custom.bean.MultiLuckyGiftAttachment;
import com.melnerio.core.im.custom.bean.MusicInfoAttachment;
import com.melnerio.core.im.custom.bean.NobleAttachment;
import com.melnerio.core.im.custom.bean.RedPackageRoomMsgAttachment;
import com.melnerio.core.im.custom.bean.RoomBoxPrizeAttachment;
import com.melnerio.core.im.custom.bean.RoomFollowOwnerAttachment;
import com.melnerio.core.im.custom.bean.RoomFollowOwnerAttachment2;
import com.melnerio.core.im.custom.bean.RoomKitchenAttachment;
import com.melnerio.core.im.custom.bean.RoomNoticeAttachment;
import com.melnerio.core.im.custom.bean.RoomPrivilegeAttachment;
import com.melnerio.core.im.custom.bean.RoomReceivedLuckyGiftAttachment;
import com.melnerio.core.im.custom.bean.RoomTipAttachment;
import com.melnerio.core.im.custom.bean.TarotAttachment;
import com.melnerio.core.im.custom.bean.TarotMsgBean;
import com.melnerio.core.im.custom.bean.VipMessageAttachment;
import com.melnerio.core.im.custom.bean.WelcomeAttachment;
import com.melnerio.core.im.custom.bean.WishListAttachment;
import com.melnerio.core.magic.MagicModel;
import com.melnerio.core.magic.bean.MagicInfo;
import com.melnerio.core.magic.bean.MagicMultiReceiverInfo;
import com.melnerio.core.magic.bean.MagicReceivedInfo;
import com.melnerio.core.magic.bean.MagicReceiver;
import com.melnerio.core.magic.bean.MultiMagicReceivedInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.monsterhunting.bean.MonsterHuntingResult;
import com.melnerio.core.monsterhunting.bean.MonsterProtocol;
import com.melnerio.core.noble.NobleInfo;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.praise.PraiseModel;
import com.melnerio.core.redpackage.RedEnvelopeRoomMsg;
import com.melnerio.core.room.auction.bean.AuctionUser;
import com.melnerio.core.room.bean.DatingNotifyInfo;
import com.melnerio.core.room.bean.RoomMessageViewNoticeInfo;
import com.melnerio.core.room.bean.WelcomeInfo;
import com.melnerio.core.room.face.DynamicFaceModel;
import com.melnerio.core.room.face.FaceInfo;
import com.melnerio.core.room.face.FaceReceiveInfo;
import com.melnerio.core.room.ktv.bean.MusicInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.pk.attachment.RoomPkAttachment;
import com.melnerio.core.room.pk.bean.PKTeamInfo;
import com.melnerio.core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.melnerio.core.room.pk.bean.RoomPkData;
import com.melnerio.core.room.queuing_mic.attachment.QueuingMicAttachment;
import com.melnerio.core.room.queuing_mic.bean.QueuingMicInfo;
import com.melnerio.core.room.wishlist.WishListModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.ExtensionUtil;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.core.vip.VipMessageInfo;
import com.melnerio.library.utils.CollectionUtils;
import com.quaratra.utils.DensityUtils;
import com.melnerio.library.utils.NumberFormatUtils;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.image.ImageLoader;
import app.image.ImageLoader2;

import app.banner.UserProfileNavigator;

import ui.span.AvatarImageSpan;
import ui.span.ColoredClickableSpan;
import ui.span.ViewRefreshImageSpan;

import app.util.RoomKitchenNoticeHelper;
import app.util.TextFormatUtil;

/**
 * 房间消息UI 列表
 */
public class MessageView extends FrameLayout {

    /**
     * Created in code by prepareRecyclerView rather than inflated, so every member that touches it
     * relies on initView having run from the constructor.
     */
    private RecyclerView recyclerView;
    private TextView bottomTipView;
    private TextView atTipView;
    /**
     * Built in prepareRecyclerView and given historyMessages by reference, so the outer view
     * mutates the adapter's data directly and only has to send notify calls.
     */
    private MessageAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Pending @-mentions of the current user that have not yet been seen, oldest first. This is
     * not the adapter's field of the same name, which points at historyMessages. An entry leaves
     * when its row becomes the last visible row, when the @ tip is tapped, or when trimOverflow
     * drops its message.
     */
    private final List<ChatRoomMessage> messages = new ArrayList<>();
    /**
     * The list the adapter renders, shared by reference, so every add or remove here must be
     * followed by the matching notify call. Adapter positions index straight into it. Front
     * removals in trimOverflow are cheap on a LinkedList.
     */
    private final List<ChatRoomMessage> historyMessages = new LinkedList<>();
    /**
     * True while the list should follow new messages to the bottom. Dragging clears it; settling
     * within the last three rows or tapping the bottom tip sets it again. It is volatile, so a
     * write on one thread is seen by reads on another.
     */
    private volatile boolean needAutoScroll = true;
    /**
     * Subscription to the room's message processor, taken in onAttachedToWindow and disposed on
     * detach, so a detached view stops receiving messages.
     */
    private Disposable messageDisposable;

    /**
     * Default bubble padding in pixels, reapplied by resetBubble on every bind: 10dp left and
     * right, 8dp top and bottom.
     */
    private int spacing10;
    private int spacing8;
    /**
     * Colours resolved once in prepareRecyclerView; each render creates new ForegroundColorSpans
     * from these ints, because a span object can only sit on one range.
     */
    private int whiteColor;
    private int whiteTransparentColor;
    private int appColor;
    /**
     * Both are 15dp and are passed as the width and height of small inline icons such as the
     * new-user and official badges.
     */
    private int horizontalPadding;
    private int verticalPadding;
    /**
     * Set to 14dp, 22dp and 30dp; used for the system notification icon height, the card-face
     * width and the default face image edge.
     */
    private int iconSize14;
    private int iconSize22;
    private int avatarSize30;

    /**
     * bubblePadding is 19dp and bubbleHeight is derived from it at a 36:19 ratio. Level and wealth
     * icons are drawn bubbleHeight wide and bubblePadding tall.
     */
    private int bubbleHeight;
    private int bubblePadding;

    /**
     * 35dp edge for gift and magic images inside message text.
     */
    private int giftSize35;

    /**
     * Receives a uid (or other id string) whenever a nickname span, avatar or row click resolves
     * to one; most call sites check it for null first.
     */
    private Consumer<String> clickConsumer;
    /**
     * Host callbacks for the room-notice tip, the follow button and the TalsaLin link; each call
     * site checks it for null.
     */
    private OnMessageActionListener onClickListener;
    /**
     * Called on a nickname long-press with the sender's account and nick; the press is consumed
     * even when this is null.
     */
    private OnItemActionListener onLongClickListener;

    /**
     * Two-argument constructor used when the view is inflated from XML; it delegates with a zero
     * default style.
     */
    public MessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All setup runs here through initView, so the list, adapter and both tips exist before any
     * public method can be called.
     */
    public MessageView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inserts a multi-message batch after the first existing item (index 1), or at index 0 when
     * the list is empty. For example, history [A, B] with batch [X, Y] becomes [A, X, Y, B].
     * Because the insertion point is not a single appended row, a full notifyDataSetChanged is
     * used, and then the list jumps to the last row.
     */
    private void prependMessages(List<ChatRoomMessage> messages) {
        historyMessages.addAll(historyMessages.size() > 0 ? 1 : 0, messages);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // Batch messages pass historyMessageCache = true, so an @-mention among them is queued
        // even while auto-scroll is on.
        for (ChatRoomMessage message : messages) {
            checkAtMention(message, true);
        }
    }

    /**
     * Adds one live message at the end and notifies only that insertion. scrollToLatest then
     * either follows it or shows the bottom tip. A null message returns before the list changes.
     */
    private void appendMessage(ChatRoomMessage message) {
        if (message == null)
            return;
        historyMessages.add(message);
        // getItemCount already counts the new message, so count - 1 is its position.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        scrollToLatest();
        checkAtMention(message, false);
    }

    /**
     * Queues a text message that @-mentions the current user, for the @ tip. The uid and name
     * lists come from message extensions. Each uid equal to the current uid checks the persisted
     * uuid cache, so a message recorded there is never queued again.
     */
    private void checkAtMention(ChatRoomMessage message, boolean historyMessageCache) {
        if (message.getMsgType() != MsgTypeEnum.text)
            return;
        List<String> atUids = ExtensionUtil.getListExtension(message, UserInfo.AT_UIDS);
        List<String> atNames = ExtensionUtil.getListExtension(message, UserInfo.AT_NAMES);
        if (!CollectionUtils.isEmpty(atUids) && !CollectionUtils.isEmpty(atNames)) {
            for (int i = 0; i < atUids.size(); i++) {
                // Compared as strings because the extension stores uids as strings.
                if (Objects.equals(atUids.get(i), String.valueOf(AuthModel.get().getCurrentUid()))) {
                    Map<String, Long> saveMsgUuid = DemoCache.readAtMsgUuid();
                    // A null cache means nothing has been recorded yet, so the message counts as
                    // new.
                    if (saveMsgUuid == null || !saveMsgUuid.containsKey(message.getUuid())) {
                        // A live message is queued only when the user is scrolled away
                        // (needAutoScroll false), since otherwise it is about to be shown anyway.
                        // Batch messages are queued either way. contains() keeps the same message
                        // from being queued twice.
                        if (!messages.contains(message) && (!needAutoScroll || historyMessageCache)) {
                            messages.add(message);
                            updateAtTip();
                        }
                        // The uuid is saved even when the message is not queued, so a mention seen
                        // while following the bottom does not come back later from the cache.
                        DemoCache.saveAtMsgUuid(message.getUuid());
                    }
                }
            }
        }
    }

    /**
     * Writes the pending-mention count into the @ tip and hides the tip at zero; call it after
     * every change to messages.
     */
    private void updateAtTip() {
        atTipView.setText(getContext().getString(R.string.message_at_tip, messages.size()));
        atTipView.setVisibility((messages.size() == 0) ? GONE : VISIBLE);
    }

    /**
     * Adapter that renders every row into one TextView, plus an optional avatar, nick and tags
     * header. It is also the row click listener that bind installs. Renderers that build clickable
     * spans replace that listener with null and turn on LinkMovementMethod, so taps reach the
     * spans instead.
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> implements View.OnClickListener {

        /**
         * Same list object as the outer historyMessages; set by prepareRecyclerView before the
         * adapter is attached to the RecyclerView.
         */
        private List<ChatRoomMessage> messages;
        private Context context;

        public MessageAdapter(Context context) {
            this.context = context;
        }

        /**
         * 快速匹配拒绝匹配通知
         */
        private void renderRejectMatch(ChatRoomMessage notice, TextView noticeView) {
            // With no extension the sender is shown as 我 (me), matching renderUserHeader's
            // handling of messages without sender data.
            ChatRoomMessageExtension extension = notice.getChatRoomMessageExtension();
            SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            spanBuilder.appendClickable(
                    extension == null ? "我" : TextFormatUtil.formatNick(extension.getSenderNick()),
                    appColor, new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just(notice.getFromAccount()).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 放弃本次匹配", new ForegroundColorSpan(whiteColor));
            noticeView.setText(spanBuilder.build());
            // The row listener is cleared and LinkMovementMethod installed so a tap on the nick
            // runs the clickable span rather than the adapter's onClick.
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }


        /**
         * 快速匹配爱心值通知
         */
        private void renderFaceLove(ChatRoomMessage notice, TextView noticeView) {
            // Any missing piece (attachment of another class, empty receive list, unknown face, no
            // indexes) throws inside the try. The row is then left as resetBubble set it.
            try {
                ChatRoomMessageExtension extension = notice.getChatRoomMessageExtension();
                FaceAttachment faceAttachment = (FaceAttachment) notice.getAttachment();
                FaceReceiveInfo faceReceiveInfo = faceAttachment.getFaceReceiveInfos().get(0);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());
                String loves = "";
                // Each result index is shifted to a 1-based value relative to the face's
                // resultIndexStart. For example, indexes [5, 7] with start 3 give 3 and 5, so
                // loves becomes "3,5,".
                for (int index : faceReceiveInfo.getResultIndexes()) {
                    loves += (index + 1 - faceInfo.getResultIndexStart()) + ",";
                }
                // Drops the trailing comma. With no indexes the string is empty and substring(0,
                // -1) throws, which the catch absorbs.
                String love = loves.substring(0, loves.length() - 1);
                SpanBuilder spanBuilder = new SpanBuilder(noticeView);
                spanBuilder.appendClickable(
                        extension == null ? "我" : TextFormatUtil.formatNick(extension.getSenderNick()),
                        appColor, new ColoredClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (clickConsumer != null) {
                                    Single.just(notice.getFromAccount()).subscribe(clickConsumer);
                                }
                            }
                        })
                        .appendSpan(" 爱心值为 " + love, new ForegroundColorSpan(whiteColor));
                noticeView.setText(spanBuilder.build());
                noticeView.setOnClickListener(null);
                noticeView.setMovementMethod(new LinkMovementMethod());
            } catch (Exception e) {
                // 数据不完整时不渲染
            }
        }


        /**
         * 快速配对离开通知
         */
        private void renderMatchLeave(ChatRoomMessage notice, TextView noticeView) {
            // Same layout as renderRejectMatch: the clickable sender nick followed by a fixed
            // explanation.
            ChatRoomMessageExtension extension = notice.getChatRoomMessageExtension();
            SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            spanBuilder.appendClickable(
                    extension == null ? "我" : TextFormatUtil.formatNick(extension.getSenderNick()),
                    appColor, new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just(notice.getFromAccount()).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 之前在本房间由于不明原因退出交友匹配，此次匹配展示为上次数据", new ForegroundColorSpan(whiteColor));
            noticeView.setText(spanBuilder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }


        @SuppressLint("CheckResult")
        private void renderFansTeam(ChatRoomMessage notice, TextView noticeView) {
            // Only a FansTeamMsgAttachment with second code 903 produces text. Another second code
            // leaves the empty text from resetBubble; any other attachment class shows the
            // unsupported tip.
            if (notice.getAttachment() instanceof FansTeamMsgAttachment) {
                FansTeamMsgAttachment attachment = (FansTeamMsgAttachment) notice.getAttachment();
                if (attachment.getSecond() == 903) {
                    FansTeamMsgInfo info = attachment.getFansTeamMsgInfo();
                    SpanBuilder spanBuilder = new SpanBuilder(noticeView);
                    spanBuilder.appendSpan("欢迎", new ForegroundColorSpan(whiteTransparentColor))
                            .appendClickable(info.getNickname(), new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (clickConsumer != null) {
                                        // The bean's uid is numeric, so it is turned into a string
                                        // for the consumer.
                                        Single.just(String.valueOf(info.getUid())).subscribe(clickConsumer);
                                    }
                                }
                            })
                            .appendSpan("加入粉丝团", new ForegroundColorSpan(whiteColor));
                    noticeView.setText(spanBuilder.build());
                    noticeView.setOnClickListener(null);
                    noticeView.setMovementMethod(new LinkMovementMethod());
                }
            } else {
                noticeView.setTextColor(Color.WHITE);
                noticeView.setText(noticeView.getResources().getText(R.string.not_support_message_tip));
            }
        }

        private void renderRoomCollect(TextView noticeView, RoomTipAttachment attachment, ChatRoomMessage message) {
            // Normalises an empty nick to "" on the attachment itself, so the change persists when
            // the row is rebound.
            if (TextUtils.isEmpty(attachment.getNick())) {
                attachment.setNick("");
            }
            SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            // A null new-user icon is skipped by appendDrawable, so ordinary users start directly
            // with their nick.
            spanBuilder.appendDrawable(getNewUserIcon(message), horizontalPadding, verticalPadding)
                    .appendSpan(TextFormatUtil.formatNick(attachment.getNick()),
                            new ForegroundColorSpan(appColor))
                    .appendSpan(" 收藏了房间", new ForegroundColorSpan(whiteColor));
            noticeView.setText(spanBuilder.build());
        }

        /**
         * 礼物组合消息渲染
         */
        @SuppressLint("CheckResult")
        private void renderGiftCompound(ChatRoomMessage notice, TextView noticeView) {
            // Same pattern as renderFansTeam with second code 931. The nick links to the bean's
            // uid, and the bean's message text and gift name follow.
            if (notice.getAttachment() instanceof GiftCompoundAttachment) {
                GiftCompoundAttachment attachment = (GiftCompoundAttachment) notice.getAttachment();
                if (attachment.getSecond() == 931) {
                    GiftCompoundMsgBean msgBean = attachment.getMsgBean();
                    SpanBuilder spanBuilder = new SpanBuilder(noticeView);
                    spanBuilder.appendSpan("恭喜", new ForegroundColorSpan(whiteTransparentColor))
                            .appendClickable(msgBean.getNick(), new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (clickConsumer != null) {
                                        Single.just(String.valueOf(msgBean.getUid())).subscribe(clickConsumer);
                                    }
                                }
                            })
                            .appendSpan(msgBean.getMsg(), new ForegroundColorSpan(whiteColor))
                            .appendSpan(msgBean.getGiftName(), new ForegroundColorSpan(appColor));
                    noticeView.setText(spanBuilder.build());
                    noticeView.setOnClickListener(null);
                    noticeView.setMovementMethod(new LinkMovementMethod());
                }
            } else {
                noticeView.setTextColor(Color.WHITE);
                noticeView.setText(noticeView.getResources().getText(R.string.not_support_message_tip));
            }
        }

        /**
         * Plain notice that an admin put the target on mic. The row keeps the adapter's click
         * handler, whose first-code-8 branch resolves the uid to open.
         */
        private void renderQueueHug(TextView noticeView, RoomQueueMsgAttachment notice) {
            String handleNick = TextFormatUtil.formatNick(notice.targetNick);
            SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            spanBuilder.appendSpan("管理员将 ", new ForegroundColorSpan(whiteColor))
                    .appendSpan(handleNick, new ForegroundColorSpan(appColor))
                    .appendSpan(" 抱上麦 ", new ForegroundColorSpan(whiteColor));
            noticeView.setText(spanBuilder.build());
        }

        private void renderTalsaLinJoin(int position, ChatRoomMessage notice, TextView talsaLinJoinView) {
            if (!(notice.getAttachment() instanceof JoinTalsaLinAttachment)) {
                return;
            }

            talsaLinJoinView.setTextColor(Color.WHITE);
            JoinTalsaLinAttachment attachment = (JoinTalsaLinAttachment) notice.getAttachment();
            if (attachment.getTalsaLinInfo() == null) {
                throw new UnsupportedOperationException();
            }

            talsaLinJoinView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Welcome line with two links. The nick opens the user card directly through
         * UserInfoDialog; the bracketed world name reports the bound position to onTalsaLinClick.
         * A null or empty nick or name becomes "", but the surrounding spaces and brackets keep
         * both link texts non-empty, so appendClickable still adds them.
         */
        private void renderTalsaLinNotice(int position, ChatRoomMessage notice, TextView talsaLinNoticeView) {
            if (!(notice.getAttachment() instanceof JoinTalsaLinNoticeAttachment)) {
                return;
            }
            JoinTalsaLinNoticeAttachment attachment = (JoinTalsaLinNoticeAttachment) notice.getAttachment();
            String nick = TextUtils.isEmpty(attachment.getNick()) ? "" : attachment.getNick();
            String talsaLinName = !TextUtils.isEmpty(attachment.getWorldName()) ? attachment.getWorldName() : "";

            SpanBuilder spanBuilder = new SpanBuilder(talsaLinNoticeView);
            spanBuilder.appendSpan("欢迎", new ForegroundColorSpan(whiteTransparentColor))
                    .appendClickable(" " + nick + " ", new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            UserInfoDialog.showUserCard(context, attachment.getUid());
                        }
                    }, new ForegroundColorSpan(appColor))
                    .appendSpan("加入", new ForegroundColorSpan(whiteColor))
                    .appendClickable(" 【" + talsaLinName + "】 ", new ForegroundColorSpan(appColor),
                            new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (onClickListener != null) {
                                        onClickListener.onTalsaLinClick(position);
                                    }
                                }
                            });

            talsaLinNoticeView.setText(spanBuilder.build());
            talsaLinNoticeView.setOnClickListener(null);
            talsaLinNoticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Two links: the target nick sends notice.uid, the operator nick sends handleUid as a
         * string. handleNick is non-empty here because bind only routes to this method in that
         * case.
         */
        private void renderQueueDown(TextView noticeView, RoomQueueMsgAttachment notice) {
            String opName = TextFormatUtil.formatNick(notice.handleNick);
            String targetNick = TextFormatUtil.formatNick(notice.targetNick);
            SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            spanBuilder.appendClickable(targetNick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (clickConsumer != null) {
                        Single.just(notice.uid).subscribe(clickConsumer);
                    }
                }
            })
                    .appendSpan(" 被 ", new ForegroundColorSpan(whiteColor))
                    .appendClickable(opName, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just("" + notice.handleUid).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 请下麦 ", new ForegroundColorSpan(whiteColor));
            noticeView.setText(spanBuilder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Same two-link layout as renderQueueDown with the removed-from-room wording; bind reaches
         * it for first code 18, second 181.
         */
        private void renderQueueOut(TextView noticeView, RoomQueueMsgAttachment notice) {
            String opName = TextFormatUtil.formatNick(notice.handleNick);
            String targetNick = TextFormatUtil.formatNick(notice.targetNick);
            SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            spanBuilder.appendClickable(targetNick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (clickConsumer != null) {
                        Single.just(notice.uid).subscribe(clickConsumer);
                    }
                }
            })
                    .appendSpan(" 被 ", new ForegroundColorSpan(whiteColor))
                    .appendClickable(opName, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just("" + notice.handleUid).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 请出房间 ", new ForegroundColorSpan(whiteColor));
            noticeView.setText(spanBuilder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Text building is delegated to RoomKitchenNoticeHelper. When bindSkipLink returns true,
         * the row listener is cleared so the adapter's onClick does not also fire on that view.
         * When it returns false, the row keeps the adapter's handler.
         */
        private void renderKitchen(ChatRoomMessage msg, TextView kitchenView) {
            if (!(msg.getAttachment() instanceof RoomKitchenAttachment)) {
                return;
            }
            RoomKitchenAttachment attachment = (RoomKitchenAttachment) msg.getAttachment();
            kitchenView.setText(RoomKitchenNoticeHelper.buildRoomKitchenNotice(attachment, appColor).build());
            if (RoomKitchenNoticeHelper.bindSkipLink(kitchenView, attachment.getSkipUrl(), attachment.getNeedLevel())) {
                kitchenView.setOnClickListener(null);
            }
        }

        /**
         * Picks an action phrase from the second code; unknown codes get an empty phrase. The KTV
         * on/off codes 2711 and 2712 render as a system-style message with no user; the rest read
         * as user, action, song.
         */
        private void renderMusic(ChatRoomMessage msg, TextView kitchenView) {
            // Unchecked cast: bind sends every first code 27 here, so that code must carry a
            // MusicInfoAttachment.
            MusicInfoAttachment attachment = (MusicInfoAttachment) msg.getAttachment();
            MusicInfo info = attachment.getMusicInfo();
            if (info == null) {
                return;
            }
            String action;
            switch (attachment.getSecond()) {
                case 271:
                    action = " 点了一首 ";
                    break;
                case 272:
                    action = " 删除了 ";
                    break;
                case 275:
                    action = " 置顶了 ";
                    break;
                case 279:
                    action = " 切掉了 ";
                    break;
                case 2710:
                    action = " 演唱结束,呱唧呱唧";
                    break;
                case 2711:
                    action = " 房主或管理员关闭了KTV模式";
                    break;
                case 2712:
                    action = " 房主或管理员开启了KTV模式";
                    break;
                default:
                    action = "";
                    break;
            }
            if (attachment.getSecond() == 2712 || attachment.getSecond() == 2711) {
                kitchenView.setText(new SpanBuilder(kitchenView)
                        .appendSpan("消息: ", new ForegroundColorSpan(appColor))
                        .appendSpan(action, new ForegroundColorSpan(whiteTransparentColor))
                        .build());
            } else {
                // Prefers the operator's nick and falls back to the song's requester when no
                // operator is set.
                String username = TextFormatUtil.formatNick(TextUtils.isEmpty(info.getOperationNick()) ? info.getUserNick() : info.getOperationNick());
                SpanBuilder spanBuilder = new SpanBuilder(kitchenView)
                        .appendSpan(username, new ForegroundColorSpan(appColor))
                        .appendSpan(action, new ForegroundColorSpan(whiteTransparentColor));
                // The finished-singing phrase for 2710 is complete on its own, so the song name is
                // left off.
                if (attachment.getSecond() != 2710) {
                    spanBuilder.appendText(info.getMusicName());
                }
                kitchenView.setText(spanBuilder.build());
            }
        }

        /**
         * Only second code 611 renders; other codes leave the empty reset text. The line names the
         * winner, the room title, the lucky bag, and then the gift it opened.
         */
        private void renderLuckyGift(ChatRoomMessage notice, TextView noticeView) {
            RoomReceivedLuckyGiftAttachment attachment = (RoomReceivedLuckyGiftAttachment) notice.getAttachment();
            if (attachment.getSecond() == 611) {
                LuckyBagNoticeInfo info = attachment.getLuckyBagNoticeInfo();
                String nick = TextFormatUtil.formatNick(info.getNick());
                SpanBuilder spanBuilder = new SpanBuilder(noticeView);
                spanBuilder.appendSpan("恭喜 ", new ForegroundColorSpan(whiteTransparentColor))
                        .appendSpan(nick, new ForegroundColorSpan(appColor))
                        .appendSpan("在", new ForegroundColorSpan(whiteColor))
                        .appendSpan("" + info.getRoomTitle(), new ForegroundColorSpan(appColor))
                        .appendSpan("房间通过", new ForegroundColorSpan(whiteColor))
                        .appendSpan(info.getLuckyBagName(), new ForegroundColorSpan(appColor))
                        .appendSpan(",开出", new ForegroundColorSpan(whiteColor))
                        .appendSpan("" + info.getGiftName(), new ForegroundColorSpan(appColor));
                noticeView.setText(spanBuilder.build());
            }
        }

        /**
         * Renders a sent welcome: the sender nick link, the configured text around the target nick
         * link, and, for the welcomed user only, a follow button or a grey "followed" image. The
         * listener and movement method are set first so they also apply when the method returns
         * early on missing data.
         */
        private void renderWelcome(ChatRoomMessage notice, TextView noticeView, int position) {
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
            if (!(notice.getAttachment() instanceof WelcomeAttachment)) {
                return;
            }

            WelcomeAttachment attachment = (WelcomeAttachment) notice.getAttachment();
            final WelcomeInfo welcomeInfo = attachment.getWelcomeInfo();
            if (welcomeInfo == null) {
                return;
            }

            ChatRoomMessageExtension extension = notice.getChatRoomMessageExtension();
            // Used for the self check below; the follow request later parses the same account as a
            // long.
            final String account = notice.getFromAccount();
            final SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            spanBuilder.appendClickable(
                    extension == null ? "我" : TextFormatUtil.formatNick(extension.getSenderNick()),
                    new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Single.just(String.valueOf(notice.getFromAccount()))
                                    .doOnSuccess(clickConsumer)
                                    .subscribe();
                        }
                    })
                    .appendSpan("：" + welcomeInfo.getLastConent(), new ForegroundColorSpan(whiteColor))
                    .appendClickable(welcomeInfo.getTargetNick(), new ForegroundColorSpan(appColor),
                            new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    Single.just(String.valueOf(welcomeInfo.getTargetUid()))
                                            .doOnSuccess(clickConsumer)
                                            .subscribe();
                                }
                            })
                    .appendSpan(welcomeInfo.getNextContent(), new ForegroundColorSpan(whiteColor));
            // The button only appears for the welcomed user, and never for a welcome that user
            // sent.
            if (!UserModel.get().isMyseft(account) && UserModel.get().isMyseft(welcomeInfo.getTargetUid())) {
                // 未关注时显示关注按钮
                if (!welcomeInfo.isFans()) {
                    spanBuilder.appendText(" ");
                    spanBuilder.appendDrawableWithSpans(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.icon_room_attent, null),
                            DensityUtils.dp2px(context, 47.0), DensityUtils.dp2px(context, 17.0),
                            new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    // isConnecting on the shared WelcomeInfo blocks repeat taps
                                    // while the follow request is in flight. It is reset when a
                                    // result arrives, whether success or error.
                                    if (welcomeInfo.isConnecting()) {
                                        return;
                                    }
                                    StatisticManager.Instance().onEvent("room_follow_him", "关注TA");
                                    welcomeInfo.setConnecting(true);
                                    // The follow request targets the welcome's sender; its result
                                    // runs through DontWarnObserver's accept with either a value
                                    // or an error string.
                                    PraiseModel.get().praise(NumberUtils.parseLong(notice.getFromAccount()), true)
                                            .compose(RxHelper.bindContext(context))
                                            .subscribe(new DontWarnObserver<String>() {
                                                @Override
                                                public void accept(String s, String error) {
                                                    super.accept(s, error);
                                                    welcomeInfo.setConnecting(false);
                                                    if (error != null) {
                                                        ToastUtils.show(error);
                                                        return;
                                                    }
                                                    // Setting fans and showAttentedBtn and then
                                                    // rebinding the row swaps the clickable button for
                                                    // the grey followed image on the next render.
                                                    welcomeInfo.setFans(true);
                                                    welcomeInfo.setShowAttentedBtn(true);
                                                    // position was taken from getAdapterPosition when
                                                    // the row was bound.
                                                    adapter.notifyItemChanged(position);
                                                }
                                            });
                                }
                            });
                } else if (welcomeInfo.isShowAttentedBtn()) {
                    // 已关注，显示已关注按钮
                    spanBuilder.appendText(" ");
                    spanBuilder.appendDrawable(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.icon_room_attent_gray, null),
                            DensityUtils.dp2px(context, 47.0), DensityUtils.dp2px(context, 17.0));
                }
            }
            noticeView.setText(spanBuilder.build());
        }

        /**
         * Shows the whole notice in one fixed green colour; null or empty data leaves the row
         * empty because appendSpan skips it.
         */
        private void renderMonsterNotice(TextView noticeView, String data) {
            noticeView.setText(new SpanBuilder(noticeView)
                    .appendSpan(data, new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_34D08B)))
                    .build());
        }

        /**
         * Fills each bag's GiftInfo from the local GiftModel cache before rendering. Bags whose
         * gift is not cached are skipped in the prize list below, so the line lists only gifts the
         * client knows.
         */
        private void renderLuckyMultiGift(TextView noticeView, MultiLuckyGiftAttachment multiLuckyGiftAttachment,
                                          ChatRoomMessage notice) {
            LuckyBagGifts info = multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfo();
            for (int i = 0; i < info.getGiftList().size(); i++) {
                GiftInfo giftInfo;
                giftInfo = GiftModel.get().findGiftInfoById(info.getGiftList().get(i).getGiftId());
                if (giftInfo != null) {
                    info.getGiftList().get(i).setGiftInfo(giftInfo);
                }
            }
            String nick = TextFormatUtil.formatNick(multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfo().getNick());

            SpanBuilder builder = new SpanBuilder(noticeView);
            builder.appendDrawable(getNewUserIcon(notice), horizontalPadding, verticalPadding)
                    .appendClickable(nick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just(notice.getFromAccount()).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 全麦送出 ", new ForegroundColorSpan(whiteColor));
            builder.appendSpan(info.getGiftName() + "给",
                    new ForegroundColorSpan(whiteColor))
                    .appendClickable(info.getUser().getNick(), new ForegroundColorSpan(appColor),
                            new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (clickConsumer != null) {
                                        Single.just("" + info.getUser().getUid()).subscribe(clickConsumer);
                                    }
                                }
                            });
            builder.appendSpan(",爆出了", new ForegroundColorSpan(whiteColor));

            // Length before the prize list, used afterwards to tell whether any bag was written.
            int lengthBeforeBags = builder.builder.length();
            for (GiftList bag : info.getGiftList()) {
                if (bag.getGiftInfo() == null) {
                    continue;
                }
                builder.appendSpan("价值", new ForegroundColorSpan(whiteColor))
                        .appendSpan(bag.getGiftInfo().getGoldPrice() + "钻石", new ForegroundColorSpan(appColor))
                        .appendSpan("的礼物", new ForegroundColorSpan(whiteColor))
                        .appendImage(bag.getGiftInfo().getGiftUrl(), giftSize35, giftSize35)
                        .appendSpan("X" + bag.getGiftNum(), new ForegroundColorSpan(whiteColor))
                        .appendSpan("、", new ForegroundColorSpan(whiteColor));
            }
            //清除最后一个、
            if (builder.builder.length() > lengthBeforeBags) {
                // Removes the final 、 only when at least one bag was written; otherwise the last
                // character belongs to ,爆出了 and must stay.
                builder.builder.delete(builder.builder.length() - 1, builder.builder.length());
            }
            noticeView.setText(builder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Second code 11 is the start notice and 12 the end notice; any other second code is read
         * as a bid, whose amount comes from the first rival in the list. At the end, a positive
         * curMaxUid means there is a winner. The winner's display name and the auctioned user's
         * name are then looked up through UserInfoHelper.
         */
        private void renderAuction(ChatRoomMessage msg, TextView noticeView, CustomAttachment attachment) {
            String nick = msg.getChatRoomMessageExtension().getSenderNick();
            if (nick == null) nick = "";
            AuctionAttachment auctionAttachment = (AuctionAttachment) attachment;
            SpanBuilder builder = new SpanBuilder(noticeView);
            if (attachment.getSecond() == 11) {
                builder.appendSpan("房主 开启了竞拍", new ForegroundColorSpan(appColor));
            } else if (attachment.getSecond() == 12) {
                if (auctionAttachment.getAuctionInfo().getCurMaxUid() > 0) {
                    String n = UserInfoHelper.getUserDisplayName("" + auctionAttachment.getAuctionInfo().getCurMaxUid());
                    String n2 = UserInfoHelper.getUserDisplayName("" + auctionAttachment.getAuctionInfo().getAuctUid());
                    builder.appendSpan(n, new ForegroundColorSpan(appColor))
                            .appendText(" 以" + ((AuctionUser) auctionAttachment.getAuctionInfo().getRivals().get(0))
                                    .getAuctMoney() + "钻石拍下 ")
                            .appendSpan(n2, new ForegroundColorSpan(appColor));
                } else {
                    builder.appendSpan("房主  结束了竞拍，当前暂无人出价", new ForegroundColorSpan(appColor));
                }
            } else {
                builder.appendSpan(nick, new ForegroundColorSpan(appColor))
                        .appendText(" 出价" + ((AuctionUser) auctionAttachment.getAuctionInfo().getRivals().get(0))
                                .getAuctMoney() + "钻石");
            }
            noticeView.setText(builder.build());
        }

        /**
         * Sender link, then one link per receiver, each followed by a comma, then the gift image
         * and count. The comma after the last receiver is removed before the image is added.
         */
        private void renderGiftBatch(TextView noticeView, GiftBatchAttachment giftBatchAttachment,
                                     ChatRoomMessage notice) {
            GiftInfo gift = giftBatchAttachment.getGiftMultiReceiverInfo().getGift();
            String nick = TextFormatUtil.formatNick(giftBatchAttachment.getGiftMultiReceiverInfo().getNick());

            SpanBuilder builder = new SpanBuilder(noticeView);
            builder.appendDrawable(getNewUserIcon(notice), horizontalPadding, verticalPadding)
                    .appendClickable(nick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just(notice.getFromAccount()).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 送给 ", new ForegroundColorSpan(whiteColor));
            for (GiftReceiver info : giftBatchAttachment.getGiftMultiReceiverInfo().getTargetUsers()) {
                builder.appendClickable(info.getNick(), new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (clickConsumer != null) {
                            Single.just("" + info.getUid()).subscribe(clickConsumer);
                        }
                    }
                })
                        .appendText(",");
            }
            //清除最后一个逗号
            builder.builder.delete(builder.builder.length() - 1, builder.builder.length());
            // A null gift gives an empty url, which appendImage skips, so only the count follows
            // the names.
            builder.appendImage(gift == null ? "" : gift.getGiftUrl(), giftSize35, giftSize35)
                    .appendSpan(" X" + giftBatchAttachment.getGiftMultiReceiverInfo().getGiftNum(),
                            new ForegroundColorSpan(whiteColor));
            noticeView.setText(builder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Same cache fill and prize list as renderLuckyMultiGift, with 送出 in place of 全麦送出. bind
         * uses it for first code 3 second 34 and for first code 12 second 124.
         */
        private void renderMultiLuckyGift(TextView noticeView, MultiLuckyGiftAttachment multiLuckyGiftAttachment,
                                          ChatRoomMessage notice) {
            LuckyBagGifts info = multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfo();
            for (int i = 0; i < info.getGiftList().size(); i++) {
                GiftInfo giftInfo;
                giftInfo = GiftModel.get().findGiftInfoById(info.getGiftList().get(i).getGiftId());
                if (giftInfo != null) {
                    info.getGiftList().get(i).setGiftInfo(giftInfo);
                }
            }
            String nick = TextFormatUtil.formatNick(multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfo().getNick());

            SpanBuilder builder = new SpanBuilder(noticeView);
            builder.appendDrawable(getNewUserIcon(notice), horizontalPadding, verticalPadding)
                    .appendClickable(nick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just(notice.getFromAccount()).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 送出 ", new ForegroundColorSpan(whiteColor));
            builder.appendSpan(info.getGiftName() + "给",
                    new ForegroundColorSpan(whiteColor))
                    .appendClickable(info.getUser().getNick(), new ForegroundColorSpan(appColor),
                            new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (clickConsumer != null) {
                                        Single.just("" + info.getUser().getUid()).subscribe(clickConsumer);
                                    }
                                }
                            });
            builder.appendSpan(",爆出了", new ForegroundColorSpan(whiteColor));

            for (GiftList bag : info.getGiftList()) {
                if (bag.getGiftInfo() == null) {
                    continue;
                }
                builder.appendSpan("价值", new ForegroundColorSpan(whiteColor))
                        .appendSpan(bag.getGiftInfo().getGoldPrice() + "钻石", new ForegroundColorSpan(appColor))
                        .appendSpan("的礼物", new ForegroundColorSpan(whiteColor))
                        .appendImage(bag.getGiftInfo().getGiftUrl(), giftSize35, giftSize35)
                        .appendSpan("X" + bag.getGiftNum(), new ForegroundColorSpan(whiteColor))
                        .appendSpan("、", new ForegroundColorSpan(whiteColor));
            }
            //清除最后一个、
            builder.builder.delete(builder.builder.length() - 1, builder.builder.length());
            noticeView.setText(builder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Returns early when there is no receiver info, leaving the reset row. The icon is looked
         * up in MagicModel by id; an unknown magic or an empty icon gives an empty url, which
         * appendImage skips.
         */
        private void renderMagicBatch(TextView noticeView, MagicBatchAttachment attachment,
                                      ChatRoomMessage notice) {
            MagicMultiReceiverInfo magicReceivedInfo = attachment.getMagicMultiReceiverInfo();
            if (magicReceivedInfo == null) {
                return;
            }
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicReceivedInfo.getMagicId());
            String nick = TextFormatUtil.formatNick(magicReceivedInfo.getNick());

            boolean needShowExplodeEffect = magicReceivedInfo.isNeedShowExplode();
            SpanBuilder builder = new SpanBuilder(noticeView);
            builder.appendDrawable(getNewUserIcon(notice), horizontalPadding, verticalPadding)
                    .appendClickable(nick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just(notice.getFromAccount()).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 给 ", new ForegroundColorSpan(whiteColor));
            // Each receiver becomes its own link to its uid, separated by white commas; the comma
            // after the last one is deleted afterwards.
            for (MagicReceiver info : magicReceivedInfo.getTargetUsers()) {
                builder.appendClickable(info.getNick(), new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (clickConsumer != null) {
                            Single.just("" + info.getUid()).subscribe(clickConsumer);
                        }
                    }
                })
                        .appendSpan(",", new ForegroundColorSpan(whiteColor));
            }
            //清除最后一个逗号
            builder.builder.delete(builder.builder.length() - 1, builder.builder.length());
            // When the explode flag is false, both trailing phrases are empty strings and
            // appendSpan skips them.
            builder.appendSpan(" 施魔法 ", new ForegroundColorSpan(whiteColor))
                    .appendImage((magicInfo == null || TextUtils.isEmpty(magicInfo.getIcon())) ? "" :
                            magicInfo.getIcon(), giftSize35, giftSize35)
                    .appendSpan(" X" + magicReceivedInfo.getNumber(), new ForegroundColorSpan(whiteColor))
                    .appendSpan(needShowExplodeEffect ? " 并 " : "", new ForegroundColorSpan(whiteColor))
                    .appendSpan(needShowExplodeEffect ? " 触发暴击 " : "", new ForegroundColorSpan(appColor));
            noticeView.setText(builder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * One block per face result: a new-user icon, the nick, then one image per result index.
         * Entries with no indexes or an unknown face are skipped entirely.
         */
        private void renderFace(TextView noticeView, FaceAttachment attachment,
                                ChatRoomMessage notice) {
            SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            List<FaceReceiveInfo> infos = attachment.getFaceReceiveInfos();
            for (int jj = 0; jj < infos.size(); jj++) {
                int index = jj;
                FaceReceiveInfo info = infos.get(index);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(info.getFaceId());
                if (info.getResultIndexes() != null && info.getResultIndexes().size() > 0
                        && faceInfo != null) {
                    String n = TextFormatUtil.formatNick(info.getNick());
                    spanBuilder
                            .appendDrawable(getNewUserIcon(notice), horizontalPadding,
                                    verticalPadding)
                            .appendSpan(n, new ForegroundColorSpan(whiteTransparentColor))
                            .appendSpan(": " + ((info.getResultIndexes().size() > 1) ? "\n" : ""),
                                    new ForegroundColorSpan(whiteTransparentColor));
                    List<Integer> indexes = info.getResultIndexes();
                    // Defaults to a square 30dp image; the two special cases below reshape it from
                    // these values.
                    int newWidth = avatarSize30;
                    int newHeight = avatarSize30;
                    for (Integer i : indexes) {
                        // For face id 17 or "shaizi" the height becomes width / 1.36; for example,
                        // 90px wide gives (int) 66.17 = 66px tall.
                        if (faceInfo.getId() == 17 || "shaizi".equals(faceInfo.getENName())) {
                            newHeight = (int) (newWidth / 1.36f);
                        }
                        // For face id 24 or "pukepai" the width drops to 22dp and the height
                        // becomes width / 0.7; for example, 66px wide gives (int) 94.28 = 94px
                        // tall.
                        if (faceInfo.getId() == 24 || "pukepai".equals(faceInfo.getENName())) {
                            newWidth = iconSize22;
                            newHeight = (int) (newWidth / 0.7f);
                        }
                        spanBuilder.appendImage(faceInfo.getFacePath(i), newWidth, newHeight);
                    }
                    // A newline separates users; the entry at the last index of the list gets
                    // none.
                    spanBuilder.appendText((infos.size() - 1 != index) ? "\n" : "");
                }
            }
            noticeView.setText(spanBuilder.build());
        }

        /**
         * Single-receiver gift line: sender link, 送给, receiver link to targetUid, the gift image,
         * then the count, e.g. X10 for a giftNum of 10. Missing receive info leaves the reset row.
         */
        private void renderGift(TextView noticeView, GiftAttachment giftAttachment,
                                ChatRoomMessage notice) {
            GiftReceiveInfo giftReceiveInfo = giftAttachment.getGiftReceiveInfo();
            if (giftReceiveInfo == null) {
                return;
            }
            String nick = TextFormatUtil.formatNick(giftReceiveInfo.getNick());
            String targetNick = TextFormatUtil.formatNick(giftReceiveInfo.getTargetNick());
            String displayNum = "X" + giftReceiveInfo.getGiftNum();
            SpanBuilder builder = new SpanBuilder(noticeView);
            builder.appendDrawable(getNewUserIcon(notice), horizontalPadding, verticalPadding)
                    .appendClickable(nick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just(notice.getFromAccount()).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 送给 ", new ForegroundColorSpan(whiteColor))
                    .appendClickable(targetNick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just("" + giftReceiveInfo.getTargetUid()).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendImage(giftReceiveInfo.getGift() == null ? "" :
                            giftReceiveInfo.getGift().getGiftUrl(), giftSize35, giftSize35)
                    .appendSpan(displayNum, new ForegroundColorSpan(whiteColor));
            noticeView.setText(builder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * All-mic gift line with no receiver names. The count is app-coloured here, while
         * renderGift uses white.
         */
        private void renderMultiGift(TextView noticeView, MultiGiftAttachment multiGiftAttachment,
                                     ChatRoomMessage notice) {
            GiftInfo gift = multiGiftAttachment.getMultiGiftReceiveInfo().getGift();
            String nick = TextFormatUtil.formatNick(multiGiftAttachment.getMultiGiftReceiveInfo().getNick());
            SpanBuilder builder = new SpanBuilder(noticeView);
            builder.appendDrawable(getNewUserIcon(notice), horizontalPadding, verticalPadding)
                    .appendClickable(nick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just(notice.getFromAccount()).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 全麦送出 ", new ForegroundColorSpan(whiteColor))
                    .appendImage(gift == null ? "" : gift.getGiftUrl(), giftSize35, giftSize35)
                    .appendSpan("X" + multiGiftAttachment.getMultiGiftReceiveInfo().getGiftNum(),
                            new ForegroundColorSpan(appColor));
            noticeView.setText(builder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * 贵族渲染
         */
        private void renderNoble(ChatRoomMessage msg, TextView noticeView) {
            // Unchecked cast: bind routes every first code 14 here.
            NobleAttachment nobleAttachment = (NobleAttachment) msg.getAttachment();
            NobleInfo nobleInfo = nobleAttachment.nobleInfo;
            if (nobleInfo == null) {
                return;
            }

            // Only first code 14 with second code 142 or 143 renders; anything else leaves the
            // reset row.
            if (nobleAttachment.getFirst() != 14) {
                return;
            }
            int second = nobleAttachment.getSecond();
            if (second != 142 && second != 143) {
                return;
            }

            String nick = TextFormatUtil.formatNick(nobleAttachment.nick);

            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_system_notification);
            // Adding 0f forces float division. An intrinsic size of 60x20 gives a ratio of 3.0, so
            // the icon is drawn 3 × iconSize14 wide and iconSize14 tall, keeping its shape.
            float ratio = drawable.getIntrinsicWidth() / (drawable.getIntrinsicHeight() + 0f);
            int newWidth = (int) (ratio * iconSize14);

            // Second code 143 picks the renewal wording and 142 the opening wording; the noble
            // name is wrapped in literal quotes.
            SpanBuilder spanBuilder = new SpanBuilder(noticeView)
                    .appendDrawable(drawable, newWidth, iconSize14)
                    .appendSpan(" 恭喜 ", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan(nick, new ForegroundColorSpan(appColor))
                    .appendSpan(" 在房间内" +
                            ((second == 143) ? "续费" : "开通") + "\"",
                            new ForegroundColorSpan(whiteColor))
                    .appendSpan(nobleInfo.getName(), new ForegroundColorSpan(appColor))
                    .appendText("\"");
            noticeView.setText(spanBuilder.build());
        }

        /**
         * Renders room-enter notices. The remote extension may add how the user arrived (fromType)
         * and who they followed or were invited by (fromNick, fromUid). Without an extension the
         * type stays 0 and the plain wording is used.
         */
        private void renderNotification(ChatRoomMessage notice, TextView noticeView, int position) {
            int fromType = 0;
            String fromNick = "";
            String fromUid = "";
            Map<String, Object> extension = notice.getRemoteExtension();
            if (extension != null) {
                fromType = extension.get("fromType") == null ? 0 : (Integer) extension.get("fromType");
                fromNick = (String) extension.get("fromNick");
                fromUid = (String) extension.get("fromUid");
            }
            ChatRoomNotificationAttachment attachment =
                    (ChatRoomNotificationAttachment) notice.getAttachment();
            // The first target nick names the entering user; with no targets it stays "", and the
            // empty nick is then skipped by appendClickable.
            List<String> nicks = attachment.getTargetNicks();
            String nick = "";
            if (nicks != null && nicks.size() > 0) {
                nick = TextFormatUtil.formatNick(attachment.getTargetNicks().get(0));
            }
            // Other notification types return here, so the row keeps the empty text from
            // resetBubble, although bind still applies the bubble afterwards.
            if (attachment.getType() != NotificationType.ChatRoomMemberIn) {
                return;
            }
            // A non-empty car name is wrapped in quotes and preceded by 驾着; an empty one adds
            // nothing.
            String carName = NobleUtil.getCarName("carName", notice);
            if (TextUtils.isEmpty(carName)) {
                carName = "";
            } else {
                carName = "\"" + carName + "\"";
            }

            // 财富等级
            String expUrl = NobleUtil.getLevel("experUrl", notice);
            SpanBuilder spanBuilder = new SpanBuilder(noticeView);

            LevelIconHelper helper = LevelIconHelper.INSTANCE;
            Drawable drawable = null;
            // A null icon id means no wealth icon is drawn before the nick.
            Integer wealthIcon = helper.getWealthIcon(expUrl);
            if (wealthIcon != null) {
                drawable = ResourcesCompat.getDrawable(getResources(), wealthIcon, null);
            }
            if (drawable != null) {
                spanBuilder.appendDrawable(drawable, bubbleHeight, bubblePadding);
            }
            spanBuilder.appendClickable(nick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (clickConsumer != null) {
                        Single.just(notice.getFromAccount()).doOnSuccess(clickConsumer).subscribe();
                    }
                }
            });

            spanBuilder.appendSpan(!TextUtils.isEmpty(carName) ? " 驾着 " : "", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan(carName, new ForegroundColorSpan(appColor));

            // fromType 1 uses the home-recommendation wording. 2 and 10 add a follow link, and 8
            // adds an invitation link, each replacing the ending below; any other value uses the
            // plain 进入了房间.
            String content = fromType == 1 ? " 根据首页推荐进入了房间" : " 进入了房间 ";
            if (fromType == 2 || fromType == 10) {
                // Copied to a local because fromUid is reassigned above and so cannot be captured
                // by the anonymous class.
                String fromUidLocal = fromUid;
                spanBuilder.appendSpan(" 跟随 ", new ForegroundColorSpan(whiteColor))
                        .appendClickable(fromNick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (clickConsumer != null) {
                                    Single.just(fromUidLocal).doOnSuccess(clickConsumer).subscribe();
                                }
                            }
                        });
                content = " 进入了房间";
            }
            if (fromType == 8) {
                String fromUidLocal = fromUid;
                spanBuilder.appendSpan(" 接受 ", new ForegroundColorSpan(whiteColor))
                        .appendClickable(fromNick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (clickConsumer != null) {
                                    Single.just(fromUidLocal).doOnSuccess(clickConsumer).subscribe();
                                }
                            }
                        });
                content = " 的邀请,进入了房间";
            }

            // The welcome button is added next only when the owner is on mic, the entering user is
            // someone else, and this message is not already marked as welcomed locally.
            spanBuilder.appendSpan(content, new ForegroundColorSpan(whiteColor));
            // 房主在麦上、进房者不是自己且未欢迎过时，显示欢迎按钮
            if (AvRoomDataManager.get().isOwnerOnMic() &&
                    !UserModel.get().isMyseft(notice.getFromAccount()) && !ExtensionUtil.isWelcomeLocal(notice)) {
                //显示欢迎按钮，点击触发欢迎接口
                spanBuilder.appendDrawableWithSpans(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.icon_room_welcome, null),
                        DensityUtils.dp2px(context, 47.0), DensityUtils.dp2px(context, 17.0),
                        new ColoredClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                StatisticManager.Instance().onEvent("room_welcome_him", "欢迎TA");
                                // Marks the message as welcomed and rebinds the row before any
                                // network work, so the button disappears at once and cannot be
                                // sent twice.
                                ExtensionUtil.setWelcomeLocal(notice, true);
                                adapter.notifyItemChanged(position);
                                long uid = NumberUtils.parseLong(notice.getFromAccount());
                                // Requests the welcome config and the target's user info together
                                // and merges them into one WelcomeInfo. The message is then sent
                                // on the main thread and added locally on success; errors are
                                // logged and the final subscriber swallows them.
                                Single.zip(AvRoomModel.get().getWelcomeConfig(uid), UserModel.get().getUserInfo(uid),
                                        (config, userInfo) -> {
                                                    WelcomeInfo welcomeInfo = new WelcomeInfo();
                                                    welcomeInfo.setContent(config.getMsg());
                                                    welcomeInfo.setTargetUid(uid);
                                                    welcomeInfo.setTargetNick(userInfo.getNick());
                                                    welcomeInfo.setFans(config.isFans());
                                                    return welcomeInfo;
                                                }
                                        )
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .flatMap(info -> sendWelcome(info))
                                        .doOnSuccess(message -> addLocalMessage(message))
                                        .doOnError(e -> {
                                            AbsNimLog.e("send welcome msg failed, error: " + e.getMessage());
                                        })
                                        .subscribe(message -> { }, e -> { });
                            }

                            // Wraps the WelcomeInfo in a WelcomeAttachment and sends it as a
                            // custom message to the current room id. It is declared to throw
                            // Exception so it fits flatMap's function type.
                            private SingleSource<ChatRoomMessage> sendWelcome(WelcomeInfo info) throws Exception {
                                WelcomeAttachment attachment = new WelcomeAttachment();
                                attachment.setWelcomeInfo(info);
                                ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                                        String.valueOf(AvRoomDataManager.get().getRoomId()), attachment);
                                return IMNetEaseManager.get().sendChatRoomMessage(message, false);
                            }

                            // Declared to throw Exception so it fits doOnSuccess's Consumer type.
                            private void addLocalMessage(ChatRoomMessage message) throws Exception {
                                // 发送欢迎成功后，手动添加到消息列表中
                                IMNetEaseManager.get().addMessages(message);
                            }
                        });
            }

            noticeView.setText(spanBuilder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Normalises an empty nick on the attachment. Second code 21 shows 分享了房间 and any other
         * second code shows 关注了房主.
         */
        private void renderRoomTip(TextView noticeView, RoomTipAttachment attachment,
                                   ChatRoomMessage notice) {
            if (TextUtils.isEmpty(attachment.getNick())) {
                attachment.setNick("");
            }
            SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            spanBuilder.appendDrawable(getNewUserIcon(notice), horizontalPadding, verticalPadding)
                    .appendSpan(TextFormatUtil.formatNick(attachment.getNick()),
                            new ForegroundColorSpan(appColor))
                    .appendSpan((attachment.getSecond() == 21)
                                    ? " 分享了房间" : " 关注了房主",
                            new ForegroundColorSpan(whiteColor));
            noticeView.setText(spanBuilder.build());
        }

        /**
         * Shows the text content in white and highlights, in a pink colour, every occurrence of a
         * name that @-mentions the current user.
         */
        private void renderTextMessage(ChatRoomMessage notice, TextView noticeView) {
            SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            spanBuilder.appendSpan(notice.getContent(), new ForegroundColorSpan(whiteColor));

            List<String> atUids = ExtensionUtil.getListExtension(notice, UserInfo.AT_UIDS);
            List<String> atNames = ExtensionUtil.getListExtension(notice, UserInfo.AT_NAMES);
            // Without both extension lists, the plain content is shown unchanged.
            if (CollectionUtils.isEmpty(atUids) || CollectionUtils.isEmpty(atNames))
                noticeView.setText(spanBuilder.build());
            else {
                for (int i = 0; i < atUids.size(); i++) {
                    // atNames is indexed by position in atUids, so the two lists must be aligned
                    // and atNames at least as long.
                    String atName = atNames.get(i);
                    // 高亮@自己的昵称
                    if (Objects.equals(atUids.get(i), String.valueOf(AuthModel.get().getCurrentUid()))) {
                        // Pattern.quote makes the name match literally, so characters such as '.'
                        // or '(' in a nick are not treated as regex.
                        Matcher matcher = Pattern.compile(Pattern.quote(atName)).matcher(spanBuilder.build().toString());
                        while (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();
                            // build() returns the live builder, so this span decorates the text
                            // passed to setText. Every occurrence is marked; for example, "@Ann hi
                            // @Ann" gets two spans.
                            spanBuilder.build().setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FD85C9)),
                                    start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
                noticeView.setText(spanBuilder.build());
            }
        }

        /**
         * Sender link that opens the user card directly, then the card name, a rounded 48x27dp
         * card image with 8dp corners, and the count.
         */
        private void renderPrivilege(ChatRoomMessage notice, TextView noticeView) {
            if (!(notice.getAttachment() instanceof RoomPrivilegeAttachment)) {
                return;
            }

            RoomPrivilegeAttachment attachment = (RoomPrivilegeAttachment) notice.getAttachment();
            SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            spanBuilder.appendClickable(attachment.getSendNick(), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            UserInfoDialog.showUserCard(context, attachment.getSendUid());
                        }
                    }, new ForegroundColorSpan(appColor))
                    .appendSpan("在房间送出特权卡", new ForegroundColorSpan(whiteColor))
                    .appendSpan(attachment.getCardName(), new ForegroundColorSpan(appColor))
                    .appendRadiusImage(attachment.getCardUrl(),
                            ScreenUtil.dip2px(48.0F), ScreenUtil.dip2px(27.0F), ScreenUtil.dip2px(8.0F))
                    .appendSpan("X" + attachment.getCardNum(), new ForegroundColorSpan(appColor));

            noticeView.setText(spanBuilder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Clickable winner nick and prize name; the " xN " suffix appears only when the count is
         * above 1, so a single prize reads as just its name.
         */
        private void renderBoxPrize(ChatRoomMessage notice, TextView noticeView) {
            RoomBoxPrizeAttachment boxAttachment = (RoomBoxPrizeAttachment) notice.getAttachment();
            SpanBuilder spanBuilder = new SpanBuilder(noticeView)
                    .appendSpan("厉害了 ", new ForegroundColorSpan(whiteTransparentColor))
                    .appendClickable(boxAttachment.getNick() + " ", new ForegroundColorSpan(appColor),
                            new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (clickConsumer != null) {
                                        Single.just(String.valueOf(boxAttachment.getUid())).subscribe(clickConsumer);
                                    }
                                }
                            })
                    .appendSpan("在星际探险中获得", new ForegroundColorSpan(whiteColor))
                    .appendSpan(boxAttachment.getPrizeName(), new ForegroundColorSpan(appColor));
            if (boxAttachment.getPrizeNum() > 1) {
                spanBuilder.appendSpan(" x" + boxAttachment.getPrizeNum() + " ",
                        new ForegroundColorSpan(appColor));
            }
            noticeView.setText(spanBuilder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * 红包领取房间通知渲染
         */
        private void renderRedEnvelope(ChatRoomMessage notice, TextView noticeView) {
            if (!(notice.getAttachment() instanceof RedPackageRoomMsgAttachment)) {
                return;
            }

            RedPackageRoomMsgAttachment msgAttachment =
                    (RedPackageRoomMsgAttachment) notice.getAttachment();
            RedEnvelopeRoomMsg msg = msgAttachment.getRedEnvelopeRoomMsg();
            // The opener's nick is sent as getOpenRedEnvelopeId and the owner's as
            // getRedEnvelopeMasterId.
            String nick = TextFormatUtil.formatNick(msg.getOpenRedEnvelopeUserNick());
            String masterNick = TextFormatUtil.formatNick(msg.getRedEnvelopeMasterNick());
            SpanBuilder spanBuilder = new SpanBuilder(noticeView)
                    .appendClickable(nick, new ForegroundColorSpan(appColor),
                            new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (clickConsumer != null) {
                                        Single.just(msg.getOpenRedEnvelopeId()).subscribe(clickConsumer);
                                    }
                                }
                            })
                    .appendSpan("打开", new ForegroundColorSpan(whiteTransparentColor))
                    .appendClickable(masterNick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just(String.valueOf(msg.getRedEnvelopeMasterId())).subscribe(clickConsumer);
                            }
                        }
                    });

            // Types 1 and 2 show a diamond amount; 3 and 4 show a gift worth that amount. The
            // amount is truncated by the int cast, so 9.9 shows as 9. Any other type never calls
            // setText, leaving the reset empty text.
            switch (msg.getRedEnvelopeType()) {
                case 1:
                case 2:
                    spanBuilder.appendSpan("的红包领取了", new ForegroundColorSpan(whiteColor))
                            .appendSpan(((int) msg.getAmount()) + "钻石", new ForegroundColorSpan(appColor));
                    noticeView.setText(spanBuilder.build());
                    break;
                case 3:
                case 4:
                    spanBuilder.appendSpan("的红包领取了价值",
                            new ForegroundColorSpan(whiteColor))
                            .appendSpan(((int) msg.getAmount()) + "钻石",
                                    new ForegroundColorSpan(appColor))
                            .appendSpan("的礼物", new ForegroundColorSpan(whiteColor));
                    noticeView.setText(spanBuilder.build());
                    break;
            }

            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Welcome line ending in a pill-shaped follow button; bind applies the bubble afterwards.
         * Tapping the button reports the bound position to onFollowRoomClick, and the host later
         * marks the row through setMessageFollowed.
         */
        private void renderFollowOwner(int position, ChatRoomMessage message, TextView noticeView) {
            if (!(message.getAttachment() instanceof RoomFollowOwnerAttachment)) {
                return;
            }

            noticeView.setTextColor(Color.WHITE);
            RoomFollowOwnerAttachment attachment = (RoomFollowOwnerAttachment) message.getAttachment();
            UserInfo userInfo = attachment.getUserInfo();
            String nick = userInfo == null ? " " : userInfo.getNick();
            boolean follow = attachment.isFollow();

            SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            spanBuilder.appendSpan("欢迎", new ForegroundColorSpan(whiteTransparentColor))
                    .appendClickable(" " + nick + " ", new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            UserInfoDialog.showUserCard(context, userInfo.getUid());
                        }
                    }, new ForegroundColorSpan(appColor))
                    .appendText("关注房主不迷路哦");

            // When already followed, the pill is grey with "已关注" and the clickable argument is
            // null, which appendClickable skips, so the pill is inert. The text size is the view's
            // size minus 2sp minus 0.5, truncated; for example, 42px text and 2sp = 6px give (int)
            // 35.5 = 35.
            spanBuilder.appendClickable(follow ? "已关注" : "关注", new RadiusBackgroundSpan(follow ?
                    Color.parseColor("#4cFFFFFF") : appColor,
                    DensityUtils.dp2px(noticeView.getContext(), 8.0F),
                    follow ? Color.parseColor("#D8FFFFFF") : whiteColor,
                    (int) (noticeView.getTextSize() - DensityUtils.sp2px(noticeView.getContext(), 2.0F) - 0.5f),
                    DensityUtils.dp2px(noticeView.getContext(), 8.0F),
                    DensityUtils.dp2px(noticeView.getContext(), 4.0F)), follow ? null : new ColoredClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (onClickListener != null) {
                        StatisticManager.Instance().onEvent("room_follow_chat", "语音房_收藏公屏提示");
                        onClickListener.onFollowRoomClick(position);
                    }
                }
            });
            noticeView.setText(spanBuilder.build());
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        private void renderFollowOwnerGift(int position, ChatRoomMessage message, TextView noticeView) {
            if (!(message.getAttachment() instanceof RoomFollowOwnerAttachment2)) {
                return;
            }
            // Removes the bubble background and padding so the fixed image fills the row;
            // resetBubble in bind restores them when the holder is reused.
            noticeView.setBackground(null);
            noticeView.setTextColor(whiteColor);
            noticeView.setPadding(0, 0, 0, 0);
            SpanBuilder spanBuilder = new SpanBuilder(noticeView)
                    .appendDrawable(context.getResources().getDrawable(R.drawable.bg_follow),
                            ScreenUtil.dip2px(228.0F), ScreenUtil.dip2px(34.0F));
            noticeView.setText(spanBuilder.build());
        }

        /**
         * Resets text, background and padding to the default bubble. bind calls it first for every
         * row because holders are recycled and some renderers clear the background or padding.
         */
        private void resetBubble(TextView noticeView) {
            noticeView.setText("");
            noticeView.setBackgroundResource(R.drawable.shape_room_message_bg);
            noticeView.setPadding(spacing10, spacing8, spacing10, spacing8);
        }

        /**
         * Single-target magic line: sender link, target link to targetUid, the magic icon from
         * MagicModel (skipped if unknown), and the optional explode wording.
         */
        private void renderMagic(TextView magicView, MagicAttachment magicAttachment,
                                 ChatRoomMessage notice) {
            MagicReceivedInfo magicReceivedInfo = magicAttachment.getMagicReceivedInfo();
            if (magicReceivedInfo == null) {
                return;
            }

            MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicReceivedInfo.getMagicId());
            boolean needShowExplodeEffect = magicReceivedInfo.isNeedShowExplodeEffect();
            String nick = TextFormatUtil.formatNick(magicReceivedInfo.getNick());
            String targetNick = TextFormatUtil.formatNick(magicReceivedInfo.getTargetNick());

            SpanBuilder builder = new SpanBuilder(magicView);
            builder.appendDrawable(getNewUserIcon(notice), horizontalPadding, verticalPadding)
                    .appendClickable(nick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just(notice.getFromAccount()).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 给 ", new ForegroundColorSpan(whiteColor))
                    .appendClickable(targetNick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just("" + magicReceivedInfo.getTargetUid()).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 施魔法 ", new ForegroundColorSpan(whiteColor))
                    .appendImage((magicInfo == null || TextUtils.isEmpty(magicInfo.getIcon())) ? "" :
                            magicInfo.getIcon(), giftSize35, giftSize35)
                    .appendSpan(needShowExplodeEffect ? " 并 " : "", new ForegroundColorSpan(whiteColor))
                    .appendSpan(needShowExplodeEffect ? " 触发暴击 " : "",
                            new ForegroundColorSpan(appColor));
            magicView.setText(builder.build());
            magicView.setOnClickListener(null);
            magicView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * 塔罗牌抽奖消息渲染
         */
        private void renderTarot(ChatRoomMessage notice, TextView noticeView) {
            // Only second code 711 renders; the unchecked cast relies on bind routing first code
            // 71 here.
            TarotAttachment attachment = (TarotAttachment) notice.getAttachment();
            if (attachment.getSecond() == 711) {
                TarotMsgBean msgBean = attachment.getTarotMsgBean();
                String nick = TextFormatUtil.formatNick(msgBean.getNick());
                SpanBuilder spanBuilder = new SpanBuilder(noticeView);
                spanBuilder.appendSpan("恭喜 ", new ForegroundColorSpan(whiteTransparentColor))
                        .appendSpan(nick, new ForegroundColorSpan(appColor))
                        .appendSpan(" " + msgBean.getDrawMsgText(), new ForegroundColorSpan(whiteColor))
                        .appendSpan(msgBean.getDrawGoldNum() + "钻石", new ForegroundColorSpan(appColor));
                noticeView.setText(spanBuilder.build());
            }
        }

        /**
         * Returns null for users not flagged as new; flagged users from the say-hello channel get
         * a different icon. Callers pass the result to appendDrawable, which skips null.
         */
        @Nullable
        private Drawable getNewUserIcon(ChatRoomMessage notice) {
            // 新人Drawable
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, notice);
            boolean isHello = NobleUtil.getIsNewUser(UserInfo.IS_FROM_SAY_HELLO_CHANNEL, notice);
            Drawable newUser = isNewUser
                    ? ResourcesCompat.getDrawable(getResources(), isHello ? R.drawable.ic_new_user_hello : R.drawable.ic_new_user, null)
                    : null;
            return newUser;
        }

        /**
         * Fixed system line for the high-quality voice mode, reached through first code 20, second
         * 202.
         */
        private void renderHighVoiceMode(TextView noticeView) {
            noticeView.setText(new SpanBuilder(noticeView)
                    .appendSpan("消息: ", new ForegroundColorSpan(whiteColor))
                    .appendSpan("管理员开启高音质模式 ", new ForegroundColorSpan(whiteTransparentColor))
                    .build());
        }

        /**
         * Lists each invited member with a link and their team colour, skipping members whose
         * group type is 0. Members appear in the map's iteration order.
         */
        private void renderPkInvite(RoomPkAttachment attachment, TextView noticeView) {
            Map<String, RoomPKInvitedUpMicMember> memberMap = attachment.getRoomPKInvitedUpMicMemberMap();
            SpanBuilder spanBuilder = new SpanBuilder(noticeView).appendSpan("房主/管理员邀请", new ForegroundColorSpan(whiteColor));
            boolean isAppend = false;
            for (Map.Entry<String, RoomPKInvitedUpMicMember> entry : memberMap.entrySet()) {
                RoomPKInvitedUpMicMember member = entry.getValue();
                if (member.getGroupType() == 0) {
                    continue;
                }
                spanBuilder.appendClickable(member.getNick(), new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (clickConsumer != null) {
                            Single.just(member.getUid()).subscribe(clickConsumer);
                        }
                    }
                });
                spanBuilder.appendSpan("进入", new ForegroundColorSpan(whiteColor));
                isAppend = true;
                // Group type 2 is labelled 红队 in red, 1 is labelled 蓝队 in blue, and any other
                // non-zero value is labelled 未知队伍.
                if (member.getGroupType() == 2) {
                    spanBuilder.appendSpan("红队", new ForegroundColorSpan(noticeView.getResources().getColor(R.color.color_FB3D74))).appendText("，");
                } else if (member.getGroupType() == 1) {
                    spanBuilder.appendSpan("蓝队", new ForegroundColorSpan(noticeView.getResources().getColor(R.color.color_3291FC))).appendText("，");
                } else {
                    spanBuilder.appendSpan("未知队伍", new ForegroundColorSpan(whiteColor)).appendText("，");
                }
            }
            // If every member was skipped, setText is never called, so the row stays empty and
            // even the opening 房主/管理员邀请 is not shown.
            if (isAppend) {
                Editable txt = spanBuilder.builder;
                // Deletes the trailing full-width comma after the last team name before the text
                // is shown.
                txt.delete(txt.length() - 1, txt.length());
                noticeView.setText(txt);
                noticeView.setOnClickListener(null);
            }
        }

        /**
         * Fixed notice that gift effects are off, used both for the tip text "礼物特效" and for first
         * code 20, second 201.
         */
        private void renderGiftEffectOff(TextView noticeView) {
            noticeView.setText(new SpanBuilder(noticeView)
                    .appendSpan("消息: ", new ForegroundColorSpan(whiteColor))
                    .appendSpan("管理员已关闭房间内礼物特效，点击底部“更多”图标即可开启",
                            new ForegroundColorSpan(whiteTransparentColor))
                    .build());
        }

        /**
         * Tips text from the attachment after an app-coloured 消息: label; empty tips leave only the
         * label.
         */
        private void renderNotice(TextView noticeView, IMMessage message) {
            RoomNoticeAttachment attachment = (RoomNoticeAttachment) (message.getAttachment());
            RoomMessageViewNoticeInfo noticeInfo = attachment.getRoomMessageViewNoticeInfo();
            noticeView.setText(new SpanBuilder(noticeView)
                    .appendSpan("消息: ", new ForegroundColorSpan(appColor))
                    .appendSpan(noticeInfo.getTips(), new ForegroundColorSpan(whiteTransparentColor))
                    .build());
        }

        /**
         * Same layout as renderNotice, but the text is the message content itself.
         */
        private void renderTextNotice(TextView noticeView, String message) {
            noticeView.setText(new SpanBuilder(noticeView)
                    .appendSpan("消息: ", new ForegroundColorSpan(appColor))
                    .appendSpan(message, new ForegroundColorSpan(whiteTransparentColor))
                    .build());
        }

        /**
         * The mic position is parsed and shifted by one for display, so a stored "0" reads as " 1
         * 麦".
         */
        private void renderMicSet(TextView noticeView, ChatRoomMessage message) {
            QueuingMicAttachment attachment = (QueuingMicAttachment) message.getAttachment();
            QueuingMicInfo info = attachment.getQueuingMicInfo();
            noticeView.setText(new SpanBuilder(noticeView)
                    .appendSpan("管理员设置", new ForegroundColorSpan(whiteColor))
                    .appendSpan(String.format(Locale.getDefault(), " %d 麦", NumberUtils.parseInteger(
                            info.getMicPos()) + 1), new ForegroundColorSpan(appColor))
                    .appendSpan("为自由麦", new ForegroundColorSpan(whiteColor))
                    .build());
        }

        private void renderMicClose(TextView noticeView, ChatRoomMessage message) {
            QueuingMicAttachment attachment = (QueuingMicAttachment) message.getAttachment();
            QueuingMicInfo info = attachment.getQueuingMicInfo();
            noticeView.setText(new SpanBuilder(noticeView)
                    .appendSpan("管理员关闭", new ForegroundColorSpan(whiteColor))
                    .appendSpan(String.format(Locale.getDefault(), " %d 麦", NumberUtils.parseInteger(
                            info.getMicPos()) + 1), new ForegroundColorSpan(appColor))
                    .appendSpan("自由麦", new ForegroundColorSpan(whiteColor))
                    .build());
        }

        /**
         * roleType 1 labels the actor 房主 and any other value 管理员; the actor's nick in parentheses
         * links to their uid.
         */
        private void renderCleanScreen(TextView noticeView, IMMessage message) {
            CleanScreenAttachment attachment = (CleanScreenAttachment) message.getAttachment();
            noticeView.setText(new SpanBuilder(noticeView)
                    .appendSpan(attachment.getRoleType() == 1 ? "房主" : "管理员", new ForegroundColorSpan(whiteColor))
                    .appendClickable("(" + attachment.getNick() + ") ",
                            new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (clickConsumer != null) {
                                        Single.just(String.valueOf(attachment.getUid())).subscribe(clickConsumer);
                                    }
                                }
                            })
                    .appendSpan("已清空公屏消息", new ForegroundColorSpan(whiteColor))
                    .build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Returns true so the long press is consumed even when no listener is set.
         */
        private boolean onAvatarLongClick(ChatRoomMessage message, String nick, View view) {
            if (onLongClickListener != null) {
                onLongClickListener.onAction(view, message.getFromAccount(), nick);
            }
            return true;
        }

        @SuppressLint("CheckResult")
        private void renderVip(ChatRoomMessage notice, TextView noticeView) {
            if (notice.getAttachment() instanceof VipMessageAttachment) {
                VipMessageAttachment attachment = (VipMessageAttachment) notice.getAttachment();
                VipMessageInfo info = attachment.getVipMessageInfo();
                SpanBuilder spanBuilder = new SpanBuilder(noticeView);
                // Second code 851 is the first-purchase wording; 853 and 856 share the upgrade
                // wording. Any other code builds nothing, so the row shows empty text. The nick
                // carries the account number in parentheses.
                switch (attachment.getSecond()) {
                    case 851:
                        spanBuilder.appendSpan("贵族降临！恭喜", new ForegroundColorSpan(whiteTransparentColor))
                                .appendClickable(info.getNick() + "(" + info.getErbanNo() + ")",
                                        new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                                            @Override
                                            public void onClick(@NonNull View widget) {
                                                if (clickConsumer != null) {
                                                    Single.just(String.valueOf(info.getUid())).subscribe(clickConsumer);
                                                }
                                            }
                                        })
                                .appendSpan("开通贵族系统，获得", new ForegroundColorSpan(whiteColor))
                                .appendSpan(info.getCurrVipName(), new ForegroundColorSpan(appColor))
                                .appendSpan("贵族身份！", new ForegroundColorSpan(whiteColor));
                        break;
                    case 853:
                    case 856:
                        spanBuilder.appendSpan("全场欢呼！！恭喜", new ForegroundColorSpan(whiteTransparentColor))
                                .appendClickable(info.getNick() + "(" + info.getErbanNo() + ")"
                                        , new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                                            @Override
                                            public void onClick(@NonNull View widget) {
                                                if (clickConsumer != null) {
                                                    Single.just(String.valueOf(info.getUid())).subscribe(clickConsumer);
                                                }
                                            }
                                        })
                                .appendSpan("的贵族身份成功升级为",
                                        new ForegroundColorSpan(whiteColor))
                                .appendSpan(
                                        info.getCurrVipName(),
                                        new ForegroundColorSpan(appColor));
                        break;
                }
                noticeView.setText(spanBuilder.build());
                noticeView.setOnClickListener(null);
                noticeView.setMovementMethod(new LinkMovementMethod());
            } else {
                noticeView.setTextColor(Color.WHITE);
                noticeView.setText(noticeView.getResources().getText(R.string.not_support_message_tip));
            }
        }

        /**
         * Replaces the bubble with a fixed 171x35dp image; clearing background and padding here is
         * undone by resetBubble on the next bind.
         */
        private void renderWishComplete(ChatRoomMessage notice, TextView noticeView) {
            if (!(notice.getAttachment() instanceof WishListAttachment)) {
                return;
            }
            noticeView.setBackground(null);
            noticeView.setTextColor(whiteColor);
            noticeView.setPadding(0, 0, 0, 0);
            SpanBuilder spanBuilder = new SpanBuilder(noticeView)
                    .appendDrawable(context.getResources().getDrawable(R.drawable.bg_wish_complete_msg),
                            ScreenUtil.dip2px(171.0F), ScreenUtil.dip2px(35.0F));
            noticeView.setText(spanBuilder.build());
        }

        /**
         * 房间PK通知渲染
         */
        private void renderPkStartTip(RoomPkAttachment attachment, TextView notice) {
            RoomPkData data = attachment.getRoomPkData();
            SpanBuilder spanBuilder = new SpanBuilder(notice)
                    .appendSpan(String.format(Locale.getDefault(), "管理员发起房间PK，本次PK时间为 %s 秒，获得",
                            data.getDuration()), new ForegroundColorSpan(whiteColor));
            // Vote mode 1 adds 礼物多 and 2 adds 送礼人数多; any other mode leaves the criterion out of
            // the sentence.
            switch (data.getVoteMode()) {
                case 1:
                    spanBuilder.appendSpan("礼物多", new ForegroundColorSpan(whiteColor));
                    break;
                case 2:
                    spanBuilder.appendSpan("送礼人数多", new ForegroundColorSpan(whiteColor));
                    break;
            }
            spanBuilder.appendSpan("的团队获胜", new ForegroundColorSpan(whiteColor));
            notice.setText(spanBuilder.build());
        }

        /**
         * 用户头像、昵称及标签渲染
         */
        private void renderUserHeader(ChatRoomMessage message, MessageViewHolder holder) {
            // Only the text-message and welcome paths call this; bind hides these three views
            // first, so rows that skip this method never show stale header data.
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.nicknameView.setVisibility(View.VISIBLE);
            holder.tagsView.setVisibility(View.VISIBLE);

            SpanBuilder tagsBuilder = new SpanBuilder(holder.tagsView);
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
            String expUrl = NobleUtil.getLevel("experUrl", message);
            String charmUrl = NobleUtil.getLevel("charmUrl", message);

            // 官方认证标识
            Drawable official = null;
            // The tags are appended in a fixed order: official mark, new-user mark, super-admin
            // mark, certification, wealth, charm, then nameplate. Any null or empty item is
            // skipped.
            if (NobleUtil.getIsOfficial(UserInfo.IS_OFFICIAL, message)) {
                official = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_user_official_13dp, null);
            }
            tagsBuilder.appendDrawable(official, horizontalPadding, verticalPadding);

            // 新人Drawable
            Drawable newUser = getNewUserIcon(message);
            tagsBuilder.appendDrawable(newUser, horizontalPadding, verticalPadding);

            boolean isSuperAdmin = AvRoomDataManager.get().isSuperAdmin(message.getFromAccount());
            Drawable manager = isSuperAdmin
                    ? ResourcesCompat.getDrawable(getResources(), R.drawable.ic_room_super_admin, null)
                    : null;
            // The super-admin icon is 23dp wide and bubblePadding tall.
            tagsBuilder.appendDrawable(manager, DensityUtils.dp2px(context, 23.0F), bubblePadding);
            // 账号认证
            String oaiMsg = NobleUtil.getLevel(UserInfo.OAC_NAME, message).trim();
            String oaiIcon = NobleUtil.getLevel(UserInfo.OAC_ICON, message);
            // The certification plate with text needs a name, an icon and an extension; an icon
            // alone is drawn 62dp wide with no text.
            if (!TextUtils.isEmpty(oaiMsg) && !TextUtils.isEmpty(oaiIcon)
                    && extension != null) {
                tagsBuilder.appendNamePlate(oaiIcon, oaiMsg);
            } else if (!TextUtils.isEmpty(oaiIcon)) {
                tagsBuilder.appendImage(oaiIcon, DensityUtils.dp2px(context, 62.0F), bubblePadding);
            }

            // 财富、魅力等级
            LevelIconHelper helper = LevelIconHelper.INSTANCE;
            // Each level string maps to a local drawable id; a null id means no icon at that slot.
            Integer wealth = helper.getWealthIcon(expUrl);
            Integer charm = helper.getCharmIcon(charmUrl);

            Drawable wealthUrl = null;
            if (wealth != null) {
                wealthUrl = ResourcesCompat.getDrawable(getResources(), wealth, null);
            }
            Drawable charmIcon = null;
            if (charm != null) {
                charmIcon = ResourcesCompat.getDrawable(getResources(), charm, null);
            }

            if (wealthUrl != null) {
                tagsBuilder.appendDrawable(wealthUrl, bubbleHeight, bubblePadding);
            }
            if (charmIcon != null) {
                tagsBuilder.appendDrawable(charmIcon, bubbleHeight, bubblePadding);
            }

            // 铭牌
            String namePlateWord = NobleUtil.getNamePlate(UserInfo.NAMEPLATE_WORD, message).trim();
            String namePlatePic = NobleUtil.getNamePlate(UserInfo.NAMEPLATE_PIC, message);
            // A nameplate with text needs both word and picture; a picture alone goes through
            // appendAvatar at bubblePadding size.
            if (!TextUtils.isEmpty(namePlateWord) && !TextUtils.isEmpty(namePlatePic)) {
                // 带文字的铭牌
                tagsBuilder.appendNamePlate(namePlatePic, namePlateWord);
            } else if (!TextUtils.isEmpty(namePlatePic)) {
                tagsBuilder.appendAvatar(namePlatePic, bubblePadding);
            }
            holder.tagsView.setText(tagsBuilder.build());

            // The VIP icon is placed before the nick in the nickname view; an empty url adds
            // nothing.
            String avatarTag = NobleUtil.getResource(UserInfo.VIP_ICON, message);
            String nick = extension == null ? "我" : TextFormatUtil.formatNick(extension.getSenderNick());
            SpanBuilder nickNameBuilder = new SpanBuilder(holder.nicknameView)
                    .appendAvatar(avatarTag, bubblePadding)
                    .appendText(nick);
            holder.nicknameView.setText(nickNameBuilder.build());

            // Without an extension the message is treated as the user's own, so the cached login
            // user's avatar is shown.
            ImageLoader.loadAvatar(holder.avatarView, extension == null ?
                    UserModel.get().getCacheLoginUserInfo().getAvatar() : extension.getSenderAvatar());

            // Long-press on the user's own nick is disabled; for others it reports the account and
            // the formatted nick.
            if (Objects.equals(message.getFromAccount(), String.valueOf(AuthModel.get().getCurrentUid()))) {
                holder.nicknameView.setOnLongClickListener(null);
            } else {
                holder.nicknameView.setOnLongClickListener(v -> onAvatarLongClick(message, nick, v));
            }
            holder.avatarView.setOnClickListener(v -> onAvatarClick(message, v));
        }

        /**
         * Sends the sender's account to clickConsumer; the view argument is not used.
         */
        private void onAvatarClick(ChatRoomMessage message, View noticeView) {
            if (clickConsumer != null) {
                Single.just(message.getFromAccount()).subscribe(clickConsumer);
            }
        }

        /**
         * Builds the PK result from the team list, keyed by team number, where 1 is blue and 2 is
         * red. Score and guardian details need both teams; otherwise only the headline is shown.
         */
        private void renderPkResult(RoomPkAttachment attachment, TextView notice) {
            RoomPkData data = attachment.getRoomPkData();
            SpanBuilder spanBuilder = new SpanBuilder(notice).appendSpan("本场PK结果：", new ForegroundColorSpan(whiteColor));
            Map<String, PKTeamInfo> teamInfos = new HashMap<>();
            PKTeamInfo blueTeam = null;
            PKTeamInfo redTeam = null;
            if (data.getTeams() != null) {
                for (PKTeamInfo info : data.getTeams()) {
                    teamInfos.put(String.valueOf(info.getTeam()), info);
                }
                blueTeam = teamInfos.get(String.valueOf(1));
                redTeam = teamInfos.get(String.valueOf(2));
            }
            // Result 0 is a draw, 1 a blue win and 2 a red win; any other value leaves just
            // 本场PK结果：.
            switch (data.getResult()) {
                case 0:
                    spanBuilder.appendSpan("平局！\n", new ForegroundColorSpan(whiteColor));
                    if (blueTeam != null && redTeam != null) {
                        spanBuilder.appendSpan(String.format(Locale.getDefault(),
                                "PK值 %s : %s",
                                NumberFormatUtils.format(blueTeam.getScore()), NumberFormatUtils.format(redTeam.getScore())),
                                new ForegroundColorSpan(whiteColor));
                        UserInfo redGuard = redTeam.getProtector();
                        UserInfo blueGuard = blueTeam.getProtector();
                        // In a draw, guardian lines appear only when both teams have a protector
                        // with a non-zero uid.
                        if (redGuard != null && redGuard.getUid() != 0 && blueGuard != null && blueGuard.getUid() != 0) {
                            spanBuilder.appendSpan(
                                    String.format(Locale.getDefault(), "\n蓝队守护者：%s \n", blueGuard.getNick()),
                                    new ForegroundColorSpan(whiteColor))
                                    .appendSpan(
                                            String.format(Locale.getDefault(), "蓝队守护值：%s \n", NumberFormatUtils.format(blueTeam.getProtecScore())),
                                            new ForegroundColorSpan(whiteColor))
                                    .appendSpan(
                                            String.format(Locale.getDefault(), "红队守护者：%s \n", redGuard.getNick()),
                                            new ForegroundColorSpan(whiteColor))
                                    .appendSpan(
                                            String.format(Locale.getDefault(), "红队守护值：%s", NumberFormatUtils.format(redTeam.getProtecScore())),
                                            new ForegroundColorSpan(whiteColor));
                        }
                    }
                    break;
                case 1:
                    spanBuilder.appendSpan("蓝队胜利！\n", new ForegroundColorSpan(whiteColor));
                    if (blueTeam != null && redTeam != null) {
                        spanBuilder.appendSpan(String.format(Locale.getDefault(),
                                "PK值 %s : %s \n",
                                NumberFormatUtils.format(blueTeam.getScore()),
                                NumberFormatUtils.format(redTeam.getScore())),
                                new ForegroundColorSpan(whiteColor));
                        // Without a protector, the winner's plain score is shown instead of the
                        // guardian name and guardian score.
                        UserInfo guard = blueTeam.getProtector();
                        if (guard == null) {
                            spanBuilder.appendSpan(
                                    String.format(Locale.getDefault(), "胜利方战斗值：%s",
                                            NumberFormatUtils.format(blueTeam.getScore())),
                                    new ForegroundColorSpan(whiteColor));
                        } else {
                            spanBuilder.appendSpan(
                                    String.format(Locale.getDefault(), "胜方守护者：%s \n", guard.getNick()),
                                    new ForegroundColorSpan(whiteColor))
                                    .appendSpan(
                                            String.format(Locale.getDefault(), "胜方守护值：%s",
                                                    NumberFormatUtils.format(blueTeam.getProtecScore())),
                                            new ForegroundColorSpan(whiteColor));
                        }
                    }
                    break;
                case 2:
                    spanBuilder.appendSpan("红队胜利！\n", new ForegroundColorSpan(whiteColor));
                    if (blueTeam != null && redTeam != null) {
                        // For a red win the score puts red first, e.g. "PK值 120 : 80" with red 120
                        // and blue 80.
                        spanBuilder.appendSpan(String.format(Locale.getDefault(),
                                "PK值 %s : %s \n",
                                NumberFormatUtils.format(redTeam.getScore())
                                , NumberFormatUtils.format(blueTeam.getScore())),
                                new ForegroundColorSpan(whiteColor));
                        UserInfo guard = redTeam.getProtector();
                        if (guard == null) {
                            spanBuilder.appendSpan(
                                    String.format(Locale.getDefault(), "胜利方战斗值：%s",
                                            NumberFormatUtils.format(redTeam.getScore())),
                                    new ForegroundColorSpan(whiteColor));
                        } else {
                            spanBuilder.appendSpan(
                                    String.format(Locale.getDefault(), "红队守护者：%s \n", guard.getNick()),
                                    new ForegroundColorSpan(whiteColor))
                                    .appendSpan(
                                            String.format(Locale.getDefault(), "红队守护值：%s",
                                                    NumberFormatUtils.format(redTeam.getProtecScore())),
                                            new ForegroundColorSpan(whiteColor));
                        }
                    }
                    break;
            }

            notice.setText(spanBuilder.build());
        }

        /**
         * Fixed notice that queued-mic mode was turned on, reached through first code 30, second
         * 303.
         */
        private void renderRankModeOn(TextView notice) {
            SpanBuilder spanBuilder = new SpanBuilder(notice)
                    .appendSpan("管理员", new ForegroundColorSpan(appColor))
                    .appendSpan("开启了", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan("排麦模式", new ForegroundColorSpan(whiteColor));
            notice.setText(spanBuilder.build());
        }

        /**
         * Fixed notice that queued-mic mode was turned off, reached through first code 30, second
         * 304.
         */
        private void renderRankModeOff(TextView notice) {
            SpanBuilder spanBuilder = new SpanBuilder(notice)
                    .appendSpan("管理员", new ForegroundColorSpan(appColor))
                    .appendSpan("关闭了", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan("排麦模式", new ForegroundColorSpan(whiteColor));
            notice.setText(spanBuilder.build());
        }

        /**
         * All-mic magic line with no receiver names; missing info leaves the reset row, and the
         * explode wording appears only when its flag is set.
         */
        private void renderMagicAllMic(TextView magicAllMicView, MagicAllMicAttachment allMicAttachment, ChatRoomMessage notice) {
            MultiMagicReceivedInfo magicReceivedInfo = allMicAttachment.getMultiMagicReceivedInfo();
            if (magicReceivedInfo == null) {
                return;
            }
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicReceivedInfo.getMagicId());
            String nick = TextFormatUtil.formatNick(magicReceivedInfo.getNick());
            boolean needShowExplodeEffect = magicReceivedInfo.isNeedShowExplode();
            SpanBuilder builder = new SpanBuilder(magicAllMicView);
            builder.appendDrawable(getNewUserIcon(notice), horizontalPadding, verticalPadding)
                    .appendClickable(nick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null) {
                                Single.just(notice.getFromAccount()).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 全麦施魔法 ", new ForegroundColorSpan(whiteColor))
                    .appendImage((magicInfo == null || TextUtils.isEmpty(magicInfo.getIcon())) ? "" :
                            magicInfo.getIcon(), giftSize35, giftSize35)
                    .appendSpan(needShowExplodeEffect ? " 并 " : "", new ForegroundColorSpan(whiteColor))
                    .appendSpan(needShowExplodeEffect ? " 触发暴击 " : "", new ForegroundColorSpan(appColor));
            magicAllMicView.setText(builder.build());
            magicAllMicView.setOnClickListener(null);
            magicAllMicView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Fixed notice that room PK mode was turned off, reached through first code 31, second
         * 314.
         */
        private void renderPkModeOff(TextView notice) {
            SpanBuilder spanBuilder = new SpanBuilder(notice)
                    .appendSpan("管理员", new ForegroundColorSpan(appColor))
                    .appendSpan("关闭了", new ForegroundColorSpan(whiteColor))
                    .appendSpan("房间 PK 模式", new ForegroundColorSpan(whiteColor));
            notice.setText(spanBuilder.build());
        }

        /**
         * Sign-in reward line with the nick and the gold amount; an attachment of another class
         * returns before any text is set.
         */
        private void renderCarveUpGold(ChatRoomMessage message, TextView contentView) {
            if (!(message.getAttachment() instanceof CarveUpGoldAttachment)) {
                return;
            }

            CarveUpGoldAttachment attachment = (CarveUpGoldAttachment) message.getAttachment();
            contentView.setText(new SpanBuilder(contentView)
                    .appendSpan("【签到瓜分百万】哇塞，恭喜 ", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan(attachment.getNick() + " ", new ForegroundColorSpan(appColor))
                    .appendSpan("签到获得 ", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan(attachment.getGoldNum() + "钻石", new ForegroundColorSpan(appColor))
                    .appendSpan("！", new ForegroundColorSpan(whiteTransparentColor))
                    .build());
        }

        /**
         * Same layout as renderBoxPrize with the magic-hat wording. Second code 261 adds a note
         * that only the user can see it.
         */
        private void renderBoxPrizeHidden(ChatRoomMessage notice, TextView noticeView) {
            RoomBoxPrizeAttachment boxAttachment = (RoomBoxPrizeAttachment) notice.getAttachment();
            SpanBuilder spanBuilder = new SpanBuilder(noticeView)
                    .appendSpan("厉害了!", new ForegroundColorSpan(whiteTransparentColor))
                    .appendClickable(boxAttachment.getNick() + " ",
                            new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (clickConsumer != null) {
                                        Single.just(String.valueOf(boxAttachment.getUid())).subscribe(clickConsumer);
                                    }
                                }
                            })
                    .appendSpan("在魔法帽中获得 ", new ForegroundColorSpan(whiteColor))
                    .appendSpan(boxAttachment.getPrizeName(), new ForegroundColorSpan(appColor));
            if (boxAttachment.getPrizeNum() > 1) {
                spanBuilder.appendSpan(" x" + boxAttachment.getPrizeNum() + " ",
                        new ForegroundColorSpan(appColor));
            }
            if (boxAttachment.getSecond() == 261) {
                spanBuilder.appendSpan("(仅自己可见)", new ForegroundColorSpan(whiteTransparentColor));
            }
            noticeView.setText(spanBuilder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * The second code is passed in from bind. 723 shows a chosen partner or the lack of one,
         * 721 the user's own pick, and 724 a matched pair. Other codes render empty text, and a
         * non-dating attachment shows the unsupported tip.
         */
        private void renderDating(ChatRoomMessage message, TextView contentView, int second) {
            if (!(message.getAttachment() instanceof DatingAttachment)) {
                contentView.setTextColor(Color.WHITE);
                contentView.setText(
                        contentView.getResources().getText(R.string.not_support_message_tip));
                return;
            }
            DatingAttachment attachment = (DatingAttachment) message.getAttachment();
            DatingNotifyInfo info = attachment.getDatingNotifyInfo();
            SpanBuilder spanBuilder = new SpanBuilder(contentView);
            switch (second) {
                case 723:
                    if (info.isHasSelectUser()) {
                        spanBuilder.appendClickable(info.getNickname(), new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (clickConsumer != null) {
                                    Single.just(String.valueOf(info.getUid())).subscribe(clickConsumer);
                                }
                            }
                        })
                                .appendSpan(" 的心动对象是 ", new ForegroundColorSpan(whiteColor))
                                .appendClickable(info.getTargetNickname(), new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        if (clickConsumer != null) {
                                            Single.just(String.valueOf(info.getTargetUid())).subscribe(clickConsumer);
                                        }
                                    }
                                });
                    } else {
                        spanBuilder.appendClickable(info.getNickname(), new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (clickConsumer != null) {
                                    Single.just(String.valueOf(info.getUid())).subscribe(clickConsumer);
                                }
                            }
                        })
                                .appendSpan(" 未选择心动对象", new ForegroundColorSpan(whiteColor));
                    }
                    break;
                case 721:
                    // The target position is shifted by one for display, and gender 1 reads 男
                    // while any other value reads 女; for example, position 2 with gender 1 gives
                    // 3号男嘉宾.
                    spanBuilder.appendSpan("本轮您选择了 ", new ForegroundColorSpan(whiteColor))
                            .appendSpan((info.getTargetPosition() + 1) + "号" + (info.getTargetGender() == 1 ? "男" : "女") + "嘉宾:", new ForegroundColorSpan(whiteColor))
                            .appendClickable(info.getTargetNickname(), new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (clickConsumer != null) {
                                        Single.just(String.valueOf(info.getTargetUid())).subscribe(clickConsumer);
                                    }
                                }
                            })
                            .appendSpan("作为你的心动对象", new ForegroundColorSpan(whiteColor));
                    break;
                case 724:
                    spanBuilder.appendSpan("恭喜 ", new ForegroundColorSpan(whiteColor))
                            .appendClickable(info.getNickname(), new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (clickConsumer != null) {
                                        Single.just(String.valueOf(info.getUid())).subscribe(clickConsumer);
                                    }
                                }
                            })
                            .appendSpan(" 和 ", new ForegroundColorSpan(whiteColor))
                            .appendClickable(info.getTargetNickname(), new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (clickConsumer != null) {
                                        Single.just(String.valueOf(info.getTargetUid())).subscribe(clickConsumer);
                                    }
                                }
                            })
                            .appendSpan(" 牵手成功，让我们见证他们幸福的开端", new ForegroundColorSpan(whiteColor));
                    break;
            }
            contentView.setText(spanBuilder.build());
            contentView.setOnClickListener(null);
            contentView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Row tap handler; it only runs for rows whose renderer left bind's listener in place. It
         * resolves a uid to pass to clickConsumer, or performs a type-specific action, in which
         * case uid stays empty and the method returns without calling the consumer.
         */
        @Override
        @SuppressLint("CheckResult")
        public void onClick(View v) {
            // The tag is the message bound in bind, so a recycled row always reports its current
            // message.
            ChatRoomMessage message = (ChatRoomMessage) v.getTag();
            // Tips never open a profile; only the room-notice hint reaches onNoticeClick.
            if (message.getMsgType() == MsgTypeEnum.tip) {
                String tip = message.getContent();
                if (!TextUtils.isEmpty(tip) && tip.equals("可点击房间话题查看本房间公告")
                        && onClickListener != null) {
                    onClickListener.onNoticeClick();
                }
                return;
            }
            String uid = "";
            if (message.getMsgType() == MsgTypeEnum.text) {
                uid = message.getFromAccount();
            } else if (message.getMsgType() == MsgTypeEnum.notification) {
                uid = message.getFromAccount();
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                // Checked in order by first code, so the RoomFollowOwnerAttachment2 branch is
                // reached only when none of the earlier first codes match.
                if (customAttachment.getFirst() == 2) {
                    uid = "" + ((RoomTipAttachment) customAttachment).getUid();
                } else if (customAttachment.getFirst() == 26) {
                    uid = String.valueOf(((RoomBoxPrizeAttachment) customAttachment).getUid());
                } else if (customAttachment.getFirst() == 8) {
                    RoomQueueMsgAttachment attachment = (RoomQueueMsgAttachment) customAttachment;
                    // Uses the operator's uid when it parses to a positive number, otherwise the
                    // sender's account.
                    uid = NumberUtils.toLong(attachment.handleUid) > 0 ? attachment.handleUid :
                            message.getFromAccount();
                } else if (customAttachment.getFirst() == 17) {
                    if (customAttachment.getSecond() == 171) {
                        MonsterProtocol.DataBean dataBean = ((MonsterStatusAttachment) customAttachment).getDataBean();
                        // Opens the monster's room unless the user is already in it, in which case
                        // a toast is shown.
                        if (!Objects.equals(AvRoomDataManager.get().mCurrentRoomInfo.getUid(),
                                (long) dataBean.getAppearRoomUid())) {
                            AVRoomActivity.startRoom(getContext(), dataBean.getAppearRoomUid());
                        } else {
                            ToastUtils.show("你已经在怪兽房间内");
                        }
                    } else if (customAttachment.getSecond() == 173) {
                        MonsterHuntingResult result = ((MonsterHuntingResultAttachment) customAttachment).getResult();
                        // Opens the monster page by the monster id from the hunting result.
                        UserProfileNavigator.openMonsterPage(getContext(), String.valueOf(result.getMonster().getMonsterId()));
                    }
                } else if (customAttachment.getFirst() == 31) {
                    if (customAttachment.getSecond() == 316) {
                        new PkResultDialog(getContext(), ((RoomPkAttachment) customAttachment).getRoomPkData()).show();
                    }
                } else if (customAttachment instanceof RoomFollowOwnerAttachment2 && !AvRoomDataManager.get().isRoomFans) {
                    // Following happens only while the room is not yet followed; success updates
                    // shared state through onFollowSuccess, and errors are ignored.
                    CollectionRoomModel.get().followRoom("1", ((RoomFollowOwnerAttachment2) customAttachment).getOwnerUid())
                            .subscribe(s -> onFollowSuccess(message, s), e -> { });
                } else if (customAttachment.getFirst() == 71) {
                    if (customAttachment instanceof TarotAttachment) {
                        TarotAttachment attachment = (TarotAttachment) customAttachment;
                        uid = "" + attachment.getTarotMsgBean().getUid();
                    }
                } else if (customAttachment.getFirst() == 95 && customAttachment.getSecond() == 952) {
                    // The result is ignored; subscribing just starts the request.
                    WishListModel.INSTANCE.sendWishListCelebrate()
                            .subscribe();
                }
            }
            // An empty uid means the message was handled above or carries no user.
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            if (clickConsumer != null) {
                Single.just(uid).subscribe(clickConsumer);
            }
        }

        /**
         * Marks the room as followed in AvRoomDataManager, shows a toast, posts FollowRoomEvent on
         * the default EventBus, and asks PraiseModel for the follow tip for the sender's account.
         */
        private static void onFollowSuccess(ChatRoomMessage notice, String s) throws Exception {
            AvRoomDataManager.get().isRoomFans = true;
            ToastUtils.show("收藏成功!");
            org.greenrobot.eventbus.EventBus.getDefault().post(new FollowRoomEvent());
            PraiseModel.get().setFollowRoomSuccessRoomTip(NumberUtils.parseLong(notice.getFromAccount()));
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Every row uses the same layout; variety comes only from what bind writes into it.
            return new MessageViewHolder(LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.list_item_chatrrom_msg, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            // messages here is the adapter's field, i.e. historyMessages.
            bind(holder, messages.get(position));
        }

        /**
         * Resets every view the renderers may change, because holders are recycled, then routes by
         * message type. Custom messages are routed by the attachment's first and, where needed,
         * second code; unknown first codes show the unsupported tip.
         */
        protected void bind(MessageViewHolder holder, ChatRoomMessage message) {
            if (message == null)
                return;
            TextView noticeView = holder.contentView;
            // Header views start hidden; only the text and welcome paths show them again through
            // renderUserHeader.
            holder.avatarView.setVisibility(View.GONE);
            holder.nicknameView.setVisibility(View.GONE);
            holder.tagsView.setVisibility(View.GONE);
            // Line spacing is reset because the face path widens it to 6dp.
            noticeView.setLineSpacing(0, 1);
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setTextColor(Color.WHITE);
            // Installs the adapter's onClick; span-building renderers later replace it with null.
            noticeView.setOnClickListener(this);
            noticeView.setOnLongClickListener(null);
            noticeView.setTag(message);
            resetBubble(noticeView);
            // Only UnsupportedOperationException is caught. renderTalsaLinJoin throws it when the
            // attachment has no mini world info, which turns the row into the unsupported tip. Any
            // other exception propagates.
            try {
                // Tips are routed by exact or partial text: the gift-effect tip, the room-notice
                // hints, and the dating-game tips each get their own colour, and any other tip is
                // shown in cyan on the tips background.
                if (message.getMsgType() == MsgTypeEnum.tip) {
                    String tips = message.getContent();
                    if ("礼物特效".equals(tips)) {
                        renderGiftEffectOff(noticeView);
                    } else if ("可点击房间话题查看本房间公告".equals(tips) || tips.contains("[房间公告]")) {
                        noticeView.setTextColor(whiteColor);
                        noticeView.setText(tips);
                    } else if ("相亲玩法已开启,请点击主持人麦位选择主持人".equals(tips) ||
                            tips.contains("已进入心动选人环节") || tips.contains("新一轮的相亲已开启") ||
                            tips.contains("公布心动对象")) {
                        noticeView.setTextColor(ContextCompat.getColor(context, R.color.color_fe5d7f));
                        noticeView.setText(tips);
                    } else {
                        noticeView.setTextColor(Color.parseColor("#05FFE3"));
                        noticeView.setText(message.getContent());
                        noticeView.setBackgroundResource(R.drawable.shape_room_message_bg_tips);
                    }
                } else if (message.getMsgType() == MsgTypeEnum.text) {
                    renderTextMessage(message, noticeView);
                    renderUserHeader(message, holder);
                    // The user's custom bubble is applied last so its padding and background
                    // override the default set by resetBubble.
                    applyBubble(message, noticeView);
                } else if (message.getMsgType() == MsgTypeEnum.notification) {
                    renderNotification(message, noticeView, holder.getAdapterPosition());
                    applyBubble(message, noticeView);
                } else if (message.getMsgType() == MsgTypeEnum.custom) {
                    // Every custom message is assumed to carry a CustomAttachment.
                    CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                    int first = customAttachment.getFirst();
                    int second = customAttachment.getSecond();
                    if (first == 1) {
                        renderAuction(message, noticeView, customAttachment);
                    } else if (first == 2) {
                        renderRoomTip(noticeView, (RoomTipAttachment) customAttachment, message);
                    } else if (first == 3) {
                        // Here the bubble is applied before rendering; rendering only sets text,
                        // so the order does not change the result.
                        applyBubble(message, noticeView);
                        if (second == 31) {
                            renderGift(noticeView, (GiftAttachment) customAttachment, message);
                        } else if (second == 34) {
                            renderMultiLuckyGift(noticeView, (MultiLuckyGiftAttachment) customAttachment,
                                    message);
                        }
                    } else if (first == 12) {
                        if (second == 121) {
                            renderMultiGift(noticeView, (MultiGiftAttachment) customAttachment, message);
                        } else if (second == 125) {
                            renderLuckyMultiGift(noticeView, (MultiLuckyGiftAttachment) customAttachment,
                                    message);
                        } else if (second == 123) {
                            renderGiftBatch(noticeView, (GiftBatchAttachment) customAttachment, message);
                        } else if (second == 124) {
                            renderMultiLuckyGift(noticeView, (MultiLuckyGiftAttachment) customAttachment,
                                    message);
                        }
                        applyBubble(message, noticeView);
                    } else if (first == 9) {
                        // Face rows get 6dp extra line spacing so stacked images on separate lines
                        // do not touch.
                        noticeView.setLineSpacing(DensityUtils.dp2px(context, 6.0F), 1);
                        renderFace(noticeView, (FaceAttachment) customAttachment, message);
                        List<FaceReceiveInfo> infos = ((FaceAttachment) customAttachment).getFaceReceiveInfos();
                        // Only a single-user result sent by that same user gets the sender's
                        // bubble; multi-user results keep the default bubble.
                        if (infos.size() == 1 && message.getFromAccount().equals(String.valueOf(infos.get(0).getUid()))) {
                            applyBubble(message, noticeView);
                        }
                    } else if (first == 14) {
                        renderNoble(message, noticeView);
                    } else if (first == 16) {
                        if (second == 161) {
                            renderMagic(noticeView, (MagicAttachment) customAttachment, message);
                        } else if (second == 162) {
                            renderMagicAllMic(noticeView, (MagicAllMicAttachment) customAttachment, message);
                        } else if (second == 163) {
                            renderMagicBatch(noticeView, (MagicBatchAttachment) customAttachment, message);
                        }
                        applyBubble(message, noticeView);
                    } else if (first == 8) {
                        // A non-81 second code with an operator nick renders as a removal from
                        // mic. Otherwise the hug-onto-mic notice shows only while queued-mic mode
                        // is on, and in any other case the row is hidden.
                        if (second != 81
                                && !TextUtils.isEmpty(
                                ((RoomQueueMsgAttachment) customAttachment).handleNick)) {
                            renderQueueDown(noticeView, (RoomQueueMsgAttachment) customAttachment);
                        } else if (AvRoomDataManager.get().isQueuingMicro()) {
                            renderQueueHug(noticeView, (RoomQueueMsgAttachment) customAttachment);
                        } else {
                            noticeView.setVisibility(View.GONE);
                        }
                    } else if (first == 50) {
                        // A null return from SuperAdminNoticeRenderer leaves the row as
                        // resetBubble set it.
                        CharSequence text = SuperAdminNoticeRenderer.render(customAttachment, noticeView,
                                whiteTransparentColor, appColor);
                        if (text != null) {
                            noticeView.setText(text);
                        }
                    } else if (first == 18) {
                        if (second == 181) {
                            renderQueueOut(noticeView, (RoomQueueMsgAttachment) customAttachment);
                        } else if (second == 182) {
                            renderQueueBlacklist(noticeView, (RoomQueueMsgAttachment) customAttachment);
                        }
                    } else if (first == 17) {
                        switch (second) {
                            case 171:
                                MonsterStatusAttachment statusAttachment =
                                        (MonsterStatusAttachment) customAttachment;
                                renderMonsterNotice(noticeView, statusAttachment.getDataBean().getNotifyMessage());
                                break;
                            case 173:
                                MonsterHuntingResult result =
                                        ((MonsterHuntingResultAttachment) customAttachment).getResult();
                                renderMonsterNotice(noticeView, result.getMonster().getNotifyMessage());
                                break;
                        }
                    } else if (first == 20) {
                        if (second == 202) {
                            renderHighVoiceMode(noticeView);
                        } else if (second == 201) {
                            renderGiftEffectOff(noticeView);
                        } else if (second == 203) {
                            renderTextNotice(noticeView, message.getContent());
                        } else if (second == 204) {
                            renderNotice(noticeView, message);
                        } else if (second == 206) {
                            renderCleanScreen(noticeView, message);
                        }
                    } else if (first == 25) {
                        if (second == 252) {
                            renderFaceLove(message, noticeView);
                        } else if (second == 253) {
                            renderRejectMatch(message, noticeView);
                        } else if (second == 254) {
                            renderMatchLeave(message, noticeView);
                        }
                    } else if (first == 26) {
                        renderBoxPrizeHidden(message, noticeView);
                    } else if (first == 81) {
                        renderBoxPrize(message, noticeView);
                    } else if (first == 96) {
                        renderKitchen(message, noticeView);
                    } else if (first == 27) {
                        renderMusic(message, noticeView);
                    } else if (first == 30) {
                        switch (second) {
                            case 303:
                                renderRankModeOn(noticeView);
                                break;
                            case 304:
                                renderRankModeOff(noticeView);
                                break;
                            case 305:
                                renderMicSet(noticeView, message);
                                break;
                            case 306:
                                renderMicClose(noticeView, message);
                                break;
                            default:
                                break;
                        }
                    } else if (first == 31) {
                        switch (second) {
                            case 313:
                                renderPkStartTip((RoomPkAttachment) customAttachment, noticeView);
                                break;
                            case 314:
                                renderPkModeOff(noticeView);
                                break;
                            case 315:
                                renderPkBegin((RoomPkAttachment) customAttachment, noticeView);
                                break;
                            case 316:
                                renderPkResult((RoomPkAttachment) customAttachment, noticeView);
                                break;
                            case 317:
                                renderPkRestart((RoomPkAttachment) customAttachment, noticeView);
                                break;
                            case 318:
                                renderPkInvite((RoomPkAttachment) customAttachment, noticeView);
                                break;
                            default:
                                break;
                        }
                    } else if (first == 41 && second == 412) {
                        renderCarveUpGold(message, noticeView);
                    } else if (first == 46) {
                        switch (second) {
                            case 464:
                                // getAdapterPosition is taken at bind time and captured by the
                                // renderers' click handlers.
                                renderTalsaLinJoin(holder.getAdapterPosition(), message, noticeView);
                                break;
                            case 465:
                                renderTalsaLinNotice(holder.getAdapterPosition(), message, noticeView);
                                break;
                            case 466:
                                renderFollowOwner(holder.getAdapterPosition(), message, noticeView);
                                applyBubble(message, noticeView);
                                break;
                            case 467:
                                renderFollowOwnerGift(holder.getAdapterPosition(), message, noticeView);
                                break;
                            default:
                                noticeView.setTextColor(Color.WHITE);
                                noticeView.setText(noticeView.getResources().getText(R.string.not_support_message_tip));
                                break;
                        }
                    } else if (first == 56) {
                        if (second == 561) {
                            renderWelcome(message, noticeView, holder.getAdapterPosition());
                            // Welcome rows also show the sender header, like text messages.
                            this.renderUserHeader(message, holder);
                        }
                    } else if (first == 59) {
                        if (second == 591) {
                            renderRoomCollect(noticeView, (RoomTipAttachment) customAttachment, message);
                            applyBubble(message, noticeView);
                        }
                    } else if (first == 60) {
                        if (second == 605) {
                            renderRedEnvelope(message, noticeView);
                        }
                    } else if (first == 72) {
                        renderDating(message, noticeView, second);
                    } else if (first == 71) {
                        renderTarot(message, noticeView);
                    } else if (first == 85) {
                        renderVip(message, noticeView);
                    } else if (first == 90) {
                        renderFansTeam(message, noticeView);
                    } else if (first == 61) {
                        renderLuckyGift(message, noticeView);
                    } else if (first == 93) {
                        renderGiftCompound(message, noticeView);
                    } else if (first == 95) {
                        if (second == 952) {
                            renderWishComplete(message, noticeView);
                        }
                    } else if (first == 102) {
                        if (second == 1020 || second == 1021) {
                            renderPrivilege(message, noticeView);
                        }
                    } else {
                        // Unknown first codes fall through to the unsupported tip in white.
                        noticeView.setTextColor(Color.WHITE);
                        noticeView.setText(noticeView.getResources().getText(R.string.not_support_message_tip));
                    }
                }
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                // The bubble is reset again because a custom bubble or partial text may already
                // have been applied before the throw.
                resetBubble(noticeView);
                noticeView.setTextColor(Color.WHITE);
                noticeView.setText(noticeView.getResources().getText(R.string.not_support_message_tip));
            }
        }

        /**
         * Same as renderPkStartTip with the restart wording; an unknown vote mode leaves the
         * criterion out.
         */
        private void renderPkRestart(RoomPkAttachment attachment, TextView notice) {
            RoomPkData data = attachment.getRoomPkData();
            SpanBuilder spanBuilder = new SpanBuilder(notice)
                    .appendSpan(String.format(Locale.getDefault(), "管理员重新开始房间PK，本次PK时间为 %s 秒，获得",
                            data.getDuration()), new ForegroundColorSpan(whiteColor));
            switch (data.getVoteMode()) {
                case 1:
                    spanBuilder.appendSpan("礼物多", new ForegroundColorSpan(whiteColor));
                    break;
                case 2:
                    spanBuilder.appendSpan("送礼人数多", new ForegroundColorSpan(whiteColor));
                    break;
            }
            spanBuilder.appendSpan("的团队获胜", new ForegroundColorSpan(whiteColor));
            notice.setText(spanBuilder.build());
        }

        /**
         * Reads the sender's Android bubble url from the message. When it is empty the default
         * bubble stays; otherwise the padding widens and the url is loaded as a nine-patch
         * background.
         */
        public void applyBubble(ChatRoomMessage msg, View view) {
            String url = NobleUtil.getResource(UserInfo.BUBBLE_URL_ANDROID, msg);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Vertical padding grows to 10dp from the default 8dp; the sides stay at 10dp.
            view.setPadding(spacing10, ScreenUtil.dip2px(10.0F), spacing10, ScreenUtil.dip2px(10.0F));
            ImageLoader2.loadNinePatchBackground(view, url);
        }

        /**
         * Two-link notice that a user was sent to the blacklist room; both links check notice.uid
         * before calling the consumer.
         */
        private void renderQueueBlacklist(TextView noticeView, RoomQueueMsgAttachment notice) {
            String handleNick = TextFormatUtil.formatNick(notice.handleNick);
            String targetNick = TextFormatUtil.formatNick(notice.targetNick);
            SpanBuilder spanBuilder = new SpanBuilder(noticeView);
            spanBuilder.appendClickable(targetNick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (clickConsumer != null && !TextUtils.isEmpty(notice.uid)) {
                        Single.just(notice.uid).subscribe(clickConsumer);
                    }
                }
            })
                    .appendSpan(" 被 ", new ForegroundColorSpan(whiteColor))
                    .appendClickable(handleNick, new ForegroundColorSpan(appColor), new ColoredClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (clickConsumer != null && !TextUtils.isEmpty(notice.uid)) {
                                Single.just("" + notice.handleUid).subscribe(clickConsumer);
                            }
                        }
                    })
                    .appendSpan(" 关进小黑屋 ", new ForegroundColorSpan(whiteColor));
            noticeView.setText(spanBuilder.build());
            noticeView.setOnClickListener(null);
            noticeView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * One-line PK start notice showing the duration in seconds, reached through first code 31,
         * second 315.
         */
        private void renderPkBegin(RoomPkAttachment attachment, TextView notice) {
            RoomPkData data = attachment.getRoomPkData();
            notice.setText(new SpanBuilder(notice)
                    .appendSpan(String.format(Locale.getDefault(), "PK开始啦！本次PK时间 %s 秒，快给喜欢的选手投票吧！",
                            data.getDuration()), new ForegroundColorSpan(whiteColor))
                    .build());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        /**
         * Stores the list by reference, so later changes to it show up without calling this again.
         */
        public void setMessages(List<ChatRoomMessage> messages) {
            this.messages = messages;
        }

        /**
         * Holds the row's views; contentView carries all message text, while the avatar, nickname
         * and tags form the optional header.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {
            TextView contentView;
            ImageView avatarView;
            TextView nicknameView;
            TextView tagsView;
            View userInfoView;

            public MessageViewHolder(View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.tv_content);
                avatarView = itemView.findViewById(R.id.iv_avatar);
                nicknameView = itemView.findViewById(R.id.tv_nickname);
                tagsView = itemView.findViewById(R.id.tv_tags);
                userInfoView = itemView.findViewById(R.id.ll_userinfo);
            }
        }
    }

    /**
     * Appends the manager's cached messages to the list, jumps to the last row, and starts taking
     * live batches. The cache is appended rather than replacing the current list.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        List<ChatRoomMessage> chatRoomMessages = AvRoomDataManager.get().getChatRoomMessages();
        if (!CollectionUtils.isEmpty(chatRoomMessages)) {
            historyMessages.addAll(chatRoomMessages);
        }
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // addMessages2 treats a one-element list as a live message and any larger list as a batch.
        messageDisposable = AvRoomDataManager.get().getChatRoomMsgProcessor()
                .subscribe(this::addMessages2);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing here ends delivery into a view that is no longer shown; the null check covers
        // a detach without a prior attach.
        if (messageDisposable != null)
            messageDisposable.dispose();
        super.onDetachedFromWindow();
    }

    /**
     * position indexes historyMessages as the adapter does. Only a RoomFollowOwnerAttachment row
     * changes; flipping its flag and rebinding switches the pill between 关注 and 已关注.
     */
    public void setMessageFollowed(int position, boolean follow) {
        IMMessage message = historyMessages.get(position);
        if (!(message.getAttachment() instanceof RoomFollowOwnerAttachment)) {
            return;
        }
        RoomFollowOwnerAttachment followAttachment = (RoomFollowOwnerAttachment) message.getAttachment();
        followAttachment.setFollow(follow);
        adapter.notifyItemChanged(position);
    }

    /**
     * Appends text pieces to one SpannableStringBuilder, each with its spans over exactly the
     * appended range. Every image takes a single "-" placeholder character. Empty text or a null
     * drawable adds nothing, so callers can pass optional pieces without checks.
     */
    public static class SpanBuilder {
        /**
         * Renderers reach this field directly to delete a trailing separator; build() returns this
         * same object, not a copy.
         */
        private SpannableStringBuilder builder = new SpannableStringBuilder();
        /**
         * Passed to URL-backed image spans together with a transparent placeholder drawable.
         */
        private TextView textView;

        public SpanBuilder(TextView textView) {
            this.textView = textView;
        }

        /**
         * Draws a local drawable at the given width and height on a "-" placeholder; a null
         * drawable is skipped.
         */
        public SpanBuilder appendDrawable(Drawable drawable, int width, int height) {
            if (drawable == null) {
                return this;
            }
            drawable.setBounds(0, 0, width, height);
            int offset = builder.length();
            builder.append("-");
            builder.setSpan(new AvatarImageSpan(drawable), offset, builder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Like appendDrawable, but extra spans such as a clickable span are set on the same
         * placeholder; any exception is swallowed, leaving the text as it was.
         */
        public SpanBuilder appendDrawableWithSpans(Drawable drawable, int width, int height,
                                                   Object... spans) {
            if (drawable == null) {
                return this;
            }
            try {
                drawable.setBounds(0, 0, width, height);
                int offset = builder.length();
                builder.append("-");
                builder.setSpan(new AvatarImageSpan(drawable), offset, builder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (spans != null) {
                    for (int i = 0; i < spans.length; i++) {
                        builder.setSpan(spans[0], offset, builder.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                // 设置失败时忽略
            }
            return this;
        }

        /**
         * Adds unstyled text; null or empty text adds nothing.
         */
        public SpanBuilder appendText(CharSequence text) {
            if (TextUtils.isEmpty(text))
                return this;
            builder.append(text);
            return this;
        }

        /**
         * SPAN_INCLUSIVE_EXCLUSIVE on [offset, length) covers exactly the appended text. Null or
         * empty text is skipped, so no zero-length span is created.
         */
        public SpanBuilder appendSpan(CharSequence text, Object span) {
            if (TextUtils.isEmpty(text))
                return this;
            int offset = builder.length();
            builder.append(text);
            builder.setSpan(span, offset, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Applies every non-null span to the same range. Passing null for the clickable span gives
         * a plain coloured label, as the followed pill in renderFollowOwner does.
         */
        public SpanBuilder appendClickable(CharSequence text, Object... spans) {
            if (TextUtils.isEmpty(text))
                return this;
            int offset = builder.length();
            builder.append(text);
            for (int i = 0; i < spans.length; i++) {
                if (spans[i] != null) {
                    builder.setSpan(spans[i], offset, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return this;
        }

        /**
         * Square image from a url at the given size, on a transparent placeholder bound to the
         * TextView; an empty url adds nothing.
         */
        public SpanBuilder appendAvatar(String url, int size) {
            if (TextUtils.isEmpty(url))
                return this;
            int offset = builder.length();
            builder.append("-");
            builder.setSpan(new ViewRefreshImageSpan(new ColorDrawable(Color.TRANSPARENT),
                    textView, url, size), offset, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Image from a url at the given width and height; an empty url adds nothing, which is how
         * callers drop unknown gift or magic icons.
         */
        public SpanBuilder appendImage(String url, int width, int height) {
            if (TextUtils.isEmpty(url))
                return this;
            int offset = builder.length();
            builder.append("-");
            builder.setSpan(new AvatarImageSpan(new ColorDrawable(Color.TRANSPARENT), textView,
                    url, width, height), offset, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Same as appendImage, with a corner radius passed to the span.
         */
        public SpanBuilder appendRadiusImage(String url, int width, int height, int radius) {
            if (TextUtils.isEmpty(url))
                return this;
            int offset = builder.length();
            builder.append("-");
            builder.setSpan(new AvatarImageSpan(new ColorDrawable(Color.TRANSPARENT), textView,
                    url, width, height, radius), offset, builder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Image from a url with text passed to the same span; it is used for nameplates and
         * certification plates, and an empty url adds nothing.
         */
        public SpanBuilder appendNamePlate(String url, String text) {
            if (TextUtils.isEmpty(url))
                return this;
            int offset = builder.length();
            builder.append("-");
            builder.setSpan(new AvatarImageSpan(new ColorDrawable(Color.TRANSPARENT), textView,
                    url, text), offset, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Returns the live builder, so spans set on the result after build() still appear in the
         * text.
         */
        public SpannableStringBuilder build() {
            return builder;
        }
    }

    /**
     * Resolves colours and pixel sizes once, then builds the RecyclerView, adds it as the first
     * child, and attaches the adapter over historyMessages. It must run before the tip views are
     * created so they are added later and drawn above the list.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void prepareRecyclerView(Context ctx) {
        whiteColor = ContextCompat.getColor(ctx, R.color.white);
        whiteTransparentColor = ContextCompat.getColor(ctx, R.color.white_transparent_50);
        appColor = ContextCompat.getColor(ctx, R.color.app_color);
        spacing10 = DensityUtils.dp2px(ctx, 10.0F);
        spacing8 = DensityUtils.dp2px(ctx, 8.0F);

        horizontalPadding = DensityUtils.dp2px(ctx, 15.0F);
        verticalPadding = DensityUtils.dp2px(ctx, 15.0F);

        iconSize14 = DensityUtils.dp2px(ctx, 14.0F);
        iconSize22 = DensityUtils.dp2px(ctx, 22.0F);
        avatarSize30 = DensityUtils.dp2px(ctx, 30.0F);

        bubblePadding = DensityUtils.dp2px(ctx, 19.0F);
        // Integer arithmetic multiplies before dividing to keep precision; for example, 19dp at
        // density 3 is 57px, and 57 * 36 / 19 = 108px.
        bubbleHeight = bubblePadding * 36 / 19;
        giftSize35 = DensityUtils.dp2px(ctx, 35.0F);

        layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
        recyclerView = new RecyclerViewNoViewpagerScroll(ctx);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Fades 60 pixels at the top and bottom edges of the scrolling list.
        recyclerView.setFadingEdgeLength(60);
        recyclerView.setVerticalFadingEdgeEnabled(true);//顶部与底部滑动边缘透明模式
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//禁用圈圈
        recyclerView.setHorizontalScrollBarEnabled(false);//禁用水平滑动条
        addView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // Adds a transparent divider through ListDividerDecoration, which spaces the rows apart.
        recyclerView.addItemDecoration(new ListDividerDecoration(ctx, layoutManager.getOrientation(),
                16, R.color.transparent));
        adapter = new MessageAdapter(getContext());
        adapter.setMessages(historyMessages);
        recyclerView.setAdapter(adapter);

        // All durations are zero and change animations are off, so rebinding a row, for example
        // after a follow, swaps its content at once without a crossfade.
        recyclerView.setItemAnimator(new MessageItemAnimator());
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Only in game mode does a tap on the list toggle its height.
        if (AvRoomDataManager.get().isOpenGame()) {
            // 开启游戏时，点击切换列表高度
            recyclerView.setOnTouchListener((v, event) -> onTouchToggleHeight(v, event));
        }
    }

    /**
     * Acts only on ACTION_UP while the list is idle (state 0), i.e. a tap rather than the end of a
     * fling. Returning false lets the RecyclerView still handle the event.
     */
    private boolean onTouchToggleHeight(View v, MotionEvent event) {
        if (recyclerView.getScrollState() == 0 && event.getAction() == MotionEvent.ACTION_UP) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            int bigHeight = ScreenUtil.dip2px(200.0F);
            int smallHeight = ScreenUtil.dip2px(80.0F);
            // A height of exactly 80dp grows to 200dp; any other height, including match_parent or
            // wrap_content, becomes 80dp.
            layoutParams.height = layoutParams.height == smallHeight ? bigHeight : smallHeight;
            setLayoutParams(layoutParams);
        }
        return false;
    }

    /**
     * Builds the "new messages below" tip, hidden at first, anchored at the bottom and centred
     * horizontally. scrollToLatest shows it when a message arrives while auto-scroll is off.
     */
    private void createBottomTip(Context context) {
        bottomTipView = new TextView(context);
        LayoutParams flp = new LayoutParams(DensityUtils.dp2px(context, 115.0F), DensityUtils.dp2px(context, 27.0F));
        flp.gravity = Gravity.BOTTOM;
        // Half the screen minus 57dp (about half the 115dp width) centres the tip. For example, a
        // 1080px screen at density 3 gives 540 - 171 = 369px.
        flp.leftMargin = DensityUtils.getScreenWidth(context) / 2 - DensityUtils.dp2px(context, 57.0);
        bottomTipView.setBackgroundResource(R.drawable.bg_messge_view_bottom_tip);
        bottomTipView.setGravity(Gravity.CENTER);
        bottomTipView.setText(context.getString(R.string.message_view_bottom_tip));
        bottomTipView.setTextColor(context.getResources().getColor(R.color.appColor));
        bottomTipView.setLayoutParams(flp);
        bottomTipView.setVisibility(GONE);
        bottomTipView.setOnClickListener(this::onBottomTipClick);
        addView(bottomTipView);
    }

    /**
     * Re-enables following and scrolls smoothly to the newest row; the scroll listener hides the
     * tip again once the list settles near the bottom.
     */
    private void onBottomTipClick(View view) {
        bottomTipView.setVisibility(GONE);
        needAutoScroll = true;
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Builds the @ tip at the same spot as the bottom tip, in pink; added last, so it draws on top
     * when both are visible.
     */
    private void createAtTip(Context context) {
        atTipView = new TextView(context);
        LayoutParams flp = new LayoutParams(DensityUtils.dp2px(context, 115.0F), DensityUtils.dp2px(context, 27.0F));
        flp.gravity = Gravity.BOTTOM;
        flp.leftMargin = DensityUtils.getScreenWidth(context) / 2 - DensityUtils.dp2px(context, 57.0);
        atTipView.setBackgroundResource(R.drawable.bg_messge_view_bottom_tip);
        atTipView.setGravity(Gravity.CENTER);
        // The initial text is a placeholder; updateAtTip replaces it with the count before the tip
        // is first shown.
        atTipView.setText(context.getString(R.string.message_view_bottom_tip));
        atTipView.setTextColor(context.getResources().getColor(R.color.color_FD85C9));
        atTipView.setLayoutParams(flp);
        atTipView.setVisibility(GONE);
        atTipView.setOnClickListener(this::onAtTipClick);
        addView(atTipView);
    }

    /**
     * Order matters: the RecyclerView is added first, then the two tips, so the tips overlay it.
     * The scroll listener below keeps needAutoScroll, the bottom tip, the @ tip and the list size
     * in step.
     */
    private void initView(Context ctx) {
        prepareRecyclerView(ctx);
        createBottomTip(ctx);
        createAtTip(ctx);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any user drag stops auto-follow until the list settles near the bottom again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    needAutoScroll = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Holds the last visible position despite its name; that row counts as seen
                    // for the @ tip.
                    int firstVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                        needAutoScroll = true;
                    } else {
                        if (!messages.isEmpty()) {
                            // Removing the seen row's message from the pending mentions updates
                            // the tip only if it was actually pending.
                            if (messages.remove(historyMessages.get(firstVisibleItemPosition))) {
                                updateAtTip();
                            }
                        }
                    }
                    // Within three rows of the end, for example position 97 or later in 100 rows,
                    // the list counts as at the bottom. The check also passes when nothing is
                    // visible in a list of fewer than three rows.
                    if (firstVisibleItemPosition >= (recyclerView.getAdapter().getItemCount() - 3)) {
                        needAutoScroll = true;
                        bottomTipView.setVisibility(GONE);
                        // Trimming runs only once the user is back at the bottom, so rows do not
                        // vanish while older messages are being read.
                        trimOverflow();
                    }
                }
            }
        });
    }

    /**
     * Pops the oldest pending mention and scrolls to its row if it is still in the list; a message
     * already trimmed gives -1 and no scroll.
     */
    private void onAtTipClick(View view) {
        if (!messages.isEmpty()) {
            ChatRoomMessage msg = messages.remove(0);
            int position = historyMessages.indexOf(msg);
            if (position != -1 && position < adapter.getItemCount()) {
                recyclerView.smoothScrollToPosition(position);
            }
        }

        // Auto-follow is turned off so incoming messages do not pull the list away from the
        // mention just scrolled to.
        needAutoScroll = false;
        updateAtTip();
    }

    /**
     * With auto-follow on, smooth-scrolls to the new last row; with it off, shows the bottom tip
     * instead.
     */
    private void scrollToLatest() {
        if (!needAutoScroll) {
            bottomTipView.setVisibility(VISIBLE);
            // Because trimming waits for the list to settle near the bottom, it can grow past 2000
            // while the user reads older rows. Beyond 3000 rows it is pulled to the end anyway,
            // and settling there meets the near-bottom check that trims it.
            if (adapter.getItemCount() > 3000) {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        } else {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Drops the oldest rows until at most 2000 remain, notifying one removal per row; for example,
     * 2005 rows means five removals.
     */
    private void trimOverflow() {
        while (historyMessages.size() > 2000) {
            Log.i("keepSizeUnderLimit", "size" + historyMessages.size());
            ChatRoomMessage remove = historyMessages.remove(0);
            // A trimmed message is also dropped from the pending mentions so the @ tip never
            // counts a row that no longer exists.
            if (messages.remove(remove))
                updateAtTip();
            adapter.notifyItemRemoved(0);
        }
    }

    /**
     * Entry point for the processor and for callers: null is ignored, one message is appended as
     * live, and any other size, including an empty list, goes through prependMessages as a batch.
     */
    public void addMessages2(List<ChatRoomMessage> messages) {
        if (messages == null) {
            return;
        }

        if (messages.size() == 1) {
            appendMessage(messages.get(0));
        } else {
            prependMessages(messages);
        }
    }

    /**
     * Empties the list and resets following. The adapter and tip null checks allow calls before
     * initialisation finishes.
     */
    public void clearMessages() {
        if (adapter != null) {
            historyMessages.clear();
            adapter.notifyDataSetChanged();
        }

        if (bottomTipView != null) {
            needAutoScroll = true;
            bottomTipView.setVisibility(GONE);
        }
    }

    /**
     * Consumer that receives uid strings from spans, avatars and row taps.
     */
    public void setClickConsumer(Consumer<String> clickConsumer) {
        this.clickConsumer = clickConsumer;
    }

    /**
     * Lets the host turn following on or off; the next incoming message reads this flag in
     * scrollToLatest.
     */
    public void setNeedAutoScroll(boolean need) {
        this.needAutoScroll = need;
    }

    /**
     * Sets the callbacks used for the room-notice tip, the follow pill and the TalsaLin link.
     */
    public void setOnClick(OnMessageActionListener onMessageActionListener) {
        this.onClickListener = onMessageActionListener;
    }

    /**
     * Sets the handler notified on nickname long-press; this view-specific setter is separate from
     * View's own long-click listener.
     */
    public void setOnLongClickListener(OnItemActionListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public void release() {
    }

    /**
     * Host callbacks raised from the list: onNoticeClick comes from onClick on the room-notice
     * hint tip; the other two pass the bound adapter position of the row tapped.
     */
    public interface OnMessageActionListener {

        void onNoticeClick();

        /**
         * Called from the follow pill in renderFollowOwner; the host can then call
         * setMessageFollowed with the same position.
         */
        void onFollowRoomClick(int position);

        /**
         * Called from the bracketed world-name link in renderTalsaLinNotice.
         */
        void onTalsaLinClick(int position);
    }
}
