/*
 * Shows a weekly family ranking list with pull-to-refresh, plus entry points to family search, the
 * full family list and each family's home page. The first onResume shows the spinner and calls
 * loadData, and each later pull-to-refresh calls it again. loadData asks the presenter for the
 * ranking, then fills the adapter and sets which views are visible; doFinally stops the spinner
 * whether the request succeeds or fails. A tapped ranking row opens FamilyHomeActivity with that
 * row's id.
 */
package com.melnerio.app.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.family.presenter.FamilyPlazaPresenter;
import com.melnerio.app.family.view.adapter.FamilyWeeklyRankBoardAdapter;
import com.melnerio.app.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.melnerio.core.family.bean.response.RankingFamilyInfo;
import com.melnerio.core.family.bean.response.RespFamilyRankList;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.quaratra.utils.DensityUtils;
import com.melnerio.library.utils.config.BasicConfig;

import decoration.GridSpaceItemDecoration;

import io.reactivex.disposables.Disposable;

import mvp.BaseView;

@CreatePresenter(FamilyPlazaPresenter.class)
public class FamilyPlazaActivity extends BaseMvpActivity<BaseView, FamilyPlazaPresenter> implements BaseView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout familyContainer;
    private FamilyWeeklyRankBoardAdapter rankAdapter;
    private TextView getMoreView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True until the first onResume, so the automatic load runs once per instance and returning to
     * this screen does not reload it.
     */
    private boolean pendingLoad = true;

    /**
     * Passed to doFinally as an RxJava Action, whose run method may throw; that is why this method
     * is declared as throwing.
     */
    private void hideRefresh() throws Exception {
        refreshLayout.setRefreshing(false);
    }

    /**
     * The cast assumes every adapter item is a RankingFamilyInfo, which holds while the adapter is
     * only filled by loadData with getFamilys().
     */
    private void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        RankingFamilyInfo familyInfo = (RankingFamilyInfo) adapter.getData().get(position);
        FamilyHomeActivity.start(this, familyInfo.getId());
    }

    public static void start(Context context) {
        // Records the statistics event with the application context before launching, so every
        // caller of start is counted, whatever Context it passes.
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), "family_familySquare_click", "家族广场", null);
        Intent intent = new Intent(context, FamilyPlazaActivity.class);
        context.startActivity(intent);
    }

    private void loadData() {
        // The subscription is added to mCompositeDisposable in onSubscribe; the spinner is cleared
        // in doFinally rather than in both onSuccess and onError.
        getMvpPresenter().loadRankingList().doFinally(this::hideRefresh)
                .subscribe(new SingleObserver<RespFamilyRankList>() {

                    @Override
                    public void onSuccess(RespFamilyRankList data) {
                        // An empty or missing family list hides the whole block and the "get more"
                        // entry and returns early; the adapter keeps whatever rows it had, hidden
                        // with the container.
                        if (CollectionUtils.isEmpty(data.getFamilys())) {
                            familyContainer.setVisibility(View.GONE);
                            getMoreView.setVisibility(View.GONE);
                            return;
                        }

                        familyContainer.setVisibility(View.VISIBLE);

                        // The "get more" entry is only useful when there are more than six families
                        if (data.getCount() <= 6) {
                            getMoreView.setVisibility(View.GONE);
                        } else {
                            getMoreView.setVisibility(View.VISIBLE);
                        }

                        rankAdapter.setNewData(data.getFamilys());
                    }

                    @Override
                    public void onError(Throwable error) {
                        toast(error.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getMoreView.getId()) {
            FamilyListActivity.start(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_family_plaza);

        initTitleBar(getString(R.string.family_plaza));
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_list_search) {
            @Override
            public void performAction(View view) {
                FamilySearchActivity.start(FamilyPlazaActivity.this);
            }
        });

        refreshLayout = findViewById(R.id.srl_refresh_container);
        familyContainer = findViewById(R.id.ll_family_container);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        getMoreView = findViewById(R.id.tv_get_more);

        refreshLayout.setOnRefreshListener(this);
        // With no item animator, setNewData on a refresh swaps rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The check adds the divider only when no decoration is present, so the decoration is not
        // stacked.
        if (recyclerView.getItemDecorationCount() == 0) {
            // Converts 16 dp to pixels for the current screen density; the result is used for both
            // spacing arguments of the divider.
            int space = DensityUtils.dp2px(this, 16.0F);
            recyclerView.addItemDecoration(new GridSpaceItemDecoration(
                    getResources().getColor(R.color.color_F1F1F1),
                    0,
                    1,
                    false,
                    space,
                    space
            ));
        }

        // Starts with no data; rows arrive only through setNewData in loadData.
        rankAdapter = new FamilyWeeklyRankBoardAdapter(this, null);
        rankAdapter.setOnItemClickListener((adapter, view, position) ->
                onRankItemClick(adapter, view, position));
        recyclerView.setAdapter(rankAdapter);
        getMoreView.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingLoad) {
            pendingLoad = false;
            // Turns the spinner on by hand, because a programmatic load does not trigger
            // onRefresh; hideRefresh turns it off when the request ends.
            refreshLayout.setRefreshing(true);
            loadData();
        }
    }
}
