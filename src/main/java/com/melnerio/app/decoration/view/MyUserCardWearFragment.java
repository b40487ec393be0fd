/*
 * Shows the current user's profile cards in a paged, pull-to-refresh list and lets the user wear
 * or take off a card. Loading goes through UserCardWearViewModel, which the layout is bound to.
 * Refresh reloads from the start, and scrolling to the end loads more; each load ends by showing
 * the empty page if the adapter holds no rows. Using a card sends the request through the view
 * model, then updates the used flags locally and refreshes the user info.
 */
package com.melnerio.app.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.MyCarFragmentBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingFragment;
import com.melnerio.app.decoration.adapter.MyUserCardWearAdapter;
import com.melnerio.app.decoration.viewmodel.UserCardWearViewModel;
import com.melnerio.core.decoration.headwear.bean.UserCardWearInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.library.utils.CollectionUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.Objects;

import app.ui.state.BaseRetryFragment;
import app.ui.state.NoDataFragment;

import annotation.TypeId;

/**
 * 我的个人资料卡片
 */
@TypeId(R.layout.fragment_my_car)
public class MyUserCardWearFragment extends BaseBindingFragment<MyCarFragmentBinding> {
    private UserCardWearViewModel viewModel;
    private MyUserCardWearAdapter adapter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void initiate() {
        viewModel = new UserCardWearViewModel();
        mBinding.setViewModel(viewModel);
        // 11 is passed through as the binding variable id for the row layout.
        adapter = new MyUserCardWearAdapter(R.layout.item_my_user_card_wear, 11);
        adapter.setOnItemChildClickListener(this::onChildClick);
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        // Refresh and load-more both go through loadCards and differ only in the isLoadMore flag.
        adapter.setOnLoadMoreListener(this::onLoadMore, mBinding.recyclerView);
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadCards(false);
    }



    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_used) {
            useCard(position);
        }
    }

    private void onRefresh() {
        loadCards(false);
    }

    private void onLoadMore() {
        loadCards(true);
    }

    /**
     * Runs through doFinally after every load, success or failure, so an empty adapter always ends
     * on the empty page.
     */
    private void showEmptyIfNeeded() throws Exception {
        if (CollectionUtils.isEmpty(adapter.getData())) {
            showNoData(R.drawable.icon_common_failure, "亲爱的用户，你还没有资料卡哦!");
        }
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
        // Same as the nameplate list, but with the large-icon empty layout.
        BaseRetryFragment retryFragment = NoDataFragment.newInstance(R.layout.fragment_no_data_large_iv, icon, text);
        retryFragment.setClickListener(getLoadListener());
        getChildFragmentManager().beginTransaction()
                .replace(statusView.getId(), retryFragment, contentTag)
                .commitAllowingStateLoss();
    }

    private void showError(Throwable error) throws Exception {
        toast(error.getMessage());
    }


    /**
     * Sets used on entries whose card id equals the id sent and clears it on the rest;
     * Objects.equals accepts the null sent for an unwear, which matches only entries with a null
     * card id.
     */
    private void onUseSuccess(String cardId, Object any) throws Exception {
        for (int i = 0; i < adapter.getData().size(); i++) {
            adapter.getData().get(i).setUsed(Objects.equals(cardId, adapter.getData().get(i).getCardId()));
        }
        adapter.notifyDataSetChanged();
        UserModel.get().updateCurrentUserInfo().subscribe(userInfo -> { }, throwable -> { });
    }

    private void loadCards(boolean isLoadMore) {
        // The emitted value is not consumed; the chain is disposed with the fragment lifecycle and
        // ends with the empty check.
        viewModel.loadData(isLoadMore)
                .compose(this.bindToLifecycle())
                .doFinally(this::showEmptyIfNeeded)
                .subscribe();
    }

    @SuppressLint("CheckResult")
    private void useCard(int position) {
        UserCardWearInfo info = adapter.getData().get(position);
        // A card already in use sends null to take it off; an unused one sends its own card id.
        String cardId = info.isUsed() ? null : info.getCardId();
        viewModel.useCardWear(cardId)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnError(this::showError)
                .subscribe(any -> onUseSuccess(cardId, any), error -> { });
    }
}
