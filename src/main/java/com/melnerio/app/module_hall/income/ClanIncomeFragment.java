/*
 * Shows a clan's income list for a date range. The host calls loadIncome, the presenter answers
 * through onClanIncomeLoaded or onError, and that reply updates the adapter and the total
 * listener. The clan id travels in the arguments set by newInstance.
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
import com.melnerio.app.module_hall.income.adapter.ClanIncomeAdapter;
import com.melnerio.app.module_hall.income.presenter.ClanIncomeFragmentPresenter;
import com.melnerio.core.module_hall.income.bean.ClanTotalIncomeInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import app.hall.income.ClanIncomeView;

@CreatePresenter(ClanIncomeFragmentPresenter.class)
public class ClanIncomeFragment extends BaseMvpFragment<ClanIncomeView, ClanIncomeFragmentPresenter> implements ClanIncomeView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;
    private ClanIncomeAdapter adapter;
    private long clanId;

    /**
     * Optional; when it is unset the total is not reported.
     */
    private OnTotalIncomeListener listener;

    public interface OnTotalIncomeListener {
        void onTotalIncome(double totalIncome);
    }


    public static ClanIncomeFragment newInstance(long clanId) {
        ClanIncomeFragment fragment = new ClanIncomeFragment();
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

    /**
     * A failure shows the empty state, reports a total of 0 and clears the list, so the host does
     * not keep figures from an earlier range.
     */
    @Override
    public void onError(String errorMsg) {
        showNoData("暂无数据");
        notifyTotalIncome(0);
        adapter.setNewData(null);
    }

    public void loadIncome(String startTime, String endTime) {
        // The id is read from the arguments on each call; requireArguments throws if the fragment
        // has none, so build it with newInstance.
        clanId = requireArguments().getLong("clanId");
        getMvpPresenter().loadClanIncome(clanId, startTime, endTime);
    }

    @Override
    public void onClanIncomeLoaded(ClanTotalIncomeInfo resultBean) {
        // The total is reported before the list is checked, so it arrives even when the list is
        // empty.
        notifyTotalIncome(resultBean.getTotal());
        if (CollectionUtils.isEmpty(resultBean.getIncome())) {
            adapter.setNewData(null);
            showNoData("暂无数据");
        } else {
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
        // newInstance does not put "flag_is_clan", so fragments made by it get the default true.
        adapter = new ClanIncomeAdapter(requireArguments().getBoolean("flag_is_clan", true));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    public void setListener(OnTotalIncomeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_day_income;
    }

    @Override
    public void initiate() {

    }

    @Override
    public void onSetListener() {

    }
}
