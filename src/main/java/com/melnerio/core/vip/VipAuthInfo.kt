package com.melnerio.core.vip

/**
 * 会员权益
 */
data class VipAuthInfo(
    val authType: Int = 0,
    val authName: String? = null,
    val authDesc: String? = null,
    val authIcon: String? = null,
    val descPic: String? = null,
    val authIntro: String? = null
)
