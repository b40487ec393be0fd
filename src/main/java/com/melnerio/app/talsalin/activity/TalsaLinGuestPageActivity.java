package com.melnerio.app.talsalin.activity;

import com.zyyoona7.popup.EasyPopup;

import dialogcallback.GuestPageAltOkListener;
import dialogcallback.GuestPageOkListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.community.publish.view.PublishActivity;
import com.melnerio.app.friend.view.SelectFriendActivity;
import com.melnerio.app.talsalin.adapter.GuestAudioPartyAdapter;
import com.melnerio.app.talsalin.fragment.TalsaLinNoticeFrg;
import com.melnerio.app.talsalin.presenter.TalsaLinGuestPagePresenter;
import com.melnerio.app.talsalin.viewmodel.TalsaLinEditableInfoVM;
import com.melnerio.app.talsalin.viewmodel.TalsaLinGuestPageVM;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.widget.ShareDialog;
import com.melnerio.app.ui.widget.higuide.GuideManager;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.app.utils.AppBarStateChangeListener;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.home.bean.TabInfo;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.talsalin.bean.AudioPartyInfo;
import com.melnerio.core.talsalin.bean.TalsaLinDetailInfo;
import com.melnerio.core.talsalin.event.TalsaLinJoinVerifiedEvent;
import com.melnerio.core.talsalin.event.TalsaLinStateChangedEvent;
import com.melnerio.core.talsalin.event.TalsaLinTeamExitEvent;
import com.melnerio.core.talsalin.event.OpenedMyTalsaLinEvent;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.core.share.ShareModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.ActivityUtil;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.base.factory.CreatePresenter;

import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import decoration.SpaceItemDecoration2;

import app.talsalin.view.AudioPartyView;

import app.dialog3.WorldTabAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.banner.UserProfileNavigator;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.world.dynamic.WorldDynamicFragment;

import app.image.ImageLoader2;

import indicator.MagicIndicatorBinder;

import com.quaratra.utils.DensityUtils;

