/*
 * Shows a paged list of PK records. On creation it turns on the refresh spinner and asks the
 * presenter for the first batch; pull-to-refresh and reload run that same request again. Scrolling
 * to the end of the list asks the presenter for the next batch. Both requests return RxJava
 * Singles bound to the activity's destroy event, and their results go into one shared
 * RecordForPKAdapter: a refresh replaces its data, a load-more appends to it.
 */
package com.melnerio.app.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleObserver;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.avroom.adapter.RecordForPKAdapter;
import com.melnerio.app.avroom.presenter.RecordForPKPresenter;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.core.room.pk.bean.PKRecordInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import decoration.GridSpaceItemDecoration;

import io.reactivex.disposables.Disposable;

import java.util.List;

import com.quaratra.utils.DensityUtils;
import mvp.BaseView;

@CreatePresenter(RecordForPKPresenter.class)
public class RecordForPKActivity extends BaseMvpActivity<BaseView, RecordForPKPresenter> implements BaseView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecordForPKAdapter adapter;

    /**
     * Opens the screen with no extras, so the list always starts from the presenter's refresh
     * request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RecordForPKActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initTitleBar() {
        super.initWhiteTitleBar(getString(R.string.PK_record));
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_for_pk);
        refreshLayout = findViewById(R.id.srl_refresh_container);
        recyclerView = findViewById(R.id.rv_list);
        // Pull-to-refresh and the first load both run refreshRecords, so both replace the
        // adapter's data rather than append to it.
        refreshLayout.setOnRefreshListener(this::refreshRecords);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Only the 10dp spacing is converted to pixels here, through DensityUtils; the other
        // arguments are passed as literals.
        recyclerView.addItemDecoration(
                new GridSpaceItemDecoration(0, 0, DensityUtils.dip2px(this, 10.0F), true));
        // The adapter starts with no data; rows appear once the first refresh succeeds.
        adapter = new RecordForPKAdapter(this, null);
        adapter.setEnableLoadMore(true);
        // Passing the RecyclerView lets the adapter call loadMoreRecords when the user scrolls to
        // the end of the list.
        adapter.setOnLoadMoreListener(this::loadMoreRecords, recyclerView);
        recyclerView.setAdapter(adapter);
        // The spinner is switched on by hand because setRefreshing does not fire the refresh
        // listener; both callbacks of refreshRecords switch it off again.
        refreshLayout.setRefreshing(true);
        refreshRecords();
    }

    /**
     * Called by the base activity to reload; it runs the same first-batch request as
     * pull-to-refresh.
     */
    @Override
    public void onReloadDate() {
        super.onReloadDate();
        refreshRecords();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    public void refreshRecords() {
        // Binding to DESTROY disposes the request if the activity is destroyed first, so neither
        // callback then touches its views.
        getMvpPresenter().refreshRecords().compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<List<PKRecordInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<PKRecordInfo> pkRecordInfos) {
                        refreshLayout.setRefreshing(false);
                        // A null or empty batch shows the no-data view and leaves any rows already
                        // in the adapter as they are.
                        if (CollectionUtils.isEmpty(pkRecordInfos)) {
                            showNoData(R.drawable.icon_common_failure, "没有PK记录");
                        } else {
                            adapter.setNewData(pkRecordInfos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner stops, the network-error view is shown and the
                        // exception message is toasted.
                        refreshLayout.setRefreshing(false);
                        showNetworkErr();
                        toast(e.getMessage());
                    }
                });
    }

    private void loadMoreRecords() {
        // Uses the same destroy binding as refreshRecords, but reports progress through the
        // adapter's load-more state instead of the spinner.
        getMvpPresenter().loadMoreRecords().compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<List<PKRecordInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<PKRecordInfo> pkRecordInfos) {
                        // loadMoreComplete runs on every success so the adapter leaves its loading
                        // state before the batch is checked.
                        adapter.loadMoreComplete();
                        if (CollectionUtils.isEmpty(pkRecordInfos)) {
                            // An empty batch calls loadMoreEnd so the adapter stops asking for
                            // pages; a non-empty one is appended after the rows already shown.
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.addData(pkRecordInfos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only closes the loading state and toasts the message; the rows
                        // already shown are kept.
                        adapter.loadMoreComplete();
                        toast(e.getMessage());
                    }
                });
    }

}
