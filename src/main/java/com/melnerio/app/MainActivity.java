package com.melnerio.app;

import parentmode.ParentModeEvent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Observable;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.avroom.newuserchargegift.NewUserChargeGiftDialog;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.common.widget.DragLayout;
import com.melnerio.app.community.dynamic.view.DynamicDetailActivity;
import com.melnerio.app.community.publish.view.PublishActivity;
import com.melnerio.app.community.square.SquareFragment;
import com.melnerio.app.family.view.activity.FamilyHomeActivity;
import com.melnerio.app.home.HomeViewModel;
import com.melnerio.app.home.dialog.NewUserHelloDialog;
import com.melnerio.app.home.dialog.ProtocolUpdateDialog;
import com.melnerio.app.home.fragment.HomeFragment;
import com.melnerio.app.home.fragment.MeFragment;
import com.melnerio.app.home.fragment.MessageFragment2;
import com.melnerio.app.home.fragment.PartyFragment;
import com.melnerio.app.home.fragment.PmModeFragment;
import com.melnerio.app.home.presenter.MainPresenter;
import com.melnerio.app.home.widget.AnchorCardView;
import com.melnerio.app.talsalin.activity.TalsaLinGuestPageActivity;
import com.melnerio.app.quick_pass.QuickPassLoginAct;
import com.melnerio.app.service.DaemonService;
import com.melnerio.app.ui.im.ChatUiRegistry;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.app.ui.login.BindPhoneActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.widget.MainTabLayout;
import com.melnerio.core.DemoCache;
import com.melnerio.core.PreferencesUtils;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.KickOutEvent;
import com.melnerio.core.auth.event.LoginEvent;
import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.channel_page.bean.NewUserHelloInfo;
import com.melnerio.core.channel_page.model.ChannelPageModel;
import com.melnerio.core.community.event.SquareTaskEvent;
import com.melnerio.core.community.event.UnReadCountEvent;
import com.melnerio.core.home.event.RefreshHomeDataEvent;
import com.melnerio.core.home.event.VisitorUnreadCountEvent;
import com.melnerio.core.home.model.GameHomeModel;
import com.melnerio.core.home.model.HomeModel;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.linked.LinkedModel;
import com.melnerio.core.linked.bean.LinkedInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMBroadcastManager;
import com.melnerio.core.manager.IMMessageManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.patriarch.event.CloseMinRoomEvent;
import com.melnerio.core.patriarch.event.ImPushMsgPmLimitTimeEvent;
import com.melnerio.core.patriarch.event.PmDismissAllLimitDialogEvent;
import com.melnerio.core.room.bean.AnchorInfo;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.InviteUserInfo;
import com.melnerio.core.user.bean.ProtocolInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.LoadLoginUserInfoEvent;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.core.user.event.NeedBindPhoneEvent;
import com.melnerio.core.user.event.NeedCompleteInfoEvent;
import com.melnerio.core.utils.CurrentTimeUtils;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.utils.StringUtils;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.NumberUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.bugly.crashreport.CrashReport;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.contract.RoomView;
import app.image.ImageLoader2;
import app.image.ImageSizer;
import launch.ResumeChecker;
import app.log.Logger2;
import app.banner.UserProfileNavigator;
import app.notification.NotificationDialogHelper;
import patriarch.PatriarchManager;
import patriarch.PmLimitDialogManager;
import app.secretcode.SecretCodeManager;
import stack.ActivityStackManager;
import startup.StartupManager;
import app.service.support.SupportChatManager;
import app.util.AccountHelper;
import app.util.InputMethodLeakFixer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import register.userinfo.RegisterUserInfoFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @Description 主页
 */
