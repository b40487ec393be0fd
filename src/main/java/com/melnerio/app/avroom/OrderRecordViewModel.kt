/*
 * Fetches a page of order records through OrderRecordModel and publishes the result to observers
 * as read-only LiveData. Callers start a load with loadOrderRecordList and watch recordDataLive.
 */
package com.melnerio.app.avroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnerio.app.base.BaseViewModel
import com.melnerio.core.home.bean.OrderRecordInfo
import com.melnerio.core.home.model.OrderRecordModel

class OrderRecordViewModel : BaseViewModel() {
    private val recordData: MutableLiveData<OrderRecordInfo> = MutableLiveData()

    val recordDataLive: LiveData<OrderRecordInfo>
        get() = recordData

    fun loadOrderRecordList(currSize: String, pageSize: String, searchType: String, uid: String) {
        safeLaunch {
            val result = OrderRecordModel.getOrderRecordList(currSize, pageSize, searchType, uid)
            // Each load replaces the previous value, so observers see only the latest page, not an
            // accumulated list.
            recordData.value = result
        }
    }
}
