/*
 * Runs the guest page of a topic, called a world in the code. The page has a collapsing header
 * (background image, title, description), two pager tabs of WorldDynamicFragment and a
 * role-dependent top-right menu. onCreate reads the world id from the Intent, builds the tabs,
 * shows a loading dialog and asks the presenter for the world detail. The presenter answers
 * through the AudioPartyView callbacks below: bindViewModel fills the header and rebuilds the
 * menu, and the other callbacks open join, quit, invite and notice dialogs through the shared
 * dialog manager. EventBus events and activity results trigger further reloads of the detail.
 */
package com.melnerio.app.talsalin.activity;

import dialogcallback.TopicMainOkListener;

import com.zyyoona7.popup.EasyPopup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.community.publish.view.PublishActivity;
import com.melnerio.app.friend.view.SelectFriendActivity;
import com.melnerio.app.talsalin.presenter.TalsaLinGuestPagePresenter;
import com.melnerio.app.talsalin.viewmodel.TalsaLinEditableInfoVM;
import com.melnerio.app.talsalin.viewmodel.TalsaLinGuestPageVM;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.app.ui.widget.ShareDialog;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.home.bean.TabInfo;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.talsalin.bean.AudioPartyInfo;
import com.melnerio.core.talsalin.bean.TalsaLinDetailInfo;
import com.melnerio.core.talsalin.event.TalsaLinJoinVerifiedEvent;
import com.melnerio.core.talsalin.event.TalsaLinStateChangedEvent;
import com.melnerio.core.talsalin.event.TalsaLinTeamExitEvent;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.core.share.ShareModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.talsalin.view.AudioPartyView;

import app.dialog3.WorldTabAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.banner.UserProfileNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.world.dynamic.WorldDynamicFragment;

import com.quaratra.utils.DensityUtils;

import app.image.ImageLoader2;

import indicator.MagicIndicatorBinder;

/**
 * Acts as the presenter's view, as the click listener for the popup menu items and the publish
 * button, and as the tab listener that moves the ViewPager when a WorldTabAdapter tab is tapped.
 */
