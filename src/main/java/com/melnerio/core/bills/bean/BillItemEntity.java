package com.melnerio.core.bills.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a bill list: type 1 is a date header (time), type 2 a record of one of the kinds.
 */
public class BillItemEntity implements MultiItemEntity {
    public static final int ITEM_DATE = 1;
    public static final int ITEM_NORMAL = 2;

    private final int itemType;
    public String time;
    public IncomeInfo mGiftInComeInfo;
    public IncomeInfo mChatInComeInfo;
    public IncomeInfo mWithdrawInfo;
    public ExpendInfo mGiftExpendInfo;
    public ExpendInfo mChargeExpendInfo;
    public RedBagInfo mRedBagInfo;
    public NobleBillListInfo.NobleBillInfo nobleBillInfo;
    public RadishGiftInfo mRadishGiftInfo;
    public RadishRecordInfo mRadishRecordInfo;

    public BillItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public BillItemEntity(int itemType, String time) {
        this.itemType = itemType;
        this.time = time;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
