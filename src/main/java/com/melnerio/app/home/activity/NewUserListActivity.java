/*
 * Shows a three-column grid of newly joined users, paged by NewUserListPresenter. The presenter
 * returns Singles for refresh and loadMore. Refresh replaces the adapter data and loadMore appends
 * to it, and each result also settles either the refresh spinner or the load-more footer. The
 * first load starts from onResume whenever the list is empty, which covers the first visit and any
 * return to a screen that still has no data.
 */
package com.melnerio.app.home.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.home.adapter.FindNewUserListAdapter;
import com.melnerio.app.home.presenter.NewUserListPresenter;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import com.quaratra.utils.DensityUtils;

import decoration.GridSpacingItemDecoration;

import io.reactivex.functions.Action;

import io.reactivex.disposables.Disposable;

import java.util.List;

import mvp.BaseView;

@CreatePresenter(NewUserListPresenter.class)
public class NewUserListActivity extends BaseMvpActivity<BaseView, NewUserListPresenter> implements BaseView,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private FindNewUserListAdapter userAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_list);
        initTitleBar(getString(R.string.find_newer_list_title));

        refreshLayout = findViewById(R.id.srl_refresh_container);
        recyclerView = findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dpToPx(
                this, 10.0f), DensityUtils.dpToPx(this, 20.0f),
                false));
        // Starts with no data; onResume then sees the empty list and triggers the first refresh.
        userAdapter = new FindNewUserListAdapter(this, null);
        userAdapter.setEnableLoadMore(true);
        // This activity is both the refresh listener and the load-more listener, so onRefresh and
        // onLoadMoreRequested are entered from the widgets as well as called directly.
        userAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(userAdapter);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().loadMore().subscribe(new SingleObserver<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> value) {
                // An empty page means there are no more users, so the footer switches to its end
                // state instead of requesting again. A non-empty page is appended, and the footer
                // is reset for the next request.
                if (CollectionUtils.isEmpty(value)) {
                    userAdapter.loadMoreEnd(true);
                } else {
                    userAdapter.addData(value);
                    userAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Marking the load as failed lets the footer offer another attempt, and the error
                // text is shown as a toast.
                userAdapter.loadMoreFail();
                toast(t.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // doFinally stops the spinner after either success or error, so neither branch below has
        // to.
        getMvpPresenter().refresh().doFinally(new Action() {
            @Override
            public void run() throws Exception {
                refreshLayout.setRefreshing(false);
            }
        }).subscribe(new SingleObserver<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> value) {
                // An empty result shows the no-data view but leaves the adapter's current items as
                // they are.
                if (CollectionUtils.isEmpty(value)) {
                    showNoData();
                } else {
                    userAdapter.setNewData(value);
                }
            }

            @Override
            public void onError(Throwable t) {
                // A failed refresh switches to the network error view and shows the error text.
                showNetworkErr();
                toast(t.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        // Shows the spinner first, because onRefresh only hides it once the request is done.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing only when the list is empty keeps already loaded data when the user comes
        // back to a filled list.
        if (CollectionUtils.isEmpty(userAdapter.getData())) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }
}
