package com.melnerio.core.vip

/**
 * 贵族升级横幅
 */
data class VipBannerInfo(
    val avatar: String? = null,
    val nick: String? = null,
    val vipIcon: String? = null,
    val vipName: String? = null
)
