/*
 * Gift-income bill page. BillListFragment does the paging, grouping and error handling; this class
 * only supplies the income adapter, the presenter request and the row field that each income
 * record goes into.
 */
package billfragment;

import com.melnerio.app.bills.adapter.BillBaseAdapter;
import com.melnerio.app.bills.adapter.GiftIncomeAdapter;
import com.melnerio.app.bills.presenter.GiftIncomePresenter;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.IncomeInfo;
import com.melnerio.core.bills.bean.IncomeListInfo;
import com.melnerio.library.base.factory.CreatePresenter;

import java.util.List;

import bills.IncomeView;

/**
 * First page of the income bills: the gifts received.
 */
@CreatePresenter(GiftIncomePresenter.class)
public class AllBillsFragment extends BillListFragment<IncomeView, GiftIncomePresenter> implements IncomeView {

    public static AllBillsFragment newInstance() {
        return new AllBillsFragment();
    }

    @Override
    protected BillBaseAdapter createAdapter(List<BillItemEntity> items) {
        return new GiftIncomeAdapter(items);
    }

    @Override
    protected void loadData() {
        // page and selectedTime come from the base class, so refresh and load-more both reuse this
        // one call with the current page.
        getMvpPresenter().loadGiftIncome(page, PAGE_SIZE, selectedTime);
    }

    @Override
    public void showIncomeList(IncomeListInfo incomeListInfo) {
        // A null info passes a null list on. Each IncomeInfo record goes into the row's
        // gift-income field.
        showBills(incomeListInfo == null ? null : incomeListInfo.getBillList(),
                (BillItemEntity row, IncomeInfo info) -> row.mGiftInComeInfo = info);
    }
}
