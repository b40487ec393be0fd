/*
 * Drives a one-to-one chat screen with another account, whose id is held in sessionId. Creation
 * builds the toolbar, a warning banner and the follow button, then fetches the peer's profile,
 * game-partner list and live-room details asynchronously to fill a header card. SDK observers and
 * EventBus are registered in onCreate and released in onDestroy; their callbacks refresh the
 * banner and title or open dialogs. A relaunch for a different account goes through onNewIntent,
 * which resets the cached peer state and swaps in a new message fragment. The resumed flag limits
 * typing notices to the time the screen is in the foreground.
 */
package com.melnerio.app.ui.im.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.quaratra.utils.DensityUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.ui.im.fragment.MessageFragment;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.app.ui.user.dialog.CreateGangUpDialog;
import com.melnerio.app.ui.user.dialog.OrderDetailDialog;
import com.melnerio.app.ui.widget.dialog.GameInviteDialog;
import com.melnerio.core.audio.event.VoiceShakeHeartEvent;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.event.RoomInviteEvent;
import com.melnerio.core.im.friend.IMFriendModel;
import com.melnerio.core.mentoring_relationship.event.MentoringSuccessEvent;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.praise.PraiseModel;
import com.melnerio.core.praise.event.IsLikedEvent;
import com.melnerio.core.praise.event.PraiseEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserDetailInfo;
import com.melnerio.core.user.bean.UserGameGangUpInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.StringExtensionKt;
import com.melnerio.core.utils.SystemUidUtil;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;



import app.ui.gamepartner.GamePartnerAdapter;

import app.ui.heart.ShakeHeartDialog;

import app.image.ImageLoader2;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Set;

import mentor.dialog.BuildMentoringSuccessDialog;

import app.orderrecord.IntPair;
import app.orderrecord.OrderRecordHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;



import ui.span.AvatarImageSpan;

public class NimP2PMessageActivity extends NewBaseMessageActivity {
    /**
     * Shown only for non-system peers by setupBlackListEntry; it stays unassigned for system
     * accounts, so any later use must allow for null.
     */
    private TextView addBlackListView;
    private TextView tipsTextView;
    private View tipsLayout;
    private ImageView closeTipsIcon;
    private SuperTextView attentionView;

    private UserInfoObserver userInfoObserver;

    /**
     * The peer's profile; null until the async fetch in requestBuddyInfo succeeds, and reset to
     * null when onNewIntent switches to another account.
     */
    private @Nullable
    UserInfo userInfo;
    /**
     * Kept as a field so that registration and unregistration in registerOnlineStateChangeListener
     * pass the same listener instance.
     */
    private final OnlineStateChangeObserver onlineStateObserver = this::handleOnlineStateChange;

    /**
     * Set true in onResume and false in onStop; showCommandMessage reads it so typing notices
     * never appear while the screen is stopped.
     */
    private boolean resumed = false;

    private final Observer<CustomNotification> commandObserver = this::handleCustomNotification;
    /**
     * Stays null until a non-empty game-partner list loads; onOpenOrderDetailEvent and
     * onGameInviteAgainEvent use null to mean there is no partner data.
     */
    private List<UserGameGangUpInfo> gangUpInfos = null;
    private BannerViewPager<UserGameGangUpInfo> bannerViewPager = null;

    private void setupBlackListEntry() {
        // System accounts get no blacklist entry, so the button keeps its layout visibility and
        // gets no click handler.
        if(SystemUidUtil.isSystemUid(sessionId)) {
            return;
        }
        addBlackListView = findViewById(R.id.iv_add_black_list);
        addBlackListView.setVisibility(View.VISIBLE);
        addBlackListView.setOnClickListener(NimP2PMessageActivity.this::openAddBlackList);
    }

