/*
 * Wallet record for one user, read from the wallet response; Lombok @Data generates its accessors.
 */
package com.melnerio.core.radish;

import lombok.Data;

@Data
public class RadishWalletInfo {
    private long uid;

    /**
     * 萝卜数量
     */
    private long amount;

    /**
     * 币种
     */
    private byte currencyType;

    /**
     * 状态
     */
    private byte useStaus;
}
