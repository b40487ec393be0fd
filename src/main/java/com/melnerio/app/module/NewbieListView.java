/*
 * Screen-side contract for a RoomNewbieInfo list: replace it, append another page, or report a
 * toast or failure message.
 */
package com.melnerio.app.module;

import com.melnerio.core.bean.RoomNewbieInfo;

import mvp.BaseView;

import java.util.List;

public interface NewbieListView extends BaseView {

    void showToast(String s);

    void showFailure(String msg);

    void showNewbieList(List<RoomNewbieInfo> newbieInfos);

    void appendNewbieList(List<RoomNewbieInfo> newbieInfos);
}
