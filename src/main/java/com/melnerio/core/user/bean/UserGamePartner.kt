/*
 * Immutable value holder tying a user id and game id to display strings and tags.
 */
package com.melnerio.core.user.bean

/**
 * All properties have defaults, and tags defaults to null rather than an empty list.
 */
data class UserGamePartner(
    val background: String = "",
    val btnBg: String = "",
    val btnRgb: String = "#683F0B",
    val finishNum: Int = 0,
    val gameId: Int = 0,
    val gameName: String = "",
    val logo: String = "",
    val price: Int = 0,
    val seq: Int = 0,
    val tagBg: String = "#FFF8ED",
    val tagRgb: String = "#643400",
    val uid: Int = 0,
    val tags: List<UserGameTagInfo>? = null
)
