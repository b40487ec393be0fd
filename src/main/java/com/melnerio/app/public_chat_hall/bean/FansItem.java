package com.melnerio.app.public_chat_hall.bean;

import com.melnerio.core.user.bean.FansInfo;

/**
 * A fan in the @ picker, with whether it is checked.
 */
public class FansItem {
    private FansInfo info;
    private boolean checked;

    public FansInfo getInfo() {
        return info;
    }

    public void setFansInfo(FansInfo info) {
        this.info = info;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