@CreatePresenter(TalsaLinGuestPagePresenter.class)
public class TopicMainActivity extends BaseMvpActivity<AudioPartyView, TalsaLinGuestPagePresenter> implements
        AudioPartyView, View.OnClickListener, WorldTabAdapter.TabSelectListener {


    /**
     * Its vertical offset drives the fade of tvWorldDescription through updateTitleAlpha.
     */
    @BindView(R.id.abl_mw_info)
    AppBarLayout ablMWInfo;
    /**
     * Root view dimmed behind every menu popup, passed to setDimView.
     */
    @BindView(R.id.layout_world_guest_page)
    ViewGroup layoutPage;
    @BindView(R.id.fl_iv_publish)
    FrameLayout flPublish;

    @BindView(R.id.tv_world_description)
    TextView tvWorldDescription;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_back)
    View ivBack;


    @BindView(R.id.mi_mini_world)
    MagicIndicator miTalsaLin;

    @BindView(R.id.vp_mini_world)
    ViewPager vpTalsaLin;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * 右上角菜单弹窗
     */
    private EasyPopup menuPopup;
    /**
     * World id as text from the "world_id" extra; parsed to long or int where the presenter, share
     * or event APIs need a number.
     */
    private String worldId;
    /**
     * Read from the "is_from_room" extra (default false); when true, a successful join returns
     * RESULT_OK with the world id to the caller.
     */
    private boolean isFromRoom;
    /**
     * 背景图是否已加载
     */
    private boolean coverLoaded = false;

    /**
     * Set while the join-success dialog is open, so stopParty, which bindViewModel calls after a
     * detail reload, leaves that dialog on screen; both buttons of that dialog clear it again.
     */
    boolean waitingVerify = false;
    /**
     * Values stored in SharedPreferences per user and world: joinedStatus (0) when the join is
     * accepted at once, pendingStatus (1) when it awaits review, as set in showJoinSuccessDialog
     * and showPartyLabel.
     */
    int joinedStatus = 0;
    int pendingStatus = 1;
    /**
     * Created lazily on first use and reused afterwards, so its share listener is registered only
     * once.
     */
    private ShareDialog shareDialog;

    /**
     * Closes whatever the dialog manager is showing before finishing, so no dialog is left
     * attached to the finishing window.
     */
    private void dismissDialogAndFinish() {
        getDialogManager().dismissDialog();
        finish();
    }

    private void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }


    /**
     * Role 0 gets the originator menu, role 1 the member menu, and any other value the stranger
     * menu. For roles 0 and 1, chatHavaing picks the layout variant with or without the chat-room
     * entries. Each builder replaces menuPopup with a new instance.
     */
    private void showMenuForRole(int role, boolean isMini, boolean chatHavaing) {
        if (role == 0) {
            if (chatHavaing) {
                showOriginatorMenu(isMini);
            } else {
                showOriginatorMenuNoChatRoom();
            }
        } else if (role == 1) {
            if (chatHavaing) {
                showMemberMenu(isMini);
            } else {
                showMemberMenuNoChatRoom();
            }
        } else {
            showStrangerMenu();
        }
    }

    private void showStrangerMenu() {
        // Builds the popup with apply() and keeps it in menuPopup; its items route to this
        // activity's onClick, which calls dismissMenu before acting.
        menuPopup = new EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_stranger)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtils.dip2px(this, 151.0))
                .setHeight(DensityUtils.dip2px(this, 90.0))
                .apply();
        // The stranger menu wires only the report entry.
        menuPopup.findViewById(R.id.tv_world_guest_page_report).setOnClickListener(this);
    }

    private void showOriginatorMenu(boolean isMini) {
        menuPopup = new EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_originator)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtils.dip2px(this, 151.0))
                .setHeight(DensityUtils.dip2px(this, 210.0))
                .apply();

        // The originator menus wire only the edit entry, which opens the editor with request code
        // 1.
        menuPopup.findViewById(R.id.tv_world_guest_page_edit).setOnClickListener(this);
    }

    private void showMemberMenu(boolean isMini) {
        menuPopup = new EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_member)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtils.dip2px(this, 151.0))
                .setHeight(DensityUtils.dip2px(this, 210.0))
                .apply();
        // Member menus wire report and quit; quit leads to showQuitConfirm.
        menuPopup.findViewById(R.id.tv_world_guest_page_report).setOnClickListener(this);
        menuPopup.findViewById(R.id.tv_world_guest_page_quit).setOnClickListener(this);
    }

    private void showMemberMenuNoChatRoom() {
        menuPopup = new EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_member_no_chat_room)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtils.dip2px(this, 151.0))
                .setHeight(DensityUtils.dip2px(this, 144.0))
                .apply();
        menuPopup.findViewById(R.id.tv_world_guest_page_report).setOnClickListener(this);
        menuPopup.findViewById(R.id.tv_world_guest_page_quit).setOnClickListener(this);
    }

    private void showOriginatorMenuNoChatRoom() {
        menuPopup = new EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_originator_no_chat_room)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtils.dip2px(this, 151.0))
                .setHeight(DensityUtils.dip2px(this, 144.0))
                .apply();
        menuPopup.findViewById(R.id.tv_world_guest_page_edit).setOnClickListener(this);
    }

    /**
     * The offset is 0 when the bar is fully expanded and grows negative while collapsing, so alpha
     * = (offset + 200) / 200. For example, 0 gives 1, -100 gives 0.5 and -200 gives 0, which fades
     * the description over the first 200 px of collapse.
     */
    private void updateTitleAlpha(AppBarLayout appBarLayout, int offset) {
        float x = offset + 200;
        float alpha = x / 200f;
        tvWorldDescription.setAlpha(alpha);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCompleteDialogClick(View view) {
        dismissDialogAndFinish();
    }

    /**
     * Asks the presenter to exit the world; its success path reaches hidePartyLoading.
     */
    private void reloadWorldDetail() {
        getMvpPresenter().exitWorld(worldId);
    }

    /**
     * The dialog is dismissed before the share sheet opens, so the two never stack.
     */
    private void onInviteFriendsClick(View view) {
        getDialogManager().dismissDialog();
        StatisticManager.Instance().onEvent("world-page-invite-friends",
                "世界客态页-群成员不足邀请好友");
        showShareDialog();
    }

    private void onInviteLaterClick(View view) {
        getDialogManager().dismissDialog();
        StatisticManager.Instance().onEvent("world-page-talk-next-time",
                "世界客态页-群成员不足下次再说");

    }

    /**
     * Clears waitingVerify first so later detail reloads may dismiss dialogs again, then triggers
     * the presenter's group-chat action.
     */
    private void onJoinDialogConfirmClick(View view) {
        waitingVerify = false;
        getDialogManager().dismissDialog();
        getMvpPresenter().onGroupChatAction(false);
    }

    private void onJoinDialogLaterClick(View view) {
        waitingVerify = false;
        getDialogManager().dismissDialog();
    }

    /**
     * Position 0 is logged as the dynamics tab and every other position as the notice tab.
     */
    private void trackNoticeTab(int index) {
        if (index == 0) {
            StatisticManager.Instance().onEvent("world_page_notice", "切换公告和动态tab:动态");

        } else {
            StatisticManager.Instance().onEvent("world_page_notice", "切换公告和动态tab:公告");
        }

    }

    /**
     * Offset and back listeners use method references; the publish button goes through the shared
     * onClick switch.
     */
    private void initListeners() {
        flPublish.setOnClickListener(this);
        ablMWInfo.addOnOffsetChangedListener(this::updateTitleAlpha);
        ivBack.setOnClickListener(this::onBackClick);
    }

    private void showShareDialog() {
        // On first use, creates the dialog and attaches both share callbacks.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context);
            shareDialog.setShareListener(new ShareDialog.ShareListener() {
                @Override
                public void onShareToFriends() {
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    // The friend picker's selection returns in onActivityResult under request code
                    // 104, where the world detail is sent as an IM message.
                    SelectFriendActivity.launchWithOperator104(TopicMainActivity.this);
                }

                @Override
                public void onPlatformSelected(Platform platform) {
                    // Without a world id there is nothing to share; Long.parseLong also needs the
                    // id to be numeric.
                    if (TextUtils.isEmpty(worldId)) return;
                    getDialogManager().showLoadingDefault(context);
                    // Fetches a share image URL for this world and the current user.
                    // bindUntilEvent drops the response if the activity is destroyed first.
                    TalsaLinModel.getInstance()
                            .getWorldSharePicUrl(Long.parseLong(worldId), AuthModel.get().getCurrentUid())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new DontWarnObserver<String>() {
                                @Override
                                public void accept(String picUrl, String errorMsg) {
                                    super.accept(picUrl, errorMsg);
                                    getDialogManager().dismissDialog();
                                    // A null errorMsg marks success; either way the loading dialog
                                    // has already been dismissed above.
                                    if (errorMsg == null) {
                                        ShareModel.get().shareImage(platform, picUrl);
                                    } else {
                                        toast(errorMsg);
                                    }

                                }
                            });
                }
            });
        }

        shareDialog.show();
    }

    private void showQuitConfirm() {
        // The OK listener receives this activity; onQuitConfirmed is the static entry that starts
        // the exit.
        getDialogManager().showOkCancelDefault("退出话题后将被移除群聊\n确认退出吗?", new TopicMainOkListener(this));
    }

    private void showJoinSuccessDialog(TalsaLinDetailInfo info) {
        // Returns early if the activity is finishing or destroyed, because the join may complete
        // after the user has left, and showing a dialog then would attach it to a dead window.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        StatisticManager.Instance().onEvent("world-page-enter-world",
                "世界客态页-加入世界成功");

        // Stores joinedStatus under a key built from the current uid and the world id.
        SharedPreferenceUtils.put(AuthModel.get().getCurrentUid() + info.getId() + "", joinedStatus);

        getDialogManager().showColorDialog(R.layout.dialog_mw_join_succee);
        Window window = getDialogManager().getDialog().getWindow();
        TextView tvDesc = window.findViewById(R.id.tv_world_dialog_message);
        TextView butN = window.findViewById(R.id.tv_world_dialog_button);
        TextView butP = window.findViewById(R.id.tv_world_dialog_later);
        // Stops wiring if the layout lacks any of the three views, leaving the dialog without
        // handlers rather than throwing.
        if (tvDesc == null || butN == null || butP == null)
            return;
        tvDesc.setText(info.getName());
        butN.setOnClickListener(this::onJoinDialogConfirmClick);
        butP.setOnClickListener(this::onJoinDialogLaterClick);
    }

    /**
     * Logs an entry event, then starts the page with the id in the "world_id" extra that onCreate
     * requires.
     */
    public static void start(Context context, @NonNull String worldId) {
        StatisticManager.Instance().onEvent("world_view_wolrd_page_b", "进入话题客态页-区分世界:世界id:" + worldId);
        Intent intent = new Intent(context, TopicMainActivity.class);
        intent.putExtra("world_id", worldId);
        context.startActivity(intent);
    }


    @Override
    public void showPartyError(String errorTip) {
        // Shows a one-button completion dialog with the given text; the button, or the timer
        // below, dismisses it and finishes the activity.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mini_world_guest_page_complete_operation, null);
        TextView tvContent = view.findViewById(R.id.tv_world_dialog_content);
        tvContent.setText(errorTip);
        TextView tvComplete = view.findViewById(R.id.tv_world_dialog_button);
        tvComplete.setOnClickListener(this::onCompleteDialogClick);
        getDialogManager().showViewDialog(view);
        // The Timer fires once after 3 × 1000 = 3000 ms on its own thread; cancel() stops that
        // thread after the single run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissDialogAndFinish();
                timer.cancel();
            }
        }, 3 * 1000);
    }

    public void onAudioPartyEmpty(String message) {

    }

    @Override
    public void showPartyNotice(String tips) {
        // On confirm, the dialog closes and the presenter joins the group chat.
        showConfirmDialog(tips, "加入群聊后可以和话题的朋友们谈天说地，确认加入群聊吗？", "立即加入",
                "活跃度太低会被移出群聊哦～", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDialogManager().dismissDialog();
                        getMvpPresenter().joinGroupChat();
                    }
                });
    }

    @Override
    public void showPartyEmpty() {
        finish();
    }

    @Override
    public void showRequestError(String toast) {
        toast(toast);
    }

    @Override
    public void hidePartyLoading() {
        StatisticManager.Instance().onEvent("world-page-exit-world",
                " 世界客态页-退出话题");
        // Tells other screens that this world was left; Integer.valueOf requires worldId to fit an
        // int.
        EventBus.getDefault().post(TalsaLinStateChangedEvent.newInstance(false, Integer.valueOf(worldId)));
        String msg = "已退出话题";
        showPartyError(msg);
    }

    @Override
    public void onTabSelected(int tabIndex) {
        vpTalsaLin.setCurrentItem(tabIndex);
    }

    @Override
    public void bindViewModel(@NonNull TalsaLinGuestPageVM talsaLinVM) {
        // stopParty closes the loading dialog from onCreate (or any earlier one) unless the
        // join-success dialog must stay.
        if (!waitingVerify) {
            stopParty();
        }
        stopParty();
        // The menu is rebuilt on each bind, so a role change after joining, quitting or editing
        // picks a new layout.
        showMenuForRole(talsaLinVM.getRole(), talsaLinVM.isInTeam(), talsaLinVM.hasChatRoom());
        // The background loads only on the first bind; coverLoaded keeps reloads from loading the
        // image again.
        if (!coverLoaded) {
            ImageLoader2.loadUrlNoAnimation(context, talsaLinVM.getAvatar(), ivBg);
        }
        coverLoaded = true;
        collapsingToolbarLayout.setTitle(talsaLinVM.getName());
        tvWorldDescription.setText(talsaLinVM.getDescription());
    }

    @Override
    public void showPartyPair(String systemTips, String commonTips) {
        // Informational only: the button just closes the dialog.
        showConfirmDialog(systemTips, commonTips, "知道了", "不要灰心，群聊会定期腾出空位置哦～", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialogManager().dismissDialog();
            }
        });
    }

    @Override
    public void startParty() {
        getDialogManager().showColorDialog(R.layout.dialog_mini_world_guest_page_invite);
        Window window = getDialogManager().getDialog().getWindow();
        TextView tvDesc = window.findViewById(R.id.tv_world_dialog_message);
        // The span covers all four characters of the phrase, so only that part of "快去…吧" appears
        // bold.
        SpannableString string = new SpannableString("邀请好友");
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("快去").append(string).append("吧");
        tvDesc.setText(stringBuilder);
        TextView butN = window.findViewById(R.id.tv_world_dialog_button);
        TextView butP = window.findViewById(R.id.tv_world_dialog_later);
        butN.setOnClickListener(this::onInviteFriendsClick);
        butP.setOnClickListener(this::onInviteLaterClick);
    }

    @Override
    public void showPartyLabel(String tab) {
        // Broadcasts the joined state before the result or dialog logic runs.
        EventBus.getDefault().post(TalsaLinStateChangedEvent.newInstance(true));
        // The result Intent reuses the incoming Intent with "world_id" set to the value the
        // presenter passed.
        if (isFromRoom) {
            setResult(RESULT_OK, getIntent().putExtra("world_id", tab));
        }
        TalsaLinDetailInfo info = getMvpPresenter().getWorldDetail();
        // A false agree flag counts as an immediate join and shows the success dialog, while
        // waitingVerify protects it. A true flag stores pendingStatus and shows the "审核中" toast
        // instead.
        if (!info.isAgreeFlag()) {
            waitingVerify = true;
            showJoinSuccessDialog(info);
        } else {
            SharedPreferenceUtils.put(AuthModel.get().getCurrentUid() + info.getId() + "", pendingStatus);
            toast("审核中");
        }
    }

    @Override
    public void showPartyStatus(String extraCount) {
        StatisticManager.Instance().onEvent("world_page_enter_group_chat",
                "进入群聊:话题客态页");
        // Opens the team chat with the presenter's value and the flag true, after logging the
        // entry.
        TalsaLinTeamMessageActivity.start(this, extraCount, true);
    }

    @Override
    public void showParties(List<AudioPartyInfo> parties) {
        // Only the null or empty case is acted on, and it is routed to onAudioPartyEmpty.
        if (parties == null || parties.size() <= 0) {
            onAudioPartyEmpty("");
        }
    }

    public void showConfirmDialog(String title, String desc, String btnDesc, String tips, View.OnClickListener clickListener) {
        // Any open dialog is closed first, because the dialog manager shows one dialog at a time
        // and getDialog() must return the new one.
        getDialogManager().dismissDialog();
        getDialogManager().showColorDialog(R.layout.dialog_mw_comfirm);
        Window window = getDialogManager().getDialog().getWindow();
        TextView tvTitle = window.findViewById(R.id.tv_title);
        TextView tvContent = window.findViewById(R.id.tv_content);
        TextView confirm = window.findViewById(R.id.tv_confirm_btn);
        TextView tvTips = window.findViewById(R.id.tv_tips);
        // Each view is null-checked, so a layout without one of these ids still shows the rest.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (tvContent != null) {
            tvContent.setText(desc);
        }
        if (confirm != null) {
            confirm.setText(btnDesc);
            confirm.setOnClickListener(clickListener);
        }
        if (tvTips != null) tvTips.setText(tips);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 104:
                    // Target uid and session type (default 1) come from the friend picker; the
                    // share goes out only if the world detail has been loaded.
                    String SelectTargetUid = data.getStringExtra("EXTRA_TARGET_UID");
                    int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
                    if (getMvpPresenter().getWorldDetail() != null) {
                        IMNetEaseManager.get().sendSharingTalsaLinMessage(sessionType, SelectTargetUid, getMvpPresenter().getWorldDetail());
                    }
                    break;
                // Request code 1 is the one passed to TalsaLinEditActivity.start from the edit
                // menu entry, so saving an edit reloads the detail.
                case 1:
                    getMvpPresenter().loadWorldDetail(worldId);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_world_guest_page_report) {
            StatisticManager.Instance().onEvent("world-page-reporting-world",
                    "世界客态页-举报话题");
            dismissMenu();
            // -1 is the presenter's value for an unknown owner; reporting is skipped then.
            long specificUid = getMvpPresenter().getOwnerUid();
            if (specificUid != -1L) {
                UserProfileNavigator.openUserReport(context, specificUid, "world");
            }
        } else if (id == R.id.tv_world_guest_page_quit) {
            dismissMenu();
            showQuitConfirm();
        } else if (id == R.id.tv_world_guest_page_edit) {
            dismissMenu();
            // A null editable model, for example before the detail has loaded, skips opening the
            // editor.
            TalsaLinEditableInfoVM talsaLinEditableInfoVM = getMvpPresenter().toEditableInfo();
            if (talsaLinEditableInfoVM != null) {
                TalsaLinEditActivity.start(this, talsaLinEditableInfoVM, 1);
            }
        } else if (id == R.id.fl_iv_publish) {
            StatisticManager.Instance().onEvent("world_publish_moments_b", "发布动态-话题");
            StatisticManager.Instance().onEvent("world_publish_moments", "发布动态-区分话题-" + worldId);
            // Logs two events, one of them including the world id, then opens the publisher for
            // this world.
            PublishActivity.launchWithWorld(getDialogManager(), NumberUtils.parseLong(worldId));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_main);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers run only while
        // the activity exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        getMvpPresenter().attachMvpView(TopicMainActivity.this);
        // A missing id shows a toast and requests finish.
        if (getIntent() != null && getIntent().getStringExtra("world_id") != null) {
            this.worldId = getIntent().getStringExtra("world_id");
        } else {
            ToastUtils.show("世界ID不能为空");
            finish();
        }
        this.isFromRoom = getIntent().getBooleanExtra("is_from_room", false);
        initListeners();
        // Two tabs, 0 "热门" and 1 "最新"; the list size is also the pager's page count.
        List<TabInfo> list = new ArrayList<>(2);
        list.add(new TabInfo(0, "热门"));
        list.add(new TabInfo(1, "最新"));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        WorldTabAdapter adapter = new WorldTabAdapter(this, list, 0);
        adapter.setTabSelectListener(this);
        navigator.setAdapter(adapter);
        miTalsaLin.setNavigator(navigator);
        // Links indicator and pager so that swiping moves the indicator, while tab taps reach
        // onTabSelected.
        MagicIndicatorBinder.bindViewPager(miTalsaLin, vpTalsaLin);
        vpTalsaLin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                trackNoticeTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With a limit of 2, both pages stay alive while the other is shown.
        vpTalsaLin.setOffscreenPageLimit(2);
        vpTalsaLin.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page is a WorldDynamicFragment for this world, with its position passed as
                // the second argument.
                return WorldDynamicFragment.newInstance(NumberUtils.parseLong(worldId), position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        vpTalsaLin.setCurrentItem(0);
        // The loading dialog stays up until a presenter callback such as bindViewModel dismisses
        // it via stopParty.
        getDialogManager().showLoadingDefault(context);
        getMvpPresenter().loadWorldDetail(worldId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMWJoinVerified(TalsaLinJoinVerifiedEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        TalsaLinDetailInfo info = getMvpPresenter().getWorldDetail();

        // Reacts only to events for the loaded world, so events before the detail loads or for
        // other worlds are ignored; only action type 2 reloads.
        if (event != null && info != null && event.getWorldId() == info.getId()) {
            if (event.getActionType() == 2) {
                getMvpPresenter().loadWorldDetail(worldId);
            }
        }
    }

    @Override
    public void stopParty() {
        // While waitingVerify is true the current dialog is kept.
        if (!waitingVerify) {
            getDialogManager().dismissDialog();
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar transparent over the header and switches it to light mode.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTalsaLinDetail(TalsaLinTeamExitEvent event) {
        // The event's numeric id is compared as text with worldId, so the ids must be written the
        // same way for a reload to happen.
        if (String.valueOf(event.getWorldId()).equals(worldId)) {
            getMvpPresenter().loadWorldDetail(worldId);
        }
    }

    /**
     * 退出话题确认后的回调
     */
    public static void onQuitConfirmed(TopicMainActivity activity) {
        // Public static hook that starts the exit flow for the given activity.
        activity.reloadWorldDetail();
    }

    @Override
    protected boolean needSteepStateBar() {
        // Opts this screen into the base class's immersive status-bar handling, which pairs with
        // setStatusBar above.
        return true;
    }

}
