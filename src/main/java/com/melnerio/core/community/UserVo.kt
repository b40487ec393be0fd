package com.melnerio.core.community

/**
 * A user as a list of claims shows them.
 */
data class UserVo(
    val uid: Long = 0,
    val nick: String = "",
    val avatar: String = ""
)
