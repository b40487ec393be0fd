/*
 * Lists room backgrounds and applies a chosen one for the current room through RoomBgModel. The
 * list and the apply result are exposed on separate read-only LiveData.
 */
package com.melnerio.app.avroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.roombg.bean.RoomBgInfo
import com.melnerio.core.roombg.model.RoomBgModel

class RoomBgViewModel : BaseViewModel() {
    private val roomBgListData: MutableLiveData<List<RoomBgInfo>> = MutableLiveData<List<RoomBgInfo>>()
    private val backgroundUseData: MutableLiveData<String> = MutableLiveData<String>()

    val roomBgListLive: LiveData<List<RoomBgInfo>>
        get() = roomBgListData

    val backgroundUseLive: LiveData<String>
        get() = backgroundUseData

    fun loadRoomBackgroundList(type: String) {
        safeLaunch {
            val uid = AvRoomDataManager.get().roomUid.toString()
            // The uid is read at call time from AvRoomDataManager, and the new list replaces the
            // old one entirely.
            roomBgListData.value = RoomBgModel.getRoomBgList(type, uid)
        }
    }

    fun useBackground(backgroundId: String) {
        safeLaunch {
            val uid = AvRoomDataManager.get().roomUid.toString()
            // The string returned by roomUse is published unchanged, and observers decide how to
            // interpret it.
            backgroundUseData.value = RoomBgModel.roomUse(backgroundId, uid)
        }
    }
}
