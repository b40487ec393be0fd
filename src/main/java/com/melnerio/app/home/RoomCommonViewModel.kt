/*
 * Fetches one page of common rooms for a tab from HomeModel and publishes it as a ListResult
 * through commonRoom.
 */
package com.melnerio.app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.home.model.HomeModel

class RoomCommonViewModel : BaseViewModel() {

    private val commonRoomData = MutableLiveData<ListResult<HomeRoomInfo>>()
    val commonRoom: LiveData<ListResult<HomeRoomInfo>> = commonRoomData

    fun loadCommonRoom(tabId: Int, pageNum: Int, pageSize: Int) {
        // Success and failure are both tagged with the requested pageNum, so observers can match
        // each result to the page they asked for.
        safeLaunch(onError = { commonRoomData.value = ListResult.failed(pageNum) }) {
            val list = HomeModel.getCommonRoom(tabId, pageNum, pageSize)
            commonRoomData.value = ListResult.success(list, pageNum)
        }
    }
}
