package com.melnerio.core.family.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * One row of a bill list: itemType 1 is a month header (BillDateDivInfo), 2 a transaction
 * (TransactionRecordInfo), 3 the empty placeholder.
 */
@Data
public class VMBillItemInfo<T> implements MultiItemEntity {
    private final int itemType;
    private T data;
}
