package com.melnerio.core.utils;

import com.melnerio.core.market_verify.MarketVerifyModel;

/**
 * Whether the app runs as the app-store review sees it (the server's market-review mode).
 */
public class CheckUtils {
    public static boolean isCheckUser() {
        return MarketVerifyModel.get().isMarketChecking();
    }
}
