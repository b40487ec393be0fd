package com.melnerio.core.user.bean

import java.io.Serializable

/*
 * @className UserGameGangUpInfo
 * @description 陪玩游戏信息
 */
data class UserGameGangUpInfo(
    val background: String = "",
    val btnBg: String = "",
    val btnRgb: String = "#683F0B",
    val tagBg: String = "#FFF8ED",
    val tagRgb: String = "#643400",
    val finishNum: Int = 0,
    val gameId: Int = 0,
    val gameName: String = "",
    val logo: String = "",
    val price: Int = 0,
    val seq: Int = 0,
    val uid: Long = 0,
    val tags: List<UserGameTagInfo>? = null,
    var isSelect: Boolean = false
) : Serializable {
}
