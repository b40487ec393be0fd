/*
 * Shows a paged list of a hall team's members in one of four modes, taken from the int extra
 * listType: 0 views members and lets an owner or manager add or kick them, 1 mutes and unmutes, 2
 * grants and removes manager status, and 3 picks one member and returns it as the activity result.
 * RefreshRecyclerView drives loading through the IRecyclerListener callbacks, and each page from
 * getSingle passes through parseMemberList, which stores the server's totals and updates the
 * header. Row taps and operation-icon taps are routed by mode to the confirm-and-call actions. On
 * success, each action edits the member object and the counters in place and redraws, rather than
 * reloading the list. The EventBus registration is held from onCreate to onDestroy, so
 * member-count events reload the list.
 */
package com.melnerio.app.module_hall.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnerio.app.R;
import com.melnerio.app.avroom.widget.MessageView;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.base.list.BaseViewHolder;
import com.melnerio.app.base.list.CommonAdapter;
import com.melnerio.app.base.list.IRecyclerListener;
import com.melnerio.app.base.list.LineColorDecoration;
import com.melnerio.app.base.list.ListEmptyDefaults;
import com.melnerio.app.base.list.RefreshRecyclerView;
import com.melnerio.app.team.bean.NimTeamMember;
import com.melnerio.core.module_hall.hall.bean.HTeamInfo;
import com.melnerio.core.module_hall.hall.bean.HTeamMember;
import com.melnerio.core.module_hall.hall.bean.ListHTeamMember;
import com.melnerio.core.module_hall.team.HTeamModel;
import com.melnerio.core.module_hall.team.event.HteamMemberNumChangeEvent;
import com.melnerio.core.utils.net.BeanObserver;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.CommonDialog;
import app.hall.adapter.HallTeamMemberAdapter;

import app.banner.UserProfileNavigator;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 大厅群成员列表页面
 */
