/*
 * Holds the state for the VIP screen and exposes it to the UI as LiveData backed by private
 * mutable holders. Each VipModel call runs in a coroutine started through safeLaunch.
 * getVipPageInfo loads the level lists, builds a copy of the user's current level with progress
 * data added, and then calls selectVip so the selection follows the loaded list. Saving the
 * disguise and sending a broadcast report their outcome as Boolean values, while the broadcast
 * info fetch wraps its outcome in BeanResult. selectVip reads vipInfos, so it only finds items
 * after getVipPageInfo has set that list.
 */
package com.melnerio.app.vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.bean.response.BeanResult
import com.melnerio.core.pay.bean.ChargeBean
import com.melnerio.core.user.UserModel
import com.melnerio.core.utils.toast
import com.melnerio.core.vip.VipAuthInfo
import com.melnerio.core.vip.VipBroadcastInfo
import com.melnerio.core.vip.VipInfo
import com.melnerio.core.vip.VipModel

class VipMainViewModel : BaseViewModel() {

    private val mutableVipAuthInfos = MutableLiveData<List<VipAuthInfo>>()
    val vipAuthInfos: LiveData<List<VipAuthInfo>> = mutableVipAuthInfos

    private val mutableVipInfos = MutableLiveData<List<VipInfo>>()
    val vipInfos: LiveData<List<VipInfo>> = mutableVipInfos

    private val mutableCurrentVip = MutableLiveData<VipInfo?>()
    val currentVip: LiveData<VipInfo?> = mutableCurrentVip

    private val mutableSelectedVip = MutableLiveData<VipInfo?>()
    val selectedVip: LiveData<VipInfo?> = mutableSelectedVip

    private val mutableSelectedIndex = MutableLiveData<Int?>()
    val selectedIndex: LiveData<Int?> = mutableSelectedIndex

    private val mutableDisguiseSaved = MutableLiveData<Boolean>()
    val disguiseSaved: MutableLiveData<Boolean> = mutableDisguiseSaved

    private val mutableBroadcastSent = MutableLiveData<Boolean>()
    val broadcastSent: LiveData<Boolean> = mutableBroadcastSent

    private val mutableBroadcastInfo = MutableLiveData<BeanResult<VipBroadcastInfo>>()
    val broadcastInfo: LiveData<BeanResult<VipBroadcastInfo>> = mutableBroadcastInfo

    private val mutableCharge = MutableLiveData<ChargeBean>()
    val charge: LiveData<ChargeBean> = mutableCharge

    fun getOpenVipProd() {
        safeLaunch {
            // If the call throws, the assignment is skipped and charge keeps its previous value.
            mutableCharge.value = VipModel.getOpenVipProd()
        }
    }

    fun getVipBroadcastInfo() {
        safeLaunch(
            needLoading = true,
            onError = {
                mutableBroadcastInfo.value = BeanResult.failed(it)
            }
        ) {
            val info = VipModel.getVipBroadcastInfo()
            // A failure is posted as BeanResult.failed through onError, so observers can tell a
            // failed load apart from one that has not finished.
            mutableBroadcastInfo.value = BeanResult.success(info)
        }
    }


    fun getVipPageInfo() {
        safeLaunch(needLoading = true) {
            val vipPageInfo = VipModel.getVipPageInfo()

            // A null page info leaves every list, the current level and the selection unchanged.
            vipPageInfo?.let { info ->
                mutableVipAuthInfos.value = info.vipAuthInfos
                mutableVipInfos.value = info.vipInfos

                // A currLevel of 0 is treated as having no current level: currentVip is cleared
                // and the first item is selected.
                if (info.currLevel == 0) {
                    mutableCurrentVip.value = null
                    selectVip(0)
                } else {
                    var index = -1
                    // The copy receives the progress fields below, so the entry stored in vipInfos
                    // is not modified.
                    mutableCurrentVip.value = info.vipInfos
                        ?.firstOrNull { it.vipLevel == info.currLevel }
                        ?.copy()
                        ?.also { // 填充当前会员数据
                            index = info.vipInfos?.indexOf(it) ?: -1
                            // With names [Gold, Gold, Platinum], index 0 gives null because the
                            // next entry has the same name, and index 1 gives Platinum. At the
                            // last index, getOrNull gives null.
                            val nextVipName = info.vipInfos
                                ?.getOrNull(index + 1)
                                ?.takeIf { nextVip ->
                                    nextVip.vipName != it.vipName
                                }
                                ?.vipName
                            it.nextVipName = nextVipName
                            it.remainSeconds = info.remainSeconds
                            it.currLevel = info.currLevel
                            it.currScore = info.currScore
                            it.isMaxLevel = info.isMaxLevel
                        }
                    // If no entry matches currLevel, index stays at -1 and currentVip is null, so
                    // the first item is selected.
                    selectVip(if (index >= 0) index else 0)
                }
            }
        }
    }

    /**
     * 选中会员项
     */
    fun selectVip(i: Int) {
        // An out-of-range index gives a null selectedVip, but selectedIndex still stores i.
        mutableSelectedVip.value = vipInfos.value?.getOrNull(i)
        mutableSelectedIndex.value = i
    }

    /**
     * 开通会员
     */
    fun openVipWithDiamond() {
        safeLaunch(needLoading = true) {
            // The result of this call is not stored in any LiveData here.
            VipModel.openVipWithDiamond()
        }
    }

    /**
     * 保存原相
     */
    fun saveOriginDisguise() {
        safeLaunch(
            needLoading = true,
            onError = {
                it.message.toast()
                mutableDisguiseSaved.value = false
            }
        ) {
            VipModel.saveOriginDisguise()
            mutableDisguiseSaved.value = true
            // The cached login user info is refreshed only after the save returns, because a throw
            // skips these lines and goes to onError.
            UserModel.get().onlyUpdateLoginUserInfoCache()
        }
    }

    /**
     * 会员广播
     */
    fun sendVipBroadcast(content: String) {
        safeLaunch(
            needLoading = true,
            onError = {
                it.message.toast()
                mutableBroadcastSent.value = false
            }) {
            VipModel.sendVipBroadcast(content)
            // true is posted only after sendVipBroadcast returns. On failure, the error message is
            // toasted and false is posted.
            mutableBroadcastSent.value = true
        }
    }
}
