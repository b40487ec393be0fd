/*
 * Shows a hall's income list for a day or a range. The host calls loadIncome, the presenter
 * answers through onTotalIncomeLoaded or onError, the total goes to an optional listener and the
 * rows go to IncomeAdapter. Tapping a row child opens IncomeDetailActivity with the same dates
 * used for the query. dayType and hallId come from the arguments read in onInitArguments.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.module_hall.income.adapter.IncomeAdapter;
import com.melnerio.app.module_hall.income.presenter.IncomePresenter;
import com.melnerio.core.module_hall.income.bean.IncomeInfo;
import com.melnerio.core.module_hall.income.bean.IncomeTotalInfo;
import com.melnerio.library.base.factory.CreatePresenter;

import java.util.List;

import app.hall.income.IncomeTotalView;

@CreatePresenter(IncomePresenter.class)
public class DayIncomeFragment extends BaseMvpFragment<IncomeTotalView, IncomePresenter> implements IncomeTotalView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;
    private IncomeAdapter adapter;
    /**
     * Kept from the last loadIncome call so a row tap opens details for the same period.
     */
    private String startDate = "";
    private String endDate = "";
    // 1: query with both start and end date; otherwise only the start date is used
    private int dayType;

    /**
     * This field, read from the arguments, is used for the detail screen, while loadIncome's
     * hallId parameter is used for the request.
     */
    private long hallId;

    public static DayIncomeFragment newInstance(long hallId, int dayType) {
        DayIncomeFragment fragment = new DayIncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dayType", dayType);
        bundle.putLong("hallId", hallId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both dates are stored whatever dayType is. With dayType 0 and dates A and B, the query uses
     * A and an empty end date, and a later tap also passes an empty end date.
     */
    public void loadIncome(long hallId, String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        if (dayType == 1) {
            getMvpPresenter().loadIncomeTotal(hallId, startDate, endDate);
        } else {
            getMvpPresenter().loadIncomeTotal(hallId, startDate, "");
        }


    }

    @Override
    public void onError(String errorMsg) {
        hideStatus();
        showNoData();
        dispatchTotal(0);
        adapter.setNewData(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTotalIncomeLoaded(IncomeTotalInfo resultBean) {
        hideStatus();

        dispatchTotal(resultBean.getTotal());

        // Only a null list shows the no-data state; an empty list leaves the adapter empty without
        // it.
        if (resultBean.getVos() != null) {
            adapter.setNewData(resultBean.getVos());
            adapter.notifyDataSetChanged();
        } else {
            showNoData();
            adapter.setNewData(null);
            adapter.notifyDataSetChanged();
        }


    }

    private OnDayTotalListener listener;

    public void setListener(OnDayTotalListener listener) {
        this.listener = listener;
    }

    /**
     * Totals here are long, unlike the double totals of the clan and hall fragments.
     */
    private void dispatchTotal(long total) {
        if (listener != null) {
            listener.onDayTotal(total);
        }
    }

    public interface OnDayTotalListener {
        void onDayTotal(long total);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_day_income;
    }

    @Override
    public void onFindViews() {
        adapter = new IncomeAdapter(mContext, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the fragment's adapter field, not the callback's parameter, which shadows
                // it.
                List<IncomeInfo> dataBeans = DayIncomeFragment.this.adapter.getData();
                // The size check stops a tap that arrives after the list was cleared.
                if (dataBeans.size() > 0) {
                    IncomeInfo dataBean = dataBeans.get(position);
                    // Same rule as loadIncome: the end date is passed only when dayType is 1.
                    if (dayType == 1) {
                        IncomeDetailActivity.start(mContext, hallId, dataBean, startDate, endDate);
                    } else {
                        IncomeDetailActivity.start(mContext, hallId, dataBean, startDate, "");
                    }

                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initiate() {

    }

    @Override
    public void onSetListener() {

    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        // Missing arguments leave dayType 0 and hallId 0, so queries use only the start date.
        if (arguments != null) {
            dayType = arguments.getInt("dayType", 0);
            hallId = arguments.getLong("hallId", 0);
        }
    }
}
