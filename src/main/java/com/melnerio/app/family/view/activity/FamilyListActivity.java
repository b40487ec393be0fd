/*
 * Shows the weekly family ranking board as a vertical list. Tapping a row opens that family's home
 * screen by its id, and the title bar action opens family search. Data comes from the presenter's
 * fetchRankingList as one complete list. The list is loaded on pull-to-refresh, and also on resume
 * when the adapter has no data. Both paths stop the spinner, fill the adapter or show an empty or
 * network-error status, and register their subscription in mCompositeDisposable.
 */
package com.melnerio.app.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.family.presenter.FamilyListPresenter;
import com.melnerio.app.family.view.adapter.FamilyWeeklyRankBoardAdapter;
import com.melnerio.core.family.bean.response.RankingFamilyInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.quaratra.utils.DensityUtils;

import java.util.List;

import mvp.BaseView;

import io.reactivex.disposables.Disposable;
import decoration.GridSpaceItemDecoration;

@CreatePresenter(FamilyListPresenter.class)
public class FamilyListActivity extends BaseMvpActivity<BaseView, FamilyListPresenter> implements BaseView, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyWeeklyRankBoardAdapter rankAdapter;

    /**
     * The adapter position indexes directly into the adapter's data list, and only the row's id is
     * handed to FamilyHomeActivity.
     */
    private void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        RankingFamilyInfo info = rankAdapter.getData().get(position);
        FamilyHomeActivity.start(this, info.getId());
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        initTitleBar(getString(R.string.family_weekly_rank_board));
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_list_search) {
            @Override
            public void performAction(View view) {
                FamilySearchActivity.start(FamilyListActivity.this);
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The divider is added only when the list has no decoration yet, so it is never stacked
        // twice. The spacing is 16dp converted to pixels; for example, about 32px on a screen with
        // density 2.0.
        if (recyclerView.getItemDecorationCount() == 0) {
            int space = DensityUtils.dip2px(this, 16.0F);
            recyclerView.addItemDecoration(new GridSpaceItemDecoration(getResources().getColor(R.color.color_F1F1F1), 0, 1, false, space, space));
        }
        // The adapter starts with no data and is filled by a later fetch. Load-more is turned off
        // because the ranking arrives whole in a single response.
        rankAdapter = new FamilyWeeklyRankBoardAdapter(this, null);
        rankAdapter.setOnItemClickListener((adapter, view, position) -> onRankItemClick(adapter, view, position));
        rankAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(rankAdapter);
    }

    @Override
    public void onRefresh() {
        // Triggered by the swipe gesture, which has already shown the spinner. A non-empty result
        // replaces the adapter data and hides any status view. A null or empty result shows the
        // no-data view and leaves earlier rows in the adapter. An error shows the network-error
        // view and toasts the message.
        getMvpPresenter().fetchRankingList().subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
            @Override
            public void onSuccess(List<RankingFamilyInfo> data) {
                refreshLayout.setRefreshing(false);
                if (data != null && data.size() > 0) {
                    hideStatus();
                    rankAdapter.setNewData(data);
                    rankAdapter.notifyDataSetChanged();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                showNetworkErr();
                toast(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while the adapter is empty, so returning from a family's home screen keeps
        // the current list. The spinner is turned on by hand because no swipe started it. The
        // results are handled the same way as in onRefresh.
        if (CollectionUtils.isEmpty(rankAdapter.getData())) {
            refreshLayout.setRefreshing(true);
            getMvpPresenter().fetchRankingList().subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
                @Override
                public void onSuccess(List<RankingFamilyInfo> data) {
                    refreshLayout.setRefreshing(false);
                    if (data != null && data.size() > 0) {
                        hideStatus();
                        rankAdapter.setNewData(data);
                        rankAdapter.notifyDataSetChanged();
                    } else {
                        showNoData();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    refreshLayout.setRefreshing(false);
                    showNetworkErr();
                    toast(e.getMessage());
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }
            });
        }
    }
}
