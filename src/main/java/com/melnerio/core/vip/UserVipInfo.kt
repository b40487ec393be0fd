/*
 * Serializable VIP profile with empty or false defaults; enterHide and lookHomepageHide are var,
 * so they can change after construction.
 */
package com.melnerio.core.vip

import java.io.Serializable

data class UserVipInfo(
    val vipIcon: String = "",
    val vipName: String = "",
    val vipLevel: Int = 0,
    val friendNickColour: String = "",
    val preventKick: Boolean = false,
    var enterHide: Boolean = false,
    var lookHomepageHide: Boolean = false,
    val enterRoomEffects: String = ""
) : Serializable
