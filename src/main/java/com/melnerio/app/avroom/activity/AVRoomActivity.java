/*
 * Hosts the room screen. The static start methods build the launch intent, `readIntent` reads it,
 * and `onCreate` sets up a vertical three-page `ViewPager2` with the `ChatRoomMainFragment` in the
 * middle before posting `enterRoomOnCreate`. That method either redisplays a room the user is
 * already in, or asks `AvRoomPresenter` for room data; the presenter answers through the
 * `RoomEventView` callbacks such as `showRoomInfo`, `onRoomEntered` and `onEnterRoomFail`.
 * Password rooms pass a super-admin lookup or a password dialog before entry. Other input comes
 * from three sources: IM room events, EventBus subscriptions, and a NIM broadcast observer
 * registered only between `onResume` and `onPause`. These drive kick-out handling, monster and
 * noble notices, red packets and a queue of full-screen gift dialogs, while most shared room state
 * lives in the `AvRoomDataManager` singleton.
 */
package com.melnerio.app.avroom.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import app.room.callback.RoomEventView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.melnerio.app.R;
import com.melnerio.app.avroom.event.EnterRoomEvent;
import com.melnerio.app.avroom.dialog.GiftSendDialog;
import com.melnerio.app.avroom.dialog.TouchDismissDialog;
import com.melnerio.app.avroom.fragment.ChatRoomMainFragment;
import com.melnerio.app.avroom.fragment.PwdInputDialogFragment;
import com.melnerio.app.avroom.fragment.RoomAutoNextFragment;
import com.melnerio.app.avroom.fragment.SingleRoomAutoNextFragment;
import com.melnerio.app.avroom.presenter.AvRoomPresenter;
import com.melnerio.app.avroom.presenter.HomePartyPresenter;
import com.melnerio.app.avroom.redpackage.RedPackageOpenDialog;
import com.melnerio.app.avroom.widget.RoomPagerAdapter;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.home.dialog.HelloMessageDialog;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.widget.NobleOpenNoticeView;
import com.melnerio.app.ui.widget.dialog.FullGiftLevelOneDialog;
import com.melnerio.app.ui.widget.dialog.FullGiftLevelThreeDialog;
import com.melnerio.app.ui.widget.dialog.FullGiftLevelTwoDialog;
import com.melnerio.app.ui.widget.dialog.GiftDialogBase;
import com.melnerio.app.ui.widget.dialog.MonsterDialog;
import com.melnerio.core.DemoCache;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.bean.BaseProtocol;
import com.melnerio.core.channel_page.bean.HelloMessageInfo;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.LuckyBagNoticeInfo;
import com.melnerio.core.im.custom.bean.NobleAttachment;
import com.melnerio.core.im.custom.bean.RoomPKAttachment;
import com.melnerio.core.im.custom.bean.RoomPkBean;
import com.melnerio.core.im.custom.bean.RoomReceivedLuckyGiftAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.SuperAdminInfo;
import com.melnerio.core.monsterhunting.bean.MonsterHuntingResult;
import com.melnerio.core.monsterhunting.bean.MonsterInfo;
import com.melnerio.core.monsterhunting.bean.MonsterProtocol;
import com.melnerio.core.monsterhunting.manager.MonsterDataManager;
import com.melnerio.core.noble.AllServiceGiftProtocol;
import com.melnerio.core.noble.NobleInfo;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.patriarch.event.CloseMinRoomEvent;
import com.melnerio.core.patriarch.event.ImPushMsgPmLimitTimeEvent;
import com.melnerio.core.patriarch.event.PmDismissAllLimitDialogEvent;
import com.melnerio.core.patriarch.exception.PmRoomLimitException;
import com.melnerio.core.redpackage.RedPackageModel;
import com.melnerio.core.redpackage.RedPackageNotifyInfo;
import com.melnerio.core.room.anotherroompk.ShowGiftDialogEvent;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.dragonball.DragonBallModel;
import com.melnerio.core.room.event.FinishAvRoomEvent;
import com.melnerio.core.room.event.RoomTaskTipsEvent;
import com.melnerio.core.room.pk.event.PKStateEvent;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.super_admin.util.SAdminOptUtil;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.LogUtils;
import com.melnerio.core.utils.StringUtils;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.core.utils.ActivityUtil;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.Disposable;

import bus.RxBus;
import app.dialog3.CommonDialog;
import com.quaratra.utils.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import patriarch.PmLimitDialogManager;
import app.image.ImageLoader2;
import app.log.Logger2;
import ui.span.AvatarImageSpan;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * AV chat room activity
 */
