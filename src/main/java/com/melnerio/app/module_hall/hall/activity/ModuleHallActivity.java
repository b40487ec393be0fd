/*
 * Shows one hall: the owner card, a paged pull-to-refresh member list, and for managers a bar plus
 * a popup of permission actions loaded through ModuleHallPresenter. onResume reloads the owner's
 * hall info and the first member page. showHallInfo then uses HallManager roles, isSelf and the
 * server's isManageHall flag to decide on management controls, and if they are shown it asks the
 * presenter for the permission list. A removal starts in confirmKick, which records kickUid, and
 * finishes in showError, which drops that row and lowers the count, or in showWarning, which only
 * clears it.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import databinding.ActivityModuleHallBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.module_hall.hall.adapter.GroupMemberListAdapter;
import com.melnerio.app.module_hall.hall.presenter.ModuleHallPresenter;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.AuthInfo;
import com.melnerio.core.module_hall.hall.bean.ClanAndHallInfo;
import com.melnerio.core.module_hall.hall.bean.HallInfo;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.config.BasicConfig;

import app.dialog3.CommonDialog;

import app.hall.HallManager;

import hall.view.HallAuthListView;

import app.log.Logger2;

import java.util.ArrayList;
import java.util.List;

import app.banner.UserProfileNavigator;

@CreatePresenter(ModuleHallPresenter.class)
public class ModuleHallActivity extends BaseMvpActivity<HallAuthListView, ModuleHallPresenter> implements HallAuthListView, View.OnClickListener {

    private ActivityModuleHallBinding binding;

    private GroupMemberListAdapter memberAdapter;
    /**
     * Filled by the presenter through showAuthList; while it is null the more button only toasts
     * that no permission is assigned.
     */
    private List<AuthInfo> authList;
    /**
     * Used only to load the hall info; the member list and every action use hallId.
     */
    private long ownerUid;
    private long hallId;
    private long otherUid;
    /**
     * Overwritten before use: requestMembers sets it to 1 on refresh and increments it on
     * load-more.
     */
    private int page = 100;
    private final int pageSize = 20;
    private boolean loadingMembers;
    /**
     * Uid of the member awaiting removal; -1 means none. confirmKick sets it, and cancel,
     * showWarning or a finished showError reset it.
     */
    private long kickUid;
    /**
     * The count last shown in the header, stored by showMemberCount so showError can lower it by
     * one without a reload.
     */
    private int memberCount;
    @Nullable
    private HallInfo hallInfo;
    /**
     * Compares hall ids with the signed-in user's hall in HallModel, not uids.
     */
    private boolean isSelf;
    /**
     * Time of the last accepted click on the more button, used for a one-second debounce.
     */
    private long lastClickTime;


    public static void openMyHall(Context context) {
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), "my_hall_click", "我的厅入口", null);
        long hallId = HallModel.get().getHallId();
        // Opens the signed-in user's own hall, passing that user's uid as both owner and viewer.
        launch(context, hallId, AuthModel.get().getCurrentUid(), AuthModel.get().getCurrentUid());
    }

    public static void launch(Context context, long hallId, long ownerUid, long otherUid) {
        Intent intent = new Intent(context, ModuleHallActivity.class);
        intent.putExtra("key_hall_id", hallId);
        intent.putExtra("key_owner_uid", ownerUid);
        intent.putExtra("key_other_uid", otherUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityModuleHallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvCheckStream.setOnClickListener(this);
        binding.tvMemberIncome.setOnClickListener(this);
        binding.tvManageSetup.setOnClickListener(this);
        binding.ivHallMemberSearch.setOnClickListener(this);
        binding.ivHallMemberMore.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.ivSetting.setOnClickListener(this);
        binding.tvExit.setOnClickListener(this);
        // Missing extras fall back to the signed-in user's hall and uid.
        hallId = getIntent().getLongExtra("key_hall_id", HallModel.get().getHallId());
        ownerUid = getIntent().getLongExtra("key_owner_uid", AuthModel.get().getCurrentUid());
        otherUid = getIntent().getLongExtra("key_other_uid", AuthModel.get().getCurrentUid());
        // Viewing a hall whose id equals one's own hall id counts as self, whatever ownerUid was
        // passed.
        isSelf = hallId == HallModel.get().getHallId();
        binding.rvMembers.setLayoutManager(new LinearLayoutManager(this));

        binding.rvMembers.setFocusable(false);
        binding.ivHallMemberSearch.setVisibility(isSelf? View.VISIBLE : View.GONE);
        binding.swipeRefresh.setOnRefreshListener(this::refreshMembers);
        binding.rvMembers.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new GroupMemberListAdapter(this, null);
        memberAdapter.setOnItemChildClickListener((adapter, view, position) -> onMemberItemClick(adapter, view, position));
        memberAdapter.setOnLoadMoreListener(this::loadMoreMembers, binding.rvMembers);
        binding.rvMembers.setAdapter(memberAdapter);
        showMemberCount(0);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // 防滑动冲突
        binding.nestedScrollView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both reload on every resume, so returning from rename, income, admin or removal screens
        // shows fresh data from page 1.
        loadHallInfo();
        requestMembers(true);
    }

    @Override
    public void showInfo(String info) {
        toast(info);
    }

    @Override
    public void showRetry(String info) {
        // DO NOTHING
    }

    @Override
    public void showLoading(String info) {
        toast(info);
    }

    /**
     * Completes a pending removal. If kickUid is -1 nothing happens; otherwise the matching row is
     * dropped, the count is lowered, remove mode ends and kickUid returns to -1.
     */
    @Override
    public void showError(String info) {
        if (kickUid == -1) return;
        List<MemberInfo> datas = memberAdapter.getData();
        if (datas.size() > 0) {
            for (MemberInfo data : datas) {
                if (data.getUid() == kickUid) {
                    // The break follows the removal at once, so the for-each never steps on after
                    // the list has changed.
                    datas.remove(data);
                    if (memberCount > 0) {
                        // Example: a header of 15 becomes 14. A count of 0 is left as it is.
                        showMemberCount(--memberCount);
                    }
                    break;
                }
            }
        }
        refreshAdapter();
        kickUid = -1;
    }

    @Override
    public void showWarning(String info) {
        // Ends the pending removal without touching the list, then shows the message.
        kickUid = -1;
        toast(info);
    }

    @Override
    public void showAuthList(List<AuthInfo> authInfos) {
        // Only stored; the popup reads it when the more button is tapped.
        this.authList = authInfos;
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void loadHallInfo() {
        // Loads by ownerUid, while members load by hallId; errors are only logged.
        HallModel.get().getUserHallAndClan(ownerUid)
                .compose(bindToLifecycle())
                .subscribe(this::showHallInfo, throwable -> Logger2.error("模厅信息加载失败..."));
    }


    @SuppressLint("CheckResult")
    private void requestMembers(boolean isRefresh) {
        // Example: a load-more after page 3 asks for 4; onMembersLoaded steps page back to 3 if
        // that request fails.
        page = isRefresh ? 1 : page + 1;
        loadingMembers = true;
        HallModel.get().getAllMembers(hallId, page, pageSize)
                .compose(RxHelper.bindActivity(this))
                .subscribe(((info, throwable) -> onMembersLoaded(isRefresh, info, throwable)));
    }

    private void onMembersLoaded(boolean isRefresh, ListMemberInfo info, Throwable throwable) throws Exception {
        // The spinner and the loading flag are cleared first, so a failed load does not block the
        // next pull-to-refresh.
        binding.swipeRefresh.setRefreshing(false);
        loadingMembers = false;
        if (throwable != null) {
            Logger2.error("模厅成员加载失败...");
            // A failed load-more steps the page back and marks load-more as failed; only a failed
            // refresh shows the network error state.
            if (isRefresh) {
                showNetworkErr();
            } else {
                page--;
                memberAdapter.loadMoreFail();
            }
        } else {
            // The server total also lands in memberCount, which showError decrements after a
            // removal.
            showMemberCount(info.getCount());
            List<MemberInfo> members = info.getMembers();
            if (members == null) {
                members = new ArrayList<>();
            }
            // An empty first page shows the no-data state; an empty later page just ends
            // load-more.
            if (members.size() == 0) {
                if (isRefresh) {
                    showNoData();
                } else {
                    memberAdapter.loadMoreEnd();
                }
            } else {
                hideStatus();
                if (isRefresh) {
                    memberAdapter.setNewData(members);
                    // Switches load-more off when the first page does not fill the screen, so page
                    // 2 is not requested straight away.
                    memberAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    memberAdapter.addData(members);
                }
                // With pageSize 20, a page of 12 ends paging, and a full page of 20 keeps it open.
                if (members.size() < pageSize) {
                    memberAdapter.loadMoreEnd();
                } else {
                    memberAdapter.loadMoreComplete();
                }
            }
        }
    }

    private void showHallInfo(ClanAndHallInfo info) throws Exception {
        HallInfo hallInfo = info.getHall();
        // Since && binds before ||, management shows for an admin on their own hall, or whenever
        // the server sets isManageHall.
        setManageVisible(HallManager.getInstance().isAdmin() && isSelf || info.isManageHall());
        // The settings icon needs role type 1 on one's own hall, or the same isManageHall flag.
        setAdminVisible(HallManager.getInstance().getRoleType() == 1 && isSelf || info.isManageHall());
        // The role checks above run even when no hall is returned; in that case the card is hidden
        // and the hallInfo field keeps its previous value.
        if (hallInfo == null || hallInfo.getHallId() == 0) {
            binding.layoutHallInfo.setVisibility(View.GONE);
            return;
        }
        this.hallInfo = hallInfo;
        binding.layoutHallInfo.setVisibility(View.VISIBLE);
        // The click listener captures this loaded hall, so it opens that owner's profile.
        binding.layoutHallInfo.setOnClickListener(view -> onOwnerClick(hallInfo, view));
        binding.tvHallId.setText("房间ID:" + hallInfo.getOwnerErbanNo());
        binding.tvHallName.setText(hallInfo.getHallName());
        // Both avatar views show the owner's avatar, with the default avatar as placeholder.
        GlideApp.with(binding.ivHallAvatar.getContext()).load(hallInfo.getOwnerAvatar()).placeholder(R.drawable.default_avatar).into(binding.ivHallAvatar);
        GlideApp.with(binding.ivAvatar.getContext()).load(hallInfo.getOwnerAvatar()).placeholder(R.drawable.default_avatar).into(binding.ivAvatar);
    }

    private void onOwnerClick(HallInfo hallInfo, View view) {
        UserInfoActivity.Launcher.start(context, hallInfo.getOwnerUid());
    }

    private void showMemberCount(int size) {
        this.memberCount = size;
        binding.tvMemberCount.setText("成员列表（" + memberCount + "人）");
    }

    private void onAuthSelected(AuthInfo authInfo) {
        handleAuthCode(authInfo.getCode());
    }

    /**
     * Maps a server permission code to its screen; unknown codes are only logged. hall_name_set
     * toasts and returns until hallInfo is loaded, because the rename screen needs the current
     * name.
     */
    private void handleAuthCode(String authCode) {
        switch (authCode) {
            case "hall_exit":
                confirmExit();
                break;
            case "hall_name_set":
                if (hallInfo != null) {
                    HallNameSettingActivity.start(this, hallInfo.getHallName(), hallId);
                    break;
                } else {
                    toast("加载数据中,请稍后...");
                    return;
                }
            case "look_hall_income":
                IncomeStatisticsActivity.start(this, hallId);
                break;
            case "member_exit_manager":
                RemoveMemberListActivity.start(hallId, this);
                break;
            case "member_join_manager":
                HallSearchActivity.start(context, hallId, 9);
                break;
            case "hall_manager_set":
                AdminListActivity.start(this, hallId);
                break;
            case "single_room_income":
                // Hall-level income passes clan id 0 with the hall id, the reverse of the clan
                // page.
                SingleRoomIncomeActivity.start(this, 0L, hallId);
                break;
            default:
                Logger2.warn("本版本不能识别的权限");
                break;
        }
    }

    private void confirmExit() {
        // The presenter builds the prompt and exits the hall only on OK; cancel leaves everything
        // as it was.
        CharSequence sequence = getMvpPresenter().getExitHallTip(this);
        getDialogManager().showOkCancelDefault(sequence, new CommonDialog.ActionListener() {
            @Override
            public void onOk() {
                getMvpPresenter().exitHall();
            }

            @Override
            public void onCancel() {
                // do nothing
            }
        });
    }

    private void refreshMembers() {
        // Ignores a pull-to-refresh while a member request is still running.
        if (loadingMembers) return;
        requestMembers(true);
    }

    private void loadMoreMembers() {
        requestMembers(false);
    }

    private void onMemberItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<MemberInfo> datas = memberAdapter.getData();
        if (datas.size() > 0) {
            MemberInfo memberInfo = datas.get(position);
            // In adapter mode 1, only a tap on the row's remove icon acts, opening the kick
            // prompt. In any other mode, a child click opens the member's profile.
            if (memberAdapter.getMode() == 1) {
                if (view.getId() == R.id.iv_remove) {
                    confirmKick(memberInfo.getUid(), memberInfo.getRoleType(), memberInfo.getNick());
                }
            } else {
                UserProfileNavigator.openUserInfo(this, memberInfo.getUid());
            }
        }
    }

    private void confirmKick(final long uid, int rloeType, String name) {
        // Recorded before the dialog opens so that showError knows which row to drop once the
        // removal completes.
        kickUid = uid;

        SpannableString sequence = getMvpPresenter().getRemoveMemberTip(this, rloeType, name);
        getDialogManager().showAlert("提示", sequence,
                "确定", "取消", new CommonDialog.ActionListener() {
                    @Override
                    public void onOk() {
                        // The list is not changed here; the row is removed later in showError,
                        // using kickUid.
                        getMvpPresenter().removeMember(hallId, uid);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling clears the pending uid and leaves remove mode.
                        kickUid = -1;
                        refreshAdapter();
                    }
                });

    }

    private void refreshAdapter() {
        // Mode 0 leaves remove mode; notifyDataSetChanged redraws every row.
        memberAdapter.setMode(0);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_exit:
                confirmExit();
                break;
            case R.id.iv_setting:
                // Renaming needs the current name from hallInfo, so until it loads the click only
                // toasts.
                if (hallInfo != null) {
                    HallNameSettingActivity.start(this, hallInfo.getHallName(), hallId);
                    break;
                } else {
                    toast("加载数据中,请稍后...");
                    return;
                }
            case R.id.tv_check_stream:
                // Only hallId is needed to open the screen, but the button still waits until
                // hallInfo has loaded.
                if (hallInfo != null) {
                    RoomIncomeActivity.start(this, hallId);
                } else {
                    toast("加载数据中,请稍后...");
                }
                break;
            case R.id.tv_member_income:
                IncomeStatisticsActivity.start(this, hallId);
                break;
            case R.id.tv_manage_setup:
                AdminListActivity.start(this, hallId);
                break;
            case R.id.iv_hall_member_search:
                MemberSearchActivity.start(this);
                break;
            case R.id.iv_hall_member_more:
                long currentTime = System.currentTimeMillis();
                // Clicks under 1000 ms apart are dropped. A click at 5200 ms after one accepted at
                // 4500 ms does nothing, and lastClickTime stays at 4500.
                if (currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                showAuthDialog(authList);
                break;
            default:
                break;
        }
    }

    /**
     * Skips entries the user does not own, hall_exit (tv_exit already calls the same confirmExit),
     * and two entries matched by display name. If every entry is skipped, an empty list still goes
     * to showPopupList.
     */
    private void showAuthDialog(List<AuthInfo> authList) {
        if (authList != null && authList.size() > 0) {
            List<DialogButton> buttons = new ArrayList<>();
            for (AuthInfo auth : authList) {
                if (auth.getCode().equals("hall_exit")) continue;
                if (auth.getName().equals("成员收入")) continue;
                if (auth.getName().equals("高管设置")) continue;
                if (!auth.isOwnAuth()) continue;
                buttons.add(new DialogButton(auth.getName(), () -> onAuthSelected(auth)));
            }
            getDialogManager().showPopupList(buttons, "取消");
        } else {
            // A null or empty list only shows a toast.
            toast("未分配权限");
        }
    }

    private void setManageVisible(boolean isManage) {
        if (isManage) {
            // Each time the controls are shown, the permission list is requested again, so it is
            // refetched on every resume that shows them.
            getMvpPresenter().loadAuthList(hallId);
            binding.ivHallMemberMore.setVisibility(View.VISIBLE);
            binding.layoutManageBar.setVisibility(View.VISIBLE);
        } else {
            binding.ivHallMemberMore.setVisibility(View.GONE);
            binding.layoutManageBar.setVisibility(View.GONE);
        }
    }

    private void setAdminVisible(boolean isSetUp) {
        // The settings icon and the exit text exclude each other; without these rights, the exit
        // text is shown only on one's own hall.
        if (isSetUp) {
            binding.ivSetting.setVisibility(View.VISIBLE);
            binding.tvExit.setVisibility(View.GONE);
        } else {
            binding.ivSetting.setVisibility(View.GONE);
            if (isSelf) {
                binding.tvExit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        // Opts into the base class's steep status bar handling, which setStatusBar makes
        // transparent and light.
        return true;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
