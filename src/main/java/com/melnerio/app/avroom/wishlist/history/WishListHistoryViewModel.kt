/*
 * Loads the wish-list history through WishListModel and publishes the outcome as a ListResult on a
 * LiveData that the activity observes.
 */
package com.melnerio.app.avroom.wishlist.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.room.wishlist.WishHistoryInfo
import com.melnerio.core.room.wishlist.WishListModel

class WishListHistoryViewModel : BaseViewModel() {

    /**
     * Kept private, and exposed below only as read-only LiveData, so only this view model can
     * publish results.
     */
    private val mutableResult = MutableLiveData<ListResult<WishHistoryInfo>>()
    val result: LiveData<ListResult<WishHistoryInfo>> = mutableResult

    fun getWisHistoryList() {
        // A failure publishes failed(1) and a success publishes success(list, 1), so the observer
        // gets a result in both cases and can show the empty view or the rows.
        safeLaunch(needLoading = true, onError = {
            mutableResult.value = ListResult.failed(1)
        }, block = {
            val list = WishListModel.getWisHistoryList()
            mutableResult.value = ListResult.success(list, 1)
        })
    }
}
