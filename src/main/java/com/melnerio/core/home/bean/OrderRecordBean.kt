/*
 * Holds one order record between two users for a game: amounts, both parties, status and optional
 * game tags. It is Serializable, so any non-null tags list must hold serializable UserGameTagInfo
 * items at runtime.
 */
package com.melnerio.core.home.bean

import com.melnerio.core.user.bean.UserGameTagInfo
import java.io.Serializable

/**
 * Every parameter has a default, so an instance can be built with no arguments. The var fields can
 * be reassigned after construction; the val fields, such as amount, income and status, cannot.
 */
data class OrderRecordBean(
    val amount: Double = 0.0,
    var fromAvatar: String = "",
    val fromErBanNo: Int = 0,
    var fromNick: String = "",
    var fromUid: Int = 0,
    var gameId: Int = 0,
    var gameLogo: String = "",
    var gameName: String = "",
    val id: Int = 0,
    val income: Double = 0.0,
    var inning: Int = 0,
    var orderNo: String = "",
    var orderTime: String = "",
    var price: Int = 0,
    val status: Int = 0,
    val statusName: String = "",
    var toAvatar: String = "",
    val toErBanNo: Int = 0,
    var toNick: String = "",
    var toUid: Int = 0,
    val tags: List<UserGameTagInfo>? = null): Serializable
