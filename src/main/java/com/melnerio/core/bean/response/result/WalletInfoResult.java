/*
 * Fixes the ServiceResult payload type to one WalletInfo value.
 */
package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.pay.bean.WalletInfo;

public class WalletInfoResult extends ServiceResult<WalletInfo> {
}
