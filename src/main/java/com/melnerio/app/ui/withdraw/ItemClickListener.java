/*
 * Handles a tap on one amount in the grid by marking only that item selected and storing it as the
 * activity's selectedItem. It then refreshes the account area and the tax and income text. When
 * the button state could be computed, it attaches a new ExchangeClickListener to the withdraw
 * button.
 */
package com.melnerio.app.ui.withdraw;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.core.withdraw.bean.WithdrwaListInfo;
import com.melnerio.library.utils.CollectionUtils;

import java.util.List;

class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {
	final WithdrawActivity activity;

	ItemClickListener(WithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		List<WithdrwaListInfo> datas = WithdrawActivity.getJewelAdapter(activity).getData();
		// With no data there is nothing to select, and datas.get(position) below would have no
		// item to return.
		if (CollectionUtils.isEmpty(datas)) {
			return;
		}
		int count = datas.size();
		// Every flag is rewritten, so only the tapped item stays selected; tapping position 2 of 6
		// clears the other five.
		for (int i = 0; i < count; i++) {
			datas.get(i).isSelected = position == i;
		}
		WithdrawActivity.getJewelAdapter(activity).notifyDataSetChanged();
		activity.selectedItem = datas.get(position);
		//切换选择
		WithdrawActivity.refreshWithdrawView(activity);
		WithdrawActivity.refreshTaxAndIncome(activity);

		//只要选择就能提现
		if (WithdrawActivity.refreshButtonState(activity)) {
			// setOnClickListener replaces the listener from the previous selection.
			WithdrawActivity.getWithdrawButton(activity).setOnClickListener(new ExchangeClickListener(this));
		}
	}
}
