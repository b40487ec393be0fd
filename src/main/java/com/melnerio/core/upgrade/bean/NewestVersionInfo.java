/*
 * Carries the newest-version record returned by the server: version string, download link,
 * expected file MD5, an integer status holding one of the five STATUS_ constants, target OS and a
 * description; UpgradeModel reads the link and the MD5.
 */
package com.melnerio.core.upgrade.bean;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals and hashCode; the explicit toString below is used
 * instead of a generated one.
 */
@Data
public class NewestVersionInfo {
    /**
     * 上线
     */
    public static final int STATUS_ONLINE = 1;
    /**
     * 上市场审核中
     */
    public static final int STATUS_MARKET_CHECKING = 2;
    /**
     * 强制更新
     */
    public static final int STATUS_FORCE_UPDATE = 3;
    /**
     * 建议更新
     */
    public static final int STATUS_RECOMMEND_UPDATE = 4;
    /**
     * 下架
     */
    public static final int STATUS_DELETED = 5;

    /**
     * 软件版本号
     */
    private String updateVersion;

    /**
     * 软件发布路径
     */
    private String updateDownloadLink;

    //md5
    private String updateFileMd5;

    //应用状态:
    //* STATUS_ONLINE: 上线
    //* STATUS_MARKET_CHECKING: 上市场审核中
    //* STATUS_FORCE_UPDATE: 强制更新
    //* STATUS_RECOMMEND_UPDATE: 建议更新
    //* STATUS_DELETED: 下架
    private int updateStatus;

    //安卓或苹果
    private String updateOs;

    //更新描述
    private String updateVersionDesc;

    @Override
    public String toString() {
        return "NewestVersionInfo{" +
                "updateVersion='" + updateVersion + '\'' +
                ", updateDownloadLink='" + updateDownloadLink + '\'' +
                ", updateFileMd5='" + updateFileMd5 + '\'' +
                ", updateStatus=" + updateStatus +
                ", updateOs='" + updateOs + '\'' +
                ", updateVersionDesc='" + updateVersionDesc + '\'' +
                '}';
    }
}
