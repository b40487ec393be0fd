/*
 * Lists the current user's nameplates in a pull-to-refresh RecyclerView and lets the user change
 * which one is worn. initiate wires the adapter and refresh listener and starts the first load.
 * Each load fetches by current uid, guarded by a loading flag so one request runs at a time, and
 * then fills the adapter or shows an empty page. Tapping a row's use button sends a wear or unwear
 * request; on success the fragment updates the in-use flags locally and refreshes the user info.
 */
package com.melnerio.app.decoration.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.decoration.adapter.MyNamePlateAdapter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.decoration.nameplate.NamePlateModel;
import com.melnerio.core.decoration.nameplate.bean.NamePlateInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.library.utils.CollectionUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.List;

import app.ui.state.BaseRetryFragment;
import app.ui.state.NoDataFragment;

public class MyNamePlateFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private MyNamePlateAdapter adapter;

    /**
     * True while a list request is in flight; every path through onNamePlatesLoaded resets it,
     * otherwise no later load or refresh would run.
     */
    private boolean loading = false;

    @Override
    public void initiate() {
        // Uses recyclerView and refreshLayout, which stay null until onFindViews assigns them.
        initRecycler();
        initRefresh();
        loadNamePlates();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MyNamePlateAdapter();
        adapter.setOnItemChildClickListener(this::onChildClick);
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_used) {
            useNamePlate(position);
        }
    }

    private void onRefresh() {
        loadNamePlates();
    }

    @Override
    public void onFindViews() {
        this.recyclerView = mView.findViewById(R.id.recycler_view);
        this.refreshLayout = mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void showNoData(View view, @DrawableRes int icon, CharSequence text) {
        if (!checkActivityValid()) {
            return;
        }
        String contentTag = "STATUS_TAG";
        if (null == view) {
            return;
        }
        View statusView = view.findViewById(R.id.status_layout);
        if (null == statusView || statusView.getId() == View.NO_ID) {
            return;
        }
        BaseRetryFragment retryFragment = NoDataFragment.newInstance(R.layout.fragment_no_data_middle_iv, icon, text);
        retryFragment.setClickListener(getLoadListener());
        // commitAllowingStateLoss lets the swap go through even after state has been saved, at the
        // cost of not restoring it.
        getChildFragmentManager().beginTransaction()
                .replace(statusView.getId(), retryFragment, contentTag)
                .commitAllowingStateLoss();
    }


    @SuppressLint("CheckResult")
    private void loadNamePlates() {
        // Ignores a refresh or load that arrives while another is running.
        if (loading) return;
        loading = true;
        NamePlateModel.get().getNamePlateList(AuthModel.get().getCurrentUid())
                .subscribe(this::onNamePlatesLoaded);
    }

    /**
     * Receives either the result or the error; on error it only stops the spinner and clears the
     * flag, leaving the current rows in place.
     */
    private void onNamePlatesLoaded(NamePlateInfo info, Throwable throwable) throws Exception {
        if (throwable != null) {
            refreshLayout.setRefreshing(false);
            loading = false;
            return;
        }
        List<NamePlateInfo.NameplateListBean> list = info.getNameplateList();
        // An empty or null list leaves the adapter's existing rows untouched and shows the empty
        // page.
        if (CollectionUtils.isEmpty(list)) {
            refreshLayout.setRefreshing(false);
            loading = false;
            showNoData(R.drawable.icon_common_failure, "亲爱的用户，你还没有铭牌哦!");
            return;
        }
        adapter.setNewData(list);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        loading = false;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_my_nameplate_common;
    }


    @SuppressLint("CheckResult")
    private void useNamePlate(int position) {
        NamePlateInfo.NameplateListBean item = adapter.getData().get(position);
        // Tapping the nameplate already in use sends id 0 to take it off; tapping any other sends
        // that nameplate's own id.
        int nameplateId = item.isUsing() ? 0 : item.getId();

        String text = item.getWord();
        NamePlateModel.get().useMyNamePlate(String.valueOf(nameplateId), text)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnError(this::showError)
                .subscribe(any -> onUseSuccess(nameplateId, any), throwable -> { });
    }

    private void showError(Throwable error) throws Exception {
        toast(error.getMessage());
    }

    /**
     * Marks as in use only entries whose id equals the id sent, so after an unwear with id 0 every
     * entry ends up not in use unless one has id 0.
     */
    private void onUseSuccess(int nameplateId, Object any) throws Exception {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (nameplateId == adapter.getData().get(i).getId()) {
                adapter.getData().get(i).setUsing(true);
            } else {
                adapter.getData().get(i).setUsing(false);
            }
        }
        adapter.notifyDataSetChanged();
        // Refreshes the cached user info; both the result and any error are ignored.
        UserModel.get().updateCurrentUserInfo().subscribe(userInfo -> { }, throwable -> { });
    }
}
