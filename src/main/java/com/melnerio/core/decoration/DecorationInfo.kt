package com.melnerio.core.decoration

/**
 * 装扮商城的商品: dressType is its kind (3 shows a preview), dressDay how many days it lasts,
 * dressLimitStatus 0 when it is not limited.
 */
data class DecorationInfo(
    val id: Int = 0,
    val dressType: Int = 0,
    val name: String? = null,
    val pic: String? = null,
    val dressDay: Int = 0,
    val dressPrice: Long = 0,
    val dressLimitStatus: Int = 0
)
