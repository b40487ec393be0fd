package com.melnerio.app.public_chat_hall.bean;

import com.melnerio.core.user.bean.AttentionInfo;

/**
 * A followed user in the @ picker, with whether it is checked.
 */
public class AttentionItem {
    private AttentionInfo info;
    private boolean checked;

    public AttentionInfo getInfo() {
        return info;
    }

    public void setAttentionInfo(AttentionInfo info) {
        this.info = info;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
