/*
 * View callback that receives loaded room information for display.
 */
package app.contract;

import com.melnerio.core.room.bean.RoomInfo;

import mvp.BaseView;

public interface RoomView extends BaseView {

    /**
     * 显示房间信息
     */
    void showRoom(RoomInfo roomInfo);
}
