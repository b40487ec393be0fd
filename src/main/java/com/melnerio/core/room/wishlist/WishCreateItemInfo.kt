package com.melnerio.core.room.wishlist

import java.io.Serializable

/**
 * 心愿单可选的一项 (or one being edited): the gift, its level and the number wished for.
 */
data class WishCreateItemInfo(
    val giftId: Int = 0,
    val giftName: String = "",
    val itemId: String = "",
    val level: String = "",
    val targetNum: Int = 0
) : Serializable
