package app.room.callback;

import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.bean.RoomSettingTabInfo;
import com.melnerio.core.room.bean.SingleRoomSortInfo;

import java.util.List;

import mvp.BaseView;

/**
 * The room settings screen as its presenter drives it: the saving dialog, hints, errors and the
 * room, tag and sort lists it shows.
 */
public interface RoomSettingView extends BaseView {

    void showSettingDialog();

    void hideSettingDialog();

    void showSettingHint(String hint);

    void showSettingText(String tip);

    void showPasswordError(String passwordError);

    void showSettingRoom(RoomInfo roomInfo);

    void onSettingSaved();

    void showSettingTitle(String titleError);

    void updateSettingRoom(RoomInfo roomInfo);

    void showSortList(List<SingleRoomSortInfo> sortList);

    void showTabList(List<RoomSettingTabInfo> tabList);

    void showSettingError(String errorMsg);
}
