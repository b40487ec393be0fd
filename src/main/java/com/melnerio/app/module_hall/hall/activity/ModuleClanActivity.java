/*
 * Shows the clan page for one user: a clan card with its elder, a horizontal list of the clan's
 * halls, and a paged, pull-to-refresh list of all clan members. Each onResume reloads the clan
 * info and the first member page. Loading the clan info fills clanInfo, which starts the hall-list
 * request and which the income and admin buttons need before they open. requestMembers and
 * onMembersLoaded share the page and loading fields. When the viewed uid is the signed-in user's,
 * the search icon is shown and the loaded info is also handed to HallManager.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import databinding.ActivityModuleClanBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.module_hall.hall.adapter.GroupMemberListAdapter;
import com.melnerio.app.module_hall.hall.adapter.HallListAdapter;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.ClanAndHallInfo;
import com.melnerio.core.module_hall.hall.bean.ClanInfo;
import com.melnerio.core.module_hall.hall.bean.HallInfo;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.config.BasicConfig;

import app.hall.HallManager;

import app.image.ImageLoader2;
import app.image.RecyclerDelegate;

import app.log.Logger2;

import java.util.ArrayList;
import java.util.List;

import app.banner.UserProfileNavigator;

public class ModuleClanActivity extends BaseActivity implements View.OnClickListener {

    private ActivityModuleClanBinding binding;
    private RecyclerDelegate<HallInfo> hallListHelper;
    private HallListAdapter hallAdapter;
    private GroupMemberListAdapter memberAdapter;
    /**
     * Replaced before use: requestMembers sets it to 1 on refresh and increments it on load-more,
     * and onResume always starts with a refresh.
     */
    private int page = 100;
    private final int pageSize = 20;
    /**
     * True while a member request is in flight; only refreshMembers checks it, so a
     * pull-to-refresh cannot start a second request on top of one already running.
     */
    private boolean loading;
    private long otherUid;
    /**
     * Set once in onCreate by comparing the viewed uid with the signed-in uid; it decides the
     * search icon, the elder bar and whether clan info is pushed to HallManager.
     */
    private boolean isSelf;
    /**
     * Stays null until the first successful clan load; the income and admin buttons show a wait
     * toast while it is null.
     */
    @Nullable
    private ClanInfo clanInfo;

    /**
     * Logs a my_hall_click statistic, then opens the page for the signed-in uid, so isSelf becomes
     * true in onCreate.
     */
    public static void openMyClan(Context context) {
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), "my_hall_click", "我的厅入口", null);
        launch(context, AuthModel.get().getCurrentUid());
    }

    /**
     * The viewed uid travels under key_other_uid; onCreate falls back to the signed-in uid if the
     * extra is missing.
     */
    public static void launch(Context context, long otherUid) {
        Intent intent = new Intent(context, ModuleClanActivity.class);
        intent.putExtra("key_other_uid", otherUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityModuleClanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(this);
        binding.tvHallAdmin.setOnClickListener(this);
        binding.tvHallIncome.setOnClickListener(this);
        binding.tvSingleRoomIncome.setOnClickListener(this);
        binding.ivHallMemberSearch.setOnClickListener(this);
        // Must run before the visibility calls below, because isSelf is derived from it and
        // controls the search icon and the elder bar.
        otherUid = getIntent().getLongExtra("key_other_uid", AuthModel.get().getCurrentUid());
        isSelf = otherUid == AuthModel.get().getCurrentUid();
        binding.ivHallMemberSearch.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        binding.rvMembers.setLayoutManager(new LinearLayoutManager(this));
        binding.swipeRefresh.setOnRefreshListener(this::refreshMembers);
        binding.rvMembers.setFocusable(false);
        binding.rvMembers.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new GroupMemberListAdapter(this, null);
        memberAdapter.setOnItemChildClickListener((adapter, view, position) -> onMemberItemClick(adapter, view, position));
        // The adapter calls loadMoreMembers when rvMembers scrolls near its end; the adapter's own
        // load-more state is updated in onMembersLoaded.
        memberAdapter.setOnLoadMoreListener(this::loadMoreMembers, binding.rvMembers);
        binding.rvMembers.setAdapter(memberAdapter);
        // Shows 0 until the first page returns the server's total.
        showMemberCount(0);

        // The elder bar is shown only for one's own clan when HallManager reports the elder role;
        // nothing here hides it again.
        if (isSelf && HallManager.getInstance().isElder()) {
            binding.layoutElderManage.setVisibility(View.VISIBLE);
        }
        // Paired with the unregister in onDestroy so the bus does not keep a reference to a
        // destroyed activity.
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
        // Both loads rerun on every resume, so coming back from the income, admin or search
        // screens refetches the clan and resets the member list to page 1.
        loadUserHallAndClan();
        requestMembers(true);
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void loadUserHallAndClan() {
        // Errors are only logged, so the clan card and hall list keep whatever they showed before.
        HallModel.get().getUserHallAndClan(otherUid)
                .compose(bindToLifecycle())
                .subscribe(this::showClanInfo, throwable -> Logger2.error("clan info load failed"));
    }

    @SuppressLint("CheckResult")
    private void requestMembers(boolean isRefresh) {
        // Example: a refresh sets page to 1, and a load-more after page 2 asks for 3. If that
        // request fails, onMembersLoaded steps back to 2, so the next load-more asks for 3 again.
        page = isRefresh ? 1 : page + 1;
        loading = true;
        HallModel.get().getClanAllMembers(otherUid, page, pageSize)
                .compose(RxHelper.bindActivity(this))
                .subscribe(((info, throwable) -> onMembersLoaded(isRefresh, info, throwable)));
    }

    private void onMembersLoaded(boolean isRefresh, ListMemberInfo info, Throwable throwable) throws Exception {
        // The spinner and the loading flag are cleared first, whatever the outcome, so a later
        // pull-to-refresh is not blocked.
        binding.swipeRefresh.setRefreshing(false);
        loading = false;
        // A failed load-more steps the page back and marks load-more as failed. Only a failed
        // refresh switches to the network error state.
        if (throwable != null) {
            Logger2.error("模厅成员加载失败...");
            if (isRefresh) {
                showNetworkErr();
            } else {
                page--;
                memberAdapter.loadMoreFail();
            }
        } else {
            // The header shows the server's total count, not the rows loaded so far.
            showMemberCount(info.getCount());
            List<MemberInfo> members = info.getMembers();
            // A null member list is handled as an empty page.
            if (members == null) {
                members = new ArrayList<>();
            }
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
                    // If the first page does not fill the screen, load-more is switched off so the
                    // adapter does not fire page 2 at once.
                    memberAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    memberAdapter.addData(members);
                }
                // A short page ends paging. With pageSize 20, a page of 12 ends load-more. A full
                // page of 20 leaves it open, and an empty next page then ends it.
                if (members.size() < pageSize) {
                    memberAdapter.loadMoreEnd();
                } else {
                    memberAdapter.loadMoreComplete();
                }
            }
        }
    }

    private void showMemberCount(int size) {
        binding.tvMemberCount.setText("公会成员(" + size + ")");
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void loadClanHalls() {
        // Needs the clan id, so it does nothing until showClanInfo has stored a clan.
        if (clanInfo == null) {
            return;
        }
        HallModel.get().getClanHallList(clanInfo.getId())
                .compose(bindToLifecycle())
                .subscribe(this::showClanHalls, throwable -> Logger2.error("clan hall list load failed"));
    }

    private void showClanHalls(List<HallInfo> hallInfos) throws Exception {
        // A null or empty list hides the whole hall section.
        if (CollectionUtils.isEmpty(hallInfos)) {
            binding.layoutHallList.setVisibility(View.GONE);
            return;
        }
        // The delegate and adapter are built on the first non-empty list and reused after that;
        // later reloads only replace the data.
        if (hallListHelper == null) {
            hallListHelper = new RecyclerDelegate.Builder<HallInfo>()
                    .setAdapter(hallAdapter =  new HallListAdapter())
                    .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
                    .setRecyclerView(binding.rvHallList)
                    .build();
            hallAdapter.setOnItemClickListener(this::onHallItemClick);
        }
        binding.layoutHallList.setVisibility(View.VISIBLE);
        // Both the title and the count line use the size of the returned list.
        binding.tvHallTitle.setText("公会房间(" + hallInfos.size() + ")");
        binding.tvHallCount.setText("公会房间数量:" + hallInfos.size());
        hallListHelper.setData(hallInfos);
    }

    private void onHallItemClick(BaseQuickAdapter adapter, View view, int position) {
        HallInfo hallInfo = hallAdapter.getItem(position);
        if (hallInfo != null) {
            // Opens the hall with its own owner uid and passes the viewed clan user's uid on as
            // otherUid.
            ModuleHallActivity.launch(context, hallInfo.getHallId(), hallInfo.getOwnerUid(), otherUid);
        }
    }

    private void showClanInfo(ClanAndHallInfo info) throws Exception {
        if (isSelf) {
            // Only the signed-in user's own clan and hall info is written into HallManager.
            HallManager.getInstance().applyHallInfo(info);
        }
        clanInfo = info.getClan();
        // A missing clan or an id of 0 means no clan: the card is hidden and the hall list is not
        // requested, though clanInfo still holds what was returned.
        if (clanInfo == null || clanInfo.getId() == 0) {
            binding.layoutClanInfo.setVisibility(View.GONE);
            return;
        }
        binding.layoutClanInfo.setVisibility(View.VISIBLE);
        binding.layoutClanInfo.setOnClickListener(this::onElderClick);
        binding.tvElderId.setText("ID:" + clanInfo.getElderErbanNo());
        binding.tvElderName.setText(clanInfo.getElderName());
        binding.tvClanName.setText(clanInfo.getName());
        ImageLoader2.loadRounded(context, clanInfo.getAvatar(), binding.ivClanAvatar,
                R.drawable.default_avatar, ScreenUtil.dip2px(8.0F));
        ImageLoader2.loadUrlNoAnimation(context, clanInfo.getLevelIcon(), binding.ivClanLevel);
        // Called last because loadClanHalls reads clanInfo's id, which has just been stored.
        loadClanHalls();
    }

    private void onElderClick(View view) {
        // Only reachable after showClanInfo has stored a clan, because that is where this listener
        // is attached.
        UserInfoActivity.Launcher.start(context, clanInfo.getElderUid());
    }

    private void refreshMembers() {
        if (loading) return;
        requestMembers(true);
    }

    private void loadMoreMembers() {
        // Unlike refreshMembers, this does not check the loading flag.
        requestMembers(false);
    }

    private void onMemberItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<MemberInfo> datas = memberAdapter.getData();
        // Checks that the list has rows before indexing it with the clicked position.
        if (datas.size() > 0) {
            MemberInfo memberInfo = datas.get(position);
            UserProfileNavigator.openUserInfo(this, memberInfo.getUid());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_single_room_income:
                // Clan-level income passes the clan id with a hall id of 0.
                if (clanInfo != null) {
                    SingleRoomIncomeActivity.start(this, clanInfo.getId(), 0L);
                } else {
                    toast("数据加载中,请稍后...");
                }
                break;
            case R.id.iv_hall_member_search:
                MemberSearchActivity.start(this);
                break;
            case R.id.tv_hall_income:
                if (clanInfo != null) {
                    ClanIncomeActivity.start(this, clanInfo.getId());
                } else {
                    toast("数据加载中,请稍后...");
                }
                break;
            case R.id.tv_hall_admin:
                if (clanInfo != null) {
                    SuperAdminManageActivity.start(this, clanInfo.getId());
                } else {
                    toast("数据加载中,请稍后...");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
