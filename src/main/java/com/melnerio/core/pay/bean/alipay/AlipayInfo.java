package com.melnerio.core.pay.bean.alipay;

import com.melnerio.core.bank_card.bean.BankCardBean;

import java.util.List;

import lombok.Data;

/**
 * 支付宝订单: payType "native" pays orderData with the SDK, "h5" opens it as a page.
 */
@Data
public class AlipayInfo {
    private String payType;
    private String orderData;
    private List<BankCardBean> cardInfos;
}
