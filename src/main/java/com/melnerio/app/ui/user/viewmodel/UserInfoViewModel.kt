/*
 * Holds the profile data for one user and exposes it as read-only LiveData backed by private
 * mutable fields. Each load or request method subscribes to an Rx call and writes its result into
 * a LiveData field. Every subscription's Disposable goes into one CompositeDisposable, which is
 * disposed in onCleared. The invite and consult requests set loading to true before the call and
 * back to false on success or on an error message. roomUid is filled in as a side effect of
 * loadUserDetail.
 */
package com.melnerio.app.ui.user.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.module_hall.hall.HallModel
import com.melnerio.core.module_hall.hall.bean.ClanAndHallInfo
import com.melnerio.core.user.UserInfoUiMgr
import com.melnerio.core.user.UserModel
import com.melnerio.core.user.bean.UserDetailInfo
import com.melnerio.core.user.bean.UserInfoSkillEntity
import com.melnerio.core.utils.net.BeanObserver
import com.melnerio.core.utils.toast
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.skill.net.SkillRepository

class UserInfoViewModel : ViewModel() {

    /**
     * Read lazily from UserInfoUiMgr on first access and then fixed for this ViewModel's life,
     * even if that manager's uid changes later.
     */
    val userId: Long by lazy { UserInfoUiMgr.get().uid }
    /**
     * Stays 0 until loadUserDetail succeeds.
     */
    var roomUid: Long = 0

    private val loadingLiveDataLazy by lazy { MutableLiveData<Boolean>() }
    val loadingLiveData: LiveData<Boolean> get() = loadingLiveDataLazy

    private val mutableUserDetail = MutableLiveData<UserDetailInfo.DataBean>()
    val userDetail: LiveData<UserDetailInfo.DataBean> get() = mutableUserDetail

    private val mutableSkills = MutableLiveData<List<UserInfoSkillEntity>>()
    val skills: LiveData<List<UserInfoSkillEntity>> get() = mutableSkills

    private val mutableClanHall = MutableLiveData<ClanAndHallInfo>()
    val clanHall: LiveData<ClanAndHallInfo> get() = mutableClanHall

    private val mutableConsultResult = MutableLiveData<String>()
    val consultResult: LiveData<String> get() = mutableConsultResult
    private val mutableInviteResult = MutableLiveData<String>()
    val inviteResult: LiveData<String> get() = mutableInviteResult

    /**
     * Once disposed in onCleared, RxJava's CompositeDisposable disposes anything added later right
     * away, so late subscriptions are cancelled rather than leaked.
     */
    private val disposables by lazy { CompositeDisposable() }

    @SuppressLint("CheckResult")
    fun loadClanHall() {
        // Errors are only printed, so clanHall keeps whatever value it last held.
        val disposable = HallModel.get()
            .getUserHallAndClan(userId)
            .toFlowable()
            .subscribe({ onClanHallLoaded(it) }, { printError(it) })
        disposables.add(disposable)
    }

    fun loadUserDetail() {
        UserModel.get().getUserInfoDetail(userId)
            .subscribe(object : BeanObserver<UserDetailInfo>() {
                override fun onSuccess(info: UserDetailInfo) {
                    // roomUid is set before userDetail is published, so observers reacting to the
                    // new detail already read the matching roomUid.
                    roomUid = info.data.roomUid
                    mutableUserDetail.value = info.data
                }

                override fun onErrorMsg(error: String) {
                    error.toast()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    @SuppressLint("CheckResult")
    fun loadSkills(uid: Long) {
        val disposable = SkillRepository.instance.getUserSkillCards(uid)
            .toFlowable()
            .subscribe({ onSkillsLoaded(it) }, { printSkillError(it) })
        disposables.add(disposable)
    }

    fun requestInvite(gameId: String, gameUid: String, inning: String) {
        loadingLiveDataLazy.value = true
        // The logged-in user's uid goes first as a string, followed by the target's gameId,
        // gameUid and inning.
        UserModel.get().launchInvite(
            AuthModel.get().currentUid.toString(),
            gameId,
            gameUid,
            inning
        ).subscribe(object : BeanObserver<String>() {
            override fun onSuccess(data: String) {
                mutableInviteResult.value = data
                loadingLiveDataLazy.value = false
            }

            override fun onErrorMsg(error: String) {
                error.toast()
                loadingLiveDataLazy.value = false
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }
        })
    }

    fun postConsultOrder(gameId: String, gameUid: String) {
        // Loading is cleared in both callbacks, so the indicator resets on success and on an error
        // message alike.
        loadingLiveDataLazy.value = true
        UserModel.get().postConsultingOrder(
            AuthModel.get().currentUid.toString(),
            gameId,
            gameUid
        ).subscribe(object : BeanObserver<String>() {
            override fun onSuccess(data: String) {
                mutableConsultResult.value = data
                loadingLiveDataLazy.value = false
            }

            override fun onErrorMsg(error: String) {
                error.toast()
                loadingLiveDataLazy.value = false
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * A null result is dropped instead of clearing the previous clan and hall data.
     */
    private fun onClanHallLoaded(info: ClanAndHallInfo?) {
        info?.let {
            mutableClanHall.value = it
        }
    }

    private fun printError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun onSkillsLoaded(list: List<UserInfoSkillEntity>) {
        // The whole list is replaced, which makes the fragment rerun showSkills on it.
        mutableSkills.value = list
    }

    private fun printSkillError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
