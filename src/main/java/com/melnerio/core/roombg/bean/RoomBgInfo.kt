package com.melnerio.core.roombg.bean

import java.io.Serializable

/**
 * 背景对象
 */
data class RoomBgInfo(
        val erbanNoStr: String = "",
        val id: Int = 0,
        val isDefault: Int = 0,
        val isUsed: Int = 0,
        val name: String = "",
        val picUrl: String = "",
        val roomUid: Int = 0,
        val roomUidStr: String = "",
        val seq: Int = 0,
        val type: Int = 0,
        val viewUrl: String = ""
): Serializable
