package com.melnerio.core.relation.cp

/**
 * What inviting acceptUid to be CP costs (the gift propsId) and declarations to pick from.
 */
data class CpInvitePageEntity(
    val acceptUid: Long = 0,
    val propsId: Int = 0,
    val propsName: String = "",
    val propsImg: String = "",
    val propsPrice: Double = 0.0,
    val recommenTxtList: List<String>? = null
)
