package com.melnerio.core.room.wishlist

import java.io.Serializable

/**
 * 心愿单上的一项: the gift wished for, how many are wanted and how many came.
 */
data class WishItemInfo(
    val itemId: String = "",
    val giftId: Int = 0,
    val giftName: String = "",
    val giftUrl: String = "",
    val goldPrice: Int = 0,
    val level: String = "",
    val targetNum: Int = 0,
    val actualNum: Int = 0
) : Serializable
