/*
 * Serializable name-value tag with a sequence integer, and defaults allow no-argument
 * construction.
 */
package com.melnerio.core.user.bean

import java.io.Serializable

data class UserGameTagInfo(
    val seq: Int = 0,
    val tagName: String = "",
    val tagVal: String = ""
) : Serializable
