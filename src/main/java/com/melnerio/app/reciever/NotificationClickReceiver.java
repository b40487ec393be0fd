/*
 * Opens the room that AvRoomDataManager holds as current when this broadcast arrives, and does
 * nothing when no room is current.
 */
package com.melnerio.app.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.bean.RoomInfo;

//通知的点击事件
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Read at delivery time, so a room left before the tap opens nothing.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // 跳转到房间
        AVRoomActivity.startRoom(context, roomInfo.getUid());
    }
}
