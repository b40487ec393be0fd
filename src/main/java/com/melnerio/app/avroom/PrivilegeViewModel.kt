/*
 * Loads, saves and deletes privilege cards through PrivilegeModel, and publishes each call's
 * result on its own LiveData stream. Listing and saving read the room uid from AvRoomDataManager,
 * while deleting needs only the card id. Each public method does its work inside safeLaunch and
 * writes the result when the model call returns.
 */
package com.melnerio.app.avroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.privilege.bean.PrivilegeCardInfo
import com.melnerio.core.privilege.model.PrivilegeModel

class PrivilegeViewModel : BaseViewModel() {
    /**
     * These lateinit fields are assigned in init before any getter can run, so they are always set
     * when observed.
     */
    private lateinit var cardListData: MutableLiveData<List<PrivilegeCardInfo>>
    private lateinit var saveResultData: MutableLiveData<String>
    private lateinit var deleteResultData: MutableLiveData<String>

    val cardListLive: LiveData<List<PrivilegeCardInfo>> get() = cardListData
    val saveResultLive: LiveData<String> get() = saveResultData
    val deleteResultLive: LiveData<String> get() = deleteResultData

    init {
        cardListData = MutableLiveData()
        saveResultData = MutableLiveData()
        deleteResultData = MutableLiveData()
    }

    fun loadPrivilegeCardList(cardStatus: String) {
        safeLaunch {
            // The uid is read inside the launched block, so it reflects the room that is current
            // when the request starts.
            val uid = AvRoomDataManager.get().roomUid.toString()
            val cards = PrivilegeModel.getPrivilegeCardList(cardStatus, uid)
            cardListData.value = cards
        }
    }

    fun savePrivilegeCard(cardName: String, dailyNum: Int, description: String, effectDay: Int, erbanNoStr: String, cardUrl: String, duration: Long?, cardType: Int, effectUrl: String?) {
        safeLaunch {
            val uid = AvRoomDataManager.get().roomUid.toString()
            // The room uid is appended after the card fields, and the string result goes to
            // saveResultData, separate from the delete result.
            val result = PrivilegeModel.savePrivilegeCard(cardName, dailyNum, description, effectDay, erbanNoStr, cardUrl, duration, cardType, effectUrl, uid)
            saveResultData.value = result
        }
    }

    fun deletePrivilegeCard(id: Int) {
        safeLaunch {
            val result = PrivilegeModel.deletePrivilegeCard(id)
            deleteResultData.value = result
        }
    }
}
