/*
 * Serializable privilege-card record in which only cardType, dailyNum and isSelected can be
 * reassigned, so the type checks below follow the latest cardType.
 */
package com.melnerio.core.gift.bean

import java.io.Serializable

data class GiftPrivilegeInfo(
    val cardName: String= "",
    val cardStatus: Int= 0,
    val cardUrl: String= "",
    val checkReason: String= "",
    val checkTime: String= "",
    val createTime: String= "",
    var dailyNum: Int= 0,
    val description: String= "",
    val effectDay: Int= 0,
    val effectTime: String= "",
    val erbanNoStr: String= "",
    val expireTime: String= "",
    val id: Int= 0,
    val isDeleted: Int= 0,
    val isManual: Int= 0,
    val operateTime: String= "",
    val operatorId: Int= 0,
    val roomUid: Int= 0,
    val uidStr: String= "",
    val updateTime: String= "",
    var isSelected: Boolean = false,
    // 1:礼物类型 2: 视频类型的特权卡
    var cardType: Int= 0,

    val duration:Long = 0,

    val effectUrl:String? = null

): Serializable {
    /**
     * True only when cardType is 1; with the default 0, both this and isVideoType return false.
     */
    fun isGiftType():Boolean {
        return cardType == 1

    }

    /**
     * Never true together with isGiftType, since one Int cannot equal both 1 and 2.
     */
    fun isVideoType():Boolean {
        return cardType == 2
    }
}
