/*
 * Declares the withdrawal operations: reading the user's withdraw info and options, binding a bank
 * card or Alipay account with an SMS code, and requesting a cash exchange. It also holds tax info
 * in memory. Network calls return RxJava Singles that either emit once or fail.
 */
package com.melnerio.core.withdraw;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.initial.bean.TaxInfo;
import com.melnerio.core.withdraw.bean.ExchangerInfo;
import com.melnerio.core.withdraw.bean.WithdrawInfo;
import com.melnerio.core.withdraw.bean.WithdrwaListInfo;

import java.util.List;

public interface IWithdrawModel extends IModel {

	Single<WithdrawInfo> getWithdrawUserInfo(long uid);

	Single<List<WithdrwaListInfo>> getWithdrawList();

	Single<String> getBindBankCardTips();

	/**
	 * Requests the SMS code used by the binding methods below.
	 */
	Single<String> getSmsCode(long uid, String ticket);

	/**
	 * 绑定银行卡
	 *
	 * @param bankCardNum  银行卡号
	 * @param bankCardName 卡主姓名
	 * @param smsCode      短信验证码
	 */
	Single<String> bindBankCard(String bankCardNum, String bankCardName, String smsCode);

	/**
	 * 绑定支付宝
	 *
	 * @param zxcAccount 支付宝账号
	 * @param zxcAccountName 支付宝账号名
	 * @param smsCode      短信验证码
	 */
	Single<String> binderAlipay(String zxcAccount, String zxcAccountName, String smsCode);

	/**
	 * id picks the withdraw option, psw is the payment password, and accountType selects the
	 * payout account.
	 */
	Single<ExchangerInfo> requestExchange(long uid, int id, String psw, int accountType);

	/**
	 * Plain synchronous getter and setter with no network call; it returns whatever was last set.
	 */
	TaxInfo getTaxInfo();

	void setTaxInfo(TaxInfo info);
}
