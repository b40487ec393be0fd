/*
 * Immutable holder whose lists default to null and numbers to zero, so callers may construct it
 * from partial data.
 */
package com.melnerio.core.vip

data class VipPageInfo(
    val vipAuthInfos: List<VipAuthInfo>? = null,
    val vipInfos: List<VipInfo>? = null,
    val remainSeconds: Int = 0,
    val currLevel: Int = 0,
    val currScore: Int = 0,
    val isMaxLevel: Boolean = false
)
