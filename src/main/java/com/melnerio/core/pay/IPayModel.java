/*
 * Contract for the wallet and charging layer: Single-returning calls for charge lists, wallet
 * queries, phone binding, verification codes, gold exchange and redeem codes, plus synchronous
 * access to a locally held WalletInfo and a first-charge flag. Three getWalletInfo overloads
 * differ only in whether a uid and a cache-control value are supplied.
 */
package com.melnerio.core.pay;

import android.content.Context;

import io.reactivex.Single;

import com.google.gson.JsonObject;
import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bean.response.result.ChargeListResult;
import com.melnerio.core.pay.bean.FirstChargeGoods;
import com.melnerio.core.pay.bean.NewUserChargeInfo;
import com.melnerio.core.pay.bean.WalletInfo;
import com.melnerio.core.pay.bean.WxPayType;

import java.util.List;

public interface IPayModel extends IModel {
    Single<ChargeListResult> getChargeList(int payType, long uid);

    /**
     * PayModel sends the cache string as the Cache-Control header of the wallet query.
     */
    Single<WalletInfo> getWalletInfo(long mCurrentUid, String cache);

    Single<NewUserChargeInfo> getNewUserChargeInfo();

    Single<String> giveGold(long mCurrentUid, String goldNum, String payPassWord);

    Single<String> getSmsBindAli();

    Single<Boolean> isFirstCharge();

    /**
     * Takes a float while the wallet holds a double diamond count; PayModel subtracts only when
     * the cached balance covers the price.
     */
    void minusGold(float price);

    Single<JsonObject> requestCharge(Context context, String chargeProdId, String payChannel);

    boolean isFirstChargeSuccess();

    void setFirstChargeSuccess(boolean firstChargeSuccess);

    /**
     * Returns whatever was last cached, which can be null before any wallet fetch.
     */
    WalletInfo getCurrentWalletInfo();

    Single<List<FirstChargeGoods>> getFirstChargeList();

    Single<ServiceResult<String>> getCode(String mobile, boolean checkExists, long currentUid, String ticket, String countyCode);

    Single<String> verifyCode(String mobile, String code);

    Single<WalletInfo> getWalletInfo(long unionUid);

    void requestChargeOrOrderInfo();

    Single<ServiceResult<String>> bindPhone(String currentUid, String dialogPromptBindPhoneInput, String etInputPhoneCode, String ticket);

    void setCurrentWalletInfo(WalletInfo walletInfo);

    Single<WalletInfo> getWalletInfo();

    Single<WxPayType> getWxpayType();

    /**
     * PayModel sends these two ints as the diamondNum and keyNum query values, in this order.
     */
    Single<WalletInfo> exchangeGold(int exchangeGoldNumber, int exchangeGoldCost, String tbPayPassWord);

    Single<Integer> requestCDKeyCharge(String verifyCDKey);
}
