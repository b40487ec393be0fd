/*
 * Screen listing family games in a four-column grid with pull-to-refresh and load-more, driven by
 * FamilyGameListPresenter. Results return through showGames and showGameError. Every onResume asks
 * the presenter to refresh. onCreate checks once whether the family has games turned on, and
 * closes the screen with a toast if not. Tapping a game opens its link in the web view only when a
 * family is cached. Both list callbacks use the page number to decide whether to finish the
 * refresh indicator or the load-more one.
 */
package com.melnerio.app.family.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.userlist.view.FamilyGameView;

import io.reactivex.SingleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.family.presenter.FamilyGameListPresenter;
import com.melnerio.app.family.view.adapter.FamilyGameListAdapter;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.family.bean.FamilyGameInfo;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.util.List;

@CreatePresenter(FamilyGameListPresenter.class)
public class FamilyGameListActivity extends BaseMvpActivity<FamilyGameView, FamilyGameListPresenter>
        implements FamilyGameView {

    private RecyclerView recyclerView;
    private FamilyGameListAdapter gameAdapter;
    private SmartRefreshLayout refreshLayout;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FamilyGameListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_game_list);
        initTitleBar(getString(R.string.family_games));
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Without network no request is made, so the spinner is stopped here; nothing else
                // would finish it.
                if (!NetworkUtil.isNetAvailable(FamilyGameListActivity.this)) {
                    refreshLayout.finishRefresh();
                    return;
                }
                getMvpPresenter().refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (!NetworkUtil.isNetAvailable(FamilyGameListActivity.this)) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // With an empty list there is nothing to continue, so load-more ends without a
                // request.
                if (CollectionUtils.isEmpty(gameAdapter.getData())) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                getMvpPresenter().loadCurrentPage();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        gameAdapter = new FamilyGameListAdapter(this, null);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        gameAdapter.addHeaderView(headerView);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FamilyGameInfo game = (FamilyGameInfo) adapter.getData().get(position);
                // Membership is judged only from the cached family. Without one, the game is not
                // opened and a toast explains why.
                if (FamilyModel.Instance().getMyFamily() != null) {
                    FamilyGameInfo info = (FamilyGameInfo) adapter.getData().get(position);
                    String url = info.getLink();
                    CommonWebViewActivity.start(FamilyGameListActivity.this, url);
                } else {
                    toast("没在此家族,不能玩该家族的游戏哦~");
                }
            }
        });
        recyclerView.setAdapter(gameAdapter);
        checkGameOpen();
    }

    @Override
    public void showGames(List<FamilyGameInfo> games, int page) {
        // A non-empty page 1 replaces the data and finishes refresh; later pages are appended and
        // finish load-more. An empty page 1 shows the no-data status. An empty later page only
        // stops the load-more spinner and leaves existing rows.
        if (!CollectionUtils.isEmpty(games)) {
            hideStatus();
            if (page == 1) {
                gameAdapter.setNewData(games);
                refreshLayout.finishRefresh();
            } else {
                gameAdapter.addData(games);
                refreshLayout.finishLoadMore();
            }
        } else {
            if (page == 1) {
                refreshLayout.finishRefresh();
                showNoData(R.drawable.icon_common_failure, getText(R.string.text_my_master_and_apprentices_no_data));
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first one after onCreate. Returning from a
        // game's web view therefore reloads the list.
        getMvpPresenter().refresh();
    }

    @Override
    public void showGameError(String e, int page) {
        // Uses the same page split as showGames: a failed first page shows the empty status, a
        // failed later page keeps loaded rows. Either way the message is shown as a toast.
        if (page == 1) {
            refreshLayout.finishRefresh();
            showNoData(R.drawable.icon_common_failure, getText(R.string.text_my_master_and_apprentices_no_data));
        } else {
            refreshLayout.finishLoadMore();
        }
        toast(e);
    }

    /**
     * Skipped when no family is cached. Errors are ignored, so the screen stays open if the check
     * fails. The request is bound to DESTROY, so it is dropped when the activity is destroyed.
     */
    private void checkGameOpen() {
        if (FamilyModel.Instance().getMyFamily() == null) {
            return;
        }
        FamilyModel.Instance()
                .loadFamilySimpleInfo(FamilyModel.Instance().getMyFamily().getFamilyId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<FamilyInfo>() {
                    @Override
                    public void onSuccess(FamilyInfo familySimpleInfo) {
                        // Closes the screen when the family reports its games switched off, so
                        // games cannot be opened from here.
                        if (!familySimpleInfo.isOpenGame()) {
                            toast("已关闭家族游戏.");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}
