/*
 * Loads the VIP rank list, the viewer's own rank and the banner entries once, from init, and
 * publishes them as LiveData for VipRankActivity. Each load runs through safeLaunch, and a failure
 * posts a failed ListResult instead of a list.
 */
package com.melnerio.app.vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.vip.RankInfo
import com.melnerio.core.vip.VipBannerInfo
import com.melnerio.core.vip.VipModel

class VipRankViewModel : BaseViewModel() {
    private val _rankResults = MutableLiveData<ListResult<RankInfo>>()
    val rankResultsData: LiveData<ListResult<RankInfo>> = _rankResults
    private val _myRankInfo = MutableLiveData<RankInfo?>()
    val myRankInfoData: LiveData<RankInfo?> = _myRankInfo

    private val _bannerResults = MutableLiveData<ListResult<VipBannerInfo>>()
    val bannerResultsData: LiveData<ListResult<VipBannerInfo>> = _bannerResults

    private fun loadVipRank() {
        // Passes needLoading = false, whereas the banner load keeps safeLaunch's default.
        safeLaunch(needLoading = false, onError = {
            _rankResults.value = ListResult.failed(1)
        }) {
            val rankInfo = VipModel.getVipRank()
            _rankResults.value = ListResult.success(rankInfo?.ranks, 1)
            // A null response gives a successful result with a null list and a null own rank,
            // which the activity's observer skips; on failure this value is not set at all.
            _myRankInfo.value = rankInfo?.myRank
        }
    }

    private fun loadVipRankBanner() {
        safeLaunch(onError = {
            _bannerResults.value = ListResult.failed(1)
        }) {
            val result = VipModel.getVipRankBanner()
            _bannerResults.value = ListResult.success(result, 1)
        }
    }

    init {
        loadVipRank()
        loadVipRankBanner()
    }
}
