/*
 * Lists the user's cars with pull-to-refresh and lets the user switch which car is in use.
 * initiate creates the view model and adapter, wires the refresh and use-button listeners and runs
 * the first load. Refresh runs the same loadCars, and so does becoming visible when the owning tab
 * reports its first show. Each load ends in removePlaceholderCar, which shows the empty state and
 * drops the entry whose car id is 0. Tapping use sends a car id to CarModel and, on success, marks
 * only the matching car as in use.
 */
package com.melnerio.app.decoration.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.MyCarFragmentBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingFragment;
import com.melnerio.app.decoration.adapter.MyCarAdapter;
import com.melnerio.app.decoration.viewmodel.CarListViewModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.decoration.car.CarModel;
import com.melnerio.core.decoration.car.bean.CarInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import java.util.List;

import app.ui.state.BaseRetryFragment;
import app.ui.state.NoDataFragment;

import annotation.TypeId;

/**
 * Description: 我的坐驾
 */
@TypeId(R.layout.fragment_my_car)
public class MyCarFragment extends BaseBindingFragment<MyCarFragmentBinding> {
    private CarListViewModel viewModel;
    private MyCarAdapter     carAdapter;
    private boolean          firstLoad = true;
    /**
     * Owning tab, set only through newInstance; while it is null, becoming visible never triggers
     * a load.
     */
    private MyDecorationView tabFragment;

    /**
     * The tab is kept in a plain field, not in the arguments bundle.
     */
    public static MyCarFragment newInstance(MyDecorationView tabFragment) {
        MyCarFragment fragment = new MyCarFragment();
        fragment.tabFragment = tabFragment;
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (firstLoad && getUserVisibleHint()) {
            firstLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && tabFragment != null) {
            if (tabFragment.isFirstShow()) {
                loadCars();
            }
        }
    }

    @Override
    public void onFindViews() {
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void initiate() {
        viewModel = new CarListViewModel();
        mBinding.setViewModel(viewModel);
        carAdapter = new MyCarAdapter(R.layout.item_car_garage_normal, 3);
        carAdapter.setOnItemChildClickListener(this::onUseClick);
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        mBinding.recyclerView.setAdapter(carAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadCars();
    }

    @SuppressLint("CheckResult")
    private void loadCars() {
        // setUserVisibleHint can run before initiate has created the view model, so a load
        // requested that early is skipped.
        if (viewModel == null) {
            return;
        }
        // Emitted lists and errors are discarded here. doFinally runs the cleanup after
        // completion, after an error, or when the lifecycle binding disposes the stream, and it
        // works on whatever the adapter holds by then.
        viewModel.loadData(false)
                .compose(bindToLifecycle())
                .doFinally(this::removePlaceholderCar)
                .subscribe(list -> { }, e -> { });
    }

    /**
     * 移除carId为0的占位数据
     */
    private void removePlaceholderCar() throws Exception {
        if (CollectionUtils.isEmpty(carAdapter.getData())) {
            showNoData(R.drawable.icon_common_failure, "亲爱的用户，你还没有座驾哦!");
        }
        List<CarInfo> data = carAdapter.getData();
        // Only the first car with id 0 is removed, and the break ends the for-each right after the
        // removal, so the iterator never advances over the modified list.
        for (CarInfo car : data) {
            if (car.getCarId() == 0) {
                data.remove(car);
                break;
            }
        }
        carAdapter.notifyDataSetChanged();
    }

    private void onUseClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_used) {
            useCar(carAdapter.getItem(position));
        }
    }

    private void onRefresh() {
        loadCars();
    }

    /**
     * 使用座驾
     * @param car 座驾信息
     */
    @SuppressLint("CheckResult")
    private void useCar(CarInfo car) {
        // A car already in use sends 0 to take it off. With car 12 in use, a tap sends 0 and
        // onUseCarResult clears the flag of every car whose id is not 0. Tapping an unused car 12
        // sends 12 and leaves only car 12 marked.
        int carId = car.isUsing() ? 0 : car.getCarId();
        // The loading dialog is dismissed in onUseCarResult, which this two-argument subscribe
        // calls for both the result and the error.
        getDialogManager().showLoadingDefault(mContext);
        CarModel.get()
                .driveThisCar(carId)
                .subscribe((serviceResult, throwable) -> onUseCarResult(carId, serviceResult, throwable));
    }

    /**
     * 使用结果
     * @param serviceResult 结果
     * @param throwable 异常
     */
    private void onUseCarResult(int carId, ServiceResult serviceResult, Throwable throwable) throws Exception {
        getDialogManager().dismissDialog();
        if (serviceResult != null && serviceResult.isSuccess()) {
            UserModel.get().onlyUpdateLoginUserInfoCache();
            List<CarInfo> allCar = carAdapter.getData();
            for (CarInfo car : allCar) {
                if (carId == car.getCarId()) {
                    car.setUsing(1);
                } else {
                    car.setUsing(0);
                }
            }
            carAdapter.notifyDataSetChanged();
        } else if (serviceResult != null && !serviceResult.isSuccess()) {
            ToastUtils.show("驾驶失败: " + "网络异常！");
        } else if (throwable != null) {
            ToastUtils.show("驾驶失败: " + "网络异常！");
        } else {
            ToastUtils.show("驾驶失败: " + "网络异常！");
        }
    }

    /**
     * Places a NoDataFragment in the status_layout container of the given view. It returns early
     * when the activity is invalid, the view is null or the container is missing. Replacing under
     * a single tag swaps out any earlier status fragment instead of stacking a new one, and
     * commitAllowingStateLoss lets the commit happen even after state was saved.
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
        BaseRetryFragment fragment = NoDataFragment.newInstance(R.layout.fragment_no_data_middle_iv,
                drawableRes,
                drawableText);
        fragment.setClickListener(getLoadListener());
        getChildFragmentManager()
                .beginTransaction()
                .replace(layout.getId(), fragment, "STATUS_TAG")
                .commitAllowingStateLoss();
    }
}
