/*
 * Immutable value for one privilege entry, with every field defaulted so that an omitted value
 * becomes an empty string, zero or a null gift.
 */
package com.melnerio.core.fansteam

import com.melnerio.core.gift.bean.GiftInfo

data class PrivilegeConfigVo(
    val createTime: String = "",
    val description: String = "",
    val icon: String = "",
    val isShow: Int = 0,
    val name: String = "",
    val normalId: Int = 0,
    val privilegeId: Int = 0,
    val seq: Int = 0,
    val status: Int = 0,
    val type: Int = 0,
    val giftVo: GiftInfo? = null

)