public class HTeamMemberListActivity extends BaseActivity implements
        IRecyclerListener<HTeamMember, BaseViewHolder> {
    /**
     * Header line whose text depends on the mode: the mute count in mode 1, the manager count in
     * mode 2, and the member count otherwise.
     */
    @BindView(R.id.tv_list_info)
    TextView tvListInfo;

    @BindView(R.id.refresh_recycler_view)
    RefreshRecyclerView<ActivityEvent, HTeamMember, BaseViewHolder> refreshRecyclerView;
    private HallTeamMemberAdapter adapter;

    /**
     * Read once in onCreate from "extra_hteam_list_type", defaulting to 0. It picks the title, the
     * header count and what each tap does, and it is also handed to the adapter.
     */
    private int listType;
    private HTeamInfo teamInfo;
    /**
     * Copied from teamInfo. Roles 1 and 2 get the add and remove title actions in mode 0, and the
     * value is also passed to the adapter.
     */
    private int role;

    /**
     * These totals are replaced with the server's values on every page load. After each successful
     * action they are adjusted by one locally, so the header stays current without a reload.
     */
    private int memberCount;
    private int managerCount;
    private int muteCount;

    /**
     * A request code of 0 falls into the plain startActivity branch, so no result comes back.
     */
    public static void start(Activity activity, HTeamInfo teamInfo, int listType) {
        startWithRequestCode(activity, teamInfo, listType, 0);
    }

    /**
     * Only a positive request code uses startActivityForResult, which is what lets a mode 3 pick
     * reach the caller.
     */
    public static void startWithRequestCode(Activity activity, HTeamInfo teamInfo, int listType, int requestCode) {
        Intent intent = new Intent(activity, HTeamMemberListActivity.class);
        intent.putExtra("extra_data_bean", teamInfo);
        intent.putExtra("extra_hteam_list_type", listType);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hteam_member_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // These keys must match the ones written in startWithRequestCode.
        teamInfo = (HTeamInfo) getIntent().getSerializableExtra("extra_data_bean");
        listType = getIntent().getIntExtra("extra_hteam_list_type", 0);
        // Without team info the activity finishes before the list listener is attached. That
        // matters because getSingle dereferences teamInfo.
        if (teamInfo == null) {
            toast("群信息为空");
            finish();
            return;
        }

        String title = "查看群成员";
        if (listType == 2) {
            title = "选择群管理";
        } else if (listType == 1) {
            title = "设置禁言";
        }
        initTitleBar(title);
        //拥有者和管理员，才拥有添加和移除权限
        role = teamInfo.getRole();
        // For example, a role of 1 or 2 in mode 0 gets both title actions, while a role of 3 gets
        // none.
        boolean hasAuthority = role == 1 || role == 2;
        if (listType == 0) {
            if (hasAuthority) {
                // Opens SelectTeamMemberActivity with mode 1 and this team's chat id. When members
                // change, the onHteamMemberNumChange event reloads the list.
                mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_add_hteam_member) {
                    @Override
                    public void performAction(View view) {
                        //添加群成员
                        SelectTeamMemberActivity.start(context, 1,teamInfo.getChatId());
                    }
                });
                // Switches the adapter into select mode, then redraws through the refresh view's
                // wrapper. Select mode ends on back, on cancelling a kick, or after a successful
                // kick.
                mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_remove_hteam_member) {
                    @Override
                    public void performAction(View view) {
                        //进入移除群成员模式
                        adapter.setSelectMode(true);
                        refreshRecyclerView.getWrapper().notifyDataSetChanged();
                    }
                });
            }
        }

        // Shows the header with zero counts until the first page supplies the totals.
        refreshListInfo();
        refreshRecyclerView.addItemDecoration(new LineColorDecoration(this,
                R.color.line_color, 15,15));
        refreshRecyclerView.setPageSize(50);
        // This is attached last because createAdapter reads listType and role and getSingle reads
        // teamInfo, so all three must already be set.
        refreshRecyclerView.setRecyclerListener(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the list, then requests the team detail and ignores both its result and its error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHteamMemberNumChange(HteamMemberNumChangeEvent event) {
        refreshRecyclerView.onRefreshList();
        if (teamInfo != null) {
            HTeamModel.get().getDetailHTeamInfo(teamInfo.getTid()).subscribe(info -> { }, throwable -> { });
        }
    }

    @Override
    public CommonAdapter<HTeamMember, BaseViewHolder> createAdapter(Context context) {
        // Taps on the whole row go to onMemberItemSelected, and taps on the iv_operation icon go
        // to onMemberChildClick.
        adapter = new HallTeamMemberAdapter(R.layout.item_hteam_member_common, listType,role);
        adapter.setOnItemClickListener((holder, member, position) -> onMemberItemSelected(context, holder, member, position))
                .addChildClickIds(R.id.iv_operation)
                .setOnItemChildClickListener((holder, position, member, childPosition) -> onMemberChildClick(holder, position, member, childPosition));
        return adapter;
    }


    /**
     * Mode 3 returns the tapped member and finishes. Mode 0 opens the profile unless select mode
     * is on. Modes 1 and 2 ignore row taps.
     */
    private void onMemberItemSelected(Context context, BaseViewHolder holder, HTeamMember member, int position) {
        if (member == null) {
            return;
        }
        if (listType == 3) {
            //把选中的成员返回给调用页面
            Intent data = new Intent();
            NimTeamMember nimTeamMember = new NimTeamMember();
            // The tid comes from the "extra_tid" extra and falls back to an empty string when that
            // extra is absent. The uid is sent as a string account, and the result is tagged with
            // type 2.
            String teamId = getIntent().getStringExtra("extra_tid");
            nimTeamMember.setTid(teamId == null ? "" : teamId);
            nimTeamMember.setAccount(String.valueOf(member.getUid()));
            nimTeamMember.setTeamNick(member.getNick());
            data.putExtra("data", nimTeamMember);
            data.putExtra("type", 2);
            setResult(RESULT_OK, data);
            finish();
        } else if (listType == 0) {
            if (!adapter.getSelectMode()) {
                //跳转用户资料页
                UserProfileNavigator.openUserInfo(context, member.getUid());
            }
        }
    }


    /**
     * The positions are not used; only the member decides the action.
     */
    private void onMemberChildClick(BaseViewHolder holder, int position, HTeamMember member, int childPosition) {
        onMemberClick(holder, member);
    }

    /**
     * The action follows the mode: manager toggle in 2, mute toggle in 1, kick in 0. Mode 3 does
     * nothing on an icon tap.
     */
    private void onMemberClick(BaseViewHolder holder, HTeamMember member) {
        if (listType == 2) {
            //设置或取消管理员
            toggleManager(member);
        } else if (listType == 1) {
            toggleMemberBan(member);
        } else if (listType == 0) {
            kickMember(member);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * RefreshRecyclerView calls this for each page, with a page size of 50. Each fetched page is
     * unwrapped by parseMemberList.
     */
    @Override
    public Single<List<HTeamMember>> getSingle(int page, int pageSize) {
        return HTeamModel.get()
                .getAllMembers(teamInfo.getChatId(), page, pageSize)
                .flatMap(listInfo -> parseMemberList(listInfo));
    }

    //解析获取成员列表
    private SingleSource<List<HTeamMember>> parseMemberList(ListHTeamMember resultInfo) throws Exception {

        // A null member list becomes an empty one, so the list receives zero items instead of
        // null.
        List<HTeamMember> memberList = resultInfo.getMembers();
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        // Each page overwrites all three totals, so the header shows the figures from the most
        // recently loaded page.
        memberCount = resultInfo.getCount();
        muteCount = resultInfo.getMuteCount();
        managerCount = resultInfo.getManagerCount();
        refreshListInfo();
        return Single.just(memberList);
    }

    //禁言或解除禁言单个成员
    private void toggleMemberBan(HTeamMember m) {
        if (m.isBannedStatus()) {
            HTeamModel.get()
                    .banHteamMember(m.getChatId(), m.getUid(), false)
                    .compose(bindToLifecycle())
                    .subscribe(new BeanObserver<String>() {
                        @Override
                        public void onSuccess(String bean) {
                            // On success the member is updated in place and the mute count is
                            // adjusted by one, with no refetch.
                            m.setBannedStatus(false);
                            muteCount--;
                            refreshListInfo();
                            refreshRecyclerView.getWrapper().notifyDataSetChanged();
                        }

                        @Override
                        public void onErrorMsg(String errorMsg) {
                            toast(errorMsg);
                        }
                    });
        } else {
            MessageView.SpanBuilder spanBuilder = new MessageView.SpanBuilder(null);
            spanBuilder.appendText("禁言后不能在群里发消息，确定禁言 ")
                    .appendSpan(m.getNick(), new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                    .appendText(" 吗？");
            getDialogManager().showOkCancelDefault(spanBuilder.build(), new CommonDialog.ActionListener() {
                @Override
                public void onOk() {
                    HTeamModel.get()
                            .banHteamMember(m.getChatId(), m.getUid(), true)
                            .compose(bindToLifecycle())
                            .subscribe(new BeanObserver<String>() {
                                @Override
                                public void onSuccess(String bean) {
                                    m.setBannedStatus(true);
                                    muteCount++;
                                    refreshListInfo();
                                    refreshRecyclerView.getWrapper().notifyDataSetChanged();
                                }

                                @Override
                                public void onErrorMsg(String errorMsg) {
                                    toast(errorMsg);
                                }
                            });
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    //设置和取消设置群管
    private void toggleManager(HTeamMember m) {
        // The dialog text is chosen from the member's admin state at the moment of the tap.
        MessageView.SpanBuilder spanBuilder = new MessageView.SpanBuilder(null);
        if (m.isAdmin()) {
            spanBuilder.appendText("确认取消 ")
                    .appendSpan(m.getNick(), new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                    .appendText(" 的管理员身份吗？");
        } else {
            spanBuilder.appendText("确认设 ")
                    .appendSpan(m.getNick(), new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                    .appendText(" 为管理员吗？");
        }

        getDialogManager().showOkCancelDefault(spanBuilder.build(), new CommonDialog.ActionListener() {
            @Override
            public void onOk() {
                Single<String> singleAction;
                // The admin state is read again when OK is pressed, to decide between removing and
                // setting the manager.
                if (m.isAdmin()) {
                    singleAction = HTeamModel.get().removeHteamManager(m.getChatId(), m.getUid());
                } else {
                    singleAction = HTeamModel.get().setHteamManager(m.getChatId(), m.getUid());
                }
                singleAction
                        .compose(bindToLifecycle())
                        .subscribe(new BeanObserver<String>() {
                            @Override
                            public void onSuccess(String bean) {
                                // The server's reply string is shown as a toast. isAdmin still
                                // reflects the old state here, so it must be checked before
                                // setRoleType changes it. For example, an admin loses one from
                                // managerCount and gets role type 3, while a non-admin adds one
                                // and gets role type 2.
                                toast(bean);
                                if (m.isAdmin()) {
                                    managerCount--;
                                    m.setRoleType(3);
                                } else {
                                    managerCount++;
                                    m.setRoleType(2);
                                }
                                refreshListInfo();
                                refreshRecyclerView.getWrapper().notifyDataSetChanged();
                                // Requests the team detail and ignores both its result and its
                                // error.
                                HTeamModel.get().getDetailHTeamInfo(teamInfo.getTid()).subscribe(info -> { }, throwable -> { });
                            }

                            @Override
                            public void onErrorMsg(String errorMsg) {
                                toast(errorMsg);
                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 刷新群成员数、禁言数或群管理员数量
     */
    private void refreshListInfo() {
        // Modes 0 and 3 both fall into the member-count branch.
        if (listType == 1) {
            tvListInfo.setText(getResources().getString(R.string.lu_hteam_has_mute_num, muteCount));
        } else if (listType == 2) {
            tvListInfo.setText(getResources().getString(R.string.lu_hteam_manager_num, managerCount));
        } else {
            tvListInfo.setText(getResources().getString(R.string.lu_hteam_num, memberCount));
        }
    }

    //移除群成员
    private void kickMember(HTeamMember m) {
        // Kicking always asks for confirmation, with the nickname highlighted.
        MessageView.SpanBuilder spanBuilder = new MessageView.SpanBuilder(null);
        spanBuilder.appendText("确认把 ")
                .appendSpan(m.getNick(), new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                .appendText(" 移出群吗？");
        getDialogManager().showOkCancelDefault(spanBuilder.build(), new CommonDialog.ActionListener() {
            @Override
            public void onOk() {
                HTeamModel.get()
                        .kickHteamMember(m.getChatId(), String.valueOf(m.getUid()))
                        .compose(bindToLifecycle())
                        .doOnSuccess(bean -> {
                            //获取本群详情
                            reloadTeamInfo(bean);
                        })
                        .subscribe(new BeanObserver<String>() {
                            @Override
                            public void onSuccess(String bean) {
                                // The member is found by equality in the adapter's data. If it is
                                // no longer present, no row is removed, but memberCount is still
                                // reduced by one.
                                adapter.setSelectMode(false);
                                if (adapter.getData().contains(m)) {
                                    int deletePosition = adapter.getData().indexOf(m);
                                    adapter.getData().remove(deletePosition);
                                }
                                refreshRecyclerView.getWrapper().notifyDataSetChanged();
                                memberCount--;
                                refreshListInfo();
                            }

                            @Override
                            public void onErrorMsg(String errorMsg) {
                                toast(errorMsg);
                            }
                        });
            }

            @Override
            public void onCancel() {
                // Cancelling also leaves select mode and redraws.
                adapter.setSelectMode(false);
                refreshRecyclerView.getWrapper().notifyDataSetChanged();
            }

            // The kick reply is not used; this only requests the team detail and ignores its
            // outcome.
            private void reloadTeamInfo(String bean) throws Exception {
                HTeamModel.get().getDetailHTeamInfo(teamInfo.getTid()).subscribe(info -> { }, throwable -> { });
            }
        });
    }


    @Override
    public void onBackPressed() {
        // When select mode is on, the first back press only leaves it, and a second press closes
        // the page.
        if (adapter != null && adapter.getSelectMode()) {
            adapter.setSelectMode(false);
            refreshRecyclerView.getWrapper().notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getEmptyResId() {
        // The empty state uses the shared failure icon and the default empty tips.
        return ListEmptyDefaults.getFailureIcon(this);
    }

    @Override
    public String getEmptyTips() {
        return ListEmptyDefaults.getDefaultEmptyTips(this);
    }
}
