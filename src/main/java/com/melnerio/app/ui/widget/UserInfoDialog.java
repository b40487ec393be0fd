/*
 * Shows a room user's profile card as a dialog. showUserCardWithOptions covers the wait with a
 * loading dialog, fetches the user, builds menu items through UserCardMenu, then constructs and
 * shows the card. onCreate binds the views and then, in order, builds the menu grid and the
 * manager's bottom action row, subscribes to chat room events, loads follow state and fills in the
 * profile, so the fields buildMenu sets (followView, roomEntry) exist before later steps read
 * them. Bottom actions come from buildActionButtons, based on the viewer's role and the target's
 * mic state; each calls room, mic or kick models and usually dismisses the card. Async work is
 * held in lifecycleDisposables and chatRoomEventDisposable, both disposed with the EventBus
 * registration in onDetachedFromWindow.
 */
package com.melnerio.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.tip.TipDialogHelper;
import app.dialog3.CommonDialog;
import app.image.ImageLoader2;
import app.util.TextFormatUtil;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import callback.RequestCallback2;

import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.avroom.UserCardMenu;
import com.melnerio.app.avroom.adapter.UpMicAdapter;
import com.melnerio.app.avroom.widget.CardMenuItem;
import com.melnerio.app.support.LevelIconHelper;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.app.ui.user.adapter.SkillPicsAdapter;
import com.melnerio.app.vip.VipHelper;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomMicInfo;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.im.custom.bean.FaceAttachment;
import com.melnerio.core.kick.KickModel;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.market_verify.MarketVerifyModel;
import com.melnerio.core.noble.NobleInfo;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.praise.PraiseModel;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.bean.RoomResult;
import com.melnerio.core.room.dragonball.DragonBallModel;
import com.melnerio.core.room.event.DatingSelectUserEvent;
import com.melnerio.core.room.event.RoomAtEvent;
import com.melnerio.core.room.face.FaceReceiveInfo;
import com.melnerio.core.room.giftvalue.GiftValueModel;
import com.melnerio.core.room.giftvalue.bean.RoomGiftValue;
import com.melnerio.core.room.giftvalue.helper.GiftValueMrg;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.model.HomePartyModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.super_admin.model.SuperAdminModel;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.BaseInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.StringUtils;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import decoration.SpaceItemDecoration;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.banner.UserProfileNavigator;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class UserInfoDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Success handler for the kick request built in kickMicUser. The sent message is passed to
     * KickModel before the card closes, so after a kick the card dismisses itself only when the
     * message was actually sent; failures are just printed by the caller.
     */
    private void onRoomMessageSent(ChatRoomMessage it) throws Exception {
        KickModel.get().onSendRoomMessageSuccess(it);
        dismiss();
    }

    /**
     * Success path of showUserCardWithOptions. Menu items are built from the freshly loaded
     * userInfo before the card is constructed, because the constructor only stores them and
     * buildMenu later renders exactly this list. The loading dialog is dismissed only after the
     * card is shown.
     */
    private static void showAfterLoad(Context context, long uid, boolean fromDrag, boolean showKickMicButton, boolean isManager, GiftDialog.GiftSender giftSender, CommonDialog dialog, UserInfo userInfo) throws Exception {
        List<CardMenuItem> menuItems = UserCardMenu.buildUserActions(context, userInfo, uid, fromDrag, showKickMicButton, isManager, giftSender);
        new UserInfoDialog(context, userInfo, uid, menuItems, isManager).show();
        dialog.dismissDialog();
    }

    /**
     * Failure path of the user lookup: the throwable's message is toasted, the loading dialog
     * closes, and no card is created.
     */
    private static void onLoadError(CommonDialog dialog, Throwable throwable) throws Exception {
        ToastUtils.show(throwable.getMessage());
        dialog.dismissDialog();
    }

    /**
     * Fetches the family's display name and writes it into familyNameText. The subscription goes
     * into lifecycleDisposables so it is disposed with the dialog, which is why this must only run
     * after onCreate has created that container. Errors only show a toast and leave the label as
     * laid out.
     */
    private void loadFamilyName(String familyId) {
        FamilyModel.Instance().loadFamilySimpleInfo(familyId).subscribe(new SingleObserver<FamilyInfo>() {
            @Override
            public void onSuccess(FamilyInfo result) {
                familyNameText.setText(result.getFamilyName());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showError(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                lifecycleDisposables.add(d);
            }
        });
    }

    /**
     * Applies a successful follow: the local flag and the button update first, then a toast
     * confirms. Needs followView to be set, which buildMenu only does for another user's card. A
     * failed result changes nothing.
     */
    @SuppressLint("CheckResult")
    private void onFollowResult(boolean success) {
        if (success) {
            followed = true;
            refreshFollowButton();
            ToastUtils.show(BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.fan_success));
            // The refreshed user info is requested with no observer; this card never reads the
            // result.
            UserModel.get().getUserInfo(targetUid).subscribe(); // 刷新个人信息
        }
    }

    /**
     * Only the CHAT_ROOM_INVALID reason closes the card; a null event or any other kick reason
     * leaves it open.
     */
    private void onKickedOut(ChatRoomKickOutEvent reason) {
        if (reason == null) {
            return;
        }

        if (reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) { // 聊天室失效
            dismiss();
        }
    }

    /**
     * Dispatches events from IMNetEaseManager's chat room stream, subscribed in onCreate. Null
     * events and type 0 are dropped, and types other than the three handled here are ignored. The
     * follow and unfollow branches pass only the success flag, so a failed result arriving here
     * changes nothing.
     */
    private void onRoomEvent(RoomEvent event) {
        if (event == null || event.getEvent() == 0) {
            return;
        }

        int eventType = event.getEvent();
        if (14 == eventType) { // 关注结果
            onFollowResult(event.isSuccess());
        } else if (15 == eventType) { // 取消关注结果
            onUnfollowResult(event.isSuccess());
        } else if (2 == eventType) { // 被踢出聊天室
            onKickedOut(event.getReason());
        }
    }

    /**
     * Mirror of onFollowResult for unfollowing, without a toast: the flag is cleared, the button
     * redrawn and user info refetched. Like onFollowResult, it needs followView to exist.
     */
    private void onUnfollowResult(boolean success) {
        if (success) {
            followed = false;
            refreshFollowButton();

            // 刷新个人信息
            UserModel.get().getUserInfo(targetUid).subscribe();
        }
    }

    /**
     * Context the card was shown from; used for toasts, resources, image loading and starting
     * other screens.
     */
    private Context context;
    /**
     * True when the card shows the logged-in user, fixed at construction. It hides the follow, @,
     * room-entry and report controls and rewrites the family label.
     */
    private boolean isSelf;
    /**
     * Uid of the user whose card this is; every mic, kick, follow and gift-value action targets
     * it.
     */
    private long targetUid;
    private UserInfo userInfo;
    /**
     * Items prepared by UserCardMenu; buildMenu renders them, and an empty list hides the whole
     * grid.
     */
    private List<CardMenuItem> menuItems;
    /**
     * Chat room event subscription, kept apart from lifecycleDisposables and disposed separately
     * on detach.
     */
    private Disposable chatRoomEventDisposable;
    private FrameLayout avatarLayout;
    private ImageView closeImage;
    private ImageView avatarImage;
    private ImageView headWearImage;
    private ImageView badgeImage;
    private View nameplateLayout;
    private View officialMaskLayout;
    private AppCompatImageView newUserImage;
    private AppCompatImageView officialImage;
    private AppCompatImageView goodNumberImage;
    private AppCompatImageView userLevelImage;
    private AppCompatImageView charmLevelImage;
    private TextView nickText;
    private ImageView genderImage;
    private TextView erbanIdText;
    private FlexboxLayout flexboxLayout;
    private ImageView avatarBgImage;
    private ImageView vipIconImage;
    private TextView fansNumText;
    private TextView familyLabelText;
    private TextView familyNameText;
    private TextView selectHimView;
    private SkillPicsAdapter skillPicsAdapter;
    private RecyclerView skillPicsRecycler;
    /**
     * Follow button cell, set in buildMenu only on another user's card; it stays null on the
     * user's own card.
     */
    private View followView;
    /**
     * Menu item held back by buildMenu; bindUserInfo renders it only after confirming the target
     * has a room.
     */
    private CardMenuItem roomEntry;
    private ImageView cardWearImage;

    /**
     * When false, the bottom action row is hidden entirely, whatever the viewer's room role.
     */
    private boolean isManagerView;
    /**
     * Whether the viewer follows the target. Starts false and is set by the praise query and by
     * follow results.
     */
    private boolean followed;
    /**
     * Current user's uid, read in onCreate before loadPraiseState and updateSelectHimButton use
     * it.
     */
    private long myUid;
    // 当前头像url
    private String cardAvatarUrl;
    /**
     * Last noble card background URL loaded. Because it starts empty, the first non-empty
     * background always loads and repeats of the same URL are skipped.
     */
    private String cardBgUrl = "";
    private HomePartyModel homePartyModel;
    private SuperAdminModel superAdminModel;

    /**
     * Holds the dialog's async subscriptions. Created in onCreate before anything adds to it, then
     * disposed and nulled in onDetachedFromWindow.
     */
    private CompositeDisposable lifecycleDisposables;

    /**
     * Private, so cards are only created through showUserCardWithOptions once user info has
     * loaded. isSelf compares targetUid with the current uid at this moment, and the menu items
     * and basic info are stored, not rebuilt.
     */
    private UserInfoDialog(Context context, UserInfo basicInfo, long targetUid, List<CardMenuItem> items, boolean isManager) {
        super(context, R.style.ErbanUserInfoDialog);
        this.context = context;
        this.targetUid = targetUid;
        this.menuItems = items;
        this.userInfo = basicInfo;
        this.isSelf = targetUid == AuthModel.get().getCurrentUid();
        homePartyModel = new HomePartyModel();
        superAdminModel = new SuperAdminModel();
        this.isManagerView = isManager;
    }

    /**
     * Shortcut that turns on the manager view, the drag flag and the kick-mic flag, and passes no
     * gift sender.
     */
    public static void showUserCard(Context context, long targetUid) {
        showUserCardWithOptions(context, targetUid, true, true, true, null);
    }

    /**
     * Shows a loading dialog and loads the user's info, tied to the context through
     * RxHelper.bindContext. On success it builds the menu and shows the card; on failure it toasts
     * the error. showAfterLoad takes its flags in a different order (fromDrag, showKickMicButton,
     * isManager), and the call maps each flag to its same-named parameter.
     */
    @SuppressLint("CheckResult")
    public static void showUserCardWithOptions(Context context, long uid, boolean isManager, boolean fromDrag, boolean showKickMicButton, GiftDialog.GiftSender giftSender) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.showLoadingDefault(context); // 加载数据
        UserModel.get().getUserInfo(uid)
                .compose(RxHelper.bindContext(context))
                .subscribe(userInfo -> showAfterLoad(context, uid, fromDrag, showKickMicButton, isManager, giftSender, dialog, userInfo),
                        throwable -> onLoadError(dialog, throwable));
    }

    /**
     * Follow button handler. It only sends a request while not yet followed, so on a followed card
     * the button does nothing here, and the request passes !followed, which is true on this path.
     * When the response arrives, followed is read again: if it is still false the follow result is
     * applied, otherwise onUnfollowResult runs. Errors toast the server message.
     */
    private void onFollowClick() {
        if (userInfo == null)
            return;
        StatisticManager.Instance().onEvent("data_card_follow", "资料卡片-关注TA");
        if (!followed) {
            PraiseModel.get().praise(userInfo.getUid(), !followed).subscribe(new BeanObserver<String>() {
                @Override
                public void onSuccess(String response) {
                    if (!followed) {
                        onFollowResult(true);
                    } else {
                        onUnfollowResult(true);
                    }
                }

                @Override
                public void onErrorMsg(String msg) {
                    ToastUtils.show(msg);
                }
            });
        }
    }

    /**
     * Fills the bottom action row. The layout is emptied first so its children match, one for one,
     * the list later given to layoutButtons. Non-manager views and empty lists hide the row and
     * its divider. Buttons are added INVISIBLE so they are measured without showing at their
     * natural size, and the posted layoutButtons call runs after that measure pass, when
     * getMeasuredWidth has real values.
     */
    private void setupBottomButtons() {
        LinearLayout bottomButtonsLayout = findViewById(R.id.ll_bottom_buttons);

        if (bottomButtonsLayout == null) {
            return;
        }

        bottomButtonsLayout.removeAllViews();

        if (!isManagerView) {
            hideBottomButtons();
            return;
        }

        List<TextView> buttons = buildActionButtons(String.valueOf(targetUid));

        // 管理者可清除麦上用户（或离开模式下房主）的礼物值
        if (AvRoomDataManager.get().isShowGiftValue()) {
            // The clear-gift button needs gift values shown and a manager viewer. The target must
            // then be on mic, or be the owner while leave mode is on.
            if (AvRoomDataManager.get().isManager()) {
                boolean onMic = AvRoomDataManager.get().isOnMic(targetUid);
                boolean ownerLeave = AvRoomDataManager.get().isLeaveMode()
                        && AvRoomDataManager.get().isRoomOwner(targetUid);
                // The viewer must also not be a super admin, and in a single room only the owner's
                // card gets the button. Example: in a single room, a manager opening an on-mic
                // guest's card gets no clear button, while the owner's card does.
                if (onMic || ownerLeave) {
                    // 单人模式下只对房主显示
                    if (!SuperAdminUtil.isSuperAdmin() && !(AvRoomDataManager.get().isSingleRoom() && !AvRoomDataManager.get().isRoomOwner(targetUid))) {
                        buttons.add(createClearGiftButton());
                    }
                }
            }
        }

        if (CollectionUtils.isEmpty(buttons)) {
            hideBottomButtons();
            return;
        }

        // add to layout: visibility = INVISIBLE
        for (int i = 0; i < buttons.size(); i++) {
            TextView button = buttons.get(i);
            button.setVisibility(View.INVISIBLE);
            bottomButtonsLayout.addView(button);
        }

        // relayout linear layout, and set visibility = VISIBLE
        bottomButtonsLayout.post(() -> layoutButtons(bottomButtonsLayout, buttons));
    }

    // 刷新关注状态
    private void refreshFollowButton() {
        ((TextView) followView.findViewById(R.id.text)).setText(followed ? "已关注Ta" : "关注Ta");
        ((ImageView) followView.findViewById(R.id.image))
                .setImageResource(followed ? R.drawable.icon_dialog_cancel_attent : R.drawable.icon_dialog_attent);
    }

    /**
     * Lays out menuItems in the flexbox grid. Cell width comes from the flexbox's measured width,
     * or from 285dp in pixels before the first measure, giving four cells per row, or three when
     * there are fewer than four items. Example: width 1080 with 5 items gives 270px cells; with 3
     * items, 360px. Only items whose titleRes is 0 become cells; titleRes 2 is collected
     * separately and other values are skipped.
     */
    private void buildMenu() {
        if (CollectionUtils.isEmpty(menuItems)) {
            findViewById(R.id.layout_grid_button).setVisibility(View.GONE);
            return;
        }

        int width = flexboxLayout.getMeasuredWidth() == 0 ? ScreenUtil.dip2px(285) : flexboxLayout.getMeasuredWidth();
        int size = width / 4;
        if (menuItems.size() < 4) {
            size = width / 3;
        }
        flexboxLayout.removeAllViews();

        List<CardMenuItem> roomItem = new ArrayList<>();
        for (int i = 0; i < menuItems.size(); i++) {
            CardMenuItem item = menuItems.get(i);
            switch (item.titleRes) {
                case 0:
                    View view = LayoutInflater.from(getContext()).inflate(item.layoutRes, flexboxLayout, false);
                    view.getLayoutParams().width = size;

                    ((TextView) view.findViewById(R.id.text)).setText(item.label);
                    ((ImageView) view.findViewById(R.id.image)).setImageResource(item.iconRes);

                    // Flags decide each cell's role. The visible-flagged item becomes the follow
                    // button, added without a listener until onFollowStateChanged attaches one.
                    // The highlighted item is kept as roomEntry and not added yet. Checkable items
                    // @ the user, and anything else runs its own listener. The first three kinds
                    // are skipped on the user's own card, where only plain items appear.
                    if (item.visible) {
                        if (!isSelf) {
                            flexboxLayout.addView(view);
                            followView = view;
                        }
                    } else if (item.highlighted) {
                        if (!isSelf) {
                            roomEntry = item;
                        }
                    } else if (item.checkable) {
                        if (!isSelf) {
                            view.setOnClickListener(v -> atUser(v));
                            flexboxLayout.addView(view);
                        }
                    } else {
                        view.setOnClickListener(v -> onMenuItemClick(item, v));
                        flexboxLayout.addView(view);
                    }


                    break;
                case 2:
                    roomItem.add(item);
                    break;
            }
        }
        // Hides the grid when every item was skipped, for example on the user's own card when all
        // items are follow, room or @ items.
        if (flexboxLayout.getChildCount() == 0) {
            findViewById(R.id.layout_grid_button).setVisibility(View.GONE);
        }
    }

    // 卡片背景与头饰
    private void bindCardBackground() {

        // The user's own headwear wins and prefers its effect resource over the static pic; noble
        // headwear fills in only when none was loaded. A noble card background replaces the avatar
        // background. Each background URL is cached in its field, so rebinding the same URL does
        // no reload.
        NobleInfo nobleInfo = userInfo.getNobleInfo();
        boolean headwear = false;
        HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
        if (headWearInfo != null && !TextUtils.isEmpty(headWearInfo.getPic())) {
            //动态资料卡使用Effect
            NobleUtil.loadHeadWear((headWearInfo.getEffect() != null) ? headWearInfo.getEffect() : headWearInfo.getPic(), headWearImage);
            headwear = true;
        }

        //贵族信息
        if (nobleInfo != null && !TextUtils.isEmpty(nobleInfo.getCardBg())) {
            //贵族卡片背景
            if (!TextUtils.isEmpty(nobleInfo.getCardBg()) && !cardBgUrl.equals(nobleInfo.getCardBg())) {
                cardBgUrl = nobleInfo.getCardBg();
                NobleUtil.loadResource(nobleInfo.getCardBg(), avatarBgImage, R.drawable.bg_user_info_dialog_top);
            }

            if (!TextUtils.isEmpty(nobleInfo.getHeadWear()) && !headwear) {
                NobleUtil.loadResource(nobleInfo.getHeadWear(), headWearImage);
            }

            // The badge is only ever made visible here; onCreate hides it and this method never
            // hides it again.
            if (!TextUtils.isEmpty(nobleInfo.getBadge())) {
                badgeImage.setVisibility(View.VISIBLE);
                NobleUtil.loadResource(nobleInfo.getBadge(), badgeImage);
            }
        } else {
            // 头像作为背景
            if (cardAvatarUrl == null || !cardAvatarUrl.equals(userInfo.getAvatar())) {
                // With no noble background, the avatar itself is loaded as the background through
                // loadTransformed.
                cardAvatarUrl = userInfo.getAvatar();
                ImageLoader2.loadTransformed(context, userInfo.getAvatar(), avatarBgImage, 10, 1);
            }
        }
    }

    /**
     * Copies userInfo into the views; a null userInfo leaves the layout untouched. It also starts
     * two async loads, the family name and the target's room, both tied to lifecycleDisposables,
     * so it must run after onCreate has created that container and after buildMenu has set
     * roomEntry.
     */
    private void bindUserInfo() {
        if (userInfo != null) {
            officialImage.setVisibility(userInfo.isOfficial() ? View.VISIBLE : View.GONE);
            newUserImage.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE);
            newUserImage.setImageResource(userInfo.isFromSayHelloChannel() ? R.drawable.ic_new_user_hello : R.drawable.ic_new_user);
            goodNumberImage.setVisibility(userInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);

            ImageLoader2.loadAvatar(context, userInfo.getAvatar(), avatarImage);
            nickText.setText(TextFormatUtil.formatNick(userInfo.getNick()));
            erbanIdText.setText("ID:" + userInfo.getErbanNo());
            // Gender 1 shows the male icon; every other value shows the female icon.
            genderImage.setImageResource(userInfo.getGender() == 1 ?
                    R.drawable.ic_gender_male : R.drawable.ic_gender_female);
            VipHelper.showVipIcon(vipIconImage, userInfo.getUserVipInfoVO());
            fansNumText.setText(userInfo.getFansNum() + "粉丝");

            // A family ID of "0" and an empty ID both mean no family, and during market checking
            // the family is hidden too. All three cases show the placeholder text and make no
            // network call.
            if ("0".equals(userInfo.getFamilyId()) || TextUtils.isEmpty(userInfo.getFamilyId()) || MarketVerifyModel.get().isMarketChecking()) {
                familyNameText.setText(context.getResources().getString(R.string.empty_family_text));
            } else {
                loadFamilyName(userInfo.getFamilyId());
            }

            // Both level icons are hidden first and shown only when LevelIconHelper maps the level
            // to an icon, so a missing level or an unmapped sequence leaves them hidden.
            UserLevelVo levelInfo = userInfo.getUserLevelVo();
            userLevelImage.setVisibility(View.GONE);
            charmLevelImage.setVisibility(View.GONE);
            if (levelInfo != null) {
                Integer charmIcon = LevelIconHelper.INSTANCE.getCharmIcon(levelInfo.charmLevelSeq);
                Integer experIcon = LevelIconHelper.INSTANCE.getWealthIcon(levelInfo.experLevelSeq);
                if (charmIcon != null) {
                    charmLevelImage.setImageResource(charmIcon);
                    charmLevelImage.setVisibility(View.VISIBLE);
                }
                if (experIcon != null) {
                    userLevelImage.setImageResource(experIcon);
                    userLevelImage.setVisibility(View.VISIBLE);
                }
            }
            // 铭牌
            if (!TextUtils.isEmpty(userInfo.getNameplatePic()) && !TextUtils.isEmpty(userInfo.getNameplateWord())) {
                // Both nameplate fields must be present. bindNameplate takes the picture first,
                // while bindOfficialMask below takes the word first.
                bindNameplate(userInfo.getNameplatePic(), userInfo.getNameplateWord());
            } else {
                bindNameplate(null, null);
            }

            bindCardBackground();

            //官方标识
            UserInfo.NamePlate namePlate = userInfo.getNameplate();
            if (namePlate != null) {
                bindOfficialMask(namePlate.getFixedWord(), namePlate.getIconPic());
            } else {
                bindOfficialMask(null, null);
            }

            //卡片皮肤
            if (!TextUtils.isEmpty(userInfo.getUserInfoCardPic())) {
                // A card skin is loaded when present; otherwise the drawable is cleared so no
                // earlier image stays.
                ImageLoader2.loadUrlNoAnimation(context, userInfo.getUserInfoCardPic(), cardWearImage);
            } else {
                cardWearImage.setImageDrawable(null);
            }

            // The room entry appears only when the target has a room: the lookup must succeed and
            // return data with a non-zero uid. Its cell width is a quarter of
            // dp_room_user_dialog_width, not the grid's measured size, and it is appended after
            // all other cells. Clicking starts that room by the returned uid.
            if (roomEntry != null) {
                AvRoomModel.get().getUserRoom(userInfo.getUid()).subscribe(new SingleObserver<RoomResult>() {
                    @Override
                    public void onSuccess(RoomResult result) {
                        if (!result.isSuccess()) {
                            ToastUtils.showError(result.getMessage());
                            return;
                        }

                        if (result.getData() != null && result.getData().getUid() != 0) {
                            int size = context.getResources().getDimensionPixelOffset(R.dimen.dp_room_user_dialog_width) / 4;
                            View view = LayoutInflater.from(getContext()).inflate(roomEntry.layoutRes, flexboxLayout, false);
                            view.getLayoutParams().width = size;

                            ((TextView) view.findViewById(R.id.text)).setText(roomEntry.label);
                            ((ImageView) view.findViewById(R.id.image)).setImageResource(roomEntry.iconRes);

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AVRoomActivity.startRoom(context, result.getData().getUid());
                                }
                            });
                            flexboxLayout.addView(view);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError("获取用户房间信息异常。");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        lifecycleDisposables.add(d);
                    }
                });
            }
            // A null picture list hides the strip; any non-null list, even an empty one, shows it
            // and replaces the adapter's data.
            if (userInfo.getAbsCardPics() == null) {
                skillPicsRecycler.setVisibility(View.GONE);
            } else {
                skillPicsRecycler.setVisibility(View.VISIBLE);
                skillPicsAdapter.setNewData(userInfo.getAbsCardPics());
            }
        }
    }

    /**
     * The create*Button factories share createMenuTextView styling and differ only in label and
     * click action. Those taking micPosition capture it when the row is built, so a click acts on
     * the position the target held at that time.
     */
    private TextView createCloseMicButton(int micPosition) {
        TextView text = createMenuTextView("闭麦");
        text.setOnClickListener(view -> closeMic(micPosition, view));

        return text;
    }

    private TextView createClearGiftButton() {
        TextView text = createMenuTextView("清除礼物值");
        text.setOnClickListener(view -> clearGiftValue(view));

        return text;
    }

    private TextView createDownMicButton() {
        TextView text = createMenuTextView("下麦旁听");
        text.setOnClickListener(view -> onDownMicClick(view));

        return text;
    }

    private TextView createUpMicButton() {
        TextView text = createMenuTextView("抱Ta上麦");
        text.setOnClickListener(view -> showUpMicList(view));

        return text;
    }

    @SuppressLint("CheckResult")
    private TextView createTakeDownButton() {
        TextView text = createMenuTextView("抱Ta下麦");
        text.setOnClickListener(view -> takeDownMic(view));

        return text;
    }

    private TextView createLockButton(int micPosition) {
        TextView text = createMenuTextView("锁麦");
        text.setOnClickListener(view -> lockMic(micPosition, view));
        return text;
    }

    private TextView createOpenMicButton(int micPosition) {
        TextView text = createMenuTextView("开麦");
        text.setOnClickListener(view -> openMic(micPosition, view));
        return text;
    }

    private TextView createUnlockButton(int micPosition) {
        TextView text = createMenuTextView("解锁");
        text.setOnClickListener(view -> unlockMic(micPosition, view));
        return text;
    }

    /**
     * Leaves the mic as the current user, looking up that user's position at call time.
     */
    private void downMicSelf() {
        long uid = AuthModel.get().getCurrentUid();
        int position = AvRoomDataManager.get().getMicPosition(uid);
        IMNetEaseManager.get().downMicroPhoneBySdk(position, null);
    }

    /**
     * Builds a custom face message sent as the logged-in user, so a cached login user must exist.
     * It wraps a single receive entry carrying the given result indexes and addresses the room by
     * its ID as a string.
     */
    private ChatRoomMessage buildFaceMessage(RoomInfo mCurrentRoomInfo, List<Integer> indexes, int faceType) {
        UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
        List<FaceReceiveInfo> list1 = new ArrayList<>();
        FaceReceiveInfo info1 = new FaceReceiveInfo();
        info1.setNick(loginUserInfo.getNick());
        info1.setFaceId(40);
        info1.setUid(loginUserInfo.getUid());
        info1.setResultIndexes(indexes);
        list1.add(info1);
        FaceAttachment attachment = new FaceAttachment(25, faceType);
        attachment.setUid(loginUserInfo.getUid());
        attachment.setFaceReceiveInfos(list1);
        return ChatRoomMessageBuilder.createChatRoomCustomMessage(mCurrentRoomInfo.getRoomId() + "", attachment);
    }

    /**
     * A wrap-content width lets each button measure to its text; layoutButtons then widens it to
     * share the row.
     */
    private TextView createMenuTextView(String str) {
        TextView text = new TextView(getContext());
        text.setText(str);
        text.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        text.setTextSize(14f);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /**
     * Asks for confirmation before leaving the mic only while gift values are shown and
     * TipDialogHelper still wants that prompt; the listener gets this dialog so it can call back
     * in. Otherwise the user leaves at once.
     */
    private void confirmDownMicSelf() {
        if (AvRoomDataManager.get().isShowGiftValue() && TipDialogHelper.getInstance().shouldShowDialog(2)) {
            TipDialogHelper.getInstance().showDialog(context, null, 2, new SecondConfirmListener(this));
        } else {
            downMicSelf();
        }
    }

    /**
     * Adds the up-mic button unless the viewer is a super admin, or a single room has another PK
     * mode open.
     */
    private void addUpMicButton(List<TextView> buttons) {
        // 超管不能上麦
        if (!SuperAdminUtil.isSuperAdmin() && !(AvRoomDataManager.get().isSingleRoom() && AvRoomDataManager.get().isOpenAnotherPKMode())) {
            buttons.add(createUpMicButton());
        }
    }

    /**
     * Hides the row and its divider; both lookups allow for layouts without those views.
     */
    private void hideBottomButtons() {
        LinearLayout bottomButtonsLayout = findViewById(R.id.ll_bottom_buttons);
        if (bottomButtonsLayout != null) {
            bottomButtonsLayout.setVisibility(View.GONE);
        }

        View line = findViewById(R.id.line_bottom);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the nameplate only when both icon and word are present; otherwise the whole include is
     * hidden. Child views are null-checked so a layout without them still works.
     */
    private void bindNameplate(String iconPic, String fixedWord) {
        if (TextUtils.isEmpty(fixedWord) || TextUtils.isEmpty(iconPic)) {
            nameplateLayout.setVisibility(View.GONE);
            return;
        }

        nameplateLayout.setVisibility(View.VISIBLE);

        TextView text = nameplateLayout.findViewById(R.id.tv_official_mask);
        if (text != null) {
            text.setText(fixedWord);
        }

        ImageView icon = nameplateLayout.findViewById(R.id.iv_official_mask);
        if (icon != null) {
            ImageLoader2.loadUrlNoAnimation(context, iconPic, icon);
        }
    }

    /**
     * Same rule as bindNameplate, applied to the official mask, but with the word as the first
     * argument and the icon loaded through NobleUtil.
     */
    private void bindOfficialMask(String fixedWord, String iconPic) {
        if (TextUtils.isEmpty(fixedWord) || TextUtils.isEmpty(iconPic)) {
            officialMaskLayout.setVisibility(View.GONE);
            return;
        }

        officialMaskLayout.setVisibility(View.VISIBLE);

        TextView text = officialMaskLayout.findViewById(R.id.tv_official_mask);
        if (text != null) {
            text.setText(fixedWord);
        }

        ImageView icon = officialMaskLayout.findViewById(R.id.iv_official_mask);
        if (icon != null) {
            NobleUtil.loadResource(iconPic, icon);
        }
    }

    /**
     * Switches between the mic-position grid and the normal card controls. True shows the grid and
     * hides the menu and bottom row; false does the opposite, which is how onCreate starts.
     */
    private void setMicViewsVisible(boolean value) {
        findViewById(R.id.recycler_view_mic).setVisibility(value ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_grid_button).setVisibility(value ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_bottom_buttons).setVisibility(value ? View.GONE : View.VISIBLE);
    }

    /**
     * On the user's own card no query is made and the family label's "TA" becomes "我". For other
     * users the follow state is fetched and passed to onFollowStateChanged, which also wires the
     * follow button.
     */
    private void loadPraiseState() {
        if (isSelf) {
            familyLabelText.setText(familyLabelText.getText().toString().replace("TA", "我"));
        } else {
            Disposable disposable = PraiseModel.get().isPraised(myUid, targetUid)
                    .subscribe(followState -> onFollowStateChanged(followState));
            lifecycleDisposables.add(disposable);
        }
    }

    /**
     * The select button needs all of these: dating mode with blind-date state "2", the owner on
     * mic, a viewer who has not selected yet, a target on mic who is not the viewer, and neither
     * the viewer nor the target a presider. roomInfo is captured now and reused at click time.
     */
    private void updateSelectHimButton() {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null
                && AvRoomDataManager.get().isDatingMode() // 相亲模式下
                && "2".equals(roomInfo.getBlindDateState())
                && AvRoomDataManager.get().isOwnerOnMic() // 房主在麦上
                && !AvRoomDataManager.get().isSelectUser(myUid)
                && AvRoomDataManager.get().isOnMic(targetUid) // targetUid在麦上
                && myUid != targetUid // targetUid不是自己
                && !AvRoomDataManager.get().isPreside(myUid)
                && !AvRoomDataManager.get().isPreside(targetUid)) { // 不能选主持
            selectHimView.setVisibility(View.VISIBLE);
            selectHimView.setOnClickListener(view -> showDatingSelect(roomInfo, view));
        } else {
            selectHimView.setVisibility(View.GONE);
        }
    }


    /**
     * Takes the target off the mic first. Then, when a room and user info are present, it sends
     * the kick message through the super-admin or normal path. The card is dismissed only in
     * onRoomMessageSent after the message succeeds; errors are printed.
     */
    @SuppressLint("CheckResult")
    private void kickMicUser() {
        int micPosition = AvRoomDataManager.get().getMicPosition(targetUid);
        IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, null);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || this.userInfo == null)
            return;
        Single<ChatRoomMessage> kickRequest = null;
        if (SuperAdminUtil.isSuperAdmin()) {
            kickRequest = IMNetEaseManager.get().kickMicroBySdkBySAdmin(targetUid, userInfo.getNick(), roomInfo.getRoomId());
        } else {
            kickRequest = IMNetEaseManager.get().kickMicroPhoneBySdk(targetUid, userInfo.getNick(), roomInfo.getRoomId());
        }
        kickRequest.subscribe(message -> onRoomMessageSent(message), Throwable::printStackTrace);
    }

    /**
     * Spreads buttons across the row. A single button takes the full width; otherwise the leftover
     * width becomes equal margins on both sides of each button, plus a shared remainder. Example:
     * width 1003 with buttons measuring 100, 150 and 150 leaves 603, which gives 100 per side,
     * remainder 3 and extra 1, so the widths become 301, 351 and 351 and fill 1003 exactly. Child
     * i is paired with widths[i], which relies on the layout holding only these buttons.
     */
    private static void layoutButtons(LinearLayout layout, List buttons) {
        int totalWidth = layout.getMeasuredWidth();
        int count = buttons.size();
        if (buttons.size() == 1) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            TextView button = (TextView) buttons.get(0);
            button.setVisibility(View.VISIBLE);
            button.setLayoutParams(lp);
            return;
        }

        int[] widths = new int[count];
        int sum = 0;
        for (int i = 0; i < buttons.size(); i++) {
            TextView button = (TextView) buttons.get(i);
            widths[i] = button.getMeasuredWidth();
            sum += button.getMeasuredWidth();
        }

        int blank = totalWidth - sum; // 剩余空白
        int averageMargin = blank / (count * 2); // 平均间隔
        // When blank is not negative, mod is below count*2, so extraMargin is 0 or 1, and fewer
        // than count leftover pixels stay unused.
        int mod = blank - count * 2 * averageMargin; // 余数
        int extraMargin = mod / count; // 多出的间隔
        for (int i = 0; i < count; i++) {
            widths[i] += 2 * averageMargin;
        }

        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widths[i] + extraMargin, LinearLayout.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
            child.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the card and posts a RoomAtEvent with the target's uid as a string and the nick, for
     * another screen to act on. Without user info it only toasts a loading message and stays open.
     */
    private void atUser(View view) {
        StatisticManager.Instance().onEvent("data_card_at", "资料卡片-AT");
        if (userInfo != null) {
            dismiss();
            org.greenrobot.eventbus.EventBus.getDefault().post(new RoomAtEvent(String.valueOf(userInfo.getUid()), userInfo.getNick()));
        } else {
            ToastUtils.show("数据加载中,请稍后...");
        }
    }

    /**
     * Runs the item's own listener, then closes the card unless the item is marked checked, so
     * checked items leave the card open after acting.
     */
    private void onMenuItemClick(CardMenuItem item, View v) {
        item.clickListener.onClick();
        if (!item.checked) {
            dismiss();
        }
    }

    /**
     * Handles the views wired to this listener in onCreate. Copying the ID puts the ID number on
     * the clipboard as text and keeps the card open; the home page and report actions close it
     * after launching.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_image:
                dismiss();
                break;
            // 去个人资料页
            case R.id.fl_avatar_layout:
            case R.id.user_info_page_btn:
                StatisticManager.Instance().onEvent("data_dard_homepage", "资料卡片-主页");
                UserInfoActivity.Launcher.start(context, targetUid);
                dismiss();
                break;
            case R.id.tv_erban_id:
                ClipboardUtil.clipboardCopyText(String.valueOf(userInfo.getErbanNo()));
                break;
            case R.id.tv_report:
                StatisticManager.Instance().onEvent("data_dard_report", "资料卡片-举报");
                UserProfileNavigator.openUserReport(context, targetUid, "USERCARD");
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. lifecycleDisposables is created before any async call adds to it, and
     * views are looked up before buildMenu and setupBottomButtons use them. myUid is set before
     * loadPraiseState and updateSelectHimButton read it. buildMenu runs before loadPraiseState and
     * bindUserInfo because it sets followView and roomEntry.
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        lifecycleDisposables = new CompositeDisposable();

        setContentView(R.layout.dialog_user_info);
        setCanceledOnTouchOutside(true);

        // The window is set to full width, with height following the content.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        setMicViewsVisible(false);

        closeImage = findViewById(R.id.close_image);
        avatarLayout = findViewById(R.id.fl_avatar_layout);
        avatarImage = findViewById(R.id.avatar);
        avatarBgImage = findViewById(R.id.iv_avatar_bg);
        nickText = findViewById(R.id.nick);
        erbanIdText = findViewById(R.id.tv_erban_id);
        erbanIdText.setOnClickListener(this);
        genderImage = findViewById(R.id.iv_gender);
        vipIconImage = findViewById(R.id.iv_vip_icon);
        fansNumText = findViewById(R.id.fans_number);
        flexboxLayout = findViewById(R.id.flexbox);
        officialMaskLayout = findViewById(R.id.in_official_mask);
        nameplateLayout = findViewById(R.id.in_nameplate);
        headWearImage = findViewById(R.id.iv_avatar_head_wear);
        badgeImage = findViewById(R.id.iv_badge);
        badgeImage.setVisibility(View.GONE);
        officialImage = findViewById(R.id.iv_user_official);
        newUserImage = findViewById(R.id.iv_new_user);
        goodNumberImage = findViewById(R.id.iv_good_number);
        userLevelImage = findViewById(R.id.iv_user_level);
        charmLevelImage = findViewById(R.id.iv_user_charm);
        cardWearImage = findViewById(R.id.iv_user_card_wear);
        familyLabelText = findViewById(R.id.tv_family_name_label);
        familyNameText = findViewById(R.id.tv_family_name);
        selectHimView = findViewById(R.id.tv_select_him);

        avatarLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        // 展示技能卡牌的recyclerview
        skillPicsRecycler = findViewById(R.id.recyclerview_skill_card);
        skillPicsAdapter = new SkillPicsAdapter();
        skillPicsRecycler.setAdapter(skillPicsAdapter);
        skillPicsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        skillPicsRecycler.addItemDecoration(new SpaceItemDecoration(context, 8));

        // Report is hidden on the user's own card and routed to onClick otherwise; a layout
        // without the view is tolerated.
        TextView reportText = (TextView) findViewById(R.id.tv_report);
        if (reportText != null) {
            if (isSelf) {
                reportText.setVisibility(View.GONE);
            } else {
                reportText.setVisibility(View.VISIBLE);
                reportText.setOnClickListener(this);
            }
        }

        myUid = AuthModel.get().getCurrentUid();

        buildMenu();
        setupBottomButtons();
        // Room events drive follow-result updates and closing on an invalid chat room; this
        // subscription is disposed on detach.
        chatRoomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(event -> onRoomEvent(event));

        // praise status
        loadPraiseState();

        updateSelectHimButton();

        bindUserInfo();
    }


    /**
     * Releases what onCreate set up: both subscription holders are disposed and nulled and the
     * EventBus registration removed, so later async results no longer reach this card.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (chatRoomEventDisposable != null) {
            chatRoomEventDisposable.dispose();
            chatRoomEventDisposable = null;
        }
        if (lifecycleDisposables != null) {
            lifecycleDisposables.dispose();
            lifecycleDisposables = null;
        }

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Pushes the sent message as a RoomEvent into the same stream this dialog listens to, then
     * adds it to the local message list. A failed send publishes nothing.
     */
    private static void sendFaceMessage(ChatRoomMessage msg, Throwable error) throws Exception {
        if (error != null) {
            return;
        }
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(48).setChatRoomMessage(msg));
        IMNetEaseManager.get().addMessages(msg);
    }

    /**
     * Needs a current room. It fires the super-admin operation and the close-mic request without
     * observing either result and dismisses at once, so failures are not reported here.
     */
    private void closeMic(int micPosition, View v) {
        StatisticManager.Instance().onEvent("data_dard_close_mic", "资料卡片-闭麦");
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        superAdminModel.roomOperate(3).subscribe();
        homePartyModel.closeMicroPhone(micPosition, roomInfo.getUid())
                .subscribe();

        dismiss();
    }

    /**
     * Requests clearing the target's gift value and closes the card at once, so the callback runs
     * after dismissal. On success it toasts, updates GiftValueMrg's room state with the returned
     * value and broadcasts it. A null value stops everything, including the error toast.
     */
    private void clearGiftValue(View v) {
        GiftValueModel.get().clearSingleMicValue(targetUid)
                .subscribe(new DontWarnObserver<RoomGiftValue>() {
                    @Override
                    public void accept(RoomGiftValue value, String error) {
                        super.accept(value, error);
                        if (value == null) {
                            return;
                        }

                        if (error != null) {
                            ToastUtils.show(error);
                            return;
                        }

                        ToastUtils.show("清除成功");
                        GiftValueMrg.get().updateRoomGiftValue(value, true);
                        GiftValueMrg.get().sendRoomGiftValueMsg(value);
                        StatisticManager.Instance().onEvent("data_card_clean_giftValue", "资料卡片-清除礼物值");
                    }
                });

        dismiss();
    }

    /**
     * Runs the current user's leave-mic flow via onUpMicClick, then closes the card; any
     * confirmation dialog that flow shows is separate from this card.
     */
    private void onDownMicClick(View v) {
        onUpMicClick();
        dismiss();
    }

    /**
     * Callback from the mic grid. The adapter's position is reduced by one before the server
     * calls, so position 3 targets index 2. Leave mode blocks moving the room owner. On the user's
     * own card the viewer takes the mic directly and, on success, GiftValueMrg is told. For
     * another user an invite is sent instead, except that a user whose getDefUser() is 3 gets the
     * level toast and the card stays open.
     */
    private void upMic(Integer position) throws Exception {

        if (AvRoomDataManager.get().isLeaveMode() && targetUid == AvRoomDataManager.get().getRoomUid()) {
            ToastUtils.show(context.getString(R.string.tips_close_leave_mode_first));
            dismiss();
            return;
        }

        if (isSelf) {

            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            //填充当前无龙珠开启标记
            AvRoomDataManager.get().haveStartDragon = false;
            // 调用我的上麦接口
            homePartyModel.upMicroPhone(position - 1, String.valueOf(targetUid), String.valueOf(roomInfo.getRoomId()), true, new RequestCallback2<String>() {
                @Override
                public void onSuccess(String param) {
                    GiftValueMrg.get().requestUpMic(position - 1, String.valueOf(targetUid));
                }

                @Override
                public void onFail(int code, String error) {

                }
            });

            dismiss();

        } else {

            String nick = null;
            if (userInfo != null) {
                nick = userInfo.getNick();
                if (userInfo.getDefUser() == 3) {
                    ToastUtils.show(context.getString(R.string.unable_to_up_mic_by_level));
                    return;
                }
            }
            BaseInfo inviteInfo = new BaseInfo(targetUid, nick);
            IMNetEaseManager.get().inviteMicroPhoneBySdk(inviteInfo, position - 1)
                    .subscribe();

            dismiss();
        }
    }

    // 展示抱Ta上麦的麦位列表
    private void showUpMicList(View v) {

        // The target must still be a chat room member; otherwise the card closes with a toast. If
        // so, the card swaps to a four-column mic grid whose clicks go to upMic.
        if (AvRoomDataManager.get().getChatRoomMember(String.valueOf(targetUid)) == null) {
            ToastUtils.show(context.getString(R.string.tips_member_not_in_room));
            dismiss();
            return;
        }

        setMicViewsVisible(true);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_mic);
        UpMicAdapter adapter = new UpMicAdapter(context, targetUid, position -> upMic(position));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Kicks and closes at once, unlike kickMicUser alone, which closes only after the kick message
     * is sent.
     */
    private void kickAndDismiss() {
        kickMicUser();
        dismiss();
    }

    /**
     * Super admins skip every check: a room operation is sent and the kick runs at once. Other
     * viewers act only on a target who is on mic. A player in a game needs an explicit
     * confirmation; otherwise TipDialogHelper decides whether to close the card and ask first, or
     * kick at once.
     */
    private void takeDownMic(View v) {
        StatisticManager.Instance().onEvent("data_dard_takeOut_mic", "资料卡片-抱他下麦");
        if (SuperAdminUtil.isSuperAdmin()) {
            superAdminModel.roomOperate(4, targetUid)
                    .subscribe();
            kickMicUser();
            return;
        }

        if (AvRoomDataManager.get().isOnMic(targetUid)) {

            // 游戏中的用户
            if (AvRoomDataManager.get().isGamePlaying(targetUid)) {
                new CommonDialog(context).showOkDialog("抱Ta下麦后默认该玩家退出游戏,是否继续?", new GameExitConfirmListener(this));
            } else {
                if (TipDialogHelper.getInstance().shouldShowKickDownMicDialog()) {
                    dismiss();
                    TipDialogHelper.getInstance().showDialog(context, null, 3, new FirstConfirmListener(this));
                } else {
                    kickMicUser();
                }
            }
        }
    }

    /**
     * Leave-mic flow for the current user. It needs a current room and refuses while the user is
     * in a game. While a dragon match runs, the user must confirm; after the dragon bar is
     * cleared, the flag is reset, the dragon message sent and the normal confirm step runs. Cancel
     * does nothing.
     */
    private void onUpMicClick() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        // 游戏中不能主动下麦
        if (AvRoomDataManager.get().isSelfGamePlaying()) {
            ToastUtils.show("游戏中不可以主动下麦!");
            return;
        }

        if (AvRoomDataManager.get().haveStartDragon) {
            new CommonDialog(context).showOkCancelFlag("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？", false, new CommonDialog.ActionListener() {
                @Override
                public void onOk() {
                    DragonBallModel.get().clearDragonBar()
                            .doOnSuccess(it -> {
                                AvRoomDataManager.get().haveStartDragon = false;
                                sendDragonMessage();
                                confirmDownMicSelf();
                            })
                            .subscribe();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            confirmDownMicSelf();
        }

    }

    /**
     * Needs a room and refuses in queue-mic mode. It then sends the super-admin operation and the
     * lock request, with the login ticket, without observing them, and closes the card.
     */
    private void lockMic(int micPosition, View v) {
        StatisticManager.Instance().onEvent("data_dard_lock_mic", "资料卡片-锁麦");
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        // 排麦不可以锁麦
        if (AvRoomDataManager.get().isQueuingMicro()) {
            ToastUtils.show("排麦模式不可以锁麦哦！");
            return;
        }

        superAdminModel.roomOperate(2)
                .subscribe();
        homePartyModel.lockMicroPhone(micPosition, roomInfo.getUid() + "", AuthModel.get().getTicket())
                .subscribe();
        dismiss();
    }

    /**
     * Unlike lock and unlock, opening has no mode checks and needs only a current room.
     */
    private void openMic(int micPosition, View v) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        homePartyModel.openMicroPhone(micPosition, roomInfo.getUid())
                .subscribe();
        dismiss();
    }

    /**
     * Unlocking is refused in queue-mic mode and in PK mode, checked in that order, so queue
     * mode's toast shows when both apply.
     */
    private void unlockMic(int micPosition, View v) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // 排麦不可以解锁
        if (AvRoomDataManager.get().isQueuingMicro()) {
            ToastUtils.show("排麦模式不可以解锁哦！");
            return;
        }

        // PK模式不可以解锁
        if (AvRoomDataManager.get().isOpenPKMode()) {
            ToastUtils.show("PK模式不可以解锁哦！");
            return;
        }
        homePartyModel.unLockMicroPhone(micPosition, roomInfo.getUid() + "", AuthModel.get().getTicket())
                .subscribe();
        dismiss();
    }

    /**
     * Stores the fetched follow state and, when a follow button exists, redraws it and attaches
     * the click handler; until this runs, the follow button has no listener.
     */
    private void onFollowStateChanged(Boolean followState) throws Exception {
        followed = followState;
        if (followView == null)
            return;

        refreshFollowButton();
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFollowClick();
            }
        });
    }

    /**
     * Reads the target's mic position again at click time. Integer.MIN_VALUE means the target has
     * left the mic, so the user is asked to choose again instead of the selection dialog opening.
     */
    private void showDatingSelect(RoomInfo roomInfo, View view) {
        int clickMicPosition = AvRoomDataManager.get().getMicPosition(targetUid);
        if (clickMicPosition == Integer.MIN_VALUE) {
            ToastUtils.show("该用户已不在麦位上,请重新选择");
        } else {
            DatingSelectDialog dialog = new DatingSelectDialog(clickMicPosition, targetUid, myUid, roomInfo.getUid());
            dialog.show(context);
        }
    }

    /**
     * Builds the bottom actions from the viewer's role, checked in the order super admin, owner,
     * admin, anyone else, and from the target's mic slot. Integer.MIN_VALUE from getMicPosition
     * means no slot, so slot buttons need both a position and its mic info. List order is the
     * on-screen order, and with no current room the list is empty. Example: an owner viewing an
     * unmuted, unlocked guest on mic who is not a dating VIP gets close mic, take down, then lock.
     */
    public List<TextView> buildActionButtons(String accountString) {
        List<TextView> buttons = new ArrayList<>();

        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return buttons;
        }

        int micPosition = AvRoomDataManager.get().getMicPosition(accountString);
        RoomQueueInfo roomQueueMemberInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        RoomMicInfo roomMicInfo = null;
        if (roomQueueMemberInfo != null) {
            roomMicInfo = roomQueueMemberInfo.mRoomMicInfo;
        }
        // this uid
        long thisUid = AuthModel.get().getCurrentUid();

        // 是不是对于用户自己的操作
        boolean isHandleAccount = Objects.equals(String.valueOf(thisUid), accountString);

        // 是不是管理员
        boolean managerSelf = AvRoomDataManager.get().isRoomAdmin(accountString);

        // 是不是房主
        boolean ownerSelf = AvRoomDataManager.get().isRoomOwner(accountString);

        boolean isOwnerOrAdmin = ownerSelf || managerSelf; // 是不是房主或者管理员

        // 是不是在麦上
        boolean isOnMicSet = AvRoomDataManager.get().isOnMic(accountString);

        //是不是相亲VIP或者VIP坐下麦位
        boolean isDatingVip = AvRoomDataManager.get().isDatingVip(StringUtils.toLong(accountString)) || AvRoomDataManager.get().isDatingVipMic(micPosition);

        // Super admins get no open-mic or unlock actions: they can leave or take users down, close
        // an open mic and lock an unlocked one. In a CP room the owner cannot be taken down.
        if (SuperAdminUtil.isSuperAdmin()) { // 超级管理员

            if (isOnMicSet) {
                if (isHandleAccount) {
                    buttons.add(createDownMicButton());
                } else {
                    boolean isCpRoom = AvRoomDataManager.get().isCpRoom();
                    if (isCpRoom) {
                        if (!ownerSelf) {//嘉宾下麦
                            buttons.add(createTakeDownButton());
                        }
                    } else {
                        buttons.add(createTakeDownButton()); // 普通房间，抱Ta下麦
                    }
                }
            }

            if (roomMicInfo != null) {
                // 闭麦
                if (!roomMicInfo.isMicMute()) {
                    buttons.add(createCloseMicButton(micPosition));
                }

                // 锁麦
                if (!roomMicInfo.isMicLock()) {
                    // 交友VIP不显示锁麦
                    if (!isDatingVip) {
                        buttons.add(createLockButton(micPosition));
                    }
                }
            }
        } else if (AvRoomDataManager.get().isRoomOwner()) { // 房主
            // On the owner's own card the mic toggle and the lock buttons surround the move
            // button. Leaving the mic is hidden in CP and single rooms, and taking the mic is
            // hidden in leave mode.
            if (isHandleAccount) { // 操作自己
                if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                    if (roomMicInfo.isMicMute()) {
                        buttons.add(createOpenMicButton(micPosition));
                    } else {
                        buttons.add(createCloseMicButton(micPosition));
                    }
                }

                if (isOnMicSet) {
                    //cp模式和单人模式不能显示下麦
                    if (!AvRoomDataManager.get().isCpRoom() && !AvRoomDataManager.get().isSingleRoom()) {
                        buttons.add(createDownMicButton()); // 主动下麦
                    }
                } else {
                    if (!AvRoomDataManager.get().isLeaveMode()) {
                        addUpMicButton(buttons); // 抱自己上麦
                    }
                }
                if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                    if (roomMicInfo.isMicLock()) {
                        buttons.add(createUnlockButton(micPosition));
                    } else {
                        if (!isDatingVip) {
                            buttons.add(createLockButton(micPosition));
                        }
                    }
                }

            } else { //操作其他人
                if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                    if (roomMicInfo.isMicMute()) {
                        buttons.add(createOpenMicButton(micPosition));
                    } else {
                        buttons.add(createCloseMicButton(micPosition));
                    }
                }

                if (isOnMicSet) {
                    if (!isDatingVip) {
                        buttons.add(createTakeDownButton());
                    }


                } else {
                    addUpMicButton(buttons); // 抱他上麦
                }

                if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                    if (roomMicInfo.isMicLock()) {
                        buttons.add(createUnlockButton(micPosition));
                    } else {
                        if (!isDatingVip) {
                            buttons.add(createLockButton(micPosition));
                        }
                    }
                }
            }
        } else if (AvRoomDataManager.get().isRoomAdmin()) { // 管理员
            // An admin's own card has no room-type limits on leaving or taking the mic, unlike the
            // owner's.
            if (isHandleAccount) { // 管理员操作自己
                // 闭麦/开麦
                if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                    if (roomMicInfo.isMicMute()) {
                        buttons.add(createOpenMicButton(micPosition));
                    } else {
                        buttons.add(createCloseMicButton(micPosition));
                    }
                }

                if (isOnMicSet) {
                    buttons.add(createDownMicButton());
                } else {
                    addUpMicButton(buttons);
                }

                // 锁麦/解锁
                if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                    if (roomMicInfo.isMicLock()) {
                        buttons.add(createUnlockButton(micPosition));
                    } else {
                        if (!isDatingVip) {
                            buttons.add(createLockButton(micPosition));
                        }
                    }
                }
            } else { //管理员操作其他人
                // Admins may reopen anyone's muted mic but close only the mics of users who are
                // neither owner nor admin. The owner cannot be taken down by an admin, nor moved
                // up while leave mode is on.
                if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                    if (roomMicInfo.isMicMute()) {
                        buttons.add(createOpenMicButton(micPosition));
                    } else if (!isOwnerOrAdmin) {
                        buttons.add(createCloseMicButton(micPosition));
                    }
                }

                if (isOnMicSet) {
                    if (!ownerSelf && !isDatingVip) { // 操作的人不是房主
                        buttons.add(createTakeDownButton());
                    }
                } else {
                    // 离开模式
                    if (AvRoomDataManager.get().isLeaveMode()) {
                        if (!ownerSelf) { // 操作的人不是房主
                            addUpMicButton(buttons);
                        }
                    } else {
                        addUpMicButton(buttons);
                    }
                }
                if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                    if (roomMicInfo.isMicLock()) {
                        buttons.add(createUnlockButton(micPosition));
                    } else {
                        if (!isDatingVip) {
                            buttons.add(createLockButton(micPosition));
                        }
                    }
                }
            }
        } else { // 普通用户
            // Ordinary viewers only get a leave-mic button, on their own card while on mic.
            if (isHandleAccount && isOnMicSet) {
                buttons.add(createDownMicButton());
            }
        }

        return buttons;
    }

    /**
     * Needs a current room. It builds a face message from the room's dragons list and sends it; on
     * success, sendFaceMessage publishes it locally. onUpMicClick calls this after the dragon bar
     * is cleared.
     */
    public void sendDragonMessage() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        ChatRoomMessage msg = buildFaceMessage(roomInfo, AvRoomDataManager.get().dragons, 253);
        IMNetEaseManager.get().sendChatRoomMessage(msg, false)
                .subscribe((msg1, error) -> sendFaceMessage(msg1, error));
    }

    /**
     * Any dating selection event closes the card on the main thread; an exception from dismiss is
     * printed instead of propagating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDatingSelectUserEvent(DatingSelectUserEvent event) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 供确认监听回调使用
    public static void callDownMicSelf(UserInfoDialog dialog) {
        dialog.downMicSelf();
    }

    /**
     * callKickAndDismiss closes the card at once, while callKickMicUser leaves closing to the
     * kick's success.
     */
    public static void callKickAndDismiss(UserInfoDialog dialog) {
        dialog.kickAndDismiss();
    }

    public static void callKickMicUser(UserInfoDialog dialog) {
        dialog.kickMicUser();
    }
}
