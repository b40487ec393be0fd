package com.melnerio.core.user.bean

/*
 * @className ProtocolInfo
 */
data class ProtocolInfo(
    val content: String = "",
    val linkText: String = "",
    val linkUrl: String = "",
    val title: String = "",
    val ver: Float = 0f
) {
}
