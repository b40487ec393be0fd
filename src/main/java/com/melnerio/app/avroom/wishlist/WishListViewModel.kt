/*
 * Exposes wish-list actions to the UI as LiveData: each method starts a safeLaunch call to
 * WishListModel and publishes either the success payload or a failure marker into its own private
 * MutableLiveData, read through a read-only getter. The three list loads post ListResult.success
 * or ListResult.failed, always with 1, while the three mutations post a Boolean, an Event or a
 * position. Only addWishItem chains calls: after a successful add it reloads the room's wish gift
 * list, so observers of wishItemResultData see the refreshed list after the add event.
 */
package com.melnerio.app.avroom.wishlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.app.base.Event
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.gift.bean.SimpleUserInfo
import com.melnerio.core.room.wishlist.WishCreateItemInfo
import com.melnerio.core.room.wishlist.WishItemInfo
import com.melnerio.core.room.wishlist.WishListModel
import com.melnerio.core.utils.toast

class WishListViewModel : BaseViewModel() {

    private val wishItemResult = MutableLiveData<ListResult<WishItemInfo>>()
    val wishItemResultData : LiveData<ListResult<WishItemInfo>>
        get() = wishItemResult

    private val userResult = MutableLiveData<ListResult<SimpleUserInfo>>()
    val userResultData : LiveData<ListResult<SimpleUserInfo>>
        get() = userResult

    private val wishCreateResult = MutableLiveData<ListResult<WishCreateItemInfo>>()
    val wishCreateResultData : LiveData<ListResult<WishCreateItemInfo>>
        get() = wishCreateResult

    /**
     * A plain Boolean rather than an Event, so a newly attached observer receives the last create
     * result again.
     */
    private val createWishSuccess = MutableLiveData<Boolean>()
    val createWishSuccessData : LiveData<Boolean>
        get() = createWishSuccess

    private val addWishEvent = MutableLiveData<Event<Boolean>>()
    val addWishEventData : LiveData<Event<Boolean>>
        get() = addWishEvent

    // Holds the removed item's position, or -2 when removal failed
    private val deleteWishPosition = MutableLiveData<Int>()
    val deleteWishPositionData : LiveData<Int>
        get() = deleteWishPosition

    /**
     * itemId is nullable and passed through unchanged; on success the add event is posted before
     * the list reload starts, and a failed reload reaches only wishItemResultData, not the add
     * event.
     */
    fun addWishItem(giftId: String,itemId: String?,targetNum: Int) {
        safeLaunch(onError = {
            it.message.toast()
            addWishEvent.value = Event(false)
        }, block = {
            WishListModel.addWishItem(giftId,itemId,targetNum)
            addWishEvent.value = Event(true)
            getRoomWishGiftList()
        })
    }

    fun createWishList() {
        safeLaunch(onError = {
            it.message.toast()
            createWishSuccess.value = false
        }, block = {
            WishListModel.createWishGift()
            createWishSuccess.value = true
        })
    }

    /**
     * position is not checked, so a caller passing -2 gets a value that cannot be told apart from
     * a failure.
     */
    fun delWishItem(itemId: String,position: Int) {
        safeLaunch(onError = {
            it.message.toast()
            deleteWishPosition.value = -2
        }, block = {
            WishListModel.delWishItem(itemId)
            deleteWishPosition.value = position
        })
    }

    fun getRoomWishGiftList() {
        safeLaunch(onError = {
            wishItemResult.value = ListResult.failed(1)
        }, block = {
            val data = WishListModel.getRoomWishGiftList()
            wishItemResult.value = ListResult.success(data, 1)
        })
    }

    /**
     * Unlike createWishList and delWishItem, a failure shows no toast: the error handler only posts
     * a failed ListResult.
     */
    fun getRoomWishUserList() {
        safeLaunch(onError = {
            userResult.value = ListResult.failed(1)
        },block = {
            val data = WishListModel.getRoomWishUserList()
            userResult.value = ListResult.success(data, 1)
        })
    }
    /**
     * level is forwarded as given; like getRoomWishUserList, a failure shows no toast.
     */
    fun getWishConfigList(level: String) {
        safeLaunch(onError = {
            wishCreateResult.value = ListResult.failed(1)
        },block = {
            val data = WishListModel.getWishConfigList(level)
            wishCreateResult.value = ListResult.success(data, 1)
        })
    }

}