@CreatePresenter(AvRoomPresenter.class)
public class AVRoomActivity extends BaseMvpActivity<RoomEventView, AvRoomPresenter>
        implements View.OnClickListener, RoomEventView {
    /**
     * Static, so it is shared by every instance; `onPKStateEvent` sets it true only when the
     * latest event is non-null and reports `isCreate`.
     */
    public static boolean isPkCreated;
    /**
     * Built once in `onCreate`. The casts in the page callbacks show page 0 is a
     * `RoomAutoNextFragment`, page 1 the `ChatRoomMainFragment` and page 2 a
     * `SingleRoomAutoNextFragment`.
     */
    private RoomPagerAdapter pagerAdapter;
    /**
     * Each stub is inflated at most once; the inflated view is cached in `offlineLayout`,
     * `nobleNoticeView` or `taskTipsLayout`, and later uses check that cache first, because a
     * `ViewStub` cannot be inflated a second time.
     */
    private ViewStub offlineStub;
    private ViewStub nobleNoticeStub;
    private ViewStub taskTipsStub;
    private RelativeLayout offlineLayout;
    private LinearLayout taskTipsLayout;
    private CircleImageView avatar;
    private TextView nick;
    private ImageView avatarBg;
    private ImageView headWear;
    private NobleOpenNoticeView nobleNoticeView;

    /**
     * Null when the room was started by uid only. It is filled by `readIntent` from a parcelled
     * extra, by `showRoomInfo` when the presenter delivers data, and by `onEnterRoomSuccess` from
     * the manager.
     */
    @Nullable
    private RoomInfo roomInfo;
    /**
     * Starts true and follows `onResume`/`onPause`; red packet dialogs are not shown while it is
     * false.
     */
    private boolean isResumed = true;
    private ViewPager2 viewPager;
    private PwdInputDialogFragment pwdDialogFragment;
    /**
     * Created lazily by `getDialogHelper` and released in `onDestroy`; the same instance shows
     * every limit dialog raised by this activity.
     */
    PmLimitDialogManager dialogHelper;
    private MonsterDialog monsterDialog;

    /**
     * Non-null only while the one-time single-room tip is shown; it is dropped on the first drag
     * toward page 2 or in `onDestroy`.
     */
    @Nullable
    private TouchDismissDialog singleRoomTipDialog;

    @Nullable
    private ChatRoomMainFragment chatRoomFragment;
    /**
     * Entry source values forwarded to `enterRoom`. `readIntent` overwrites them on every intent,
     * so the two strings become null when the extras are absent.
     */
    private int fromType = 0;
    private String fromNick = "";
    private String fromUid = "";

    /**
     * Static with a `WeakReference`, so the NIM observer registry does not keep a destroyed
     * activity alive. It parses the broadcast content as JSON and hands only the non-empty `body`
     * string on to `handleServiceGiftBroadcast`.
     */
    private static class GiftBroadcastObserver implements Observer<BroadcastMessage> {

        private WeakReference<AVRoomActivity> mReference;

        GiftBroadcastObserver(AVRoomActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            if (broadcastMessage != null) {
                String content = broadcastMessage.getContent();
                Logger2.info("全服礼物全局广播:" + content);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                AVRoomActivity activity = mReference.get();
                if (activity == null) {
                    return;
                }
                // Broadcasts arriving while the activity is no longer valid are dropped before any
                // parsing.
                if (activity.isValid()) {
                    JSONObject jsonObject = null;
                    try {
                        // Malformed JSON is swallowed and leaves `jsonObject` null, which the next
                        // check treats as an ignorable message.
                        jsonObject = JSON.parseObject(content);
                    } catch (Exception ignored) {
                    }
                    if (jsonObject == null) {
                        return;
                    }
                    if (jsonObject.containsKey("body")) {
                        String body = jsonObject.getString("body");
                        if (TextUtils.isEmpty(body)) {
                            return;
                        }
                        activity.handleServiceGiftBroadcast(body);
                    }
                }
            }
        }
    }

    /**
     * Reuses one observer instance, so the unregister call (`register` false) from `onPause`
     * removes exactly the object that `onResume` registered.
     */
    protected void observeBroadcast(boolean register) {
        if (broadcastObserver == null) {
            broadcastObserver = new GiftBroadcastObserver(this);
        }
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(broadcastObserver, register);
    }

    /**
     * Ignored when no account is logged in or the user's own game is in progress. The body is
     * parsed as a `BaseProtocol`: its first code picks the branch and its second code the
     * sub-action, and a parse failure leaves `protocol` null and drops the message.
     */
    protected void handleServiceGiftBroadcast(String body) {

        if (AuthModel.get().getCurrentAccountInfo() == null || AvRoomDataManager.get().isSelfGamePlaying()) {
            return;
        }
        BaseProtocol protocol = null;
        try {
            protocol = JSON.parseObject(body, BaseProtocol.class);
        } catch (Exception ignored) {

        }
        if (protocol == null) {
            return;
        }

        // Code 3 queues a full-server gift dialog. Code 61 with 611 injects a lucky-gift notice
        // into the current room's message list. Code 83 with 836 raises room event 76 with PK
        // data; any other code is ignored.
        switch (protocol.getFirst()) {
            case 3:
                if (!isValid()) {
                    return;
                }
                if (giftQueue == null) {
                    giftQueue = new LinkedList<>();
                }
                int action = protocol.getSecond();
                // The payload is turned back into a string and parsed again, because `getData` is
                // not typed as the gift bean.
                AllServiceGiftProtocol.DataBean gift = JSON.parseObject(String.valueOf(protocol.getData()),
                        AllServiceGiftProtocol.DataBean.class);
                // Only gifts carrying a gift URL and not flagged as ceremony gifts are queued.
                if (gift != null && gift.getGiftUrl() != null && !gift.isCeremonyGift()) {
                    giftQueue.add(gift);
                    // Only action 32 starts display. Gifts with other actions just wait in the
                    // queue until a later dismissal chain in `onGiftDialogDismiss` reaches them.
                    if (action == 32) {
                        if (giftDialog != null && giftDialog.isShowing()) {
                            if (giftQueue.peekFirst() != null) {
                                return;
                            }
                            giftDialog.dismiss();
                        } else {
                            // With no gift dialog showing, the chain starts from the queue head;
                            // each dismissal then advances it.
                            showNextGiftDialog();
                        }
                    }
                }
                break;
            case 61:
                // The lucky-gift attachment is built with the same 611 sub-code, and the message
                // is addressed to the current room id from the manager.
                if (protocol.getSecond() == 611) {
                    //全局幸运礼物广播
                    RoomReceivedLuckyGiftAttachment luckyGiftAttachment = new RoomReceivedLuckyGiftAttachment(611);
                    luckyGiftAttachment.setLuckyBagNoticeInfo(JSON.parseObject(String.valueOf(protocol.getData()),
                            LuckyBagNoticeInfo.class));
                    ChatRoomMessage drawInfoMessage =
                            ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().getRoomId()), luckyGiftAttachment);
                    // The message is both announced as a lucky-bag notice and appended to the
                    // room's message list, so it appears in the chat.
                    IMNetEaseManager.get().noticeServiceLuckyBagNotice(drawInfoMessage);
                    IMNetEaseManager.get().addMessages(drawInfoMessage);
                }
                break;
            case 83:
                if (protocol.getSecond() == 836) {
                    RoomPKAttachment pkAttachment = new RoomPKAttachment(836);
                    pkAttachment.setRoomPkBean(JSON.parseObject(String.valueOf(protocol.getData()),
                            RoomPkBean.class));
                    // The PK message is not added to the list; it is only published as room event
                    // 76 to whoever observes room events.
                    ChatRoomMessage chatRoomMessage =
                            ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().getRoomId()), pkAttachment);
                    IMNetEaseManager.get().noticeRoomEvent(chatRoomMessage, 76);
                }
                break;
        }
    }

    /**
     * Shows the queue head without removing it, so the head is always the gift currently on
     * screen; removal happens only in `onGiftDialogDismiss`. An empty queue does nothing.
     */
    private void showNextGiftDialog() {
        if (giftQueue.size() == 0) {
            return;
        }
        giftDialog = createGiftDialog(this, giftQueue.peekFirst());
        giftDialog.setOnDismissListener(this::onGiftDialogDismiss);
        giftDialog.show();
    }

    /**
     * Example with queue `[A, B]`: dismissing A polls A and shows B; dismissing B empties the
     * queue and the chain stops. If the activity became invalid meanwhile, the remaining gifts are
     * discarded instead of shown.
     */
    private void onGiftDialogDismiss(DialogInterface di) {
        giftQueue.pollFirst();
        if (giftQueue.peekFirst() != null) {
            if (isValid()) {
                showNextGiftDialog();
            } else {
                giftQueue.clear();
            }
        }
    }

    /**
     * Before moving to the page, swiping is disabled whenever the room owner is on the mic, so the
     * user cannot drag away from the room they were switched to.
     */
    public void switchToPage(int pagerIndex) {
        showLoading();
        if (viewPager != null) {
            viewPager.setUserInputEnabled(!AvRoomDataManager.get().isOwnerOnMic());
            viewPager.setCurrentItem(pagerIndex, false);
        }
    }

    @Override
    public void showNotice(String msg) {
        toast(msg);
    }

    /**
     * Only dismisses the dialog manager's current dialog. Many callbacks call it to close the
     * loading dialog opened by `showLoadingDialog`.
     */
    @Override
    public void showLoading() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void showGiftInfo(GiftInfo giftInfo) {
        new GiftSendDialog(giftInfo).show(this);
    }

    /**
     * Releases the shared room state in `AvRoomDataManager` before finishing, after closing the
     * loading and password dialogs.
     */
    @Override
    public void onRoomClosed() {
        showLoading();
        dismissDialogs();
        AvRoomDataManager.get().release();
        toast(getString(R.string.add_black_list));
        finish();
    }

    /**
     * A `PmRoomLimitException` keeps the activity open behind a limit dialog whose action closes
     * it through `closeMinRoom`. Any other failure shows the message as a toast and finishes.
     */
    @Override
    public void onEnterRoomFail(Throwable throwable) {
        showLoading();
        getDialogManager().dismissDialog();
        if (throwable instanceof PmRoomLimitException) {
            getDialogHelper().showLimitDialog(this, throwable.getMessage(), false, this::closeMinRoom);
            return;
        }
        toast(throwable.getMessage());
        finish();
    }

    @Override
    public void onRoomError(int code, String message) {
        dismissDialogs();
        showLoading();
        AvRoomDataManager.get().release();
        toast(message);
        finish();
    }

    /**
     * Runs once the presenter reports a successful entry. It shows the room page without
     * refreshing it, announces entry over EventBus, and asks the presenter for the new-user gift,
     * the super-admin list and the normal chat members.
     */
    @Override
    public void onRoomEntered() {
        showRoomPage(false);
        EventBus.getDefault().post(new EnterRoomEvent());
        getMvpPresenter().checkNewUserGift();
        getMvpPresenter().loadSuperAdminList();
        getMvpPresenter().loadNormalChatMembers();
        // Source type 10 also schedules the room's hello-message check.
        if (fromType == 10) {
            getMvpPresenter().scheduleHelloMessageCheck();
        }
        // For non-owners the cached new-user charge gift flag moves from 0 to 1 on the first such
        // entry; a value other than 0 is left untouched.
        if (!AvRoomDataManager.get().isRoomOwner() && DemoCache.readNewUserChargeGift() == 0) {
            DemoCache.saveNewUserChargeGift(1);
        }
        checkRedPackage(AvRoomDataManager.get().mCurrentRoomInfo);
        showLoading();
    }

    /**
     * Shows the offline panel for the given account. The panel and its child views are inflated
     * and looked up only on first use.
     */
    private void showRoomOffline(long uid) {
        if (offlineLayout == null) {
            offlineLayout = (RelativeLayout) offlineStub.inflate();
            headWear = offlineLayout.findViewById(R.id.iv_head_wear);
            avatar = offlineLayout.findViewById(R.id.avatar);
            avatarBg = offlineLayout.findViewById(R.id.avatar_bg);
            nick = offlineLayout.findViewById(R.id.nick);
        }
        // Setting even a null listener makes the layout clickable, so touches on the panel do not
        // fall through to the room views beneath it.
        offlineLayout.setOnClickListener(null);
        offlineLayout.setVisibility(View.VISIBLE);
        offlineLayout.findViewById(R.id.home_page_btn).setOnClickListener(this);
        offlineLayout.findViewById(R.id.back_btn).setOnClickListener(this);
        // The owner's profile loads asynchronously. The subscription is tracked in
        // `mCompositeDisposable`, and errors are only logged, leaving the panel without user data.
        UserModel.get()
                .getUserInfo(uid)
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSuccess(@NonNull UserInfo userInfo) {
                        updateUserInfo(userInfo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        LogUtils.d("showLiveFinishView error");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
        // Room state is released right after the request is issued, without waiting for the
        // profile to arrive.
        AvRoomDataManager.get().release();
    }

    /**
     * Returns early when the offline panel was never inflated. A null user only gets the default
     * avatar.
     */
    private void updateUserInfo(UserInfo userInfo) {
        if (this.avatarBg == null || this.avatar == null || this.nick == null) {
            return;
        }

        if (userInfo != null) {
            ImageLoader2.loadTinyThumbnail(this, userInfo.getAvatar(), avatarBg);
            ImageLoader2.loadThumbnail(this, userInfo.getAvatar(), avatar, false);
            Drawable drawable = null;
            if (userInfo.getNobleInfo() != null) {
                drawable = NobleUtil.getDrawable(this, userInfo.getNobleInfo().getBadge());
                NobleUtil.loadResource(userInfo.getNobleInfo().getHeadWear(), headWear);
            }
            // With a noble badge the nick gets a leading space; the span over index 0 to 1
            // replaces that space with the 18dp badge. For example, `" Tom"` shows the badge
            // followed by `Tom`.
            String nickString = (drawable == null ? "" : " ") + userInfo.getNick();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(nickString);
            if (drawable != null) {
                drawable.setBounds(0, 0, DensityUtils.dip2px(this, 18.0F), DensityUtils.dip2px(this, 18.0F));
                stringBuilder.setSpan(new AvatarImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Gender 1 selects the male icon and every other value the female icon, drawn at the
            // end of the nick text.
            Drawable genderDrawable = ContextCompat
                    .getDrawable(this, userInfo.getGender() == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
            nick.setCompoundDrawablesWithIntrinsicBounds(null, null, genderDrawable, null);
            nick.setText(stringBuilder);
        } else {
            avatar.setImageResource(R.drawable.default_avatar);
        }
    }

    /**
     * Compares the push notice passed in the intent with the room owner's latest red packet. The
     * latest packet is shown unless it has the same id as the notice. When the stream completes,
     * the notice itself is shown if its id is absent from the cached map, so a packet matching the
     * notice appears once rather than twice.
     */
    @SuppressLint("CheckResult")
    private void checkRedPackage(RoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        RedPackageNotifyInfo notifyInfo = (RedPackageNotifyInfo) getIntent().getSerializableExtra("notifyInfo");
        Map map = DemoCache.readRedPackage();
        RedPackageModel.INSTANCE.getRedPackage(roomInfo.getUid()).compose(bindToLifecycle())
                .doOnComplete(() -> AVRoomActivity.this.pushRedPackageIfNew(notifyInfo, map))
                .filter(lastRedPackage -> isNewRedPackage(notifyInfo, lastRedPackage))
                .subscribe(this::showRedPackageDialog, Throwable::printStackTrace);
    }

    /**
     * Nothing is shown when the activity was not opened from a red packet notice. A null cached
     * map counts as "not seen yet".
     */
    private void pushRedPackageIfNew(RedPackageNotifyInfo notifyInfo, Map map) throws Exception {
        if (notifyInfo != null) {
            if (map == null || !map.containsKey(notifyInfo.getRedEnvelopeId())) {
                showRedPackageDialog(notifyInfo);
            }
        }
    }

    /**
     * For example, a notice id of 7 and a latest packet id of 7 return false, so the filter drops
     * the packet and only the completion path can show it. Different ids, or no notice at all,
     * return true.
     */
    private static boolean isNewRedPackage(RedPackageNotifyInfo notifyInfo, RedPackageNotifyInfo lastRedPackage) throws Exception {
        return notifyInfo == null || !lastRedPackage.getRedEnvelopeId().equals(notifyInfo.getRedEnvelopeId());
    }

    /**
     * Tracks open red packet dialogs. Entries are removed on dismissal, and the list is cleared
     * without dismissing anything when `onNewIntent` switches to another room.
     */
    private List<RedPackageOpenDialog> redPackageDialogs;

    /**
     * Skipped while paused. The dismiss listener can be attached only when the fragment's inner
     * `Dialog` already exists right after `show`; otherwise the entry stays in the list until it
     * is cleared.
     */
    private void showRedPackageDialog(RedPackageNotifyInfo redPackageNotifyInfo) {
        if (!isResumed) {
            return;
        }
        if (redPackageDialogs == null) {
            redPackageDialogs = new ArrayList<>();
        }

        RedPackageOpenDialog dialog = RedPackageOpenDialog.Companion.newInstance(redPackageNotifyInfo);
        dialog.show(this);
        if (dialog.getDialog() != null) {
            dialog.getDialog().setOnDismissListener(di -> onRedPackageDismissed(dialog, di));
        }
        redPackageDialogs.add(dialog);
        if (redPackageDialogs.size() >= 10) {
            redPackageDialogs.get(9).dismissAllowingStateLoss();
        }
    }

    private void onRedPackageDismissed(RedPackageOpenDialog dialog, DialogInterface di) {
        redPackageDialogs.remove(dialog);
    }

    /**
     * Swiping to the neighbouring pages is allowed only in single rooms whose owner is not on the
     * mic. `isHideLoading` true is the re-entry path, which also pushes the current room into the
     * fragment and runs the parent-mode check.
     */
    private void showRoomPage(boolean isHideLoading) {
        chatRoomFragment = (ChatRoomMainFragment) pagerAdapter.getFragment(1);
        viewPager.setUserInputEnabled(AvRoomDataManager.get().isSingleRoom() && !AvRoomDataManager.get().isOwnerOnMic());
        viewPager.setCurrentItem(1, false);
        if (isHideLoading) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (chatRoomFragment != null) {
                chatRoomFragment.openRoomActivity(roomInfo);
            }
            getMvpPresenter().checkParentMode();
        }
        // A pending gift id from the launch intent is posted once over RxBus and then zeroed, so
        // later calls do not reopen the gift panel.
        if (giftId != 0) {
            RxBus.get().post(new ShowGiftDialogEvent().setGiftId(giftId));
            giftId = 0;
        }
    }

    /**
     * If the fragment state is already saved, showing a `DialogFragment` would throw
     * `IllegalStateException`, so the activity finishes instead. Confirming the password enters
     * the room; cancelling closes both the dialog and the activity.
     */
    private void showPwdDialog(RoomInfo roomInfo) {
        if (!isValid()) {
            return;
        }
        if (getSupportFragmentManager().isStateSaved()) {
            finish();
            return;
        }
        pwdDialogFragment = PwdInputDialogFragment.newInstance(getString(R.string.input_pwd),
                getString(R.string.ok),
                getString(R.string.cancel),
                roomInfo.getRoomPwd());
        pwdDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TranslucentNoTitle);
        if (getSupportFragmentManager() == null) {
            return;
        }
        pwdDialogFragment.show(getSupportFragmentManager(), "pwdDialog");
        pwdDialogFragment.setListener(new PwdInputDialogFragment.PwdInputListener() {
            @Override
            public void onConfirm() {
                enterRoomInternal(roomInfo);
            }

            @Override
            public void onCancel() {
                pwdDialogFragment.dismiss();
                finish();
            }
        });
    }

    /**
     * Opens a room by owner uid with no source information; every start method funnels into
     * `startRoomInternal` except `startRoomFromInfo`.
     */
    public static void startRoom(Context context, long roomUid) {
        startRoomWithSource(context, roomUid, 0, null, null);
    }

    /**
     * Gift to open once the room page is shown. It is read from the intent, and 0 means none.
     */
    private int giftId;

    /**
     * Carries a red packet notice that `checkRedPackage` later compares against the room's latest
     * packet.
     */
    public static void startRoomWithNotify(Context context, long roomUid,
                                           int fromType, String fromNick,
                                           @Nullable RedPackageNotifyInfo notifyInfo) {
        startRoomInternal(context, roomUid, fromType, fromNick, null, notifyInfo, 0);
    }

    /**
     * Passes the whole `RoomInfo` as a `Parcelable`, so `enterRoomOnCreate` can show it without
     * requesting room data first; no source type is set, so it reads as 0.
     */
    public static void startRoomFromInfo(Context context, @NonNull RoomInfo roomInfo) {
        String roomUid = String.valueOf(roomInfo.getUid());
        if (AvRoomDataManager.get().isLimitEnterRoom(roomUid)) {
            ToastUtils.show("抱歉，您暂时无法进入该房间");
            return;
        }
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_INFO", (Parcelable) roomInfo);
        intent.putExtra("ROOM_UID", roomInfo.getUid());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        StatisticManager.Instance().onEvent("intoroom", "进入房间");
    }

    public static void startRoomWithGift(Context context, long roomUid, int giftId) {
        startRoomInternal(context, roomUid, 0, null, null, null, giftId);
    }

    public static void startRoomWithFrom(Context context, long roomUid, int fromType) {
        startRoomWithSource(context, roomUid, fromType, null, null);
    }

    public static void startRoomWithSource(Context context, long roomUid, int fromType, @Nullable String fromNick, @Nullable String fromUid) {
        startRoomInternal(context, roomUid, fromType, fromNick, fromUid, null, 0);
    }

    /**
     * Rooms present in the manager's limit list are rejected with a toast before any intent is
     * built. Only non-empty or non-zero optional values become extras, under the keys `readIntent`
     * reads back. `FLAG_ACTIVITY_NEW_TASK` lets callers start the room from a non-activity
     * context.
     */
    public static void startRoomInternal(Context context, long roomUid, int fromType,
                                         @Nullable String fromNick, @Nullable String fromUid,
                                         @Nullable RedPackageNotifyInfo redPackageNotifyInfo, int giftId) {
        String roomId = String.valueOf(roomUid);
        if (AvRoomDataManager.get().isLimitEnterRoom(roomId)) {
            ToastUtils.show("抱歉，您暂时无法进入该房间");
            return;
        }
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        intent.putExtra("fromType", fromType);
        if (!TextUtils.isEmpty(fromNick)) {
            intent.putExtra("fromNick", fromNick);
        }
        if (!TextUtils.isEmpty(fromUid)) {
            intent.putExtra("fromUid", fromUid);
        }
        if (redPackageNotifyInfo != null) {
            intent.putExtra("notifyInfo", redPackageNotifyInfo);
        }
        if (giftId != 0) {
            intent.putExtra("giftId", giftId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        StatisticManager.Instance().onEvent("intoroom", "进入房间");
    }

    /**
     * Keeps the screen on for the whole session. Room events are bound to the lifecycle, and
     * EventBus registration here is paired with the unregister call in `onDestroy`.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        readIntent(getIntent());

        offlineStub = findViewById(R.id.vs_room_offline);
        nobleNoticeStub = findViewById(R.id.vs_noble_open_notice);
        taskTipsStub = findViewById(R.id.vs_task_tips);
        viewPager = findViewById(R.id.fragment_container);

        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(this::handleRoomEvent);

        // Entering someone else's room is counted as a separate statistic from entering one's own.
        if (roomUid != AuthModel.get().getCurrentUid()) {
            StatisticManager.Instance().onEvent("enterRoom", "进入别人房间");
        }

        EventBus.getDefault().register(this);

        // An offscreen limit of 2 keeps both neighbours of the middle page alive, which the
        // `getFragment(0)` and `getFragment(2)` calls in the callbacks rely on; swiping starts
        // disabled until room state allows it.
        if (pagerAdapter == null) {
            pagerAdapter = new RoomPagerAdapter(this);
            viewPager.setOffscreenPageLimit(2);
            viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
            // The pager's first child is its internal `RecyclerView`; turning off its over-scroll
            // removes the edge glow when dragging.
            viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
            viewPager.setUserInputEnabled(false);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // When a drag settles on page 2 or page 0, the loading dialog appears, that
                    // page's fragment is told to switch rooms, and swiping is locked again so the
                    // user cannot drag back mid-switch.
                    if (state == ViewPager2.SCROLL_STATE_IDLE &&
                            viewPager.getCurrentItem() == 2) {
                        AVRoomActivity.this.showLoadingDialog();
                        ((SingleRoomAutoNextFragment) pagerAdapter.getFragment(2)).deferSwitch();
                        viewPager.setUserInputEnabled(false);
                    } else if (state == ViewPager2.SCROLL_STATE_IDLE &&
                            viewPager.getCurrentItem() == 0) {
                        AVRoomActivity.this.showLoadingDialog();
                        ((RoomAutoNextFragment) pagerAdapter.getFragment(0)).deferSwitch();
                        viewPager.setUserInputEnabled(false);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    // Position 1 with a positive offset means page 2 is coming into view; position
                    // 0 with a positive offset means the user is between page 0 and the room. For
                    // example, an offset of 0.3 at position 1 advances the single-room fragment
                    // and drops the tip dialog.
                    if (positionOffset > 0 && position == 1) {
                        if (pagerAdapter == null || pagerAdapter.getFragment(2) == null) {
                            return;
                        }
                        ((SingleRoomAutoNextFragment) pagerAdapter.getFragment(2)).advance();
                        if (singleRoomTipDialog != null) {
                            singleRoomTipDialog.dismissAllowingStateLoss();
                            singleRoomTipDialog = null;
                        }
                    } else if (positionOffset > 0 && position == 0) {
                        if (pagerAdapter == null || pagerAdapter.getFragment(0) == null) {
                            return;
                        }
                        ((RoomAutoNextFragment) pagerAdapter.getFragment(0)).checkAndSwitch();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }
            });
            viewPager.setAdapter(pagerAdapter);
            // The room itself is always the middle page, so both neighbours can be reached.
            viewPager.setCurrentItem(1, false);
        }
        // Posting defers entry until after the pager's first layout pass, when the adapter can
        // have created the middle fragment that `enterRoomOnCreate` reads.
        viewPager.post(this::enterRoomOnCreate);
    }

    /**
     * A first entry, or a change to another room, shows loading and then either requests room data
     * or uses the parcelled `RoomInfo`. Otherwise the user is already in this room, so the page is
     * just shown and refreshed.
     */
    private void enterRoomOnCreate() {
        chatRoomFragment = (ChatRoomMainFragment) pagerAdapter.getFragment(1);
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
            showLoadingDialog();
            if (roomInfo == null) {
                requestRoomInfo();
            } else {
                showRoomInfo(roomInfo);
            }
        } else {
            showRoomPage(true);
        }
    }

    /**
     * Paired with `showLoading`, which dismisses this dialog once a callback arrives.
     */
    public void showLoadingDialog() {
        getDialogManager().showLoading(this, false);
    }

    /**
     * A parcelled `RoomInfo` decides `roomUid` over the `ROOM_UID` extra, and a missing uid
     * becomes 0. Every field is overwritten, including a previous `giftId`.
     */
    private void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        fromType = intent.getIntExtra("fromType", 0);
        fromNick = intent.getStringExtra("fromNick");
        fromUid = intent.getStringExtra("fromUid");
        giftId = intent.getIntExtra("giftId", 0);
        roomInfo = intent.getParcelableExtra("ROOM_INFO");
        if (roomInfo != null)
            roomUid = roomInfo.getUid();
        else
            roomUid = intent.getLongExtra("ROOM_UID", 0);
    }

    public void exitRoomFromMenu() {
        exitRoomWithFlag(false);
    }

    /**
     * `FinishAvRoomEvent` is always posted. The presenter's `exitRoom` is skipped when
     * `isTransferRoom` is true, as room event 60 requests.
     */
    public void exitRoomWithFlag(boolean isTransferRoom) {
        EventBus.getDefault().post(new FinishAvRoomEvent());
        if (!isTransferRoom) {
            getMvpPresenter().exitRoom();
        }
        finish();
    }

    /**
     * Action of limit dialogs: it closes all limit dialogs via EventBus and leaves the room
     * through the presenter, without finishing the activity itself.
     */
    private void exitRoomCleanly() {
        EventBus.getDefault().post(new PmDismissAllLimitDialogEvent());
        getMvpPresenter().exitRoom();
    }

    private void showExceptionMessage(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    /**
     * Load failures reuse the limit dialog; its action leaves the room through `exitRoomCleanly`.
     */
    @Override
    public void showLoadFailure(Throwable throwable) {
        getDialogHelper().showLimitDialog(this, throwable.getMessage(), true, this::exitRoomCleanly);
    }

    public PmLimitDialogManager getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new PmLimitDialogManager();
        }
        return dialogHelper;
    }

    /**
     * Decodes asynchronously and starts the animation on success. Errors are ignored, leaving the
     * previous image in place.
     */
    private static void loadSvgaFromAssets(SVGAImageView imageView, String svgaUrl) {
        SVGAParser parser = new SVGAParser(imageView.getContext());
        parser.decodeFromAssets(svgaUrl, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                imageView.setImageDrawable(drawable);
                imageView.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
    }

    /**
     * Same as the assets loader but for a remote URL; a malformed URL is only logged.
     */
    private static void loadSvgaFromUrl(SVGAImageView imageView, String svgaUrl) {
        SVGAParser parser = new SVGAParser(imageView.getContext());
        try {
            parser.decodeFromURL(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            }, null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateRoomInfo(RoomInfo roomInfo) {
        if (roomInfo != null && roomInfo.getUid() == roomUid) {
            finish();
        }
    }

    /**
     * `picCurrent` is a one-element array acting as a memo of the source currently shown, so
     * repeated calls with the same URL do not reload it. For example, a backPic of resource type 2
     * loads once and sets the memo; a second call with the same URL does nothing.
     */
    public static void updateRoomBackground(Context context, RoomInfo roomInfo,
                                            SVGAImageView background, String[] picCurrent) {
        if (roomInfo == null) {
            return;
        }
        if (background == null) {
            return;
        }
        // A room background object wins over `backPic`. If its URL is blank, the method returns
        // and leaves the current background as it is.
        if (roomInfo.getRoomBackground() != null) {
            if (StringUtils.isBlank(roomInfo.getRoomBackground().getPicUrl())) {
                return;
            }
            // Type 2 goes to the image poster loader and type 4 to the SVGA loader; any other type
            // leaves the view unchanged.
            int resourceType = NobleUtil.getResourceType(roomInfo.getRoomBackground().getPicUrl());
            if (resourceType == 2) {
                if (!roomInfo.getRoomBackground().getPicUrl().equals(picCurrent[0])) {
                    picCurrent[0] = roomInfo.getRoomBackground().getPicUrl();
                    ImageLoader2.loadPoster(context, picCurrent[0], background);
                }
            } else if (resourceType == 4) {
                if (!roomInfo.getRoomBackground().getPicUrl().equals(picCurrent[0])) {
                    picCurrent[0] = roomInfo.getRoomBackground().getPicUrl();
                    loadSvgaFromUrl(background, picCurrent[0]);
                }
            }
        } else {
            if (!StringUtils.isBlank(roomInfo.getBackPic())) {
                int resourceType = NobleUtil.getResourceType(roomInfo.getBackPic());
                if (resourceType == 2) {
                    if (!roomInfo.getBackPic().equals(picCurrent[0])) {
                        picCurrent[0] = roomInfo.getBackPic();
                        ImageLoader2.loadPoster(context, picCurrent[0], background);
                    }
                } else if (resourceType == 4) {
                    if (!roomInfo.getBackPic().equals(picCurrent[0])) {
                        picCurrent[0] = roomInfo.getBackPic();
                        loadSvgaFromUrl(background, picCurrent[0]);
                    }
                }
            } else if (roomInfo.getType() == 5) {
                picCurrent[0] = "";
                if (roomInfo.isOpenGame) {
                    background.setImageResource(R.drawable.room_cp_game_bg);
                } else {
                    background.setImageResource(R.drawable.bg_room_cp);
                }
            } else if (roomInfo.getType() == 6) {
                // The asset path itself is stored in the memo, so the looping animation is not
                // restarted on every refresh.
                if (!TextUtils.equals("svga/single_back.svga", picCurrent[0])) {
                    loadSvgaFromAssets(background, "svga/single_back.svga");
                    picCurrent[0] = "svga/single_back.svga";
                }
            } else {
                picCurrent[0] = "";
                // Room mode 3 gets the PK background, and every other mode gets the normal
                // default.
                if (roomInfo.getRoomModeType() == 3) {
                    background.setImageResource(R.drawable.bg_room_pk);
                } else {
                    background.setImageResource(R.drawable.bg_room_normal_default_pic);
                }
            }
        }
    }

    private GiftBroadcastObserver broadcastObserver;

    /**
     * Handles the two buttons of the offline panel. The home page button opens the owner's profile
     * only when `roomInfo` is known, and finishes only in that case.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.back_btn) {
            finish();
        } else if (i == R.id.home_page_btn) {
            if (roomInfo != null) {
                UserInfoActivity.Launcher.start(this, roomInfo.getUid());
                finish();
            }
        }
    }

    /**
     * 0 when neither a `RoomInfo` nor a `ROOM_UID` extra was supplied.
     */
    private long roomUid;

    /**
     * Closes loading and password dialogs, then shows the offline panel for the given account.
     */
    @Override
    public void onRoomJoined(long accountUid) {
        showLoading();
        dismissDialogs();
        showRoomOffline(accountUid);
    }

    /**
     * Every entry path ends here, so the source values read from the intent reach the presenter.
     */
    private void enterRoomInternal(RoomInfo roomInfo) {
        if (getMvpPresenter() != null) {
            getMvpPresenter().enterRoom(roomInfo, fromType, fromNick, fromUid);
        }
    }

    /**
     * 房间成员数量刷新
     */
    @Override
    public void showRoomStatus(int onlineNum) {
        if (chatRoomFragment != null) {
            chatRoomFragment.updateOnlineCount(onlineNum);
        }
    }

    /**
     * Super admins skip both the password check and the CP confirmation. A password is required
     * only on a first or changed entry, with a non-empty password, into a room that is not the
     * user's own.
     */
    @SuppressLint("CheckResult")
    @Override
    public void showRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        if (chatRoomFragment != null) {
            chatRoomFragment.openRoomActivity(roomInfo);
        }
        if (SuperAdminUtil.isSuperAdmin()) {
            enterRoomInternal(roomInfo);
            return;
        }

        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomInfo.getUid()) &&
                !TextUtils.isEmpty(roomInfo.getRoomPwd()) &&
                roomInfo.getUid() != AuthModel.get().getCurrentUid()) {
            if (isFinishing()) {
                return;
            }
            // The room's super-admin list decides entry: a listed user enters directly, while an
            // unlisted user or a failed lookup falls back to the password dialog.
            HallModel.get()
                    .getRoomSuperAdminList(roomUid)
                    .map(AVRoomActivity::isSuperAdmin)
                    .subscribe(b -> onSuperAdminCheck(roomInfo, b), e -> onSuperAdminError(roomInfo, e));
        } else {
            // A CP room owner switching rooms must confirm first; cancelling clears the party flag
            // and finishes instead of entering.
            if (AvRoomDataManager.get().isCpRoom() && AvRoomDataManager.get().isRoomOwner()) {
                getDialogManager().showOkCancelFlag("切换房间后，房间将关闭，确认切换吗？", false, new CommonDialog.ActionListener() {
                            @Override
                            public void onOk() {
                                enterRoomInternal(roomInfo);
                            }

                            @Override
                            public void onCancel() {
                                AvRoomDataManager.get().setIsParty(false);
                                AVRoomActivity.this.finish();
                            }
                        });
            } else {
                enterRoomInternal(roomInfo);
            }
        }
    }

    /**
     * Linear scan for the current uid; an empty list yields false, which leads to the password
     * dialog.
     */
    private static boolean isSuperAdmin(List<SuperAdminInfo> superAdminInfos) throws Exception {
        for (SuperAdminInfo superAdminInfo : superAdminInfos) {
            if (superAdminInfo.getUid() == AuthModel.get().getCurrentUid()) {
                return true;
            }
        }
        return false;
    }

    private void onSuperAdminCheck(RoomInfo roomInfo, Boolean pass) throws Exception {
        if (pass) {
            enterRoomInternal(roomInfo);
        } else {
            showPwdDialog(roomInfo);
        }
    }

    private void onSuperAdminError(RoomInfo roomInfo, Throwable e) throws Exception {
        showPwdDialog(roomInfo);
    }

    /**
     * Returns a cold `Single`, so nothing is sent until the caller subscribes. Failures are shown
     * as a toast, and success clears `haveStartDragon`.
     */
    public Single<String> clearDragonBar() {
        return DragonBallModel.get()
                .clearDragonBar()
                .compose(bindToLifecycle())
                .doOnError(this::showExceptionMessage)
                .doOnSuccess(AVRoomActivity::resetDragonState);
    }

    private static void resetDragonState(String dragonResult) throws Exception {
        AvRoomDataManager.get().haveStartDragon = false;
    }

    /**
     * Null events and event code 0 are ignored. Codes not listed in the switch fall through with
     * no effect.
     */
    private void handleRoomEvent(RoomEvent event) {
        NobleAttachment mRoomNobleMsgAttachment;
        if (event == null || event.getEvent() == 0) {
            return;
        }
        switch (event.getEvent()) {
            case 1:
                onEnterRoomSuccess();
                break;
            case 2:
                // While a friend-match round is running and isOwner accepts the event's account,
                // the bar is cleared first and the kick is handled once that has answered.
                if (AvRoomDataManager.get().haveStartDragon && AvRoomDataManager.get().isOwner(event.getAccount())) {
                    clearDragonBar().subscribe(s -> handleDragonCancel(event, s), e -> handleKickOut(event.getReason()));
                } else {
                    handleKickOut(event.getReason());
                }
                break;
            // Manager add and remove toasts are shown only when `isOwner` accepts the event's
            // account.
            case 11:
            case 12:
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    if (event.getEvent() == 11) {
                        toast(R.string.set_room_manager);
                    } else if (event.getEvent() == 12) {
                        toast(R.string.remove_room_manager);
                    }
                }
                break;
            // Code 63 re-runs the red packet check for the current room.
            case 63:
                checkRedPackage(AvRoomDataManager.get().mCurrentRoomInfo);
                break;
            // Code 60 leaves through `exitRoomWithFlag(true)`, so the presenter's `exitRoom` is
            // not called.
            case 60:
                exitRoomWithFlag(true);
                break;
            // Codes 6 and 9 recompute swipe permission with the same rule as `showRoomPage`.
            case 6:
            case 9:
                viewPager.setUserInputEnabled(AvRoomDataManager.get().isSingleRoom() && !AvRoomDataManager.get().isOwnerOnMic());
                break;
            // The noble notice needs both an attachment and its noble info, and the stub is
            // inflated on the first notice only.
            case 31:
                mRoomNobleMsgAttachment = event.mRoomNobleMsgAttachment;
                if (mRoomNobleMsgAttachment == null) {
                    return;
                }
                NobleInfo nobleInfo = mRoomNobleMsgAttachment.nobleInfo;
                if (nobleInfo == null) {
                    return;
                }
                if (nobleNoticeView == null) {
                    nobleNoticeView = (NobleOpenNoticeView) nobleNoticeStub.inflate();
                }
                nobleNoticeView.setVisibility(View.VISIBLE);
                nobleNoticeView.showNotice(nobleInfo, event.mRoomNobleMsgAttachment.nick, event.mRoomNobleMsgAttachment.type);
                break;
            case 26:
                toast("当前网络不稳定，请检查网络");
                break;
            case 27:
                toast("当前网络异常，与服务器断开连接，请检查网络");
                break;
            // A monster result is shown only while the activity is alive and the monster appeared
            // in the current room; any dialog already showing is replaced.
            case 44:
                MonsterHuntingResult result = event.getMonsterHuntingResultAttachment().getResult();
                Log.e("AVRoomActivity", "onRoomEventReceive: monster result has come: " + result);
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (ActivityUtil.isActivityAlive(this)
                        && currentRoomInfo != null
                        && currentRoomInfo.getUid() == result.getMonster().getAppearRoomUid()
                ) {
                    MonsterProtocol.DataBean data = result.getMonster();
                    if (monsterDialog != null && monsterDialog.isShowing()) {
                        monsterDialog.dismiss();
                    }
                    monsterDialog = new MonsterDialog(this, data);
                    monsterDialog.show();
                }
                break;
            // A status change is acted on only for the current room. Statuses other than 1, 2 and
            // 4 are ignored.
            case 43:
                MonsterProtocol.DataBean monster = event.getMonsterStatusAttachment().getDataBean();
                Log.e("AVRoomActivity", "onRoomEventReceive: monster status changed: " + monster);
                RoomInfo currentRoomInfo3 = AvRoomDataManager.get().mCurrentRoomInfo;
                if (ActivityUtil.isActivityAlive(this)
                        && currentRoomInfo3 != null
                        && currentRoomInfo3.getUid() == monster.getAppearRoomUid()) {
                    switch (monster.getMonsterStatus()) {
                        case 1:
                            //有效等待时间内需要刷新状态
                            if (monster.getBeforeAppearSeconds() <= 180L
                                    && monster.getBeforeAppearSeconds() >= 45L) {
                                if (monsterDialog != null && monsterDialog.isShowing()) {
                                    monsterDialog.dismiss();
                                }
                                monsterDialog = new MonsterDialog(this, monster);
                                monsterDialog.show();
                            }
                            if (monster.getBeforeAppearSeconds() < 15L) {
                                if (monsterDialog != null && monsterDialog.isShowing()) {
                                    monsterDialog.dismiss();
                                }
                                monsterDialog = new MonsterDialog(this, monster);
                                monsterDialog.show();
                            }
                            break;
                        case 2:
                            // Status 2 only reloads the monster list through the presenter.
                            if (monster.getAppearRoomUid() == AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
                                //刷新榜单
                                if (ActivityUtil.isActivityAlive(this)) {
                                    getMvpPresenter().loadMonsterList();
                                }
                            }
                            break;
                        // Status 4 always replaces the current dialog with one for the new data.
                        case 4:
                            if (monsterDialog != null && monsterDialog.isShowing()) {
                                monsterDialog.dismiss();
                            }
                            monsterDialog = new MonsterDialog(this, monster);
                            monsterDialog.show();

                            break;
                    }
                }
                break;
        }
    }

    /**
     * The clear result is ignored, so kick-out handling runs whether the clear succeeds or fails.
     */
    private void handleDragonCancel(RoomEvent event, String dragonResult) throws Exception {
        handleKickOut(event.getReason());
    }

    /**
     * Blacklisting and removal by a manager toast a reason, with different text when a super admin
     * acted, then finish. An invalid chat room shows the offline panel and keeps the activity
     * open; any other reason just finishes.
     */
    private void handleKickOut(ChatRoomKickOutEvent event) {
        if (event == null) {
            return;
        }
        ChatRoomKickOutEvent.ChatRoomKickOutReason reason = event.getReason();
        getDialogManager().dismissDialog();
        if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
            if (SAdminOptUtil.isOptBySAdmin(event)) {
                toast(R.string.add_to_room_black_list_by_s_admin);
            } else {
                toast(getString(R.string.add_black_list));
            }
            finish();
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            showRoomOffline(AvRoomDataManager.get().getRoomUid());
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
            // Before finishing, the current room is recorded through `addCurrentRoomLimitEnter`.
            AvRoomDataManager.get().addCurrentRoomLimitEnter();
            if (SAdminOptUtil.isOptBySAdmin(event)) {
                toast(R.string.kick_out_room_by_s_admin);
            } else {
                toast(getString(R.string.kick_member_by_manager));
            }
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void showHelloMessage(HelloMessageInfo res) {
        HelloMessageDialog.Companion.newInstance(res).show(this);
    }

    /**
     * Caches the info per room first. For status 2 with a non-negative disappear time, the monster
     * dialog is closed.
     */
    @Override
    public void showMonsterInfo(MonsterInfo res) {
        MonsterDataManager.get().setMonsterInfo(res.getAppearRoomUid(), res);

        if (res.getMonsterStatus() == 2) {
            if (res.getBeforeDisappearSeconds() < 0) {
                return;
            }
            if (monsterDialog != null && monsterDialog.isShowing()) {
                monsterDialog.dismiss();
            }
        }
    }

    /**
     * The full-screen gift dialog on screen; its dismissal listener advances the queue.
     */
    private Dialog giftDialog;
    /**
     * Created on the first full-server gift. Its head is the gift being displayed, and `onResume`
     * empties it.
     */
    private LinkedList<AllServiceGiftProtocol.DataBean> giftQueue;

    /**
     * Levels 2 and 3 pick their own dialog; level 1 and any other value fall back to the level one
     * dialog.
     */
    private GiftDialogBase createGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        GiftDialogBase actionDialog;
        switch (NumberUtils.toInt(dataBean.getLevelNum())) {
            case 1:
            default:
                actionDialog = new FullGiftLevelOneDialog(context, dataBean);
                break;
            case 2:
                actionDialog = new FullGiftLevelTwoDialog(context, dataBean);
                break;
            case 3:
                actionDialog = new FullGiftLevelThreeDialog(context, dataBean);
                break;
        }
        return actionDialog;
    }


    /**
     * Cleanup sits inside one try so a failing dialog cannot skip the EventBus unregister and
     * `super.onDestroy`. Any exception is reported to Bugly.
     */
    @Override
    protected void onDestroy() {
        try {
            getDialogManager().dismissDialog();
            if (AvRoomDataManager.get().haveStartDragon) {
                // An active match is cleared fire-and-forget, because the activity is going away.
                DragonBallModel.get().clearDragonBar().subscribe(AVRoomActivity::resetDragonState, Throwable::printStackTrace);
            }

            if (singleRoomTipDialog != null && singleRoomTipDialog.isAdded()) {
                singleRoomTipDialog.dismissAllowingStateLoss();
                singleRoomTipDialog = null;
            }

            if (pwdDialogFragment != null && pwdDialogFragment.isAdded()) {
                // The password fragment is dismissed only when the activity is not already
                // finishing.
                if (!isFinishing()) {
                    pwdDialogFragment.dismiss();
                    pwdDialogFragment = null;
                }
            }

            if (monsterDialog != null) {
                monsterDialog.cancelCountDown();
                monsterDialog.dismiss();
                monsterDialog = null;
            }
            if (giftDialog != null && giftDialog.isShowing()) {
                // The listener is removed first so `onGiftDialogDismiss` does not chain another
                // gift dialog during destruction.
                giftDialog.setOnDismissListener(null);
                giftDialog.dismiss();
                giftDialog = null;
            }
            if (dialogHelper != null) {
                dialogHelper.release();
            }
            showLoading();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Calls the superclass `onBackPressed` directly, bypassing this class's override and its
     * confirmation dialogs.
     */
    private void finishRoom() {
        EventBus.getDefault().post(new FinishAvRoomEvent());
        AvRoomDataManager.get().roomNoDestory = false;
        super.onBackPressed();
    }

    /**
     * Static entry point so code holding the activity can finish the room the same way the back
     * button does.
     */
    public static void finishRoomOf(AVRoomActivity activity) {
        activity.finishRoom();
    }

    /**
     * Loads the entered room from the manager. In a single room the tip shows once, because its
     * flag is saved false before the dialog is created.
     */
    private void onEnterRoomSuccess() {
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        Logger2.info("进入房间成功：" + roomInfo.getRoomId());
        dismissDialogs();
        if (AvRoomDataManager.get().isSingleRoom() && DemoCache.readSingleRoomTip()) {
            DemoCache.saveSingleRoomTip(false);
            if (singleRoomTipDialog == null) {
                singleRoomTipDialog = new TouchDismissDialog();
                singleRoomTipDialog.show(this);
            }
        }
    }

    /**
     * The password fragment is dismissed whenever it exists, even if it is no longer showing.
     */
    private void dismissDialogs() {
        getDialogManager().dismissDialog();
        if (pwdDialogFragment != null) {
            pwdDialogFragment.dismiss();
        }
    }

    /**
     * Checks in this order: a running game needs confirmation, a visible noble notice is only
     * hidden, and an active match needs confirmation. Only otherwise does the room close.
     */
    @Override
    public void onBackPressed() {
        if (AvRoomDataManager.get().isGamePlaying(AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid()))) {
            getDialogManager().showOkCancelFlag("游戏中最小化房间默认逃跑,确定进行此操作?", false, new ActivityOkCallback(this));
        } else if (nobleNoticeView != null && nobleNoticeView.getVisibility() == View.VISIBLE) {
            nobleNoticeView.setVisibility(View.GONE);
        } else if (AvRoomDataManager.get().haveStartDragon) {
            getDialogManager().showOkCancelFlag("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？", false, new CommonDialog.ActionListener() {
                        @Override
                        @SuppressLint("CheckResult")
                        public void onOk() {
                            // After confirmation the match is cleared first, and only its success
                            // sends the match message and closes the room.
                            clearDragonBar().subscribe(AVRoomActivity.this::confirmDragonExit, Throwable::printStackTrace);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            finishRoom();
        }
    }

    /**
     * Sends the match message before closing, while the room is still entered.
     */
    private void confirmDragonExit(String dragonResult) throws Exception {
        new HomePartyPresenter().sendDragonMessage();
        finishRoom();
    }


    /**
     * Hides the tip and opens the task page given by the event.
     */
    private void onTaskTipsClick(RoomTaskTipsEvent event, View v) {
        StatisticManager.Instance().onEvent("task_toast_click", "任务完成toast点击（跳转活动页");
        taskTipsLayout.setVisibility(View.GONE);
        CommonWebViewActivity.start(this, event.getTaskUrl());
    }

    /**
     * Both the completion message and the task URL are required. The tip shows for 3000 ms, and
     * its click target captures this event's URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomTaskTipsEvent(RoomTaskTipsEvent event) {
        if (TextUtils.isEmpty(event.getTaskCompleteMsg()) || TextUtils.isEmpty(event.getTaskUrl())) {
            return;
        }

        StatisticManager.Instance().onEvent("task_toast_show", "任务完成toast曝光");

        if (taskTipsLayout == null) {
            taskTipsLayout = (LinearLayout) taskTipsStub.inflate();
        }

        taskTipsLayout.setVisibility(View.VISIBLE);

        taskTipsLayout.postDelayed(this::hideTaskTips, 3000);

        TextView textView = taskTipsLayout.findViewById(R.id.tv_tips_text);
        textView.setText(event.getTaskCompleteMsg());

        taskTipsLayout.setOnClickListener(v -> onTaskTipsClick(event, v));
    }

    private void hideTaskTips() {
        taskTipsLayout.setVisibility(View.GONE);
    }

    /**
     * A pushed time limit shows the limit dialog, whose action leaves the room through
     * `exitRoomCleanly`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImPushMsgPmLimitTimeEvent(ImPushMsgPmLimitTimeEvent event) {
        getDialogHelper().showLimitDialog(this, event.getData(), true, this::exitRoomCleanly);
    }

    /**
     * Finishes first and then tells others over EventBus to close the minimized room.
     */
    private void closeMinRoom() {
        finish();
        EventBus.getDefault().post(new CloseMinRoomEvent());
    }

    /**
     * Logging out closes the room screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    /**
     * 设置沉浸式状态栏
     */
    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * Makes the status bar transparent on top of the base behaviour, matching `needSteepStateBar`
     * returning true.
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
    }

    /**
     * For example, while in room 100, a new intent for room 100 refreshes the data and shows the
     * page. A new intent for room 200 shows loading, drops tracked red packets, then requests or
     * shows the new room, but only when the manager reports a first or changed entry.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long oldRoomUid = roomUid;
        readIntent(intent);
        // The room page resets its header and closes what it opened before the room reloads.
        if (chatRoomFragment != null && chatRoomFragment.isAdded()) {
            chatRoomFragment.onNewIntent(intent);
        }
        if (roomUid != 0 && oldRoomUid == roomUid) {
            requestRoomInfo();
            showRoomPage(false);
            showLoading();
        } else {
            if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
                showLoadingDialog();
                clearRedPackages();
                if (roomInfo == null) {
                    requestRoomInfo();
                } else {
                    showRoomInfo(roomInfo);
                }
            }
        }
    }

    private void requestRoomInfo() {
        getMvpPresenter().requestRoomResult(String.valueOf(roomUid));
    }

    /**
     * Only forgets the tracked dialogs without dismissing them, then asks the room fragment to
     * refresh its child room.
     */
    private void clearRedPackages() {
        if (redPackageDialogs != null) {
            redPackageDialogs.clear();
        }

        if (chatRoomFragment != null) {
            chatRoomFragment.refreshChildRoom();
        }
    }

    /**
     * Pushes the current room back into the room fragment so it redraws with the new PK state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKStateEvent(PKStateEvent event) {
        isPkCreated = event != null && event.isCreate();
        //更新Fragment
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            if (chatRoomFragment != null) {
                chatRoomFragment.openRoomActivity(roomInfo);
            }
        }
    }

    /**
     * Stops full-server broadcasts and suppresses red packet dialogs while the room is not in
     * front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        observeBroadcast(false);
        isResumed = false;
    }

    /**
     * Marks the room as kept alive and resumes broadcasts. Gifts queued earlier are discarded, so
     * stale ones do not pop up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AvRoomDataManager.get().roomNoDestory = true;
        observeBroadcast(true);
        if (giftQueue != null) {
            giftQueue.clear();
        }
        isResumed = true;
    }
}
