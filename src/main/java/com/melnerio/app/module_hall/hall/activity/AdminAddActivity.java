/*
 * Screen that lists a hall's members and lets the user grant or revoke the role-2 admin status for
 * one member at a time. loadMembers fills the adapter with one page of up to 500 members. Tapping
 * a row's child view opens a confirm dialog, which records selectedUid and asks the presenter to
 * add or remove the role. The presenter's reply reaches onRoleChangeDone. That method flips the
 * member's role locally, recounts role-2 members for the label, clears selectedUid and posts
 * UpdateMemberListEvent.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.module_hall.hall.adapter.GroupMemberListAdapter;
import com.melnerio.app.module_hall.hall.presenter.AdminAddPresenter;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;
import com.melnerio.core.module_hall.income.event.UpdateMemberListEvent;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import app.dialog3.CommonDialog;

import hall.view.HallMessageView;

import java.util.List;

@CreatePresenter(AdminAddPresenter.class)
public class AdminAddActivity extends BaseMvpActivity<HallMessageView, AdminAddPresenter> implements HallMessageView {

    @BindView(R.id.srl_group)
    SwipeRefreshLayout srlGroup;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_count)
    TextView tvCount;


    private GroupMemberListAdapter adapter;

    /**
     * Hall whose members are listed; read from the "hallId" extra in onCreate, defaulting to 0,
     * and passed to every load and role request.
     */
    private long hallId;

    /**
     * Requests only page 1 with a page size of 500 in a single call; RxHelper.bindActivity ties
     * the subscription to this activity's lifecycle.
     */
    private void loadMembers() {
        HallModel.get().getAllMembers(hallId, 1, 500)
                .compose(RxHelper.bindActivity(this))
                .subscribe(new BeanObserver<ListMemberInfo>() {
                    @Override
                    public void onSuccess(ListMemberInfo data) {
                        // On an empty or missing member list the adapter keeps whatever it showed
                        // before, since showEmpty has no body.
                        if (!CollectionUtils.isEmpty(data.getMembers())) {
                            setMembers(data.getMembers());
                        } else {
                            showEmpty("no data");
                        }
                        // The count is recomputed on both the success and error paths, so the
                        // label matches the adapter after every load.
                        updateSelectedCount();
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        showEmpty("no data");
                        updateSelectedCount();
                    }
                });
    }


    /**
     * Uid waiting for a role change; -1 means none. showRoleDialog sets it, and cancel or
     * toggleSelectedRole resets it.
     */
    private long selectedUid = -1;

    /**
     * Applies the change to the local row instead of reloading the list. Example: selectedUid 42
     * with role 3 becomes 2 and the label count rises by one. Roles other than 2 or 3 stay
     * unchanged.
     */
    private void toggleSelectedRole() {
        if (selectedUid != -1) {
            for (MemberInfo memberInfo : adapter.getData()) {
                if (memberInfo.getUid() == selectedUid) {
                    // role 2 is an admin, role 3 a plain member
                    int roleType = memberInfo.getRoleType();
                    if (roleType == 2) {
                        memberInfo.setRoleType(3);
                    } else if (roleType == 3) {
                        memberInfo.setRoleType(2);
                    }
                    // Uids are treated as unique, so the search stops at the first match.
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
        updateSelectedCount();
        // Reset after applying, so a further reply with no new selection skips the search and only
        // recounts.
        selectedUid = -1;
    }

    /**
     * Updates the local row first, then posts UpdateMemberListEvent on the default EventBus so its
     * subscribers can refresh their own member lists.
     */
    private void onRoleChangeDone() {
        toggleSelectedRole();
        org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateMemberListEvent());
    }

    /**
     * Counts rows whose role is 2; the null check covers calls made before onCreate builds the
     * adapter. Example: roles [2, 3, 2] give 2 on the label.
     */
    private void updateSelectedCount() {
        int count = 0;
        if (adapter != null) {
            for (MemberInfo memberInfo : adapter.getData()) {
                if (memberInfo.getRoleType() == 2) {
                    count += 1;
                }
            }
        }
        tvCount.setText("已选择人数:" + count + "人");
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showError(String msg) {
        onRoleChangeDone();
    }

    @Override
    public void showWarning(String msg) {
        toast(msg);
    }

    @Override
    public void showSuccess(String msg) {
        onRoleChangeDone();
    }

    public void showEmpty(String msg) {

    }

    /**
     * Launch helper; the hall id travels as the long extra "hallId", which onCreate reads back.
     */
    public static void start(Context context, long hallId) {
        Intent intent = new Intent(context, AdminAddActivity.class);
        intent.putExtra("hallId", hallId);
        context.startActivity(intent);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hallId = getIntent().getLongExtra("hallId", 0L);

        setContentView(R.layout.activity_admin_add);
        ButterKnife.bind(this);
        initWhiteTitleBar("增减高管");

        // The spinner is stopped at once and the reload runs without keeping it visible until the
        // result arrives.
        srlGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srlGroup.setRefreshing(false);
                loadMembers();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupMemberListAdapter(this, null);
        adapter.setMode(3);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<MemberInfo> data = AdminAddActivity.this.adapter.getData();
                // Empty-list guard; position indexes straight into the adapter's data.
                if (data.size() > 0) {
                    MemberInfo info = data.get(position);
                    // A member whose role is already 2 gets the removal prompt; any other role
                    // gets the add prompt.
                    showRoleDialog(info.getUid(), info.getNick(), info.getRoleType() == 2);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        loadMembers();

    }

    /**
     * Colours the nick in appColor and the text around it in color_333333, with span bounds taken
     * from the prefix length. Example, add case: the prefix "确认设" is 3 chars, so a 4-char nick
     * spans 3 to 7 and the rest runs from 7 to the end.
     */
    public void showRoleDialog(long selectedUid, String nick, boolean isDelete) {
        this.selectedUid = selectedUid;
        String promptMsg = isDelete ? "确认删除" + nick + "的高管身份吗？" : "确认设" + nick + "为高管吗?";
        SpannableString spStr = new SpannableString(promptMsg);
        ForegroundColorSpan fcSpan3 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_333333));
        ForegroundColorSpan fcSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor));
        int spanLen = isDelete ? "确认删除".length() : "确认设".length();
        int spanLen2 = spanLen + nick.length();
        int spanLen3 = promptMsg.length();
        spStr.setSpan(fcSpan3, 0, spanLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(fcSpan2, spanLen, spanLen2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_333333)), spanLen2, spanLen3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Cancel resets selectedUid; OK leaves it set so the presenter's reply can find the row to
        // toggle.
        getDialogManager().showAlert("提示", spStr, "确定", "取消", new CommonDialog.ActionListener() {
            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
                AdminAddActivity.this.selectedUid = -1;
            }

            @Override
            public void onOk() {
                if (!isDelete) {
                    //设置成为高管
                    getMvpPresenter().addAdmin(selectedUid, hallId);
                } else {
                    //取消高管
                    getMvpPresenter().removeAdmin(selectedUid, hallId);
                }
            }
        });
    }

    /**
     * Replaces the adapter's list with the fetched members and redraws.
     */
    public void setMembers(List<MemberInfo> members) {
        adapter.setNewData(members);
        adapter.notifyDataSetChanged();

    }
}
