package com.melnerio.core.bean.response.result;

import com.melnerio.core.pay.bean.ChargeBean;

import java.util.List;

import lombok.Data;

/**
 * The charge products (/chargeprod/listV2): the usual amounts and the big ones.
 */
@Data
public class ChargeListResult {
    private List<ChargeBean> list;
    private List<ChargeBean> bigList;
}
