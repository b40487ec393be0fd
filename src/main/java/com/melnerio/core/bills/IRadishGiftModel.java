package com.melnerio.core.bills;

import bi.v_2;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bills.result.RadishGiftResult;
import com.melnerio.core.user.bean.RadishWallInfo;

import java.util.List;

public interface IRadishGiftModel extends IModel {

    /**
     * For type, 1 is radish income, 2 is red packet income and 3 is withdrawals.
     */
    v_2<RadishGiftResult> getRadishRecord(int pageNo, int pageSize, long timestamp, byte type);

    v_2<List<RadishWallInfo>> getRadishWall(long uid);
}
