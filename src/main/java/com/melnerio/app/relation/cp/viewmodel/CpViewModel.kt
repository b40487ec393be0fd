/*
 * Runs each CpModel request inside safeLaunch and exposes the results as read-only LiveData, each
 * backed by a private mutable holder that only this class writes. Loader methods fill their own
 * holder, and every new call replaces the previous value. The action methods (invite, reply,
 * revert unbind, unbind) publish nothing to LiveData. After their model call returns, they post a
 * CpBindUnbindEvent on the default EventBus so that other subscribers can react.
 */
package com.melnerio.app.relation.cp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melnerio.app.base.BaseViewModel
import com.melnerio.app.relation.cp.model.CpModel
import com.melnerio.core.relation.cp.CpBindUnbindEvent
import com.melnerio.core.relation.cp.CpInviteDetailEntity
import com.melnerio.core.relation.cp.CpInvitePageEntity
import com.melnerio.core.relation.cp.CpMpApplyListEntity
import com.melnerio.core.relation.cp.CpRelation
import com.melnerio.core.relation.cp.CpTaskEntity
import com.melnerio.core.relation.cp.UserCpLevelMpRootEntity
import com.melnerio.core.relation.cp.UserCpListEntity
import com.melnerio.core.utils.net.ServerException
import com.melnerio.core.utils.toast

class CpViewModel : BaseViewModel() {
    /**
     * Each private holder here pairs with a public getter typed as LiveData, so observers cannot
     * write values back.
     */
    private val mutableInvitePage = MutableLiveData<CpInvitePageEntity>()
    val invitePage: LiveData<CpInvitePageEntity>
        get() = mutableInvitePage

    private val mutableMpApplyList = MutableLiveData<List<CpMpApplyListEntity>>()
    val mpApplyList: LiveData<List<CpMpApplyListEntity>>
        get() = mutableMpApplyList

    private val mutableUserCpLevelMp = MutableLiveData<UserCpLevelMpRootEntity>()
    val userCpLevelMp: LiveData<UserCpLevelMpRootEntity>
        get() = mutableUserCpLevelMp

    private val mutableUserCpList = MutableLiveData<List<UserCpListEntity>>()
    val userCpList: LiveData<List<UserCpListEntity>>
        get() = mutableUserCpList

    private val mutableCpRelation = MutableLiveData<CpRelation>()
    val cpRelation: LiveData<CpRelation>
        get() = mutableCpRelation

    fun getCpRelation(uid: Long) {
        safeLaunch(false) {
            // A null result is dropped, so observers keep the last relation rather than receiving
            // null.
            CpModel.userCpRelation(uid)?.let {
                mutableCpRelation.value = it
            }
        }
    }

    private val mutableCpTask = MutableLiveData<CpTaskEntity>()
    val cpTask: LiveData<CpTaskEntity>
        get() = mutableCpTask

    private val mutableInviteDetail = MutableLiveData<CpInviteDetailEntity>()
    val inviteDetail: LiveData<CpInviteDetailEntity>
        get() = mutableInviteDetail

    fun getCpInvitePageData(acceptUid: Long) {
        safeLaunch(true) {
            val model = CpModel.getCpInvitePageData(acceptUid)
            if (null != model) {
                mutableInvitePage.value = model
            }
        }
    }

    /**
     * The list is replaced by the requested page rather than appended to, so any accumulation
     * across pages is left to the observer.
     */
    fun getCpMpApplyListData(pageNumber: Int, pageSize: Int) {
        safeLaunch {
            CpModel.cpMpApplyList(pageNumber, pageSize)?.let {
                mutableMpApplyList.value = it
            }
        }
    }

    fun getCpInviteDetail(cpId: Int) {
        safeLaunch(true) {
            // Unlike most loaders in this class, this writes the result without a null check, so a
            // null from cpInviteDetail reaches observers.
            mutableInviteDetail.value = CpModel.cpInviteDetail(cpId)
        }
    }

    fun getUserCpLevelMpData() {
        safeLaunch {
            CpModel.userCpLevelMp()?.let { mutableUserCpLevelMp.value = it }
        }
    }

    /**
     * 获取用户cp列表
     */
    fun getUserCpListData(type: Int) {
        safeLaunch(true) {
            CpModel.userCpList(type)?.let {
                mutableUserCpList.value = it
            }
        }
    }

    fun cpTaskProcess(uid: Long) {
        safeLaunch(true) {
            // This is the same unguarded assignment as in getCpInviteDetail: whatever
            // cpTaskProcess returns is published.
            mutableCpTask.value = CpModel.cpTaskProcess(uid)
        }
    }

    /**
     * 发起cp邀请
     */
    fun makeCpInvite(acceptUid: Long, declaration: String, propsId: Int, onBalanceNotEnough: (() -> Unit)?) {
        safeLaunch(true, {
            // This lambda handles errors from the block. A ServerException with code 31005 goes to
            // the caller's callback, and any other error is shown as a toast with its message.
            // When onBalanceNotEnough is null, a 31005 error shows nothing.
            if (it is ServerException && it.code == 31005) {
                //余额不足
                onBalanceNotEnough?.invoke()
            } else {
                it.message.toast()
            }
        }) {
            // If this call throws, the remaining lines are skipped, so the toast and the event
            // only follow a request that completed.
            CpModel.makeCpInvite(acceptUid, declaration, propsId)
            "邀请已发送".toast()
            org.greenrobot.eventbus.EventBus.getDefault().post(CpBindUnbindEvent())
        }
    }

    /**
     * 回复邀请
     */
    fun replyInvite(id: Int, state: Int) {
        safeLaunch(true) {
            CpModel.replyCpInvite(id, state)
            // The event is posted after the reply request returns, just as in makeCpInvite,
            // revertUnbindCp and unBindCp.
            org.greenrobot.eventbus.EventBus.getDefault().post(CpBindUnbindEvent())
        }
    }

    /**
     * 撤销解绑
     */
    fun revertUnbindCp() {
        safeLaunch(true) {
            CpModel.revertUnboundCp()
            org.greenrobot.eventbus.EventBus.getDefault().post(CpBindUnbindEvent())
        }
    }

    fun unBindCp() {
        safeLaunch(true) {
            CpModel.unboundCp()
            org.greenrobot.eventbus.EventBus.getDefault().post(CpBindUnbindEvent())
        }
    }
}
