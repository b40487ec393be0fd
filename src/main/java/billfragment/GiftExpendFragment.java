/*
 * Gift-expense bill page. BillListFragment handles paging, grouping and errors; this class
 * supplies the expense adapter, the presenter request and the row field for each expense record.
 */
package billfragment;

import com.melnerio.app.bills.adapter.BillBaseAdapter;
import com.melnerio.app.bills.adapter.GiftExpendAdapter;
import com.melnerio.app.bills.presenter.GiftOutputPresenter;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.ExpendInfo;
import com.melnerio.core.bills.bean.ExpendListInfo;
import com.melnerio.library.base.factory.CreatePresenter;

import java.util.List;

import bills.ExpendView;

/**
 * First page of the expense bills: the gifts sent.
 */
@CreatePresenter(GiftOutputPresenter.class)
public class GiftExpendFragment extends BillListFragment<ExpendView, GiftOutputPresenter> implements ExpendView {

    public static GiftExpendFragment newInstance() {
        return new GiftExpendFragment();
    }

    @Override
    protected BillBaseAdapter createAdapter(List<BillItemEntity> items) {
        return new GiftExpendAdapter(items);
    }

    @Override
    protected void loadData() {
        // Uses the base class's current page and the time fixed when the fragment was made, so
        // refresh and load-more share this call.
        getMvpPresenter().loadGiftExpend(page, PAGE_SIZE, selectedTime);
    }

    @Override
    public void showExpendList(ExpendListInfo expendListInfo) {
        // Each ExpendInfo record goes into the row's gift-expense field. A null info passes a null
        // list on.
        showBills(expendListInfo == null ? null : expendListInfo.getBillList(),
                (BillItemEntity row, ExpendInfo info) -> row.mGiftExpendInfo = info);
    }
}
