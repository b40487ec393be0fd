package com.melnerio.core.family.bean.response.moneyManagement;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 货币交易记录记录
 */
@EqualsAndHashCode
@Data
public class TradeMoneyRecord {
    /**
     * 货币交易总记录
     */
    private long count;
    /**
     * 货币交易事件列表
     */
    private List<MonthlyRecord> recordMonVos;

}
