/*
 * Declares the radish-gift reads: record pages filtered by a type byte, and a gift wall looked up
 * by uid.
 */
package com.melnerio.core.bills;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bills.result.RadishGiftResult;
import com.melnerio.core.user.bean.RadishWallInfo;

import java.util.List;

public interface IRadishGiftModel extends IModel {

    Single<RadishGiftResult> getRadishRecord(int pageNo, int pageSize, long timestamp, byte type);

    Single<List<RadishWallInfo>> getRadishWall(long uid);
}
