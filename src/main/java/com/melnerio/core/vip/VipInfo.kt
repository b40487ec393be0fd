package com.melnerio.core.vip

import java.io.Serializable

/**
 * 会员等级信息; the fields of the current level (nextVipName, remainSeconds, currLevel, currScore,
 * isMaxLevel) are filled in from VipPageInfo on a copy.
 */
data class VipInfo(
    val vipLevel: Int = 0,
    val vipName: String? = null,
    val vipLogo: String? = null,
    val vipIcon: String? = null,
    val levelUpScore: Int = 0,
    val levelKeepScore: Int = 0,
    val ownAuthTypes: List<Int>? = null,
    val comingSoon: Int = 0,
    var nextVipName: String? = null,
    var remainSeconds: Int = 0,
    var currLevel: Int = 0,
    var currScore: Int = 0,
    var isMaxLevel: Boolean = false
) : Serializable
