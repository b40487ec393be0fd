/*
 * Shows the user's own headwear (setMyOnly(true)) in a vertical list with pull-to-refresh and lets
 * the user switch which piece is worn. initiate and refresh both run loadHeadWears. When a load
 * ends, an empty adapter gets the empty state, and the entry with headwear id 0 is removed.
 * Wearing sends the chosen id as a string, or 0 to take the worn piece off. On success it flags
 * only the matching item and refreshes the current user info.
 */
package com.melnerio.app.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.MyCarFragmentBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingFragment;
import com.melnerio.app.decoration.adapter.MyHeadWearAdapter;
import com.melnerio.app.decoration.viewmodel.HeadwearListViewModel;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.library.utils.CollectionUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.List;

import app.ui.state.BaseRetryFragment;
import app.ui.state.NoDataFragment;

import annotation.TypeId;

/**
 * Description: 我的头饰
 */
@TypeId(R.layout.fragment_my_car)
public class MyHeadWearFragment extends BaseBindingFragment<MyCarFragmentBinding> {
    private HeadwearListViewModel viewModel;
    private MyHeadWearAdapter    headWearAdapter;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void initiate() {
        viewModel = new HeadwearListViewModel();
        viewModel.setMyOnly(true);
        mBinding.setViewModel(viewModel);
        headWearAdapter = new MyHeadWearAdapter(R.layout.item_my_head_wear, 11);
        headWearAdapter.setOnItemChildClickListener(this::onItemChildClick);
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        mBinding.recyclerView.setAdapter(headWearAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadHeadWears();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_used) {
            useHeadWear(position);
        }
    }

    private void onRefresh() {
        loadHeadWears();
    }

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

    private void loadHeadWears() {
        // Values and errors are discarded. doFinally runs the cleanup after completion, after an
        // error, or on disposal by the lifecycle binding.
        viewModel.loadData(false)
                .compose(bindToLifecycle())
                .doFinally(this::loadHeadWearList)
                .subscribe(list -> { }, e -> { });
    }

    private void loadHeadWearList() throws Exception {
        if (CollectionUtils.isEmpty(headWearAdapter.getData())) {
            showNoData(R.drawable.icon_common_failure, "亲爱的用户，你还没有头饰哦!");
        }
        List<HeadWearInfo> headWearInfos = headWearAdapter.getData();
        // The break right after removing the first id-0 entry ends the for-each before its
        // iterator moves over the modified list.
        for (HeadWearInfo headWearInfo : headWearInfos) {
            if (headWearInfo.getHeadwearId() == 0) {
                headWearInfos.remove(headWearInfo);
                break;
            }
        }
        headWearAdapter.notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    private void useHeadWear(int position) {
        HeadWearInfo info = headWearAdapter.getData().get(position);
        Log.i("MyHeadWearFragment","name:"+info.getHeadwearName());
        // Tapping the worn item sends 0: with item 7 worn, the view model receives "0" and
        // onHeadWearUsed clears every item whose id is not 0. An unworn item 7 sends "7" and
        // becomes the only one flagged.
        final int headWearId = info.isUsed() ? 0 : info.getHeadwearId();
        // Bound until destroy, so the request survives pause and stop. doOnError toasts the
        // message, and the empty error consumer keeps the error away from RxJava's global error
        // handler.
        viewModel.wearHeadwear(String.valueOf(headWearId))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .doOnError(this::showUseError)
                .subscribe(result -> onHeadWearUsed(headWearId, result), throwable -> { });
    }

    private void showUseError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    private void onHeadWearUsed(int headWearId, String result) throws Exception {
        // Matching compares the int id that was sent, not the string passed to the view model.
        for (int i = 0; i < headWearAdapter.getData().size(); i++) {
            if (headWearId == headWearAdapter.getData().get(i).getHeadwearId()) {
                headWearAdapter.getData().get(i).setUsed(true);
            }else {
                headWearAdapter.getData().get(i).setUsed(false);
            }
        }
        headWearAdapter.notifyDataSetChanged();
        // The result of the user info refresh and any error are ignored.
        UserModel.get().updateCurrentUserInfo().subscribe(userInfo -> { }, throwable -> { });
    }
}