@CreatePresenter(TalsaLinGuestPagePresenter.class)
public class TalsaLinGuestPageActivity extends BaseMvpActivity<AudioPartyView, TalsaLinGuestPagePresenter>
        implements AudioPartyView, View.OnClickListener, WorldTabAdapter.TabSelectListener {
    @BindView(R.id.abl_mw_info)
    AppBarLayout ablMWInfo;
    @BindView(R.id.layout_world_guest_page)
    ViewGroup layoutPage;
    @BindView(R.id.layout_world_bottom)
    FrameLayout layoutWorldBottom;
    @BindView(R.id.tv_world_bottom_add)
    TextView tvWorldBottomAdd;
    @BindView(R.id.layout_world_bottom_chat)
    FrameLayout layoutWorldBottomChat;
    @BindView(R.id.layout_world_bottom_member)
    FrameLayout layoutWorldBottomMember;
    @BindView(R.id.layout_world_bottom_joined)
    LinearLayout layoutWorldBottomJoined;
    @BindView(R.id.layout_world_have_data)
    LinearLayout layoutWorldHaveData;
    @BindView(R.id.layout_world_no_data)
    FrameLayout layoutWorldNoData;
    @BindView(R.id.iv_world_avatar)
    ImageView ivWorldAvatar;
    @BindView(R.id.tv_world_nick)
    TextView tvWorldNick;
    @BindView(R.id.tv_world_member_count)
    TextView tvWorldMemberCount;
    @BindView(R.id.tv_world_description)
    TextView tvWorldDescription;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.iv_world_originator_avatar)
    CircleImageView ivWorldOriginatorAvatar;

    @BindView(R.id.ll_audio_party)
    LinearLayout llAudioParty;
    @BindView(R.id.rv_audio_party)
    RecyclerView rvAudioParty;

    // 未读消息数量提示
    @BindView(R.id.tv_unread_count)
    TextView tvUnReadCount;
    // 在线人数
    @BindView(R.id.tv_online_num)
    TextView tvOnLineNum;

    @BindView(R.id.iv_world_member_avatar_1)
    CircleImageView ivWorldMemberAvatar1;
    @BindView(R.id.iv_world_member_avatar_2)
    CircleImageView ivWorldMemberAvatar2;
    @BindView(R.id.mi_mini_world)
    MagicIndicator miTalsaLin;
    @BindView(R.id.vp_mini_world)
    ViewPager vpTalsaLin;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_invite)
    TextView tvInvite;

    private String worldId;
    private boolean isFromRoom;
    private AppBarStateChangeListener.State appBarState;
    private EasyPopup menuPopup;

    private TalsaLinNoticeFrg noticeFragment;
    private boolean backgroundLoaded = false;


    private GuestAudioPartyAdapter audioPartyAdapter;

    private void onInviteFriendsClick(View v) {
        getDialogManager().dismissDialog();
        StatisticManager.Instance().onEvent("world-page-invite-friends", "世界客态页-群成员不足邀请好友");
        showShareDialog();
    }


    private List buildChatGuideViews(GuideManager guideHelper) {
        return guideHelper.buildWorldChatSteps(layoutWorldBottomChat);
    }

    private void showMemberGuide() {
        // The guide is posted 500 ms earlier, so the page may already be gone. It is marked shown
        // right after display.
        if (!ActivityUtil.isValidContext(this.context)) {
            return;
        }

        GuideManager guideHelper = new GuideManager(this.context);
        guideHelper.show(() -> buildChatGuideViews(guideHelper));

        GuideManager.markGuideShown("key_guide_mini_world_detail_member");
    }

    private void onMemberCountClick(TalsaLinGuestPageVM vm, View v) {
        if (isMemberRole(vm.getRole())) {
            StatisticManager.Instance().onEvent("world-page-view-members-list", "世界客态页-查看成员列表");
            // Only the owner opens the member list in owner mode.
            TalsaLinMemberListActivity.start(context, worldId, getMvpPresenter().getOwnerUid() == AuthModel.get().getCurrentUid(), (byte) 0);
        } else {
            ToastUtils.show("加入世界才可以查看哦！");
        }
    }

    private void reportNoticeTab(int position) {
        // Position 0 is the dynamic tab and any other position is the notice tab. This follows the
        // tab order built in onCreate.
        if (position == 0) {
            StatisticManager.Instance().onEvent("world_page_notice", "切换公告和动态tab:动态");
        } else {
            StatisticManager.Instance().onEvent("world_page_notice", "切换公告和动态tab:公告");
        }
    }

    private void initListeners() {
        tvInvite.setOnClickListener(this);
        layoutWorldBottomChat.setOnClickListener(this);
        layoutWorldBottomMember.setOnClickListener(this);
        tvWorldBottomAdd.setOnClickListener(this);
        ivPublish.setOnClickListener(this);

        ablMWInfo.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                TalsaLinGuestPageActivity.this.appBarState = state;
                if (state == State.EXPANDED) {
                    Log.i("OffsetChangedListener", "EXPANDED");
                    layoutWorldHaveData.setVisibility(View.VISIBLE);
                    if (mTitleBar != null) {
                        mTitleBar.setLeftText("");
                    }
                } else if (state == State.COLLAPSED) {
                    Log.i("OffsetChangedListener", "COLLAPSED");
                    layoutWorldHaveData.setVisibility(View.INVISIBLE);
                    mTitleBar.setLeftText(getMvpPresenter().getWorldName());
                } else {
                    Log.i("OffsetChangedListener", "state");
                    layoutWorldHaveData.setVisibility(View.VISIBLE);
                    mTitleBar.setLeftText("");
                }
            }
        });
    }

    private ShareDialog shareDialog;

    private void showShareDialog() {
        // The share dialog is built once and reused. worldId is read when a platform is picked,
        // not when the dialog is created.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context);
            shareDialog.setShareListener(new ShareDialog.ShareListener() {
                @Override
                public void onShareToFriends() {
                    // The share dialog closes before the friend picker opens, so it is not shown
                    // again when the user returns.
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    // The friend picker returns to onActivityResult with request code 104. There
                    // the chosen target receives a share message for this world.
                    SelectFriendActivity.launchWithOperator104(TalsaLinGuestPageActivity.this);
                }

                @Override
                public void onPlatformSelected(Platform platform) {
                    // An empty world id returns before the progress dialog is shown, so no
                    // progress dialog is left open.
                    if (TextUtils.isEmpty(worldId)) {
                        return;
                    }
                    getDialogManager().showLoadingDefault(context);
                    TalsaLinModel.getInstance()
                            .getWorldSharePicUrl(Long.parseLong(worldId), AuthModel.get().getCurrentUid())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new DontWarnObserver<String>() {
                                @Override
                                public void accept(String url, String error) {
                                    super.accept(url, error);
                                    getDialogManager().dismissDialog();

                                    if (error == null) {
                                        ShareModel.get().shareImage(platform, url);
                                    } else {
                                        TalsaLinGuestPageActivity.this.toast(error);
                                    }
                                }
                            });
                }
            });
        }
        shareDialog.show();
    }

    /**
     * worldId must be non-null. onCreate shows a toast and finishes when the "world_id" extra is
     * missing.
     */
    public static void start(Context context, @NonNull String worldId) {
        StatisticManager.Instance().onEvent("world_view_wolrd_page_b", "进入话题客态页-区分世界:世界id:" + worldId);

        Intent intent = new Intent(context, TalsaLinGuestPageActivity.class);
        intent.putExtra("world_id", worldId);
        context.startActivity(intent);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setLeftImageResource(R.drawable.arrow_left);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTitleBar.setLeftTextColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftTextSize(18);
        mTitleBar.setLeftDrawPadding(DensityUtils.dip2px(this, 17.0F));
        mTitleBar.setLeftClickListener(v -> onLeftClick(v));

        TitleBar.ActionList list = new TitleBar.ActionList();
        list.add(new TitleBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_mini_world_guest_page_declare;
            }

            @Override
            public int getTextDrawableLeft() {
                return 0;
            }

            @Override
            public int getTextColor() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                StatisticManager.Instance().onEvent("world-page-world-notes", "世界客态页-世界说明");
                CommonWebViewActivity.start(context, UriProvider.getTalsaLinRuleUrl());
            }
        });
        list.add(new TitleBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_mini_world_guest_page_more;
            }

            @Override
            public int getTextDrawableLeft() {
                return 0;
            }

            @Override
            public int getTextColor() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                if (menuPopup != null) {
                    menuPopup.showAtAnchorView(view, 2, 4,
                            DensityUtils.dip2px(context, -15), DensityUtils.dip2px(context, 15));
                }
            }
        });
        mTitleBar.addActions(list);
    }

    /**
     * The listener gets the activity, and the exit runs only after the user confirms.
     */
    private void showQuitConfirm() {
        getDialogManager().showOkCancelDefault("退出话题后将被移除群聊\n确认退出吗?",
                new GuestPageAltOkListener(TalsaLinGuestPageActivity.this));
    }

    private void showDissolveConfirm() {
        getDialogManager().showOkCancelDefault("解散话题后所有成员将被移出群聊\n确认解散话题吗?",
                new GuestPageOkListener(TalsaLinGuestPageActivity.this));
    }

    /**
     * Posting on the view delays the guide by 500 ms. showGuestGuide re-checks the context because
     * the page may have closed in the meantime.
     */
    private void scheduleGuestGuide() {
        if (GuideManager.isGuideShown("key_guide_mini_world_detail_guest")) {
            layoutWorldBottom.postDelayed(this::showGuestGuide, 500);
        }
    }

    private void scheduleMemberGuide() {
        if (GuideManager.isGuideShown("key_guide_mini_world_detail_member")) {
            layoutWorldBottomChat.postDelayed(this::showMemberGuide, 500);
        }
    }

    private void scheduleGuideForRole(boolean isJoined) {
        if (isJoined) {
            scheduleMemberGuide();
        } else {
            scheduleGuestGuide();
        }
    }

    private void showJoinSuccessIfNeeded() {
        TalsaLinDetailInfo quest = getMvpPresenter().getWorldDetail();
        // The preference key is the numeric sum of the user id and the world id, not the two
        // joined as text. For example, uid 100 and world 5 give the key "105". A stored
        // joinPromptShown means a join went to review, so the success dialog appears once the
        // detail reports the user is in the world.
        int audited = (Integer) SharedPreferenceUtils.get("" + (AuthModel.get().getCurrentUid() + quest.getId()), joinPromptDefault);
        if (audited == joinPromptShown && quest.isInWorld()) {
            showJoinSuccessDialog(quest);
        }
    }

    private void showJoinSuccessDialog(TalsaLinDetailInfo quest) {
        if (isFinishing() || isDestroyed()) return;

        StatisticManager.Instance().onEvent("world-page-enter-world", "世界客态页-加入世界成功");

        // Resets the flag to joinPromptDefault so the success dialog for this join appears only
        // once.
        SharedPreferenceUtils.put("" + (AuthModel.get().getCurrentUid() + quest.getId()), joinPromptDefault);

        getDialogManager().showColorDialog(R.layout.dialog_mw_join_succee);
        Window window = getDialogManager().getDialog().getWindow();

        TextView tvContent = window.findViewById(R.id.tv_world_dialog_message);
        TextView tvOk = window.findViewById(R.id.tv_world_dialog_button);
        TextView tvLater = window.findViewById(R.id.tv_world_dialog_later);

        if (tvContent != null && tvOk != null && tvLater != null) {
            tvContent.setText(quest.getName());

            tvOk.setOnClickListener(v -> onJoinDialogConfirmClick(v));
            tvLater.setOnClickListener(v -> onJoinDialogLaterClick(v));
        }
    }

    int joinPromptDefault = 0;
    int joinPromptShown = 1;
    boolean keepDialog = false;

    private void onJoinDialogConfirmClick(View v) {
        // Clears keepDialog so later loads can dismiss dialogs again.
        keepDialog = false;
        getDialogManager().dismissDialog();
        getMvpPresenter().onGroupChatAction(false);
    }

    private void onJoinDialogLaterClick(View v) {
        keepDialog = false;
        getDialogManager().dismissDialog();
    }

    private void closeActivity() {
        getDialogManager().dismissDialog();
        finish();
    }

    private void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    /**
     * An empty team id, or no recent contact for the team, hides the badge. So does an unread
     * count of zero.
     */
    private void updateUnreadCount(String teamId) {
        if (TextUtils.isEmpty(teamId)) {
            tvUnReadCount.setVisibility(View.GONE);
            return;
        }

        RecentContact recentContact = NIMClient.getService(MsgService.class)
                .queryRecentContact(teamId, SessionTypeEnum.Team);
        if (recentContact != null) {
            int unReadCount = recentContact.getUnreadCount();
            if (unReadCount > 0) {
                tvUnReadCount.setVisibility(View.VISIBLE);
                // Counts of 99 and above show as "99+": 98 shows "98", 99 shows "99+".
                if (unReadCount >= 99) {
                    tvUnReadCount.setText("99+");
                } else {
                    tvUnReadCount.setText(unReadCount + "");
                }
            } else {
                tvUnReadCount.setVisibility(View.GONE);
            }
        } else {
            tvUnReadCount.setVisibility(View.GONE);
        }
    }

    /**
     * Only roles 0 and 1 count as joined. They get the member bottom bar, the member list and the
     * unread badge.
     */
    private boolean isMemberRole(int role) {
        return role == 0 || role == 1;
    }

    /**
     * Role 0 gets the originator menu (edit, dissolve), role 1 the member menu (report, quit), and
     * any other role the stranger menu with report only. The layout and height also depend on
     * whether a chat room exists.
     */
    private void showMenuForRole(int role, boolean inWorld, boolean hasChat) {
        if (role == 0) {
            if (hasChat) {
                showOriginatorMenu(inWorld);
            } else {
                showOriginatorMenuNoChat();
            }
        } else if (role == 1) {
            if (hasChat) {
                showMemberMenu(inWorld);
            } else {
                showMemberMenuNoChat();
            }
        } else {
            showStrangerMenu();
        }
    }

    private void showOriginatorMenu(boolean inTeam) {
        menuPopup = new EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_originator)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtils.dip2px(this, 151))
                .setHeight(DensityUtils.dip2px(this, 210))
                .apply();
        menuPopup.findViewById(R.id.tv_world_guest_page_edit).setOnClickListener(this);
        menuPopup.findViewById(R.id.tv_world_guest_page_dissolve).setOnClickListener(this);
    }

    private void showOriginatorMenuNoChat() {
        menuPopup = new EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_originator_no_chat_room)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtils.dip2px(this, 151))
                .setHeight(DensityUtils.dip2px(this, 144))
                .apply();
        menuPopup.findViewById(R.id.tv_world_guest_page_edit).setOnClickListener(this);
        menuPopup.findViewById(R.id.tv_world_guest_page_dissolve).setOnClickListener(this);
    }

    private void showMemberMenu(boolean inTeam) {
        menuPopup = new EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_member)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtils.dip2px(this, 151))
                .setHeight(DensityUtils.dip2px(this, 210))
                .apply();
        menuPopup.findViewById(R.id.tv_world_guest_page_report).setOnClickListener(this);
        menuPopup.findViewById(R.id.tv_world_guest_page_quit).setOnClickListener(this);
    }

    private void showMemberMenuNoChat() {
        menuPopup = new EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_member_no_chat_room)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtils.dip2px(this, 151))
                .setHeight(DensityUtils.dip2px(this, 144))
                .apply();
        menuPopup.findViewById(R.id.tv_world_guest_page_report).setOnClickListener(this);
        menuPopup.findViewById(R.id.tv_world_guest_page_quit).setOnClickListener(this);
    }

    private void showStrangerMenu() {
        menuPopup = new EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_stranger)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtils.dip2px(this, 151))
                .setHeight(DensityUtils.dip2px(this, 90))
                .apply();
        menuPopup.findViewById(R.id.tv_world_guest_page_report).setOnClickListener(this);
    }

    private void onLeftClick(View v) {
        onLeftClickListener();
    }

    private void onCompleteClick(View view) {
        closeActivity();
    }

    public void dissolveWorld() {
        getMvpPresenter().dissolveWorld2(worldId);
    }

    public void exitWorld() {
        getMvpPresenter().exitWorld(worldId);
    }

    private List buildGuestGuideViews(GuideManager guideHelper) {
        return guideHelper.buildWorldAddSteps(layoutWorldBottom);
    }

    private void showGuestGuide() {
        if (!ActivityUtil.isValidContext(this.context)) {
            return;
        }

        GuideManager guideHelper = new GuideManager(this.context);
        guideHelper.show(() -> buildGuestGuideViews(guideHelper));

        GuideManager.markGuideShown("key_guide_mini_world_detail_guest");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_guest_page);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        getMvpPresenter().attachMvpView(this);

        if (this.getIntent() != null && this.getIntent().getStringExtra("world_id") != null) {
            worldId = this.getIntent().getStringExtra("world_id");
        } else {
            ToastUtils.show("世界ID不能为空");
            finish();
        }

        // start() never sets this extra, so it is true only for callers that add "is_from_room"
        // themselves. It decides whether joining returns a result.
        isFromRoom = getIntent().getBooleanExtra("is_from_room", false);

        initListeners();

        List<TabInfo> list = new ArrayList<>(2);
        list.add(new TabInfo(0, "世界动态"));
        list.add(new TabInfo(1, "世界公告"));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        WorldTabAdapter iTabAdapter = new WorldTabAdapter(this, list, 0);
        iTabAdapter.setTabSelectListener(this);
        commonNavigator.setAdapter(iTabAdapter);
        miTalsaLin.setNavigator(commonNavigator);
        MagicIndicatorBinder.bindViewPager(miTalsaLin, vpTalsaLin);

        vpTalsaLin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                reportNoticeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        noticeFragment = TalsaLinNoticeFrg.newInstance();
        // A limit of 2 keeps both pages alive, so the notice fragment keeps its view model across
        // tab switches.
        vpTalsaLin.setOffscreenPageLimit(2);
        // Page 0 is the dynamic feed and page 1 the notice page, in the same order as the tab
        // list. The notice fragment is created once here so that bindViewModel can pass the view
        // model to the instance that is shown.
        vpTalsaLin.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return WorldDynamicFragment.newInstance(NumberUtils.toLong(worldId), 0);
                } else {
                    return noticeFragment;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        vpTalsaLin.setCurrentItem(0);


        // These sections stay hidden until the first bindViewModel fills them.
        layoutWorldBottomJoined.setVisibility(View.GONE);
        layoutWorldNoData.setVisibility(View.GONE);
        layoutWorldHaveData.setVisibility(View.GONE);

        audioPartyAdapter = new GuestAudioPartyAdapter();
        rvAudioParty.setAdapter(audioPartyAdapter);
        rvAudioParty.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAudioParty.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dip2px(context, 20), true, true));
        audioPartyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<AudioPartyInfo> list = adapter.getData();
                // The list can change between binding a row and the click, so stale positions are
                // ignored.
                if (position >= list.size()) {
                    return;
                }
                AudioPartyInfo room = list.get(position);

                // Only clicks on the whole party card open the room. Other child clicks are
                // ignored.
                if (view.getId() == R.id.cl_guest_audio_party) {
                    StatisticManager.Instance().onEvent("world_page_enter_party", "加入语音派对:话题客态页");
                    StatisticManager.Instance().onEvent("world_page_enter_party_b", "加入语音派对:世界id:" + room.getWorldId() + "");
                    AVRoomActivity.startRoom(TalsaLinGuestPageActivity.this, room.getRoomUid());
                }
            }
        });

        getDialogManager().showLoadingDefault(context);
        getMvpPresenter().loadWorldDetail(worldId);
        getMvpPresenter().loadRoomList(Long.valueOf(worldId));
    }

    @Override
    public void showRequestError(String msg) {
        toast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMWJoinVerified(TalsaLinJoinVerifiedEvent joinVerifiedEvent) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        TalsaLinDetailInfo detail = getMvpPresenter().getWorldDetail();
        // A reload happens only when the event is for this world and its action type is 2.
        if (joinVerifiedEvent != null
                && joinVerifiedEvent.getWorldId() == detail.getId()
                && joinVerifiedEvent.getActionType() == 2) {
            getMvpPresenter().loadWorldDetail(worldId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecentContactChanged(List<RecentContact> recentContacts) {
        int unreadCount = getMvpPresenter().getTeamUnreadCount(recentContacts);
        // The text is set even when the badge is hidden. Values of 99 and above show as "99+".
        tvUnReadCount.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        tvUnReadCount.setText(unreadCount >= 99 ? "99+" : unreadCount + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTalsaLinDetail(TalsaLinTeamExitEvent event) {
        // The event's numeric id is compared as text with worldId. For example, id 7 matches "7"
        // but not "07".
        if (String.valueOf(event.getWorldId()).equals(worldId)) {
            getMvpPresenter().loadWorldDetail(worldId);
        }
    }

    @Override
    public void showPartyStatus(String teamId) {
        StatisticManager.Instance().onEvent("world_page_enter_group_chat", "进入群聊:话题客态页");
        TalsaLinTeamMessageActivity.start(this, teamId, true);
    }

    @Override
    public void showParties(List<AudioPartyInfo> list) {
        // A null or empty list hides the whole party section.
        if (list != null && list.size() > 0) {
            llAudioParty.setVisibility(View.VISIBLE);
            if (audioPartyAdapter != null) {
                audioPartyAdapter.setNewData(list);
            }
        } else {
            hideAudioParty("");
        }
    }

    @Override
    public void showPartyError(String message) {
        View pageView = LayoutInflater.from(context).inflate(R.layout.dialog_mini_world_guest_page_complete_operation, null);
        TextView errorContent = pageView.findViewById(R.id.tv_world_dialog_content);
        errorContent.setText(message);
        TextView button = pageView.findViewById(R.id.tv_world_dialog_button);
        button.setOnClickListener(this::onCompleteClick);
        getDialogManager().showViewDialog(pageView);

        // The dialog button closes the page at once. Otherwise the timer closes it 3000 ms after
        // the dialog appears and then cancels itself, so it fires only once.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                closeActivity();
                timer.cancel();
            }
        }, 3000);
    }

    @Override
    public void showPartyLabel(String teamId) {
        EventBus.getDefault().post(TalsaLinStateChangedEvent.newInstance(true));

        if (isFromRoom) {
            // Overwrites the world_id extra on the launching intent with the team id before
            // returning it as the result.
            setResult(RESULT_OK, getIntent().putExtra("world_id", teamId));
        }

        TalsaLinDetailInfo detail = getMvpPresenter().getWorldDetail();
        // When no approval is needed the user is already in, so the success dialog shows at once.
        // keepDialog stops stopParty from dismissing it. Otherwise the flag is stored and
        // showJoinSuccessIfNeeded shows the dialog on a later load after approval.
        if (!detail.isAgreeFlag()) {
            keepDialog = true;
            showJoinSuccessDialog(detail);
        } else {
            SharedPreferenceUtils.put("" + (AuthModel.get().getCurrentUid() + detail.getId()), joinPromptShown);
            toast("审核中");
        }
    }

    @Override
    public void showPartyEmpty() {
        finish();
    }

    @Override
    public void showPartyPair(String title, String content) {
        showConfirmDialog(title, content, "知道了", "不要灰心，群聊会定期腾出空位置哦～", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialogManager().dismissDialog();
            }
        });
    }

    @Override
    public void showPartyNotice(String notice) {
        showConfirmDialog(notice,
                "加入群聊后可以和话题的朋友们谈天说地，确认加入群聊吗？",
                "立即加入",
                "活跃度太低会被移出群聊哦～",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDialogManager().dismissDialog();
                        getMvpPresenter().joinGroupChat();
                    }
                });
    }

    @Override
    public void startParty() {
        getDialogManager().showColorDialog(R.layout.dialog_mini_world_guest_page_invite);
        Window window = getDialogManager().getDialog().getWindow();
        TextView tvContent = window.findViewById(R.id.tv_world_dialog_message);
        // Only "邀请好友" is bold. After the "快去" prefix the span covers indices 2 to 6 of "快去邀请好友吧".
        SpannableString ss = new SpannableString("邀请好友");
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("快去").append(ss).append("吧");
        tvContent.setText(style);

        TextView inviteBtn = window.findViewById(R.id.tv_world_dialog_button);
        inviteBtn.setOnClickListener(v -> onInviteFriendsClick(v));
        TextView laterTime = window.findViewById(R.id.tv_world_dialog_later);
        laterTime.setOnClickListener(v -> onTalkLaterClick(v));
    }

    private void onTalkLaterClick(View v) {
        getDialogManager().dismissDialog();
        StatisticManager.Instance().onEvent("world-page-talk-next-time", "世界客态页-群成员不足下次再说");
    }


    @Override
    public void stopParty() {
        // While keepDialog is set, the join-success dialog stays open through the dismiss calls
        // that follow a load. Its two buttons clear the flag.
        if (!keepDialog) {
            getDialogManager().dismissDialog();
        }
    }

    public void showConfirmDialog(String title, String content, String confirmText,
                                  String tips, View.OnClickListener confirmListener) {
        // Dismisses whatever the dialog manager is showing so this dialog replaces it. Each view
        // is null-checked, so a layout without one of them simply skips that text.
        getDialogManager().dismissDialog();
        getDialogManager().showColorDialog(R.layout.dialog_mw_comfirm);
        Window window = getDialogManager().getDialog().getWindow();

        TextView tvTitle = window.findViewById(R.id.tv_title);
        TextView tvContent = window.findViewById(R.id.tv_content);
        TextView tvConfirmBtn = window.findViewById(R.id.tv_confirm_btn);
        TextView tvTips = window.findViewById(R.id.tv_tips);

        if (tvTitle != null) {
            tvTitle.setText(title);
        }

        if (tvContent != null) {
            tvContent.setText(content);
        }

        if (tvConfirmBtn != null) {
            tvConfirmBtn.setText(confirmText);
            tvConfirmBtn.setOnClickListener(confirmListener);
        }

        if (tvTips != null) {
            tvTips.setText(tips);
        }
    }

    @Override
    public void hidePartyLoading() {
        // Runs after leaving the world. The state change is broadcast, then the completion dialog
        // appears, which closes this page.
        StatisticManager.Instance().onEvent("world-page-exit-world", " 世界客态页-退出话题");
        EventBus.getDefault().post(TalsaLinStateChangedEvent.newInstance(false, Integer.valueOf(worldId)));
        showPartyError("已退出话题");
    }

    @Override
    public void onTabSelected(int position) {
        reportNoticeTab(position);
        vpTalsaLin.setCurrentItem(position);
    }

    @Override
    public void bindViewModel(@NonNull TalsaLinGuestPageVM vm) {
        if (!keepDialog) {
            stopParty();
        }
        stopParty();
        layoutWorldNoData.setVisibility(View.GONE);
        // Until the app bar reports a state, the header info is treated as collapsed and kept
        // INVISIBLE rather than GONE, so the layout keeps its space.
        if (appBarState == null || appBarState == AppBarStateChangeListener.State.COLLAPSED) {
            layoutWorldHaveData.setVisibility(View.INVISIBLE);
        } else {
            layoutWorldHaveData.setVisibility(View.VISIBLE);
        }

        // The menu is rebuilt on every bind so it matches the current role, chat room and team
        // state. The title bar "more" action does nothing until the first bind has set menuPopup.
        showMenuForRole(vm.getRole(), vm.isInTeam(), vm.hasChatRoom());

        // The blurred background is loaded only on the first bind. Later reloads refresh the
        // avatar and text but leave the background as it is.
        if (!backgroundLoaded) {
            ImageLoader2.loadImage(this.context, vm.getAvatar(), ivBg);
        }
        backgroundLoaded = true;
        ImageLoader2.loadRounded(this.context, vm.getAvatar(), ivWorldAvatar, R.drawable.default_avatar,
                ScreenUtil.dip2px(12));

        tvWorldNick.setText(vm.getName());
        ImageLoader2.loadCircleAvatar(this.context, vm.getOriginatorAvatar(), ivWorldOriginatorAvatar, R.drawable.default_avatar);
        // Member avatar slots with an empty URL are hidden rather than shown with the default
        // image.
        if (!TextUtils.isEmpty(vm.getMemberAvatar1())) {
            ivWorldMemberAvatar1.setVisibility(View.VISIBLE);
            ImageLoader2.loadCircleAvatar(this.context, vm.getMemberAvatar1(), ivWorldMemberAvatar1, R.drawable.default_avatar);
        } else {
            ivWorldMemberAvatar1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(vm.getMemberAvatar2())) {
            ivWorldMemberAvatar2.setVisibility(View.VISIBLE);
            ImageLoader2.loadCircleAvatar(this.context, vm.getMemberAvatar2(), ivWorldMemberAvatar2, R.drawable.default_avatar);
        } else {
            ivWorldMemberAvatar2.setVisibility(View.GONE);
        }
        // Locale.CHINA keeps the digits in the count label in ASCII, e.g. 12 gives "12成员".
        tvWorldMemberCount.setText(String.format(Locale.CHINA, "%d成员", vm.getMemberCount()));
        tvWorldMemberCount.setOnClickListener(v -> onMemberCountClick(vm, v));

        tvWorldDescription.setText(vm.getDescription());

        if (noticeFragment != null) {
            noticeFragment.setViewModel(vm);
        }

        if (isMemberRole(vm.getRole())) {
            layoutWorldBottomJoined.setVisibility(View.VISIBLE);
            layoutWorldBottom.setVisibility(View.GONE);
            updateUnreadCount(vm.getTeamId());

            // Posted on every bind while the user is a member, including reloads.
            EventBus.getDefault().post(OpenedMyTalsaLinEvent.newInstance());
        } else {
            layoutWorldBottomJoined.setVisibility(View.GONE);
            layoutWorldBottom.setVisibility(View.VISIBLE);
        }

        scheduleGuideForRole(isMemberRole(vm.getRole()));

        showJoinSuccessIfNeeded();

        int onLineNum = vm.getOnlineNum();
        // Zero or negative counts hide the label. 1 to 98 show the number, and 99 or more show
        // "99+".
        if (onLineNum > 0) {
            tvOnLineNum.setVisibility(View.VISIBLE);
            if (onLineNum < 99) {
                tvOnLineNum.setText(onLineNum + "");
            } else {
                tvOnLineNum.setText("99+");
            }
        } else {
            tvOnLineNum.setVisibility(View.GONE);
        }
    }

    public void hideAudioParty(String teamId) {
        llAudioParty.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 104 is the friend-picker result; the session type defaults to 1 when absent. 1 is
            // the request code passed to TalsaLinEditActivity, and after an edit the detail is
            // reloaded.
            if (requestCode == 104) {
                String targetUid = data.getStringExtra("EXTRA_TARGET_UID");
                int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
                if (getMvpPresenter().getWorldDetail() != null) {
                    IMNetEaseManager.get().sendSharingTalsaLinMessage(sessionType, targetUid, getMvpPresenter().getWorldDetail());
                }
            } else if (requestCode == 1) {
                getMvpPresenter().loadWorldDetail(worldId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.tv_invite) { // 邀请按钮
            StatisticManager.Instance().onEvent("world-page-invitation-members", "世界客态页-成员后面的邀请成员");

            showShareDialog();


        } else if (viewId == R.id.layout_world_bottom_chat) {
            StatisticManager.Instance().onEvent("world-page-click-group-chat", "世界客态页-点击群聊");

            getMvpPresenter().onGroupChatAction(true);

        } else if (viewId == R.id.layout_world_bottom_member) { // 查看世界成员

            StatisticManager.Instance().onEvent("world-page-view-members-list", "世界客态页-查看成员列表");

            TalsaLinMemberListActivity.start(this.context, worldId,
                    getMvpPresenter().getOwnerUid() == AuthModel.get().getCurrentUid() ? true : false,
                    (byte) 0);

        } else if (viewId == R.id.tv_world_bottom_add) { //加入世界
            StatisticManager.Instance().onEvent("world-page-join-world", "世界客态页-加入世界");
            getMvpPresenter().joinWorld(worldId, isFromRoom);
        } else if (viewId == R.id.tv_world_guest_page_report) { // 举报世界
            StatisticManager.Instance().onEvent("world-page-reporting-world", "世界客态页-举报话题");
            dismissMenu();
            long ownerUid = getMvpPresenter().getOwnerUid();
            // An owner uid of -1 means the owner is not known, and the report screen is not
            // opened.
            if (ownerUid != -1) {
                UserProfileNavigator.openUserReport(context, ownerUid, "world");
            }
        } else if (viewId == R.id.tv_world_guest_page_quit) { // 退出世界
            dismissMenu();
            showQuitConfirm();
        } else if (viewId == R.id.tv_world_guest_page_edit) { // 编辑世界
            dismissMenu();
            TalsaLinEditableInfoVM vm = getMvpPresenter().toEditableInfo();
            if (vm != null) {
                TalsaLinEditActivity.start(this, vm, 1);
            }
        } else if (viewId == R.id.tv_world_guest_page_dissolve) { // 解散世界
            dismissMenu();
            showDissolveConfirm();
        } else if (viewId == R.id.iv_publish) {
            StatisticManager.Instance().onEvent("world_publish_moments_b", "发布动态-话题");
            StatisticManager.Instance().onEvent("world_publish_moments", "发布动态-区分话题-" + worldId);
            PublishActivity.launchWithWorld(getDialogManager(), NumberUtils.toLong(worldId));
        }
    }

    /**
     * Gives code outside the class, such as a confirm listener holding the activity, access to the
     * private dissolve call.
     */
    public static void dissolveWorldAfterConfirm(TalsaLinGuestPageActivity activity) {
        activity.dissolveWorld();
    }

    /**
     * Gives code outside the class, such as a confirm listener holding the activity, access to the
     * private exit call.
     */
    public static void exitWorldAfterConfirm(TalsaLinGuestPageActivity activity) {
        activity.exitWorld();
    }
}
