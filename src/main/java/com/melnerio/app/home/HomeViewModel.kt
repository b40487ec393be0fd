/*
 * Loads home-screen data through HomeModel and publishes each result in its own LiveData, keeping
 * the mutable holder private and exposing a read-only view to observers. Most public load methods
 * start work with safeLaunch and pass an error handler that writes a fallback, such as
 * ListResult.failed with the requested page, null, or a default list, so observers get a value on
 * both success and failure. List results are wrapped in ListResult with a page number, which is 1
 * for lists that are not paged. The private inner classes are Throwable handlers that pair with
 * the private suspend fetch methods, each pair writing into the same LiveData.
 */
package com.melnerio.app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.home.bean.BannerInfo
import com.melnerio.core.home.bean.GiftServiceMsgVo
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.home.bean.HomeTagInfo
import com.melnerio.core.home.bean.ResourceInfo
import com.melnerio.core.home.model.HomeModel
import com.melnerio.core.room.bean.AnchorInfo
import com.melnerio.core.room.bean.HomeLiveTopInfo
import com.melnerio.core.room.bean.SingleRoomSortInfo
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.user.bean.UserInfo
import com.melnerio.core.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class HomeViewModel : BaseViewModel() {

    private val _bannerInfo = MutableLiveData<List<BannerInfo>>()
    val bannerInfo: LiveData<List<BannerInfo>> = _bannerInfo

    private val _partyBanner = MutableLiveData<List<BannerInfo>>()
    val partyBanner: LiveData<List<BannerInfo>> = _partyBanner

    /**
     * Written by fetchHotRoom on success and by HotRoomError on failure, both tagged with the page
     * number.
     */
    private val _hotRoom = MutableLiveData<ListResult<HomeRoomInfo>>()
    val hotRoom: LiveData<ListResult<HomeRoomInfo>> = _hotRoom

    private val _gameRoom = MutableLiveData<ListResult<HomeRoomInfo>>()
    val gameRoom: LiveData<ListResult<HomeRoomInfo>> = _gameRoom

    private val _pickRoom = MutableLiveData<HomeRoomInfo>()
    val pickRoom: LiveData<HomeRoomInfo> = _pickRoom

    private val _needOpenRoomId = MutableLiveData<Long>()
    val needOpenRoomId: LiveData<Long> = _needOpenRoomId

    private val _concernsRoom = MutableLiveData<List<HomeRoomInfo>>()
    val concernsRoom: LiveData<List<HomeRoomInfo>> = _concernsRoom

    private val _collectRoom = MutableLiveData<ListResult<HomeRoomInfo>>()
    val collectRoom: LiveData<ListResult<HomeRoomInfo>> = _collectRoom

    private val _homeTag = MutableLiveData<List<HomeTagInfo>>()
    val homeTag: LiveData<List<HomeTagInfo>> = _homeTag

    /**
     * Set only by loadCollectRoom: true after a failure, and after a first-page load true only
     * when both the followed and collected lists came back empty.
     */
    private val _hasMore = MutableLiveData<Boolean>()
    val hasMore: LiveData<Boolean> = _hasMore

    private val _homeResource = MutableLiveData<List<ResourceInfo>>()
    val homeResource: LiveData<List<ResourceInfo>> = _homeResource

    private val _resourceJump = MutableLiveData<HomeRoomInfo>()
    val resourceJump: LiveData<HomeRoomInfo> = _resourceJump

    private val _homeChatPick = MutableLiveData<String>()
    val homeChatPick: LiveData<String> = _homeChatPick

    private val _singleAnchorList = MutableLiveData<ListResult<HomeRoomInfo>>()
    val singleAnchorList: LiveData<ListResult<HomeRoomInfo>> = _singleAnchorList

    private val _sortList = MutableLiveData<ListResult<SingleRoomSortInfo>>()
    val sortList: LiveData<ListResult<SingleRoomSortInfo>> = _sortList

    private val _homeLiveTop = MutableLiveData<HomeLiveTopInfo>()
    val homeLiveTop: LiveData<HomeLiveTopInfo> = _homeLiveTop

    private val _anchorInfo = MutableLiveData<AnchorInfo>()
    val anchorInfo: LiveData<AnchorInfo> = _anchorInfo


    private val _partyRecommendRoom = MutableLiveData<ListResult<HomeRoomInfo>>()
    val partyRecommendRoom: LiveData<ListResult<HomeRoomInfo>> = _partyRecommendRoom

    private val _partyRecommendMore = MutableLiveData<ListResult<HomeRoomInfo>>()
    val partyRecommendMore: LiveData<ListResult<HomeRoomInfo>> = _partyRecommendMore

    private val _serviceGiftRecord = MutableLiveData<ListResult<GiftServiceMsgVo>>()
    val serviceGiftRecord: LiveData<ListResult<GiftServiceMsgVo>> = _serviceGiftRecord

    private val _newFriend = MutableLiveData<ListResult<UserInfo>>()
    val newFriend: LiveData<ListResult<UserInfo>> = _newFriend

    /**
     * A single request with no paging, so both outcomes are tagged as page 1.
     */
    fun loadServiceGiftRecord() {
        safeLaunch(onError = {
            _serviceGiftRecord.value = ListResult.failed(1)
        }) {
            _serviceGiftRecord.value = ListResult.success(HomeModel.getServiceGiftRecord(), 1)
        }
    }

    /**
     * The gender filter is passed through unchanged, and a null filter is sent as null.
     */
    fun loadNewFriendList(gender: Int? = null) {
        safeLaunch(onError = {
            _newFriend.value = ListResult.failed(1)
        }) {
            _newFriend.value = ListResult.success(HomeModel.getNewFriendList(gender), 1)
        }
    }

    fun loadPartyRecommendRoom() {
        safeLaunch(onError = {
            _partyRecommendRoom.value = ListResult.failed(1)
        }) {
            // Sends the current user id as text together with a fixed second argument.
            _partyRecommendRoom.value = ListResult.success(
                HomeModel.getPartyRecommendRoomList(
                    AuthModel.get().getCurrentUid().toString(),
                    "0,2"
                ), 1
            )
        }
    }

    fun loadPartyRecommendMore() {
        safeLaunch(onError = {
            _partyRecommendMore.value = ListResult.failed(1)
        }) {
            _partyRecommendMore.value = ListResult.success(HomeModel.getPartyRecommendRoomMoreList(), 1)
        }
    }


    /**
     * The play-room request runs only when the hot rooms are null, have no entry flagged isBanner,
     * or that entry has a null bannerVoList, so the published value can still be null when both
     * sources yield nothing.
     */
    fun loadPartyBanner() {
        safeLaunch(onError = {
            _partyBanner.value = null
        }) {
            // Banners from the hot rooms, falling back to the play rooms
            val bannerList = HomeModel.getHotRoom()?.firstOrNull { it.isBanner }?.bannerVoList
                ?: HomeModel.getPlayRoom()?.firstOrNull { it.isBanner }?.bannerVoList
            _partyBanner.value = bannerList
        }
    }

    /**
     * The page number goes into both success and failure results so the observer can tell which
     * page the result belongs to.
     */
    fun loadGameRoom(pageNum: Int, pageSize: Int) {
        safeLaunch(onError = {
            _gameRoom.value = ListResult.failed(pageNum)
        }) {
            HomeModel.getGameRoom(pageNum, pageSize).let {
                _gameRoom.value = ListResult.success(it, pageNum)
            }
        }
    }

    fun loadTagInfo() {
        safeLaunch {
            _homeTag.value = HomeModel.getHomeTag()
        }
    }

    fun loadHomeResource() {
        // The error handler is empty, so a failed request leaves the previously published resource
        // list in place.
        safeLaunch(onError = {}) {
            _homeResource.value = HomeModel.getHomeResource()
        }
    }

    fun loadResourceJumpInfo(id: Int) {
        // On failure the jump target is cleared to null and the error message is shown as a toast.
        safeLaunch(onError = {
            _resourceJump.value = null
            it.message.toast()
        }) {
            _resourceJump.value = HomeModel.getResourceJumpInfo(id)
        }
    }

    fun fastPickGameRoom(mgId: Long? = null) {
        // On failure the message is toasted and a statistics event is recorded.
        safeLaunch(onError = {
            it.message.toast()
            StatisticManager.Instance().onEvent(
                "usercenter_quick_entrysuccess_click",
                "个人中心快捷进房点击未匹配成功"
            )
        }) {
            HomeModel.fastPickGameRoom(mgId).let {
                // Only one outcome is published: a matched room goes to pickRoom; otherwise, if
                // the response asks for the user's own room, the requested mgId (possibly null)
                // goes to needOpenRoomId; any other response, including null, publishes nothing.
                if (it?.isPick == true) {
                    _pickRoom.value = it
                } else if (it?.isNeedOpenSelfRoom == true) {
                    _needOpenRoomId.value = mgId
                }
            }
        }
    }

    fun loadBannerInfo() {
        safeLaunch {
            _bannerInfo.value = HomeModel.getHomeBanner("9")
        }
    }

    fun loadCollectRoom(pageNum: Int, pageSize: Int) {
        // A failure on any page reports the failed page and sets hasMore to true.
        safeLaunch(onError = {
            _collectRoom.value = ListResult.failed(pageNum)
            _hasMore.value = true
        }) {
            // Pages after the first fetch only the collected rooms and publish the response's
            // fansRoomList, which may be null.
            if (pageNum != 1) {
                HomeModel.getCollectRoom(pageNum, pageSize).let {
                    _collectRoom.value = ListResult.success(it?.fansRoomList, pageNum)
                }
            } else {
                // The first page loads followed and collected rooms in parallel
                val fetchConcernRoom = async(Dispatchers.IO) {
                    kotlin.runCatching { HomeModel.getConcernsRoom() }.getOrNull()
                }
                val fetchCollectRoom = async(Dispatchers.IO) {
                    kotlin.runCatching { HomeModel.getCollectRoom(pageNum, pageSize) }.getOrNull()
                }
                // Followed rooms are published first, so the hasMore check below reads the new
                // value through the public concernsRoom.
                _concernsRoom.value = fetchConcernRoom.await()
                // A null collect response, whether from an exception or a null body, is published
                // as a failed page 1.
                fetchCollectRoom.await()?.let {
                    _collectRoom.value = ListResult.success(it.fansRoomList, pageNum)
                } ?: kotlin.run {
                    _collectRoom.value = ListResult.failed(pageNum)
                }
                // Example: no followed rooms and an empty collected list give true; one followed
                // room or one collected room gives false.
                _hasMore.value = true.takeIf {
                    concernsRoom.value.isNullOrEmpty() && collectRoom.value?.data.isNullOrEmpty()
                } ?: false
            }
        }
    }

    fun loadHomeChatPick() {
        safeLaunch(onError = {
            _homeChatPick.value = null
            it.message.toast()
        }) {
            _homeChatPick.value = HomeModel.getHomeChatPick()
        }
    }

    fun requestAnchorInfo() {
        safeLaunch(onError = {
            _anchorInfo.value = null
        }) {
            _anchorInfo.value = HomeModel.requestAnchorInfo()
        }
    }

    /**
     * Handler object that keeps the page number so a failure can be reported against the page that
     * was requested.
     */
    private inner class HotRoomError(val pageNum: Int) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            _hotRoom.value = ListResult.failed(pageNum)
        }
    }

    /**
     * The hot-room response is wrapped as-is, including a null response, and tagged with the given
     * page.
     */
    private suspend fun fetchHotRoom(pageNum: Int) {
        HomeModel.getHotRoom().let {
            _hotRoom.value = ListResult.success(it, pageNum)
        }
    }

    private inner class SingleAnchorListError : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            _singleAnchorList.value = ListResult.failed(1)
        }
    }

    /**
     * Always published as page 1.
     */
    private suspend fun fetchSingleAnchorList() {
        // At most four anchors are shown
        HomeModel.getHomeSingleAnchorList().let {
            // Example: seven anchors are cut to the first four by subList, three stay as they are,
            // and a null list stays null.
            if ((it?.size ?: 0) > 4) {
                it?.subList(0, 4)
            } else {
                it
            }
        }.let {
            _singleAnchorList.value = ListResult.success(it, 1)
        }
    }

    /**
     * A failure clears the live-top info to null rather than keeping the old value.
     */
    private inner class HomeLiveTopError : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            _homeLiveTop.value = null
        }
    }

    private suspend fun fetchHomeLiveTopInfo() {
        _homeLiveTop.value = HomeModel.requestHomeLiveTopInfo()
    }

    /**
     * Even on failure, observers receive a one-entry list that holds only the default sort item.
     */
    private inner class SingleRoomSortError : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            _sortList.value = ListResult.success(listOf(SingleRoomSortInfo(null, "推荐")), 1)
        }
    }

    private suspend fun fetchSingleRoomSortList() {
        HomeModel.requestSingleRoomSortList().let {
            // The default sort item is always placed first at index 0, followed by the server's
            // items, so a null response still yields that single entry.
            val data = mutableListOf<SingleRoomSortInfo>().apply {
                add(SingleRoomSortInfo(null, "推荐"))
                it?.let { data ->
                    addAll(data)
                }
            }
            _sortList.value = ListResult.success(data, 1)
        }
    }
}
