/*
 * Serializable holder of game names and a first-position logo, all defaulting to empty strings.
 */
package com.melnerio.core.vip

import java.io.Serializable

data class UserGamePartnerInfo(
    // 1号位游戏名称
    val firstGameName: String = "",
    // 1号位玩家头像
    val firstLogo: String = "",
    // 2-4号位游戏名称
    val secondGameName: String = "",
) : Serializable
