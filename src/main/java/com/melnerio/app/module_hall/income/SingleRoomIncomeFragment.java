/*
 * Lists one room's income per member for a date range that the host chooses. The host creates the
 * fragment through newInstance, registers a TotalDiamondListener and calls loadIncome.
 * SingRoomIncomeFragmentPresenter then replies with onSingleRoomIncomeLoaded or onError, and both
 * refill the adapter and push the total to the listener. The adapter is created in onFindViews, so
 * replies must not arrive before that runs.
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
import com.melnerio.app.module_hall.income.adapter.SingleRoomIncomeAdapter;
import com.melnerio.app.module_hall.income.presenter.SingRoomIncomeFragmentPresenter;
import com.melnerio.core.module_hall.income.bean.SingleRoomTotalIncomeInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import app.hall.income.SingleRoomIncomeView;

@CreatePresenter(SingRoomIncomeFragmentPresenter.class)
public class SingleRoomIncomeFragment extends BaseMvpFragment<SingleRoomIncomeView, SingRoomIncomeFragmentPresenter> implements SingleRoomIncomeView {

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  Unbinder unbinder;

  private SingleRoomIncomeAdapter adapter;
  private TotalDiamondListener totalListener;

  public SingleRoomIncomeFragment() { }

  /**
   * loadIncome reads clanId and hallId back through requireArguments, so an instance created
   * without this factory throws there.
   */
  public static SingleRoomIncomeFragment newInstance(final int dayType, long clanId, long hallId) {
    SingleRoomIncomeFragment fragment = new SingleRoomIncomeFragment();
    Bundle args = new Bundle();
    args.putInt("dayType", dayType);
    args.putLong("clanId", clanId);
    args.putLong("hallId", hallId);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * If no listener is registered, the total is simply dropped.
   */
  private void notifyTotalDiamond(double totalDiamond) {
    if (totalListener != null) {
      totalListener.onTotalDiamondChanged(totalDiamond);
    }
  }

  @Override
  public void onSingleRoomIncomeLoaded(SingleRoomTotalIncomeInfo singleRoomTotalIncomeInfo) {
    hideStatus();
    // The total is reported even when the list is empty.
    notifyTotalDiamond(singleRoomTotalIncomeInfo.getTotalDiamond());
    if (!CollectionUtils.isEmpty(singleRoomTotalIncomeInfo.getIncomes())) {
      adapter.setNewData(singleRoomTotalIncomeInfo.getIncomes());
    } else {
      // Clearing the rows keeps data from an earlier range off the screen while the empty state
      // shows.
      adapter.setNewData(null);
      showNoData();
    }
  }

  @Override
  public void onError(String error) {
    hideStatus();
    showNoData("暂无数据");
    // On failure the host sees a total of 0 and the list is emptied.
    notifyTotalDiamond(0);
    adapter.setNewData(null);
  }

  public void loadIncome(String startTime, String endTime) {
    long clanId = requireArguments().getLong("clanId");
    long hallId = requireArguments().getLong("hallId");
    // An id of 0 is sent as null rather than "0"; for example, clanId 0 and hallId 42 become null
    // and "42".
    getMvpPresenter().loadSingleRoomIncome(clanId == 0 ? null : String.valueOf(clanId),
        hallId == 0 ? null : String.valueOf(hallId), startTime, endTime);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Binds the fields onto the view that super.onCreateView leaves in mView; the returned
    // Unbinder is released in onDestroyView.
    unbinder = ButterKnife.bind(this, mView);
    return mView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  public interface TotalDiamondListener {

    void onTotalDiamondChanged(double total);
  }

  @Override
  public int getRootLayoutId() {
    return R.layout.fragment_day_income;
  }

  @Override
  public void initiate() {
  }

  @Override
  public void onFindViews() {
    adapter = new SingleRoomIncomeAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onSetListener() {
  }

  public void setTotalListener(TotalDiamondListener totalListener) {
    this.totalListener = totalListener;
  }
}
