/*
 * Radish-gift bill page for one direction, chosen by a type byte carried in the fragment
 * arguments. BillListFragment handles paging and grouping, while this class passes the type both
 * to its adapter and to every request it sends.
 */
package billfragment;

import android.os.Bundle;

import com.melnerio.app.bills.adapter.BillBaseAdapter;
import com.melnerio.app.bills.adapter.RadishGiftAdapter;
import com.melnerio.app.bills.presenter.RadishGiftPresenter;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.RadishGiftInfo;
import com.melnerio.core.bills.bean.RadishGiftListInfo;
import com.melnerio.library.base.factory.CreatePresenter;

import java.util.List;

import bills.RadishGiftView;

/**
 * Second page of the income and expense bills: radish gifts, received (type 2) or sent (type 1).
 */
@CreatePresenter(RadishGiftPresenter.class)
public class GiftIncomeFragment extends BillListFragment<RadishGiftView, RadishGiftPresenter> implements RadishGiftView {

    private static final String TYPE = "type";
    /**
     * Set from the arguments in onInitArguments. createAdapter and loadData both read it, so it
     * must be set before either runs.
     */
    private byte type;

    public static GiftIncomeFragment newInstance(byte type) {
        Bundle args = new Bundle();
        args.putByte(TYPE, type);
        GiftIncomeFragment fragment = new GiftIncomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        // Falls back to 1 when there are no arguments or when they lack the key.
        type = bundle == null ? 1 : bundle.getByte(TYPE, (byte) 1);
    }

    @Override
    protected BillBaseAdapter createAdapter(List<BillItemEntity> items) {
        return new RadishGiftAdapter(items, type);
    }

    @Override
    protected void loadData() {
        // The same type goes into every page request, so refresh and load-more stay on one
        // direction.
        getMvpPresenter().loadRadishRecord(page, PAGE_SIZE, selectedTime, type);
    }

    @Override
    public void showRadishGiftList(RadishGiftListInfo radishGiftListInfo) {
        showBills(radishGiftListInfo == null ? null : radishGiftListInfo.getBillList(),
                (BillItemEntity row, RadishGiftInfo info) -> row.mRadishGiftInfo = info);
    }
}
