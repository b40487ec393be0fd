/*
 * Loads fan-team data from FansTeamModel and publishes each result through its own LiveData for
 * the UI to observe. Each public method starts one safeLaunch block, calls one model function and
 * writes the outcome into a private MutableLiveData. Observers see only the read-only views, and
 * no call order is required.
 */
package com.melnerio.app.fansteam

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.fansteam.FansTeamInfo
import com.melnerio.core.fansteam.FansTeamInitInfo
import com.melnerio.core.fansteam.FansTeamJoinInfo
import com.melnerio.core.fansteam.FansTeamJoinedInfo
import com.melnerio.core.fansteam.FansTeamModel

class FansTeamViewModel : BaseViewModel() {

    /**
     * Backs joinInfo and is filled by loadTeamJoinInfo.
     */
    private val _fansInfo = MutableLiveData<FansTeamJoinInfo>()
    val joinInfo: LiveData<FansTeamJoinInfo> = _fansInfo

    private val _fansInitInfo = MutableLiveData<FansTeamInitInfo>()
    val initInfo: LiveData<FansTeamInitInfo> = _fansInitInfo

    /**
     * Filled by loadTeamTaskInfo through getFansTeamTaskInfo.
     */
    private val _joinedInfo = MutableLiveData<FansTeamJoinedInfo>()
    val joinedInfo: LiveData<FansTeamJoinedInfo> = _joinedInfo

    private val _fansTeamList = MutableLiveData<ListResult<FansTeamInfo>>()
    val joinList: LiveData<ListResult<FansTeamInfo>> = _fansTeamList

    private val _exitTeamOk = MutableLiveData<Boolean>()
    val exited: LiveData<Boolean> = _exitTeamOk

    fun loadFansTeamInitInfo() {
        safeLaunch {
            _fansInitInfo.value = FansTeamModel.getFansTeamInitInfo()
        }
    }

    fun loadTeamJoinInfo() {
        safeLaunch {
            _fansInfo.value = FansTeamModel.getFansTeamJoinInfo()
        }
    }

    fun loadTeamTaskInfo() {
        safeLaunch {
            _joinedInfo.value = FansTeamModel.getFansTeamTaskInfo()
        }
    }

    fun exitFansTeam() {
        safeLaunch {
            FansTeamModel.outFansTeam()
            // Set only after outFansTeam returns; if that call throws, this line is skipped and
            // exited keeps its old value.
            _exitTeamOk.value = true
        }
    }

    fun loadJoinFansTeamList(pageNum: Int, pageSize: Int) {
        // When onError runs, it publishes a failed result tagged with pageNum, so observers can
        // tell which page failed.
        safeLaunch(onError = {
            _fansTeamList.value = ListResult.failed(pageNum)
        }) {
            val result = FansTeamModel.getJoinFansTeamList(pageNum, pageSize)
            // Success carries pageNum just as failure does, so observers can match either outcome
            // to its page.
            _fansTeamList.value = ListResult.success(result, pageNum)
        }
    }
}
