/*
 * Loads more single-anchor rooms for an optional id from HomeModel and publishes the outcome as a
 * ListResult through singleAnchorList.
 */
package com.melnerio.app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.home.model.HomeModel

class RoomSingleViewModel : BaseViewModel() {


    private val singleAnchorData = MutableLiveData<ListResult<HomeRoomInfo>>()
    val singleAnchorList: LiveData<ListResult<HomeRoomInfo>> = singleAnchorData


    fun loadMoreSingleAnchors(id: Long?) {
        // Both outcomes are tagged with page 1 whatever id is given, and id is forwarded to
        // HomeModel as is, including null.
        safeLaunch(onError = { singleAnchorData.value = ListResult.failed(1) }) {
            val list = HomeModel.getMoreSingleAnchorList(id)
            singleAnchorData.value = ListResult.success(list, 1)
        }
    }
}
