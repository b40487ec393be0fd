/*
 * Declares the radish wallet model: paged bill records, a cached wallet, a local deduction of a
 * cost, and a refresh from the server.
 */
package com.melnerio.core.radish;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;

public interface IRadishModel extends IModel {

    Single<RadishRecordResult> getRadishRecord(int page, int pageSize, long startTime, byte type);

    RadishWalletInfo getRadishWalletInfo();

    void minusRadish(int cost);

    Single<RadishWalletInfo> updateRadishWallet();

}