    /**
     * Picks one banner by priority: the banned-account warning wins over the non-friend privacy
     * warning; when neither applies, the banner is hidden.
     */
    private void refreshTipsView() {
        if(userInfo != null && userInfo.isBanAccount()) {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsTextView.setText("温馨提醒：当前对方账号存在异常，请谨慎来往！");
        }else if(isStrangerUser()) {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsTextView.setText("温馨提示：对方和您非好友关系，请注意隐私安全！");
        }else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets an immediate plain title from the UI kit's cached name; the profile fetch in
     * requestBuddyInfo later overwrites it with the nick and badge.
     */
    private void updateToolbarTitle() {
        final String title = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
        TextView textView = (TextView)getToolBar().findViewById(R.id.tv_toolbar_title);
        if(textView != null) {
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        }
    }


    private void openAddBlackList(View v) {
        AddBlackListActivity.start(this, sessionId);
    }

    /**
     * Does nothing when the kit's online-state feature is disabled; otherwise the provider's
     * detail text for the peer becomes the toolbar subtitle.
     */
    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }

        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }



    /**
     * The listener receives every changed account, so the subtitle is redrawn only when the set
     * includes the current peer.
     */
    private void handleOnlineStateChange(Set<String> accounts) {
        if (accounts.contains(sessionId)) {
            displayOnlineState();
        }
    }

   private void handleCustomNotification(CustomNotification customNotification) {
       // Drops notifications meant for other sessions or for non-P2P session types before they
       // reach the typing handler.
       if (!sessionId.equals(customNotification.getSessionId()) || customNotification.getSessionType() != SessionTypeEnum.P2P) {
           return;
       }
        showCommandMessage(customNotification);
    }

    /**
     * ***************************************** 命令消息 ***************************************
     */
    protected void showCommandMessage(CustomNotification message) {
        // Notifications that arrive while the screen is stopped are discarded, not queued, so
        // nothing is shown for them on return.
        if (!resumed) {
            return;
        }

        String content = message.getContent();
        try {
            // The content is parsed as JSON; a missing or malformed body throws and is swallowed
            // by the empty catch, so the notice is silently ignored.
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            // An id of 2 returns without action, an id of 1 shows the peer-is-typing toast, and
            // every other id falls through with no effect.
            if (id == 2) {
                return;
            }else if(id == 1) {
                ToastUtils.show("对方正在输入...");
            }
        } catch (Exception ignored) {
        }
    }

    public static void start(Context context, String account) {
        startWithIntent(context, account, new Intent());
    }
    /**
     * Builds the intent itself and, unlike the other entry points, also passes the
     * isFromVoiceMatch flag.
     */
    public static void start(Context context, String account, boolean isFromVoiceMatch) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.putExtra("isFromVoiceMatch", isFromVoiceMatch);
        intent.setClass(context, NimP2PMessageActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task is reused and receives
        // onNewIntent instead of a second chat screen being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The gameId extra travels in the intent and is copied into the fragment arguments by
     * createMessageFragment.
     */
    public static void startWithGameId(Context context, String account, String gameId) {
        Intent intent = new Intent();
        intent.putExtra("gameId", gameId);
        startWithIntent(context,account,intent);
    }

    public static void startWithIntent(Context context, String account, Intent intent) {
        // A null intent is replaced so that callers can pass null and still get a valid launch.
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The same flag drives both directions, so the true call in onCreate and the false call in
     * onDestroy touch the same three observers.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    private void registerUserInfoObserver() {
        // The observer is created once and reused, so the unregister call later passes the exact
        // instance that was registered.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // Only changes to the current peer trigger a refetch; updates for other
                    // accounts are ignored.
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }
    /**
     * Runs on creation and on every account switch or profile change, so each step must cope with
     * being repeated for the same views.
     */
    @SuppressLint("CheckResult")
    private void requestBuddyInfo() {
        // The follow button is hidden up front for system accounts; onIsLiked can still make it
        // visible if an IsLikedEvent arrives later.
        if (SystemUidUtil.isSystemUid(sessionId)) {
            attentionView.setVisibility(View.GONE);
        }
        updateToolbarTitle();
        UserModel.get().getUserInfo(Long.valueOf(sessionId))
                .compose(bindToLifecycle())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // The badge image is loaded from a local file path only when the profile
                        // has noble info; if nothing loads, the drawable is null and no badge is
                        // drawn.
                        Drawable drawable = Drawable.createFromPath(userInfo.getNobleInfo() != null ? NobleUtil.getLocalResourcePath(userInfo.getNobleInfo().getBadge()): "");

                        TextView textView = (TextView)getToolBar().findViewById(R.id.tv_toolbar_title);

                        // A leading space is added only when a badge exists, so the image span at
                        // index 0 to 1 replaces that space rather than the first letter of the
                        // nick.
                        String nick = (drawable != null ? " " : "") + userInfo.getNick();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(nick);
                        if(drawable != null) {
                            // The badge is scaled to a square whose side is the
                            // badge_tab_category_height dimension in pixels.
                            int px = (int) getResources().getDimension(R.dimen.badge_tab_category_height);
                            drawable.setBounds(0, 0, px , px);
                            ssb.setSpan(new AvatarImageSpan(drawable), 0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }

                        textView.setText(ssb);
                        textView.setVisibility(View.VISIBLE);
                        // The praise check is skipped for the user's own account and for system
                        // accounts, so no follow state is requested for them.
                        if(AuthModel.get().getCurrentUid()!=userInfo.getUid()&& !SystemUidUtil.isSystemUid(sessionId)) {
                            PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(),userInfo.getUid()).subscribe();
                        }
                        // The field is assigned before refreshTipsView runs, so the banned-account
                        // check sees the fresh profile; fetch errors are swallowed and leave the
                        // previous value.
                        NimP2PMessageActivity.this.userInfo = userInfo;
                        refreshTipsView();
                    }
        }, throwable -> {
        });
        // Clears the default activity title so that only the custom toolbar text view shows a
        // title.
        setTitle("");

        TextView  tip = (TextView)getToolBar().findViewById(R.id.tv_add_black_tip);
        // The blacklist tip starts hidden and becomes visible only when a non-empty blacklist
        // contains the current peer.
        List<String> blackList = BlackListManager.getInstance().getBlackList2();
        tip.setVisibility(View.GONE);
        if (!CollectionUtils.isEmpty(blackList)) {
            tip.setVisibility(blackList.contains(sessionId) ? View.VISIBLE : View.GONE);
        }
        if (!SystemUidUtil.isSystemUid(sessionId)) {
            View userDetailsLayout =  findViewById(R.id.cl_user_details);
            View gameLayout = findViewById(R.id.cl_game);
            HorizontalScrollView horizontalScrollView = findViewById(R.id.scroll_view);
            bannerViewPager = findViewById(R.id.mRecommendBanner);
            // Posting defers the width change until the view has been laid out, so its layout
            // params exist when adjustBannerWidth runs.
            bannerViewPager.post(() -> adjustBannerWidth());
            IndicatorView indicatorView = findViewById(R.id.indicator_view);
            UserModel.get().getUserGamePartnerInfo(sessionId).compose(bindToLifecycle()).subscribe(new BeanObserver<List<UserGameGangUpInfo>>() {
                @Override
                public void onSuccess(@NonNull List<UserGameGangUpInfo> bean) {
                    // A non-empty list shows the game banner and passes false to
                    // showLivingRoomCard; an empty list or an error hides the banner and passes
                    // true.
                    if (bean.size() > 0) {
                        gangUpInfos = bean;

                        // Passing false here lets an active live room show the compact living
                        // card, while userDetailsLayout is also hidden on the next lines.
                        showLivingRoomCard(false);
                        gameLayout.setVisibility(View.VISIBLE);
                        userDetailsLayout.setVisibility(View.GONE);
                        GamePartnerAdapter gamePartnerAdapter = new GamePartnerAdapter();
                        gamePartnerAdapter.setGameList(gangUpInfos);

                        bannerViewPager.setIndicatorSliderGap(DensityUtils.dp2px(4F))
                                .setIndicatorStyle(4)
                                .setIndicatorSlideMode(2)
                                .setPageMargin(DensityUtils.dp2px(context,10.0))
                                .setIndicatorView(indicatorView)
                                .setLifecycleRegistry(NimP2PMessageActivity.this.getLifecycle())
                                .setOnPageClickListener((view, position) -> {

                                })
                                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        super.onPageScrollStateChanged(state);
                                    }

                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                                        // Paging resets the horizontal scroll view to its origin
                                        // so that the banner stays aligned while pages move.
                                        if (horizontalScrollView.getScrollX() != 0) {
                                            horizontalScrollView.scrollTo(0, 0); // 确保横向滚动条设置为原点
                                        }
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        super.onPageSelected(position);
                                    }
                                }).setAdapter(gamePartnerAdapter)
                                .setIndicatorSliderColor(ContextCompat.getColor(NimP2PMessageActivity.this, R.color.color_CED1DB),
                                        ContextCompat.getColor(NimP2PMessageActivity.this, R.color.color_FFDA24))
                                .create(bean);
                    } else {
                        gameLayout.setVisibility(View.GONE);
                        showLivingRoomCard(true);
                    }
                }

                @Override
                public void onErrorMsg(String error) {
                    gameLayout.setVisibility(View.GONE);
                    showLivingRoomCard(true);
                }
            });
        }
    }

    /**
     * Sets the banner width to the screen width minus 32dp; for example, a 1080px screen at
     * density 3 gives 1080 - 96 = 984px.
     */
    private void adjustBannerWidth() {
        // 我期望banner的宽度是屏幕宽度减去一个常量值
        ViewGroup.LayoutParams layoutParams = bannerViewPager.getLayoutParams();
        int spaceValue = DensityUtils.dp2px(this, 32.0F);
        layoutParams.width = DensityUtils.getScreenWidth(this) - spaceValue;
        bannerViewPager.setLayoutParams(layoutParams);
    }

    /**
     * The flag chooses the layout: true shows userDetailsLayout and hides livingView, false does
     * the reverse; both stay hidden unless the peer is in a room.
     */
    private void showLivingRoomCard(boolean showRoom) {
        View livingView = findViewById(R.id.ll_living);
        SVGAImageView svgaImageView = findViewById(R.id.svga_living);
        View userDetailsLayout =  findViewById(R.id.cl_user_details);
        UserModel.get().getUserInfoDetail(Long.parseLong(sessionId))
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<UserDetailInfo>() {
                    // The four helpers come in two pairs with identical bodies, one opening the
                    // peer's profile and the other entering the peer's room.
                    private void openUserProfile(UserDetailInfo.DataBean it, View view) {
                        UserInfoActivity.Launcher.start(context, it.getUid());
                    }

                    private void openUserProfileFromNick(UserDetailInfo.DataBean it, View view) {
                        UserInfoActivity.Launcher.start(context, it.getUid());
                    }

                    private void openLivingRoom(UserDetailInfo.DataBean it, View view) {
                        AVRoomActivity.startRoomWithSource(context,it.getRoomUid(), 2, it.getNick(), String.valueOf(it.getUid()));
                    }

                    private void openLivingRoomFromContent(UserDetailInfo.DataBean it, View view) {
                        AVRoomActivity.startRoomWithSource(context,it.getRoomUid(), 2, it.getNick(), String.valueOf(it.getUid()));
                    }

                    @Override
                    public void onErrorMsg(String error) {
                        // On error both the living card and the user-details layout are hidden,
                        // whatever value showRoom had.
                        livingView.setVisibility(View.GONE);
                        userDetailsLayout.setVisibility(View.GONE);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(@NonNull UserDetailInfo bean) {
                        UserDetailInfo.DataBean it = bean.getData();
                        // The avatar and profile click on the detail card are set whenever data
                        // exists, even when the peer is not in a room.
                        if (it != null) {
                            ConstraintLayout csUserDetail = findViewById(R.id.cs_user_detail);
                            ImageView civAvatar = findViewById(R.id.iv_user_avatar);
                            ImageLoader2.loadAvatarUrl(it.getAvatar(), civAvatar);
                            csUserDetail.setOnClickListener(view -> openUserProfile(it, view));
                        }

                        // A room uid above zero means the peer is in a live room; zero, a negative
                        // value or null data hides both cards.
                        if (it != null && it.getRoomUid() > 0) {
                            // 展示用户直播卡片
                            playSvgaAnimation(svgaImageView, "svga/home_living.svga");
                            if (showRoom)  {
                                livingView.setVisibility(View.GONE);
                                userDetailsLayout.setVisibility(View.VISIBLE);
                            } else {
                                livingView.setVisibility(View.VISIBLE);
                                userDetailsLayout.setVisibility(View.GONE);
                            }

                            ImageView ivAvatar = findViewById(R.id.iv_avatar);
                            TextView tvNick = findViewById(R.id.tv_nick);
                            TextView tvContent = findViewById(R.id.tv_content);
                            tvNick.setText(it.getNick());

                            ImageLoader2.loadAvatarUrl(it.getAvatar(), ivAvatar);
                            // The room title goes through subAndReplaceDot with a limit of 5
                            // before it is placed inside the quoted status text.
                            tvContent.setText("正在\"" + StringExtensionKt.subAndReplaceDot(it.getRoomTitle(), 5) + "\"热聊中");

                            // Tapping the avatar opens the profile, while tapping either card
                            // enters the peer's live room.
                            ivAvatar.setOnClickListener(view -> openUserProfileFromNick(it, view));
                            userDetailsLayout.setOnClickListener(view -> openLivingRoom(it, view));
                            livingView.setOnClickListener(view -> openLivingRoomFromContent(it, view));
                        } else {
                            livingView.setVisibility(View.GONE);
                            userDetailsLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private static void playSvgaAnimation(SVGAImageView svgaImageView, String anim) {
        // Decoding is asynchronous and a decode error is ignored, so the image view stays empty
        // when the asset cannot be parsed.
        final SVGAParser svgaParser = new SVGAParser(svgaImageView.getContext());
        svgaParser.decodeFromAssets(anim, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                SVGADrawable drawable = new SVGADrawable(videoEntity);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
    }

    /**
     * True only for a non-friend, non-system peer whose tip has not been closed; once closed, only
     * the banned-account warning can reappear.
     */
    private boolean isStrangerUser() {
        return !IMFriendModel.get().isMyFriend(sessionId)
                && !SystemUidUtil.isSystemUid(sessionId)
                && !IMFriendModel.get().hasCloseTips(sessionId);
    }

    /**
     * Every contact or blacklist change re-evaluates the banner without checking which accounts
     * changed, because friendship affects isStrangerUser.
     */
    private final ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            NimP2PMessageActivity.this.refreshTipsView();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            NimP2PMessageActivity.this.refreshTipsView();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            NimP2PMessageActivity.this.refreshTipsView();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            NimP2PMessageActivity.this.refreshTipsView();
        }
    };


    @Override
    protected int getContentViewId() {
        return R.layout.activity_p2p_message;
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, new NimToolBarOptions());
    }

    /**
     * Copies all launch extras, including account, into the fragment arguments, then adds the P2P
     * session type and a gameId only when it is not empty.
     */
    @Override
    protected MessageFragment createMessageFragment(Intent intend) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = intend.getExtras();
        // getExtras can return null, so a fresh bundle is used to keep the put calls below from
        // failing.
        if (bundle ==null){
            bundle = new Bundle();
        }
        bundle.putSerializable("type", SessionTypeEnum.P2P);
        String gameId = intend.getStringExtra("gameId");
        if(!TextUtils.isEmpty(gameId)) {
            bundle.putString("gameId", gameId);
        }
        fragment.setArguments(bundle);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super call must run first, since it inflates the content view that the findViewById
        // calls below depend on.
        super.onCreate(savedInstanceState);
        tipsLayout = findViewById(R.id.rl_tips);
        closeTipsIcon = findViewById(R.id.iv_close_tips);
        closeTipsIcon.setOnClickListener(this::onCloseTipsClicked);
        tipsTextView = findViewById(R.id.tv_tips);
        attentionView = findViewById(R.id.tv_attention);
        // Views are bound before requestBuddyInfo and refreshTipsView because both write to
        // tipsLayout, tipsTextView and attentionView.
        setupBlackListEntry();
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        // Registration makes the Subscribe methods below live; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        // Runs before the profile arrives, so only the stranger tip can show at first; the banned
        // warning appears after the fetch sets userInfo.
        refreshTipsView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch for the same account, or one that arrives while sessionId is empty, changes
        // nothing and keeps the current fragment.
        String account = intent.getStringExtra("account");
        if (!TextUtils.isEmpty(this.sessionId) && !this.sessionId.equals(account)) {
            this.sessionId = account;
            // Cached peer data is cleared before refetching so the banner and game-dialog handlers
            // never use the previous peer's profile or list.
            userInfo = null;
            gangUpInfos = null;
            requestBuddyInfo();
            displayOnlineState();
            refreshTipsView();
            // A new fragment built from this intent replaces the old one, so the chat history and
            // gameId follow the new account.
            messageFragment = (MessageFragment) switchContent(createMessageFragment(intent));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same instances that were registered in onCreate.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent isLikedEvent) {
        // When the peer is not yet followed, the button is shown and tapping it sends a praise
        // request; its outcome comes back through onPraise.
        if(isLikedEvent.isLiked) {
            attentionView.setVisibility(View.GONE);
        }else {
            attentionView.setVisibility(View.VISIBLE);
            attentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PraiseModel.get().praise(Long.valueOf(sessionId),true).subscribe(s -> { }, e -> { });
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent praiseEvent) {
        // Ignores events for any other liked uid, and ignores all events when the session peer is
        // the signed-in user.
        if(praiseEvent.getLikedUid()!=Long.valueOf(sessionId)||Long.valueOf(sessionId)==AuthModel.get().getCurrentUid()) {
            return;
        }
        // A failed request only shows the error and leaves the button and its click handler in
        // place so the user can try again.
        if(praiseEvent.isFailed()) {
            toast(praiseEvent.getError());
            return;
        }
        attentionView.setVisibility(View.GONE);
        attentionView.setOnClickListener(null);
        // Success hides the button and removes its handler; the toast reads success or cancel
        // based on isPraise, and the fragment refreshes its chat limit.
        toast(praiseEvent.isPraise()? R.string.attention_success:R.string.cancel_fan_success);
        messageFragment.refreshChatLimit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenOrderDetailEvent(OrderRecordHolder holder) {
        // True when the record's receiver is not the session peer, for example when the user is
        // the receiver.
        boolean isFromRelationInfo = Long.parseLong(sessionId)!=holder.getRecord().getToUid();
        // The fourth dialog argument is true only when partner data is loaded and the current user
        // is not the record's receiver.
        if(gangUpInfos!=null&& AuthModel.get().getCurrentUid()!=holder.getRecord().getToUid()) {
            new OrderDetailDialog(holder.getRecord(),null,true,true,isFromRelationInfo).show(context);
        }else {
            new OrderDetailDialog(holder.getRecord(),null,true,false,isFromRelationInfo).show(context);
        }

    }

    /**
     * 重新约
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameInviteAgainEvent(IntPair intPair) {
        // Ignored until a partner list has loaded; every entry is deselected first so the dialog
        // opens with no game preselected.
        if(gangUpInfos!=null) {
            for (UserGameGangUpInfo info : gangUpInfos) {
                info.setSelect(false);
            }
            CreateGangUpDialog dialog = new CreateGangUpDialog(gangUpInfos,intPair.getFirst(),intPair.getSecond());
            dialog.show(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomInvite(RoomInviteEvent event) {
        // Events that arrive after the screen is no longer valid are dropped, so no dialog is
        // attached to a closing activity.
        if(!isValid()) {
            return;
        }
        String uid = String.valueOf(event.getOrderRecordBean().getFromUid());
        // An invite from the peer of this chat shows no popup; invites from any other user open
        // the game invite dialog.
        if(!sessionId.equals(uid)) {
            GameInviteDialog.Companion.newInstance(event.getOrderRecordBean()).show(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceShakeHeart(VoiceShakeHeartEvent voiceShakeHeartEvent) {
        // Each event opens a new shake-heart dialog under the shake_heart tag, with the event's
        // text-hint flag.
        ShakeHeartDialog.newInstance(voiceShakeHeartEvent.showTextHint).show(
                getSupportFragmentManager(), "shake_heart");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMentoringSuccessEvent(MentoringSuccessEvent event){
        BuildMentoringSuccessDialog dialog = new BuildMentoringSuccessDialog();
        dialog.showBuildRelations(getSupportFragmentManager());
    }

    /**
     * The account is stored as closed, so isStrangerUser returns false for it from then on and the
     * privacy tip stays hidden.
     */
    private void onCloseTipsClicked(View v) {
        IMFriendModel.get().addCloseTipsAccount(sessionId);
        tipsLayout.setVisibility(View.GONE);
    }
}
