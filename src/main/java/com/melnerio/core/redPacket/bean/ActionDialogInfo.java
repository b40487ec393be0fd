/*
 * Serializable description of one activity popup returned by getActionDialog: its identifiers, its
 * image and placement fields, and where a tap should lead. Plain getters and setters expose each
 * field. isDialogWeb is the only derived value.
 */
package com.melnerio.core.redPacket.bean;

import java.io.Serializable;

/**
 * <p> 活动弹窗信息
 */
public class ActionDialogInfo implements Serializable {

    private String actAlertVersion;
    private String actId;
    private String actName;
    /**
     * Exposed through isAlertWin rather than a get-prefixed accessor.
     */
    private boolean alertWin;
    private String alertWinLoc; //弹窗的位置
    private String alertWinPic;
    private int entrancePosition; // 入口位置
    private String imageType; // 图片类型
    /**
     * Only the value 2 is interpreted in this class, by isDialogWeb.
     */
    private int showType; // 显示方式：2=H5
    private String skipType; // 跳转类型
    private String skipUrl; //跳转链接


    public String getActAlertVersion() {
        return actAlertVersion;
    }

    public String getActId() {
        return actId;
    }

    public String getActName() {
        return actName;
    }

    public String getAlertWinLoc() {
        return alertWinLoc;
    }

    public String getAlertWinPic() {
        return alertWinPic;
    }

    public int getEntrancePosition() {
        return entrancePosition;
    }

    public String getImageType() {
        return imageType;
    }

    public int getShowType() {
        return showType;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public boolean isAlertWin() {
        return alertWin;
    }

    /**
     * 是否是 WEB 弹窗
     */
    public boolean isDialogWeb() {
        // True only when showType equals 2. For example, 2 gives true, while 1 or the default 0
        // give false.
        return this.showType == 2;
    }

    public void setActAlertVersion(String actAlertVersion) {
        this.actAlertVersion = actAlertVersion;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setAlertWin(boolean alertWin) {
        this.alertWin = alertWin;
    }

    public void setAlertWinLoc(String alertWinLoc) {
        this.alertWinLoc = alertWinLoc;
    }

    public void setAlertWinPic(String alertWinPic) {
        this.alertWinPic = alertWinPic;
    }

    public void setEntrancePosition(int entrancePosition) {
        this.entrancePosition = entrancePosition;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }
}
