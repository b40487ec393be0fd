/*
 * Holds a kick-out event's handling uid and role; the key constants equal the field names, and
 * SAdminOptUtil reads those keys from the event's extension map.
 */
package com.melnerio.core.super_admin.bean;

public class KickOutExtBean {

    public static final String KEY_UID = "handleUid";
    public static final String KEY_ROLE = "role";

    private String handleUid;
    private int role;

    public String getHandleUid() {
        return handleUid;
    }

    public int getRole() {
        return role;
    }

    public void setHandleUid(String handleUid) {
        this.handleUid = handleUid;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
