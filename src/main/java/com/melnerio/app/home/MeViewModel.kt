/*
 * Loads the data for a personal-centre screen from HomeModel and publishes each piece through a
 * read-only LiveData backed by a private MutableLiveData. Each loader runs in its own safeLaunch
 * and posts its result on success or null on any error, so observers must expect null. Centre
 * entries and games are chunked into rows by split before posting.
 */
package com.melnerio.app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.home.bean.BannerInfo
import com.melnerio.core.home.model.HomeModel
import com.melnerio.core.room.bean.MeCenterInfo
import com.melnerio.core.room.game.GameInfo
import com.melnerio.core.user.bean.AnchorGradeInfo
import com.melnerio.core.utils.toast

class MeViewModel : BaseViewModel() {

    private val bannerInfoData = MutableLiveData<List<BannerInfo>>()
    val bannerInfo: LiveData<List<BannerInfo>> = bannerInfoData
    private val meCenterInfoData = MutableLiveData<List<List<MeCenterInfo>>>()
    val meCenterInfo: LiveData<List<List<MeCenterInfo>>> = meCenterInfoData
    private val gameListData = MutableLiveData<List<List<GameInfo>>>()
    val gameList: LiveData<List<List<GameInfo>>> = gameListData
    private val anchorGradeData = MutableLiveData<AnchorGradeInfo>()
    val anchorGrade: LiveData<AnchorGradeInfo> = anchorGradeData

    private fun loadBannerInfo() {
        safeLaunch(onError = { bannerInfoData.value = null }) {
           bannerInfoData.value = HomeModel.getHomeBanner("10")
        }
    }

    private fun loadGameList() {
        safeLaunch(onError = { gameListData.value = null }) {
            val list = HomeModel.getGameList()
            // Games go out in rows of four; a null or empty response posts an empty list rather
            // than null.
            gameListData.value = list.split(4)
        }
    }

    private fun requestMeCenterInfoList() {
        safeLaunch(onError = { meCenterInfoData.value = null }) {
            val list = HomeModel.requestMeCenterInfoList()
            // Centre entries use the same chunking with rows of eight.
            meCenterInfoData.value = list.split(8)
        }
    }

    /**
     * 请求主播等级信息
     * @param needToast true 时请求失败直接 Toast 异常信息
     */
    fun loadAnchorGradeInfo(needToast: Boolean) {
        safeLaunch(onError = { e: Throwable ->
            if (needToast) e.message.toast()
            anchorGradeData.value = null
        }) {
            anchorGradeData.value = HomeModel.getAnchorGradeInfo()
        }
    }

    // 按 groupSize 个一组拆分列表，空列表返回空分组
    private fun <T> List<T>?.split(groupSize: Int): List<List<T>> {
        val groupList = ArrayList<ArrayList<T>>()
        if (this.isNullOrEmpty()) return groupList
        val size = this.size
        // A new group starts at each index divisible by groupSize, e.g. 10 items with groupSize 4
        // open groups at 0, 4 and 8, giving sizes 4, 4 and 2; a groupSize of zero throws
        // ArithmeticException at the modulo.
        for (i in 0 until size) {
            val group: ArrayList<T> = if (i % groupSize == 0) {
                ArrayList<T>().also { groupList.add(it) }
            } else {
                if (groupList.size > 0) {
                    groupList[groupList.size - 1]
                } else {
                    null
                }
            } ?: continue
            group.add(this[i])
        }
        return groupList
    }

    /**
     * The anchor grade is not part of this batch; callers request it separately through
     * loadAnchorGradeInfo.
     */
    fun loadData() {
        loadBannerInfo()
        requestMeCenterInfoList()
        loadGameList()
    }
}
