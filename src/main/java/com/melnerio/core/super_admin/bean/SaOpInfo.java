/*
 * Serializable payload of a super-admin operation message: who acted, on whom, and which mic
 * position. SaAttachmentFactory fills either the four uid and nick fields (kick-out and blacklist
 * messages) or only micNumber (mic messages), leaving the rest null or 0. SuperAdminOpAttachment
 * converts it to JSON by field name, so renaming a field changes the message format.
 */
package com.melnerio.core.super_admin.bean;

import java.io.Serializable;

public class SaOpInfo implements Serializable {

    /**
     * 操作超管uid
     */
    private String handleUid;
    /**
     * 操作超管昵称
     */
    private String handleNick;
    /**
     * 操作别人的uid
     */
    private String targetUid;
    /**
     * 操作别人的昵称
     */
    private String targetNick;
    /**
     * 要禁的麦的位置
     */
    private int micNumber;

    public String getHandleNick() {
        return handleNick;
    }

    public String getHandleUid() {
        return handleUid;
    }

    public int getMicNumber() {
        return micNumber;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public void setHandleNick(String handleNick) {
        this.handleNick = handleNick;
    }

    public void setHandleUid(String handleUid) {
        this.handleUid = handleUid;
    }

    public void setMicNumber(int micNumber) {
        this.micNumber = micNumber;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

}
