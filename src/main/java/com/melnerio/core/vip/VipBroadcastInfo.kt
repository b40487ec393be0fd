package com.melnerio.core.vip

/**
 * 会员广播次数; lastSendTime in milliseconds.
 */
data class VipBroadcastInfo(
    val remainCount: Int = 0,
    val totalCount: Int = 0,
    val lastSendTime: Long = 0
)
