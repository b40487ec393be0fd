package com.melnerio.core.room.wishlist

import java.io.Serializable

/**
 * 历史心愿单: when it was made and its gifts.
 */
data class WishHistoryInfo(
    val createDate: String = "",
    val gifts: List<WishItemInfo> = emptyList()
) : Serializable
