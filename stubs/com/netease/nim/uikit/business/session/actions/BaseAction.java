// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a button of the input panel's action row (picture, gift, ...).
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    private transient int index;
    private transient Container container;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public Activity getActivity() {
        return container.activity;
    }

    /** The conversation's peer account or team id. */
    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A request code for startActivityForResult that tells this action's results apart: the
     * action's place in the panel (from 1) in the high byte, its own code in the low byte.
     */
    protected int makeRequestCode(int requestCode) {
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    protected void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
