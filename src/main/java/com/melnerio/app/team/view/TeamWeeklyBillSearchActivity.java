/*
 * Searches a team's transaction records for the typed text and shows the matches as a paged list
 * with pull-to-refresh and load-more. A search button press checks the text, shows a loading state
 * and requests page 1. Each request runs on an IO thread, and onSearchLoaded, on the main thread,
 * replaces or appends rows according to the shared pageIndex. The input's text is read again at
 * every request, so refresh and load-more use whatever is typed at that moment.
 */
package com.melnerio.app.team.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FamilyCurrencyBaseBinding;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.team.adapter.TeamWeeklyBillAdapter;
import com.melnerio.core.team.bean.TeamTransactionInfo;
import com.melnerio.core.team.bean.TeamTransactionRecordInfo;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import com.melnerio.core.team.model.ITeamModel;
import com.melnerio.core.team.model.TeamModel;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import annotation.TypeId;

@TypeId(R.layout.activity_team_weekly_bill_search)
public class TeamWeeklyBillSearchActivity extends BaseBindingActivity<FamilyCurrencyBaseBinding> implements OnRefreshLoadMoreListener {

    private TeamWeeklyBillAdapter billAdapter;
    private ITeamModel billModel;
    /**
     * Starts at 1 and advances only after a page that held records.
     */
    private int pageIndex = 1;
    private String teamId;

    /**
     * Runs after pageIndex has been advanced, so the no-data state appears only when the first
     * page returned nothing. For example, a first page with rows moves pageIndex to 2, and this
     * then only ends the load-more spinner.
     */
    private void finishLoading() {
        if (pageIndex == 1) {
            showNoData();
            mBinding.refreshLayout.finishRefresh();
        } else {
            mBinding.refreshLayout.finishLoadMore();
        }
    }


    private void reloadFirstPage() {
        pageIndex = 1;
        requestSearch();
    }

    private void onSearchLoaded(TeamTransactionInfo info, Throwable throwable) throws Exception {
        // A failed request arrives here with a null info, so it takes the same path as an empty
        // result: on page 1 it shows the no-data state, and on later pages it only stops the
        // spinner.
        List<TeamTransactionRecordInfo> bills = info == null ? null : info.getWeekRecords();

        if (!CollectionUtils.isEmpty(bills)) {
            // Replaces the loading or no-data state that was set by validateAndSearch or by an
            // earlier empty first page.
            hideStatus();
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


    private void requestSearch() {
        billModel.searchTeamTransactionRecords(teamId,mBinding.searchInput.getText().toString(), pageIndex)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSearchLoaded);
    }


    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is shown only while the input has text. Clearing the text through
            // that button fires this watcher again, which hides the button.
            if (TextUtils.isEmpty(s.toString())) {
                mBinding.clearButton.setVisibility(View.GONE);
            } else {
                mBinding.clearButton.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Returns true when the query is empty, in which case a toast is shown and nothing is
     * requested. Returns false once a page-1 search has started, and the caller hides the keyboard
     * only in that case.
     */
    private boolean validateAndSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            ToastUtils.show("请输入搜索内容!");
            return true;
        }

        showLoading();
        reloadFirstPage();

        return false;
    }


    public static void start(Context context, String id) {
        Intent starter = new Intent(context, TeamWeeklyBillSearchActivity.class);
        starter.putExtra("EXTRA_ID", id);
        context.startActivity(starter);
    }

    @Override
    protected void init() {
        teamId = getIntent().getStringExtra("EXTRA_ID");

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        billAdapter = new TeamWeeklyBillAdapter(this);
        billAdapter.setEnableLoadMore(true);
        mBinding.recyclerView.setAdapter(billAdapter);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(this);
        billModel=TeamModel.get();

        View searchHeader = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        // Added as a list header, so it scrolls together with the results.
        billAdapter.addHeaderView(searchHeader);

        mBinding.searchInput.addTextChangedListener(searchTextWatcher);
        // Shows a search key on the soft keyboard.
        mBinding.searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mBinding.clearButton.setVisibility(View.GONE);

        mBinding.setClickListener(this);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mBinding.backButton.getId()) {
            hideIME();
            finish();
        } else if (id == mBinding.searchButton.getId()) {
            if (!validateAndSearch(mBinding.searchInput.getText().toString())) {
                hideIME();
            }
        } else if (id == mBinding.clearButton.getId()) {
            // Emptying the text triggers the watcher, which hides this button. The current results
            // stay on screen.
            mBinding.searchInput.setText("");
        }
    }



    @Override
    public void onRefresh(RefreshLayout refreshKernel) {
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.refreshLayout.finishRefresh();
            return;
        }
        // Refresh does not check for empty text the way the search button does, so it requests
        // page 1 with whatever is currently typed.
        reloadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshKernel) {
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.refreshLayout.finishLoadMore();
            return;
        }

        // Load-more makes no request while no rows are loaded, because there is no first page to
        // continue from.
        if (CollectionUtils.isEmpty(billAdapter.getData())) {
            mBinding.refreshLayout.finishLoadMore();
        } else {
            requestSearch();
        }
    }

}
