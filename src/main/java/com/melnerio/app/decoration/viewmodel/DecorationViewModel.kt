/*
 * Holds banner and decoration-list results as LiveData, written only inside safeLaunch blocks and
 * exposed read-only through getters. Banners load once when the object is created; the decoration
 * list and purchases run only when a caller asks.
 */
package com.melnerio.app.decoration.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.decoration.DecorationInfo
import com.melnerio.core.decoration.DecorationModel
import com.melnerio.core.home.bean.BannerInfo
import com.melnerio.core.home.model.HomeModel
import com.melnerio.core.utils.toast

class DecorationViewModel : BaseViewModel() {

    private val bannerType = "3"

    private val mutableBannerInfo = MutableLiveData<List<BannerInfo>>()
    val bannerInfo: LiveData<List<BannerInfo>>
        get() = mutableBannerInfo

    private val mutableDecorationList = MutableLiveData<ListResult<DecorationInfo>>()
    val decorationList: LiveData<ListResult<DecorationInfo>>
        get() = mutableDecorationList

    /**
     * Observers of bannerInfo can get a value without ever calling getBannerInfo themselves.
     */
    init {
        getBannerInfo()
    }

    fun buyDecoration(dressType: Int, dressId: Int) {
        safeLaunch(needLoading = true) {
            // The toast follows this call in the same block, so it shows only if buyDecoration
            // returns without throwing.
            DecorationModel.buyDecoration(dressType, dressId)
            "购买成功".toast()
        }
    }

    fun getBannerInfo() {
        safeLaunch(
            onError = {
                mutableBannerInfo.value = null
            }) {
            mutableBannerInfo.value = HomeModel.getHomeBanner(bannerType)
        }
    }

    fun getDecorationInfoList(dressType: Int) {
        // Success and failure both publish a ListResult, so observers read one type and tell the
        // outcome from it.
        safeLaunch(
            onError = {
                mutableDecorationList.value = ListResult.failed(1)
            }) {
            mutableDecorationList.value = ListResult.success(DecorationModel.getDecorationInfoList(dressType), 1)
        }
    }
}
