/*
 * Shows per-hall income rows for a clan over a date range. The host calls loadIncome, and the
 * presenter answers through onHallIncomeLoaded or onError. The listener receives the total and the
 * first row's hall avatar and name. The clan id is put in the arguments by newInstance and read on
 * each load.
 */
package com.melnerio.app.module_hall.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.module_hall.income.adapter.HallIncomeAdapter;
import com.melnerio.app.module_hall.income.presenter.HallIncomeFragmentPresenter;
import com.melnerio.core.module_hall.income.bean.HallIncomeInfo;
import com.melnerio.core.module_hall.income.bean.HallTotalIncomeInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import app.hall.income.HallIncomeView;

@CreatePresenter(HallIncomeFragmentPresenter.class)
public class HallIncomeFragment extends BaseMvpFragment<HallIncomeView, HallIncomeFragmentPresenter> implements HallIncomeView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;
    private HallIncomeAdapter adapter;
    private long clanId;

    private OnHallIncomeListener listener;

    /**
     * Both callbacks are optional; with no listener set, nothing is reported.
     */
    public interface OnHallIncomeListener {
        void onTotalIncome(double income);

        void onHallInfo(String avatar, String hallName);
    }


    public static HallIncomeFragment newInstance(long clanId) {
        HallIncomeFragment fragment = new HallIncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("clanId", clanId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void notifyTotalIncome(double income) {
        if (listener != null) {
            listener.onTotalIncome(income);
        }
    }

    private void notifyHallInfo(String avatar, String hallName) {
        if (listener != null) {
            listener.onHallInfo(avatar, hallName);
        }
    }

    @Override
    public void onError(String errorMsg) {
        // A failure shows the empty state, reports a total of 0 and clears the rows, but does not
        // call onHallInfo.
        showNoData("暂无数据");
        notifyTotalIncome(0);
        adapter.setNewData(null);
    }

    public void loadIncome(String startTime, String endTime) {
        // The id is read from the arguments on each call; requireArguments throws if the fragment
        // has none, so build it with newInstance.
        clanId = requireArguments().getLong("clanId");
        getMvpPresenter().loadHallIncome(clanId, startTime, endTime);
    }

    @Override
    public void onHallIncomeLoaded(HallTotalIncomeInfo resultBean) {
        // The total is reported before the list is checked, so an empty result still reports it.
        notifyTotalIncome(resultBean.getTotal());

        if (CollectionUtils.isEmpty(resultBean.getIncome())) {
            adapter.setNewData(null);
            showNoData("暂无数据");
        } else {
            // Only the first row supplies the hall avatar and name. When the list is empty,
            // onHallInfo is not called and the host keeps whatever it showed before.
            HallIncomeInfo dataBean = resultBean.getIncome().get(0);
            notifyHallInfo(dataBean.getHallAvatar(), dataBean.getHallName());
            hideStatus();
            adapter.setNewData(resultBean.getIncome());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding is kept so onDestroyView can release it.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onFindViews() {
        adapter = new HallIncomeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    public void setListener(OnHallIncomeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getRootLayoutId() {
        // This fragment shares the day-income layout, which supplies the recycler_view id bound
        // here.
        return R.layout.fragment_day_income;
    }

    @Override
    public void initiate() {

    }

    @Override
    public void onSetListener() {

    }
}
