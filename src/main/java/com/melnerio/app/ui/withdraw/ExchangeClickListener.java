/*
 * Handles a tap on the withdraw button by running a chain of checks against the owning
 * WithdrawActivity, which it reaches through ItemClickListener.activity. Account info must be
 * loaded, an amount chosen and Alipay bound. For amounts at or above the bank-card minimum, a bank
 * card must be bound too. When all checks pass and the cached login user has a payment password,
 * it shows a confirm dialog whose ExchangeConfirmListener keeps a reference back to this listener.
 */
package com.melnerio.app.ui.withdraw;

import app.dialog3.CommonDialog;
import android.view.View;

import com.melnerio.app.ui.setting.ModifyPwdActivity;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;

class ExchangeClickListener implements View.OnClickListener {
	final ItemClickListener itemClickListener;

	ExchangeClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private void openBindAlipayPage() {
		BinderAlipayActivity.start18(itemClickListener.activity.context, WithdrawActivity.getWithdrawInfo(itemClickListener.activity));
	}

	@Override
	public void onClick(View v) {
		// Both the loaded flag and a non-null info are checked, because withdrawInfo holds an
		// empty object before any load succeeds.
		if (!WithdrawActivity.isInfoLoaded(itemClickListener.activity) || WithdrawActivity.getWithdrawInfo(itemClickListener.activity) == null) {
			itemClickListener.activity.toast("提现信息未加载成功，请关闭界面重试");
			return;
		}
		if (itemClickListener.activity.selectedItem == null) {
			itemClickListener.activity.toast("请先选择要提现的金额");
			return;
		}

		if (!WithdrawActivity.getWithdrawInfo(itemClickListener.activity).isBindAlipay()) {
			//绑定支付宝
			itemClickListener.activity.getDialogManager().showTipConfirm("请先绑定支付宝", "去绑定", new CommonDialog.CancelAdapter() {
				@Override
				public void onOk() {
					openBindAlipayPage();
				}
			});
			return;
		}

		//需要绑定银行卡
		if (!WithdrawActivity.getWithdrawInfo(itemClickListener.activity).isBindBankCard() && itemClickListener.activity.selectedItem.getCashNum() >= WithdrawActivity.getWithdrawInfo(itemClickListener.activity).getBankCardMinAmount()) {
			WithdrawActivity.promptBindBankCard(itemClickListener.activity);
		} else {
			//检查是否绑定支付密码
			UserInfo info = UserModel.get().getCacheLoginUserInfo();
			// With no cached user info the tap does nothing at this point.
			if (info != null) {
				if (info.isBindPaymentPwd()) {
					itemClickListener.activity.getDialogManager().showOkCancelDefault("您将要兑换" + itemClickListener.activity.selectedItem.getCashProdName(), new ExchangeConfirmListener(this));
				} else {
					// 没设置支付密码, 跳转到设置界面
					ModifyPwdActivity.start(itemClickListener.activity, 3);
				}
			}
		}
	}
}
