package com.melnerio.core.gift.bean

/**
 * 周星数据
 */
data class WeekStarInfo(
    val amount: Int = 0,
    val avatar: String = "",
    val endTime: Long = 0,
    val erbanNo:Int = 0,
    val gender:Int = 0,
    val markUrl:String = "",
    val nick:String = "",
    val startTime:Long = 0,
    val twelveId:Int = 0,
    val twelveStarName:String = "",
    val uid:Int = 0
)
