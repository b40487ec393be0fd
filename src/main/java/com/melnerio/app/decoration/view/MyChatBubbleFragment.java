/*
 * Shows the user's chat bubbles in a two-column grid with pull-to-refresh and paging, and lets the
 * user switch which bubble is used. The initial load and refresh call loadBubbles(false), and the
 * adapter's load-more callback calls loadBubbles(true). Every load ends by showing the empty state
 * if the adapter holds nothing. Using a bubble sends its id, or null to take it off, through the
 * view model, then updates the used flags locally and refreshes the current user info.
 */
package com.melnerio.app.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.databinding.MyCarFragmentBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingFragment;
import com.melnerio.app.decoration.adapter.MyChatBubbleAdapter;
import com.melnerio.app.decoration.viewmodel.ChatBubbleViewModel;
import com.melnerio.core.decoration.headwear.bean.ChatBubbleInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.library.utils.CollectionUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.Objects;

import app.ui.state.BaseRetryFragment;
import app.ui.state.NoDataFragment;

import annotation.TypeId;

/**
 * Description: 我的聊天气泡
 */
@TypeId(R.layout.fragment_my_car)
public class MyChatBubbleFragment extends BaseBindingFragment<MyCarFragmentBinding> {
    private ChatBubbleViewModel viewModel;
    private MyChatBubbleAdapter bubbleAdapter;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void initiate() {
        viewModel = new ChatBubbleViewModel();
        mBinding.setViewModel(viewModel);
        bubbleAdapter = new MyChatBubbleAdapter();
        bubbleAdapter.setOnItemChildClickListener(this::onItemChildClick);
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        // Paged loads arrive through this adapter callback and pass true to the view model.
        bubbleAdapter.setOnLoadMoreListener(this::onLoadMore, mBinding.recyclerView);
        mBinding.recyclerView.setAdapter(bubbleAdapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        loadBubbles(false);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_used) {
            useBubble(position);
        }
    }

    private void onRefresh() {
        loadBubbles(false);
    }

    private void onLoadMore() {
        loadBubbles(true);
    }

    /**
     * Replaces the content of the status_layout container with a large-image NoDataFragment,
     * returning early when the activity is invalid or when the view or container is missing.
     */
    @Override
    public void showNoData(View view, int drawableRes, CharSequence drawableText) {
        if (!checkActivityValid()) {
            return;
        }
        if (view == null) {
            return;
        }
        final View layout = view.findViewById(R.id.status_layout);
        if (layout == null || layout.getId() == View.NO_ID) {
            return;
        }
        BaseRetryFragment fragment = NoDataFragment.newInstance(R.layout.fragment_no_data_large_iv,
                drawableRes,
                drawableText);
        fragment.setClickListener(getLoadListener());
        getChildFragmentManager()
                .beginTransaction()
                .replace(layout.getId(), fragment, "STATUS_TAG")
                .commitAllowingStateLoss();
    }

    private void loadBubbles(boolean isLoadMore) {
        // doFinally runs the empty check after the load completes, fails or is disposed by the
        // lifecycle binding.
        viewModel.loadData(isLoadMore)
                .compose(bindToLifecycle())
                .doFinally(this::loadBubbleList)
                .subscribe();
    }

    private void loadBubbleList() throws Exception {
        if (CollectionUtils.isEmpty(bubbleAdapter.getData())) {
            showNoData(R.drawable.icon_common_failure, "亲爱的用户，你还没有聊天气泡哦!");
        }
    }

    @SuppressLint("CheckResult")
    private void useBubble(int position) {
        ChatBubbleInfo info = bubbleAdapter.getData().get(position);
        // null takes off the bubble already in use. In that case Objects.equals matches no bubble
        // with a non-null id, so every flag is cleared. An unused bubble sends its own id and ends
        // up as the only one flagged.
        final String bubbleId = info.isHasUsed() ? null : info.getBubbleId();
        // The request survives pause and stop and is dropped only at destroy. doOnError toasts the
        // message, and the empty error consumer keeps the error from reaching RxJava's global
        // error handler.
        viewModel.useChatBubble(bubbleId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .doOnError(this::showUseError)
                .subscribe(result -> onBubbleUsed(bubbleId, result), throwable -> {
                });
    }

    private void showUseError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    private void onBubbleUsed(String bubbleId, String result) throws Exception {
        for (int i = 0; i < bubbleAdapter.getData().size(); i++) {
            bubbleAdapter.getData().get(i).setHasUsed(Objects.equals(bubbleId, bubbleAdapter.getData().get(i).getBubbleId()));
        }
        bubbleAdapter.notifyDataSetChanged();
        // The refreshed user info and any error are ignored.
        UserModel.get().updateCurrentUserInfo().subscribe(userInfo -> { }, throwable -> { });
    }
}
