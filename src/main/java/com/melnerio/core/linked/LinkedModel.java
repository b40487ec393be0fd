package com.melnerio.core.linked;

import com.melnerio.core.linked.bean.LinkedInfo;

/**
 * Holds the parameters of the deep link the app was opened from, for the login and the first
 * screens to read.
 */
public class LinkedModel {
    private static final LinkedModel INSTANCE = new LinkedModel();

    private LinkedInfo linkedInfo;

    public static LinkedModel get() {
        return INSTANCE;
    }

    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    public void setLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
    }
}
