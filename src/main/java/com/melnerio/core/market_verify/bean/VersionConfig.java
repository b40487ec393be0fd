/*
 * Lombok @Data bean for the version-config payload that generates accessors for status and
 * versionDesc; MarketVerifyModel treats status 2 (STATUS_MARKET_CHECKING) as market review and
 * every other value as not.
 */
package com.melnerio.core.market_verify.bean;

import lombok.Data;

@Data
public class VersionConfig {
    /**
     * 上线(正常运营)
     */
    public static final int STATUS_ONLINE = 1;
    /**
     * 审核
     */
    public static final int STATUS_MARKET_CHECKING = 2;
    /**
     * 强制更新
     */
    public static final int STATUS_FORCE_UPDATE = 3;
    /**
     * 推荐更新
     */
    public static final int STATUS_RECOMMEND_UPDATE = 4;

    /**
     * 已删除
     */
    public static final int STATUS_DELETED = 5;

    /**
     * 应用状态
     */
    private int status;

    /**
     * 版本描述
     */
    private String versionDesc;
}
