/*
 * Serializable user summary in which nick and avatar may be null and the numeric ids default to
 * zero.
 */
package com.melnerio.core.gift.bean

import java.io.Serializable

data class SimpleUserInfo(
    val nick: String? = null,
    val uid: Long = 0,
    val erbanNo: Long = 0,
    val avatar: String? = null
) : Serializable
