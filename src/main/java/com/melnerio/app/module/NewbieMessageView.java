/*
 * Screen-side contract that receives one RoomNewbieMessageInfo to display, or an error message
 * string.
 */
package com.melnerio.app.module;

import com.melnerio.core.bean.RoomNewbieMessageInfo;

import mvp.BaseView;

public interface NewbieMessageView extends BaseView {

    void showMessageInfo(RoomNewbieMessageInfo messageInfo);

    void showError(String msg);
}
