/*
 * Sends VIP privacy changes through VipModel inside safeLaunch and reports the outcome to the
 * screen through two LiveData. On success it publishes the requested value and copies it into the
 * cached login user's VIP info, so later screens start from the new state. On failure it toasts
 * the error message and publishes the opposite value so the switch can revert.
 */
package com.melnerio.app.vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.user.UserModel
import com.melnerio.core.utils.toast
import com.melnerio.core.vip.VipModel

class VipSettingViewModel : BaseViewModel() {

    /**
     * Mutable only here; the activity observes the read-only view below.
     */
    private val enterHideLiveDataState = MutableLiveData<Boolean>()
    val enterHideLiveData: LiveData<Boolean> = enterHideLiveDataState

    //进房隐身
    fun changeInvisibleInRoom(open: Boolean) {
        // For example, if open is true and the request fails, false is posted and the room switch
        // returns to off.
        safeLaunch(true, {
            it.message.toast()
            //出错的情况需要重置一下状态
            enterHideLiveDataState.value = !open
        }) {
            VipModel.changeInvisibleInRoom(open)
            // Set only after the request returns without throwing; if there is no cached user, the
            // local cache update below is skipped.
            enterHideLiveDataState.value = open
            val userVipInfo = UserModel.get().cacheLoginUserInfo?.userVipInfoVO
            userVipInfo?.enterHide = open
            "设置成功".toast()
        }
    }

    private val lookHideLiveDataState = MutableLiveData<Boolean>()
    val lookHideLiveData: LiveData<Boolean> = lookHideLiveDataState

    //查看主页隐身
    fun changeInvisibleLookHomepage(open: Boolean) {
        safeLaunch(true, {
            it.message.toast()
            //出错的情况需要重置一下状态
            lookHideLiveDataState.value = !open
        }) {
            // Same pattern as the room setting: publish the value after a successful request, then
            // update the cached homepage flag.
            VipModel.changeInvisibleLookHomepage(open)
            lookHideLiveDataState.value = open
            val userVipInfo = UserModel.get().cacheLoginUserInfo?.userVipInfoVO
            userVipInfo?.lookHomepageHide = open
            "设置成功".toast()
        }
    }
}
