package com.melnerio.core.user.bean

/**
 * @description 主播等级信息
 */
data class AnchorGradeInfo(
    val currentDiamond: Int = 0,
    val currentReply: Double = 0.0,
    val grade: String = "D",
    val nextRemaining: Int = 0,
    val targetDiamond: Int = 0,
    val targetReply: Double = 0.0,
    val uid: Int = 0,
    val inWhitelist: Boolean? = null
) {
}
