/*
 * Shows a family's members and lets the viewer search them, remove one, transfer family currency
 * to one or open a profile. onCreate wires the views and an adapter whose callbacks open the
 * remove confirmation, the transfer dialog or a user profile. onResume, pull-to-refresh, the
 * empty-screen hook and onReloadDate all lead to loadMembers, which asks the presenter to refresh
 * and replaces the adapter's rows. Reaching the end of the list calls onLoadMoreRequested, which
 * appends what the presenter returns. Every Rx subscription is added to mCompositeDisposable from
 * the base class.
 */
package com.melnerio.app.family.view.activity;

import android.text.TextUtils;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.family.presenter.FamilyMemberListPresenter;
import com.melnerio.app.family.view.adapter.FamilyMemberListAdapter;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.family.bean.FamilyMemberInfo;
import com.melnerio.core.family.bean.response.memberList.RespFamilymember;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import app.userlist.view.FamilyScreenView;

import app.family.ui.FamilyMemberConfirmListener;

import app.family.dialog.FamilyTransferDialog;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 家族成员列表
 */
@CreatePresenter(FamilyMemberListPresenter.class)
public class FamilyMemberListActivity extends BaseMvpActivity<FamilyScreenView, FamilyMemberListPresenter>
        implements FamilyScreenView, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Display mode from the launching Intent's "KEY_EXTRA_1" extra, defaulting to 1; onCreate
     * overwrites this value before the adapter or either search entry uses it.
     */
    private int extraType = 1;
    private LinearLayout searchLayout;
    private TextView memberCountView;
    private RecyclerView memberRecyclerView;
    private FamilyMemberListAdapter memberAdapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Title-bar action with a search drawable and no text; tapping it opens the same search screen
     * as the in-page search row and forwards extraType.
     */
    private TitleBar.Action searchAction = new TitleBar.Action() {

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getTextColor() {
            return 0;
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_family_search;
        }

        @Override
        public void performAction(View view) {
            FamilyMemberSearchActivity.start(FamilyMemberListActivity.this, extraType);
        }

        @Override
        public int getTextDrawableLeft() {
            return 0;
        }
    };

    /**
     * On success it toasts and reloads the whole list through loadMembers rather than dropping the
     * row locally, so the member count label is refreshed too. On failure only the error message
     * is shown and the list stays as it was.
     */
    private void removeMember(FamilyMemberInfo memberInfo) {
        this.getMvpPresenter().kickOut(memberInfo).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept in the base class's mCompositeDisposable alongside the activity's other
                // requests.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(String s) {
                toast("移除成功");
                // 刷新列表
                loadMembers();
            }

            @Override
            public void onError(Throwable throwable) {
                toast(throwable.getMessage());
            }
        });
    }

    /**
     * The text is joined from pieces, with the member's name in the fourth slot. The listener holds
     * this activity and member so it can call onRemoveConfirmed on confirm.
     */
    private void showMemberMenu(FamilyMemberInfo memberInfo) {
        // TextUtils.concat joins the five pieces with no separators, so any spacing around the
        // name must come from the pieces themselves. Nothing is removed here; removal happens only
        // through the listener's confirm path.
        getDialogManager().showOkCancelDefault(TextUtils.concat(
                new String[]{"移出后该成员",
                        "家族币",
                        "将不可使用，重新加入后可还原，确定将",
                        memberInfo.getName(),
                        "移除本家族？"}),
                new FamilyMemberConfirmListener(this, memberInfo));
    }

    /**
     * The dialog is seeded with the presenter's current family. It is dismissed before the
     * transfer request starts, so a failure shows only as a toast and the user must reopen the
     * dialog to retry. The member list is not reloaded after a transfer.
     */
    private void showTransferDialog(FamilyMemberInfo memberInfo) {
        FamilyTransferDialog dialog = new FamilyTransferDialog(this, getMvpPresenter().getFamily(),
                memberInfo);
        dialog.setListener(new FamilyTransferDialog.TransferListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onTransfer(final DialogInterface dialog, FamilyMemberInfo memberInfo, double amount) {
                dialog.dismiss();
                getMvpPresenter().transferMoney(memberInfo, amount).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String s) {
                        FamilyMemberListActivity.this.toast(getResources().getString(R.string.family_transfer_currency_success));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        FamilyMemberListActivity.this.toast(throwable.getMessage());
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Stores extraType under the same key onCreate reads back; for example, start(activity, 2)
     * makes onCreate set extraType to 2.
     */
    public static void start(Activity context, int extraType) {
        Intent intent = new Intent(context, FamilyMemberListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_EXTRA_1", extraType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Shows the loading state and the refresh spinner, then asks the presenter to refresh. On
     * success the spinner stops, the count is written into the label (a count of 12 becomes "12"
     * inside family_member_label2) and showMembers replaces the rows. On error it shows a toast
     * and the network-error state instead.
     */
    private void loadMembers() {
        showLoading();
        refreshLayout.setRefreshing(true);
        this.getMvpPresenter().refresh().subscribe(new SingleObserver<RespFamilymember>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(RespFamilymember respFamilymember) {
                refreshLayout.setRefreshing(false);
                memberCountView.setText(String.format(getString(R.string.family_member_label2),
                        String.valueOf(respFamilymember.getCount())));
                showMembers(respFamilymember.getMembers());
            }

            @Override
            public void onError(Throwable throwable) {
                toast(throwable.getMessage());
                refreshLayout.setRefreshing(false);
                showNetworkErr();
            }
        });
    }

    /**
     * Replaces every adapter row and clears the status overlay only when members is non-empty;
     * otherwise it shows the no-data state. Later pages are appended by onLoadMoreRequested
     * instead.
     */
    public void showMembers(List<FamilyMemberInfo> members) {
        if (!CollectionUtils.isEmpty(members)) {
            hideStatus();
            memberAdapter.setNewData(members);
            memberAdapter.notifyDataSetChanged();
        } else {
            showNoData();
        }
    }

    /**
     * The empty-screen hook retries the full load.
     */
    @Override
    public void showEmptyScreen() {
        loadMembers();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == searchLayout.getId()) {
            // 搜索界面
            FamilyMemberSearchActivity.start(this, extraType);
        }
    }

    /**
     * Setup must finish here, because onResume reads the adapter's data and may call loadMembers,
     * which uses refreshLayout and memberCountView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the adapter is built, because the adapter takes extraType in its
        // constructor.
        extraType = getIntent().getIntExtra("KEY_EXTRA_1", 1);
        this.setContentView(R.layout.activity_family_list_member);
        initTitleBar(getString(R.string.family_member_list));
        this.searchLayout = this.findViewById(R.id.ll_search);
        this.memberCountView = this.findViewById(R.id.tv_member_count);
        this.memberRecyclerView = this.findViewById(R.id.rv_member);
        this.refreshLayout = this.findViewById(R.id.swipe_refresh);
        this.refreshLayout.setOnRefreshListener(this);
        this.memberRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Built with null data, which BaseQuickAdapter turns into an empty list, so the first
        // onResume finds no rows and starts the initial load.
        this.memberAdapter = new FamilyMemberListAdapter(this, null, extraType);
        this.memberAdapter.setEnableLoadMore(true);
        // Bound to memberRecyclerView so that reaching the end of the list calls
        // onLoadMoreRequested.
        this.memberAdapter.setOnLoadMoreListener(this, memberRecyclerView);
        this.memberAdapter.setListener(new FamilyMemberListAdapter.OnMemberActionListener() {

            @Override
            public void onRemove(FamilyMemberInfo memberInfo) {
                showMemberMenu(memberInfo);
            }

            @Override
            public void onItemClick(FamilyMemberInfo memberInfo) {
                // Tapping a row opens the transfer dialog, not a detail screen.
                showTransferDialog(memberInfo);
            }

            @Override
            public void onAvatarClick(FamilyMemberInfo memberInfo) {
                UserInfoActivity.Launcher.start(FamilyMemberListActivity.this, memberInfo.getUid());
            }

            @Override
            public void onSelect(FamilyMemberInfo memberInfo) {

            }
        });
        this.memberRecyclerView.setAdapter(this.memberAdapter);
        this.mTitleBar.addAction(searchAction);
        this.searchLayout.setOnClickListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // A non-empty page is appended and load-more is re-armed. An empty page ends load-more,
        // with true hiding the end footer. An error shows a toast and marks the load as failed.
        this.getMvpPresenter().loadCurrentPage().subscribe(new SingleObserver<RespFamilymember>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(RespFamilymember respFamilymember) {
                List<FamilyMemberInfo> member = respFamilymember.getMembers();
                if (!CollectionUtils.isEmpty(member)) {
                    memberAdapter.addData(member);
                    memberAdapter.loadMoreComplete();
                } else {
                    memberAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                toast(throwable.getMessage());
                memberAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same full reload as the first load.
        this.loadMembers();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        this.loadMembers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while the adapter holds no rows. Returning from search, a profile or a
        // dialog leaves a loaded list untouched, and an empty list is retried on every resume.
        if (CollectionUtils.isEmpty(this.memberAdapter.getData())) {
            this.loadMembers();
        }
    }

    /**
     * 确认移除后调用
     */
    public static void onRemoveConfirmed(FamilyMemberListActivity activity, FamilyMemberInfo memberInfo) {
        // Static entry point so that code holding the activity and a member can reach the private
        // removeMember.
        activity.removeMember(memberInfo);
    }

}