@CreatePresenter(MainPresenter.class)
public class MainActivity extends BaseMvpActivity<RoomView, MainPresenter> implements MainTabLayout.OnTabClickListener,
        RoomView, View.OnClickListener {

    private MainTabLayout tabLayout;
    private DragLayout miniRoomLayout;
    private TextView nameView, idView;
    private ImageView avatarView;
    private LinearLayout dragInfoLayout;
    private SVGAImageView liveAnimView;
    private View closeView;
    private AnchorCardView anchorCardView;
    /**
     * Keys are tab positions 1 to 5; key 6 is reserved for the PM mode fragment.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Starts on tab 1 and is saved under "key_main_position".
     */
    private int mainPosition = 1;
    private PmLimitDialogManager miniRoomManager;
    private boolean resumed = false;
    private HomeViewModel homeViewModel;
    @Nullable
    private Runnable anchorCardRunnable;
    @Nullable
    private Fragment currentFragment = null;

    {
        fragments.put(2, new PartyFragment());
        fragments.put(1, new HomeFragment());
        fragments.put(4, new MessageFragment2());
        fragments.put(3, new SquareFragment());
        fragments.put(5, new MeFragment());
    }

    // 处理推送中转页留下的跳转
    private void handleNimMiddleJump() {
        // Each pending push jump runs at most once. waitingForMain is cleared before posting, so
        // later calls from login or a new intent do not schedule it again. A skipType of 0 just
        // consumes the flag.
        if (NimMiddleActivity.pushHandled) return;
        if (NimMiddleActivity.waitingForMain) {
            NimMiddleActivity.waitingForMain = false;
            if (NimMiddleActivity.skipType == 0) return;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The static fields are read when the runnable fires, 2 seconds later, not
                    // when it is posted. 2 opens a room and 4 opens a P2P chat, both only with a
                    // uid above 0. 3 opens the web URL when it is not empty. Any other value does
                    // nothing.
                    if (NimMiddleActivity.skipType == 2 && NimMiddleActivity.lastUid > 0) {
                        AVRoomActivity.startRoom(MainActivity.this, NimMiddleActivity.lastUid);
                    } else if (NimMiddleActivity.skipType == 4 && NimMiddleActivity.lastUid > 0) {
                        NimP2PMessageActivity.start(MainActivity.this, NimMiddleActivity.lastUid + "");
                    } else if (NimMiddleActivity.skipType == 3 && !TextUtils.isEmpty(NimMiddleActivity.webUrl)) {
                        CommonWebViewActivity.start(MainActivity.this, NimMiddleActivity.webUrl);
                    }
                }
            }, 2000);
        }
    }

    private void initManagers() {
        SecretCodeManager.getInstance().refresh();
        StartupManager.get().init();
        IMBroadcastManager.get().onCreate();
        ImageSizer.initDefaultSize(context);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity: activities above it are finished
     * and the new extras arrive in onNewIntent.
     */
    public static void start(Context context) {
        MainActivity.start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * The intent is checked after the saved position, so a NIM push still lands on the message tab
     * (4).
     */
    private void applyDefaultTab() {
        tabLayout.setDefaultTabType(mainPosition);
        handleIntentTab();
    }

    @SuppressLint("CheckResult")
    private void refreshCurrentRoom() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            UserModel.get().getUserInfo(roomInfo.getUid())
                    .subscribe(userInfo -> showRoomAvatar(roomInfo, userInfo), Throwable::printStackTrace);
        }
    }

    private void bindPhone() {
        BindPhoneActivity.start(context);
    }

    @SuppressLint("CheckResult")
    private void checkRoomShortcut() {
        GameHomeModel.get().getRoomShortcut()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::jumpToRoom, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    private void checkInviteUser() {
        // The invite code is consumed once. The chain falls through invite, then new-user hello,
        // then room shortcut; each step's failure or negative result moves on to the next.
        if (!TextUtils.isEmpty(RegisterUserInfoFragment.inviteCode)) {
            ChannelPageModel.get().checkInviteUserInRoom(RegisterUserInfoFragment.inviteCode)
                    .subscribe(this::onInviteChecked,
                            this::onInviteError);
            RegisterUserInfoFragment.inviteCode = "";
        } else {
            checkNewUserHello();
        }
    }

    @SuppressLint("CheckResult")
    private void checkNewUserHello() {
        ChannelPageModel.get().checkNewUserInRoom()
                .subscribe(this::onNewUserHello, this::onNewUserError);
    }

    @SuppressLint("CheckResult")
    private void checkProtocol() {
        UserModel.get().getProtocolInfo()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::checkProtocolUpdate, Throwable::printStackTrace);
    }

    private void showAnchorCard() {
        if (AccountHelper.isPmMode()) return;

        // Runs only when no delayed load is pending, the screen is resumed and the user is not in
        // a room. A stored value of 2 means the card was shown before, so it waits 15 minutes
        // (900000 ms) from the last time. For example, if it was last shown 16 minutes ago, the
        // load is scheduled 5 seconds from now. A value of 1, or the very first launch, loads at
        // once. Any other value does nothing.
        if (anchorCardRunnable == null && resumed && AvRoomDataManager.get().mCurrentRoomInfo == null) {
            int t = DemoCache.readAnchorCardView();
            if (t == 2) {
                // 距上次展示超过15分钟，延时5秒再加载主播卡
                long timeDiff = CurrentTimeUtils.getCurrentTime() - DemoCache.readAnchorCardViewTime();
                if (timeDiff > 900000L) {
                    anchorCardRunnable = () -> resetAnchorCard();
                    tabLayout.postDelayed(anchorCardRunnable, 5000L);
                }
            } else if (t == 1 || DemoCache.readLaunchCount() == 1) {
                homeViewModel.requestAnchorInfo();
            }
        }
    }

    // =============小房间开始================
    private void hideMiniRoom() {
        miniRoomLayout.setVisibility(View.GONE);
        liveAnimView.stopAnimation();
    }

    @SuppressLint("SetTextI18n")
    private void showMiniRoom(String avatar, String nick, long erbanNo) {
        miniRoomLayout.clearAnimation();
        miniRoomLayout.setVisibility(View.VISIBLE);
        nameView.setText(nick);
        idView.setText("ID:" + erbanNo);
        liveAnimView.startAnimation();
        ImageLoader2.loadImage(this, avatar, avatarView);
    }
    // =============小房间结束================

    @SuppressLint("CheckResult")
    private void initAfterLogin() {
        // Hands over a weak reference rather than the activity itself.
        PatriarchManager.get().attach(new WeakReference<>(this));

        NotificationDialogHelper.showNotificationDialog(this, getDialogManager());

        checkLaunchJumps();    // 判断是否需要跳转
        checkProtocol();    // 检查协议更新
        // 请求未读动态数
        HomeModel.INSTANCE.getUnreadCount(AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((total, throwable) -> onUnreadCount(total, throwable));

        showAnchorCard();    // 加载主播卡
        // Re-applies the tab after login so PM mode status picks the right fragment.
        onTabSelected(mainPosition);    // 切换标签

        SupportChatManager.updateUserInfo(AccountHelper.getPmStatus());
    }

    /**
     * 检测三种跳转逻辑
     */
    @SuppressLint("CheckResult")
    private void checkLaunchJumps() {
        // PM mode skips every launch jump. The order is priority: splash link, then the deep link,
        // then the one-time invite chain. The first that handles the intent stops the rest.
        if (AccountHelper.isPmMode()) return;

        // 闪屏链接跳转
        if (handleUrlIntent()) return;
        // linkedme 跳转
        if (handleLinkedJump()) return;

        // The flag is kept per uid and defaults to true, so the invite chain runs on the first
        // login of each account. It is cleared before the request, so a failed request is not
        // retried.
        String flagName = "flag_valid_channel_page" + AuthModel.get().getCurrentUid();
        if ((boolean) SharedPreferenceUtils.get(flagName, true)) {
            SharedPreferenceUtils.put(flagName, false);
            checkInviteUser();
        }
    }

    private void handleIntentTab() {
        handleNimMiddleJump();

        Intent intent = getIntent();
        if (intent == null) return;

        boolean isNimPush = intent.getBooleanExtra("is_nim_push", false);
        if (isNimPush) {
            if (tabLayout != null) {
                tabLayout.setDefaultTabType(4);
            }
        }
    }

    /**
     * Acts only while in a room: it hides the mini room and leaves the room.
     */
    private void reopenMiniRoom() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            hideMiniRoom();
            getMvpPresenter().exitRoom();
        }
    }

    private void initView() {
        tabLayout = findViewById(R.id.main_tab_layout);
        miniRoomLayout = findViewById(R.id.avatar_image_layout);
        nameView = findViewById(R.id.tv_name);
        idView = findViewById(R.id.tv_id);
        avatarView = findViewById(R.id.avatar_image);
        liveAnimView = findViewById(R.id.liv_user);
        closeView = findViewById(R.id.view_close);
        dragInfoLayout = findViewById(R.id.ll_drag_info);
        tabLayout.setOnTabClickListener(this);
        anchorCardView = findViewById(R.id.vs_anchor_card);
    }

    /**
     * 处理闪屏信息
     */
    private boolean handleUrlIntent() {
        // Both extras are required. Type 2 parses the url extra as a room uid. Types other than 2
        // and 3 return false so the deep link gets a chance.
        if (getIntent().hasExtra("url") && getIntent().hasExtra("type")) {
            LogUtil.print("点击了闪屏");
            int type = getIntent().getIntExtra("type", 0);
            String url = getIntent().getStringExtra("url");
            if (type == 3) {//链接
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (type == 2) {//房间
                AVRoomActivity.startRoom(context, Long.parseLong(url));
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    private void bindMiniViews() {
        miniRoomLayout.setVisibility(View.GONE);
        avatarView.setOnClickListener(this);
        dragInfoLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onTabSelected(int position) {
        Fragment fragment;
        // In PM mode, every tab except 5 shares one PmModeFragment, created lazily under key 6.
        // Switching between two such tabs therefore hits the same-fragment return below.
        if (AccountHelper.isPmMode() && position != 5) {
            fragment = fragments.get(6);
            if (fragment == null) {
                fragment = PmModeFragment.Companion.newInstance();
                fragments.put(6, fragment);
            }
        } else {
            // 普通fragment
            fragment = fragments.get(position);
        }

        if (fragment == currentFragment) return;

        // Fragments are added once and then only shown or hidden, never replaced, so each tab
        // keeps its view state. The commit runs synchronously, tolerates being called after
        // onSaveInstanceState, and is skipped once the activity is destroyed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.main_fragment, fragment, null);
        }
        transaction.show(fragment);

        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        currentFragment = fragment;
        if (!isDestroyed()) {
            transaction.commitNowAllowingStateLoss();
        }

        mainPosition = position;
        // Opening the Me tab refreshes the current user's info.
        if (position == 5) { // 更新个人信息，点击个人界面
            UserModel.get().updateCurrentUserInfo().subscribe(userInfo -> {
            }, Throwable::printStackTrace);
        }
    }

    /**
     * Created on first use; onDestroy releases it only if it exists.
     */
    public PmLimitDialogManager getFloatingWindow() {
        if (miniRoomManager == null) {
            miniRoomManager = new PmLimitDialogManager();
        }

        return miniRoomManager;
    }

    public void showPmLimitDialog(String data) {
        getFloatingWindow().showLimitDialog(this, data, false, () -> reopenMiniRoom());
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the launcher and moves the task behind instead of finishing. If moving the
        // task fails, default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键时回到桌面并把任务移到后台
            try {
                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(mIntent);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                moveTaskToBack(false);
            } catch (Exception e) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean handleLinkedJump() {
        // The link is read and cleared before it is checked, so each link is handled at most once
        // even though onResume calls this repeatedly. Type "6" needs both the world id and the
        // dynamic id. Any unmatched type or missing id returns false.
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        LinkedModel.get().setLinkedInfo(null);

        if (linkedInfo == null || linkedInfo.getType() == null) return false;

        LogUtil.print("linkedme跳转");
        if (!StringUtil.isEmpty(linkedInfo.getRoomUid())
                && linkedInfo.getType().equals("2")) {
            AVRoomActivity.startRoom(this, Long.parseLong(linkedInfo.getRoomUid()));
        } else if (!StringUtil.isEmpty(linkedInfo.getFamilyId()) && linkedInfo.getType().equals("4")) {
            FamilyHomeActivity.start(this, linkedInfo.getFamilyId());
        } else if (!TextUtils.isEmpty(linkedInfo.getUrl()) && linkedInfo.getType().equals("3")) {
            CommonWebViewActivity.start(context, UriProvider.getLinkUrl(linkedInfo.getUrl()));
        } else if (!TextUtils.isEmpty(linkedInfo.getWorldId()) && linkedInfo.getType().equals("5")) {
            TalsaLinGuestPageActivity.start(context, linkedInfo.getWorldId());
        } else if (linkedInfo.getType().equals("6")
                && !TextUtils.isEmpty(linkedInfo.getWorldId())
                && !TextUtils.isEmpty(linkedInfo.getDynamicId())) {
            DynamicDetailActivity.launchBasic(context, NumberUtils.toLong(linkedInfo.getDynamicId())
                    , NumberUtils.toLong(linkedInfo.getWorldId())
                    , 6);
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void showRoom(RoomInfo roomInfo) {
        hideMiniRoom();
        DaemonService.stopDaemon(this);
    }

    @Override
    public void onBackPressed() {
        try {
            moveTaskToBack(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_image:
            case R.id.ll_drag_info:
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentRoomInfo != null) {
                    AVRoomActivity.startRoom(this, currentRoomInfo.getUid());
                } else {
                    toast("-房间信息为空-");
                }
                break;
            case R.id.view_close:
                StatisticManager.Instance().onEvent("room_minimize_closed", "房间最小化关闭按钮");
                getMvpPresenter().exitRoom();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseMinRoomEvent(CloseMinRoomEvent event) {
        // 关闭小房间
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            reopenMiniRoom();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        // Any later launch is no longer treated as a cold start.
        NimMiddleActivity.isColdStart = false;

        // Restored before the tab layout is set up, so applyDefaultTab and the first onTabSelected
        // use the saved tab.
        if (null != savedInstanceState) {
            mainPosition = savedInstanceState.getInt("key_main_position");
        }

        setContentView(R.layout.activity_main);

        // 调用自动登录
        AuthModel.get().autoLogin()
                .doOnError(this::onAutoLoginError)
                .subscribe(result -> {
                }, Throwable::printStackTrace);

        initView();

        bindMiniViews();
        onParseIntent();
        applyDefaultTab();
        tabLayout.setMainTabInfoList(InitialModel.getDefaultMainTab());
        refreshCurrentRoom();

        ChatUiRegistry.getInstance().register();

        EventBus.getDefault().register(this);

        // 初始化管理器
        initManagers();

        // 每隔15s请求
        Observable.interval(15L, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainActivity::onRefreshTick);

        homeViewModel.getAnchorInfo().observe(this, this::showAnchorInfo);

        // On the first run the guide shows over the main screen; it clears the flag on its way out.
        if (PreferencesUtils.isFristUser()) {
            startActivity(new Intent(this, UserGuideActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        InputMethodLeakFixer.fixLeak(this);
        super.onDestroy();

        ChatUiRegistry.getInstance().unregister();
        EventBus.getDefault().unregister(this);

        if (miniRoomManager != null) {
            miniRoomManager.release();
        }

        IMBroadcastManager.get().onDestroy();
    }

    /**
     * The push-driven limit dialog is shown only when ActivityStackManager reports no live top
     * activity; a cleared weak reference counts as none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImPushMsgPmLimitTimeEvent(ImPushMsgPmLimitTimeEvent event) {
        // 有Activity在栈顶就不显示浮窗
        WeakReference<Activity> activityWeakReference = ActivityStackManager.get().getTopActivityRef();
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            return;
        }

        getFloatingWindow().showLimitDialog(MainActivity.this, event.getData(), true, () -> reopenMiniRoom());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        toast("您已被踢下线，若非正常行为，请及时修改密码");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
        initAfterLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        onLoginSuccess(AuthModel.get().getCurrentUid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        int tabConversation = IMMessageManager.get().queryUnreadMsg();
        tabLayout.setMsgNum(tabConversation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        onLogoutSuccess();
        SecretCodeManager.getInstance().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedBindPhoneEvent(NeedBindPhoneEvent event) {
        bindPhone();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedCompleteInfo(NeedCompleteInfoEvent event) {
        getDialogManager().dismissDialog();
        UserProfileNavigator.openAddUserInfo(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onParseIntent, handleIntentTab and handleUrlIntent
        // read the new extras. With an empty ticket, the intent is not parsed and the user is sent
        // to login instead.
        setIntent(intent);

        if (TextUtils.isEmpty(AuthModel.get().getTicket())) {
            logoutToQuickPass();
        } else {
            onParseIntent();
            handleIntentTab();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // 暂停时, 暂停动画
        if (miniRoomLayout.getVisibility() == View.VISIBLE) {
            liveAnimView.stopAnimation();
        }
        // Stops a pending anchor-card load from running while the screen is not visible.
        tabLayout.removeCallbacks(anchorCardRunnable);
        anchorCardRunnable = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPmDismissAllLimitDialogEvent(PmDismissAllLimitDialogEvent event) {
        if (miniRoomManager != null) {
            miniRoomManager.dismissAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPmModeChangeEvent(ParentModeEvent event) {
        onTabSelected(mainPosition);
        int tabConversation = IMMessageManager.get().queryUnreadMsg();
        tabLayout.setMsgNum(tabConversation);
    }

    @Override
    protected void onReceiveChatRoomEvent(RoomEvent event) {
        super.onReceiveChatRoomEvent(event);
        if (event == null || event.getEvent() == 0) return;

        // 0 is ignored. 1 opens the mini room, 2 is a kick, 20 hides the mini room for the given
        // room, 24 reloads the avatar and 60 is a kick by an admin.
        switch (event.getEvent()) {
            case 1:
                onRoomOpened(AvRoomDataManager.get().mCurrentRoomInfo);// 开启小房间
                break;
            case 2:
                ChatRoomKickOutEvent reason = event.getReason();
                if (reason == null)
                    return;

                ChatRoomKickOutEvent.ChatRoomKickOutReason kickOutReason = reason.getReason();
                StatisticManager.Instance().onEvent("user_kicked_String EVENT", "用户被踢");
                // Only these four reasons hide the mini room; other kick reasons are only
                // recorded.
                if (kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED      // 被加入黑名单
                        || kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER
                        || kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN       // 多端被挤下线
                        || kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    showRoom(AvRoomDataManager.get().mCurrentRoomInfo);
                }
                break;
            case 20:
                showRoom(event.getRoomInfo());
                break;
            case 24:
                refreshCurrentRoom();
                break;
            case 60:
                // The room is marked as limited for re-entry before leaving.
                AvRoomDataManager.get().addCurrentRoomLimitEnter();
                toast(R.string.kick_out_room_by_s_admin);
                StatisticManager.Instance().onEvent("user_kicked_String EVENT", "用户被踢");
                getMvpPresenter().exitRoom();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecentContactChanged(List<RecentContact> recentContacts) {
        int unreadNum = 0;
        for (RecentContact contact : recentContacts) {
            // Only muted teams add their unread counts here; the rest comes from queryUnreadMsg.
            if (SessionTypeEnum.Team == contact.getSessionType()) {
                Team team = NIMClient.getService(TeamService.class).queryTeamBlock(contact.getContactId());
                if (team != null && team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute) {
                    unreadNum += contact.getUnreadCount();
                }
            }
        }
        unreadNum += IMMessageManager.get().queryUnreadMsg();
        tabLayout.setMsgNum(unreadNum);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same key as onSaveInstanceState.
        mainPosition = savedInstanceState.getInt("key_main_position");
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // 开启动画
        if (miniRoomLayout.getVisibility() == View.VISIBLE) {
            liveAnimView.startAnimation();
        }

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            handleLinkedJump();    // linkedme 跳转判断
            // The new-user gift dialog shows once: it needs the stored flag 1 and then sets it to
            // 2.
            if (userInfo.isShowLimitCharge()
                    && PatriarchManager.get().canShowDialog()
                    && DemoCache.readNewUserChargeGift() == 1) {
                StatisticManager.Instance().onEvent("nugift_pop_show", "新人专享礼物弹窗曝光");
                NewUserChargeGiftDialog.start(context);
                DemoCache.saveNewUserChargeGift(2);
            }
            showAnchorCard();
        }

        ResumeChecker.check(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_main_position", mainPosition);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only matters while a delayed anchor-card load is pending. A press cancels it and a
        // release restarts the 5 second wait, so the card appears only after 5 seconds without a
        // new touch.
        if (anchorCardRunnable == null) return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tabLayout.removeCallbacks(anchorCardRunnable);
                break;
            case MotionEvent.ACTION_UP:
                tabLayout.postDelayed(anchorCardRunnable, 5000L);
                break;
        }

        return super.onTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnReadCount(UnReadCountEvent event) {
        tabLayout.setUnReadDynamicCount(event.getTotal());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVisitorUnreadCountEvent(VisitorUnreadCountEvent event) {
        // Guarded because this may arrive before the tab layout is bound.
        if (tabLayout != null)
            tabLayout.setUnreadVisitorCount(event.getVisitNum());
    }

    /**
     * 此处处理局部配色的适配
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }


    public void onRoomOpened(RoomInfo roomInfo) {
        refreshCurrentRoom();
        DaemonService.startDaemon(this, roomInfo);
    }

    @SuppressLint("CheckResult")
    public void onLoginSuccess(long uid) {
        Logger2.error("MainActivity", "onLogin Success ~~~~");

        CrashReport.setUserId(this, "" + uid);

        Log.i("checkLostUser", "onLogin");

        tabLayout.setUnReadDynamicCount(0);
        int tabConversation = IMMessageManager.get().queryUnreadMsg();
        tabLayout.setMsgNum(tabConversation);

        // Runs the push jump again so a jump that was waiting for login is not lost.
        handleNimMiddleJump();
    }

    public void onLogoutSuccess() {
        Logger2.error("MainActivity", "onLogout Success ~~~~");

        getMvpPresenter().exitRoom();
        QuickPassLoginAct.start(this);
        PatriarchManager.get().reset();

        SupportChatManager.logout();
    }

    static void showAvatarFromCache(MainActivity mainActivity, String avatar, String title, long uid) {
        mainActivity.showMiniRoom(avatar, title, uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SquarePublish(SquareTaskEvent squareTaskEvent) {
        if (getDialogManager() != null) {
            PublishActivity.launch(getDialogManager());
        }
    }

    public void logoutToQuickPass() {
        // Dropping the pending push jump keeps it from firing after the user is sent to login.
        NimMiddleActivity.waitingForMain = false;
        QuickPassLoginAct.start(this);
    }

    /**
     * Errors are ignored; a null total posts nothing.
     */
    private static void onUnreadCount(Integer total, Throwable throwable) throws Exception {
        if (total != null) {
            EventBus.getDefault().post(new UnReadCountEvent(total));
        }
    }

    private void onAutoLoginError(Throwable throwable) throws Exception {
        logoutToQuickPass();
    }

    /**
     * The tick count is ignored; each tick posts a fresh RefreshHomeDataEvent.
     */
    private static void onRefreshTick(Long tick) throws Exception {
        EventBus.getDefault().post(new RefreshHomeDataEvent());
    }

    private void showAnchorInfo(AnchorInfo anchorInfo) {
        if (anchorInfo != null) {
            anchorCardView.setAnchorInfo(anchorInfo);
            // Saving 2 sends the next showAnchorCard down the 15 minute path.
            DemoCache.saveAnchorCardView(2);
        }
    }

    /**
     * The ID line uses erbanNo only when the app user info is available. The NIM cache and remote
     * fallbacks show the room uid instead. The remote callback ignores the result code and shows
     * the mini room only for a non-null user.
     */
    private void showRoomAvatar(RoomInfo roomInfo, UserInfo userInfo) throws Exception {
        if (userInfo != null) {
            showMiniRoom(userInfo.getAvatar(), roomInfo.getTitle(), userInfo.getErbanNo());
        } else {
            com.netease.nimlib.sdk.uinfo.model.UserInfo info = NimUserInfoCache.getInstance().getUserInfo(roomInfo.getUid() + "");
            if (info == null) {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(roomInfo.getUid() + "", new RequestCallbackWrapper<NimUserInfo>() {
                    @Override
                    public void onResult(int code, NimUserInfo user, Throwable exception) {
                        if (user != null) {
                            showAvatarFromCache(MainActivity.this, user.getAvatar(), roomInfo.getTitle(), roomInfo.getUid());
                        }
                    }
                });
            } else {
                showMiniRoom(info.getAvatar(), roomInfo.getTitle(), roomInfo.getUid());
            }
        }
    }

    /**
     * Clearing the field first lets a later showAnchorCard schedule a new load.
     */
    private void resetAnchorCard() {
        anchorCardRunnable = null;
        homeViewModel.requestAnchorInfo();
    }

    private void onNewUserError(Throwable throwable) throws Exception {
        checkRoomShortcut();
    }

    private void onParseIntent() {
        Intent intent = getIntent();
        // Only the first matching extra is handled: APP_QUIT, then a P2P jump, then msgTab. The
        // P2P account comes from the nested "data" intent.
        if (intent.hasExtra("APP_QUIT")) {
            onLogoutSuccess();
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                NimP2PMessageActivity.start(this, account);
            }
        } else if (intent.hasExtra("msgTab") && intent.getBooleanExtra("msgTab", false)) {
            if (tabLayout != null) {
                tabLayout.setDefaultTabType(4);
            }
        }
    }

    /**
     * fromType 0 starts the room plainly; any other value passes the inviter's nick and uid as the
     * source.
     */
    private void onInviteChecked(InviteUserInfo inviteUserInfo) throws Exception {
        if (inviteUserInfo.isInRoom()) {
            if (inviteUserInfo.getFromType() == 0) {
                AVRoomActivity.startRoom(context, inviteUserInfo.getRoomUid());
            } else {
                AVRoomActivity.startRoomWithSource(context
                        , inviteUserInfo.getRoomUid()
                        , inviteUserInfo.getFromType()
                        , inviteUserInfo.getInviteNick()
                        , String.valueOf(inviteUserInfo.getInviteUid()));
            }
        } else {
            checkNewUserHello();
        }
    }

    private void onInviteError(Throwable throwable) throws Exception {
        checkNewUserHello();
    }

    private void onNewUserHello(NewUserHelloInfo newUserHelloInfo) throws Exception {
        if (newUserHelloInfo.getSayHello()) {
            NewUserHelloDialog.Companion.newInstance(newUserHelloInfo).show(context);
        } else {
            checkRoomShortcut();
        }
    }

    private void jumpToRoom(String roomId) throws Exception {
        // A room id that converts to 0 is treated as no shortcut.
        if (StringUtils.toLong(roomId) != 0) {
            AVRoomActivity.startRoom(context, StringUtils.toLong(roomId));
        }
    }

    private void checkProtocolUpdate(ProtocolInfo protocolInfo) throws Exception {
        // A stored 0 means nothing has been recorded yet: the current version is saved and no
        // dialog is shown. For example, stored 1.0 and server 1.1 shows the dialog, while equal
        // versions do nothing.
        float version = (float) SharedPreferenceUtils.get("ProtocolUpdate", 0f);
        if (version == 0) { // 第一次显示
            SharedPreferenceUtils.put("ProtocolUpdate", protocolInfo.getVer());
        } else if (version < protocolInfo.getVer()) {
            new ProtocolUpdateDialog(this, protocolInfo).show();
        }
    }
}
