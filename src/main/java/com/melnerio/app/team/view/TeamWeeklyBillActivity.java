/*
 * Shows a team's weekly transaction bills as a paged list below a summary header, with
 * pull-to-refresh and load-more. Every request goes through requestBills, and onBillLoaded gets
 * the result on the main thread, fills the header, and then replaces or appends rows. The shared
 * pageIndex decides which: 1 replaces the list and any higher value appends to it. The list
 * reloads from page 1 on each resume and on pull-to-refresh. The header's search entry opens the
 * search screen for the same team.
 */
package com.melnerio.app.team.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TeamWeeklyBillBinding;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.team.adapter.TeamWeeklyBillAdapter;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.team.bean.TeamTransactionInfo;
import com.melnerio.core.team.bean.TeamTransactionRecordInfo;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.NumberFormatUtils;

import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.melnerio.core.team.model.ITeamModel;
import com.melnerio.core.team.model.TeamModel;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import annotation.TypeId;

@TypeId(R.layout.activity_team_weekly_bill)
public class TeamWeeklyBillActivity extends BaseBindingActivity<TeamWeeklyBillBinding> implements OnRefreshLoadMoreListener{


    private TeamWeeklyBillAdapter billAdapter;
    /**
     * Next page to request. reloadFirstPage resets it to 1, and it is incremented only after a
     * page that held records, so an empty or failed response leaves it unchanged.
     */
    private int pageIndex = 1;
    private ITeamModel billModel;
    private String teamId;

    private View emptyView;
    private View headerView;


    /**
     * Runs after a successful response, once pageIndex has already been advanced. Because of that
     * order, the first branch runs only when page 1 came back empty: it clears the rows, shows the
     * empty view and turns off load-more. For example, page 1 with records moves pageIndex to 2,
     * so only finishLoadMore runs.
     */
    private void finishLoading() {
        if (pageIndex == 1) {
            mBinding.refreshLayout.finishRefresh();
            billAdapter.setNewData(null);
            billAdapter.setEmptyView(emptyView);
            billAdapter.setEnableLoadMore(false);
            mBinding.refreshLayout.setEnableAutoLoadMore(false);
        } else {
            mBinding.refreshLayout.finishLoadMore();
        }
    }


    private void reloadFirstPage() {
        pageIndex = 1;
        requestBills();
    }

    /**
     * On failure both spinners are stopped, since either a refresh or a load-more may be pending.
     * The list, the header and pageIndex keep their previous state.
     */
    private void onBillLoaded(TeamTransactionInfo info, Throwable throwable) throws Exception {
        if (throwable != null) {
            mBinding.refreshLayout.finishRefresh();
            mBinding.refreshLayout.finishLoadMore();
            return;
        }
        bindSummary(NumberFormatUtils.format(info.getWeekAmount()), NumberFormatUtils.format(info.getTotalAmount()));

        List<TeamTransactionRecordInfo> bills = info.getWeekRecords();
        if (!CollectionUtils.isEmpty(bills)) {
            // Load-more is turned back on here because an earlier empty first page switches it off
            // in finishLoading.
            billAdapter.setEnableLoadMore(true);
            mBinding.refreshLayout.setEnableAutoLoadMore(true);

            if (pageIndex == 1) {
                billAdapter.setNewData(bills);
                mBinding.refreshLayout.finishRefresh();
            } else {
                billAdapter.addData(bills);
                mBinding.refreshLayout.finishLoadMore();
            }
            pageIndex++;
        }

        finishLoading();
    }

    /**
     * The current pageIndex is read when the request is built. The query runs on an IO thread, and
     * the result comes back on the main thread because onBillLoaded touches views. The
     * subscription is bound to the activity lifecycle.
     */
    private void requestBills() {
        billModel.queryTeamTransactionRecords(teamId, pageIndex)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onBillLoaded);
    }



    /**
     * The extra key must match the one read in init, where it becomes the teamId used by every
     * request.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, TeamWeeklyBillActivity.class);
        starter.putExtra("EXTRA_ID", id);
        context.startActivity(starter);
    }

    /**
     * 显示汇总数据
     *
     * @param weekAmount 当前周的流水数据
     * @param totalAmount    总金额
     */
    public void bindSummary(String weekAmount, String totalAmount) {
        // The currency name is shown in the label and added as a suffix to the total, so a total
        // formatted as "350" is shown as "350" followed by that name. The weekly amount is shown
        // without it.
        String moneyName=FamilyModel.Instance().getMyFamily().getMoneyName();
        ((TextView)headerView.findViewById(R.id.tv_team_currency_weekly_bill)).setText(getString(R.string.text_team_currency_weekly_bill,moneyName));

        ((TextView)headerView.findViewById(R.id.tv_team_currency_balance)).setText(weekAmount);
        ((TextView)headerView.findViewById(R.id.tv_team_currency_income)).setText(totalAmount+moneyName);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_team_statistics));

        teamId= getIntent().getStringExtra("EXTRA_ID");

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        billAdapter = new TeamWeeklyBillAdapter(this);
        billAdapter.setEnableLoadMore(true);
        mBinding.recyclerView.setAdapter(billAdapter);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(this);
        billModel=TeamModel.get();
        mBinding.setClickListener(this);
        emptyView = LayoutInflater.from(this).inflate(R.layout.fragment_no_data, null, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        emptyView.setLayoutParams(lp);

        headerView=LayoutInflater.from(this).inflate(R.layout.header_team_currency_bill, null, false);
        // Both the header and the empty view are kept, so the summary and the search entry stay on
        // screen when page 1 is empty.
        billAdapter.setHeaderView(headerView);
        billAdapter.setHeaderAndEmpty(true);


        headerView.findViewById(R.id.ll_search).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ll_search){
            TeamWeeklyBillSearchActivity.start(this,teamId);
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the data after the user comes back from the search
        // screen. It also performs the first load, because init makes no request.
        reloadFirstPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshKernel) {
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.refreshLayout.finishRefresh();
            return;
        }
        reloadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshKernel) {
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.refreshLayout.finishLoadMore();
            return;
        }

        // Load-more makes no request while the list has no rows, because there is no first page to
        // continue from.
        if (CollectionUtils.isEmpty(billAdapter.getData())) {
            mBinding.refreshLayout.finishLoadMore();
        } else {
            requestBills();
        }
    }

}
