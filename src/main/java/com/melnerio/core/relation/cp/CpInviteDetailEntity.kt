package com.melnerio.core.relation.cp

/**
 * A CP invitation to answer: who sent it, their declaration and gift, and the seconds left to
 * reply.
 */
data class CpInviteDetailEntity(
    val cpId: Int = 0,
    val inviteNick: String = "",
    val declaration: String = "",
    val propsName: String = "",
    val propsImg: String = "",
    val propsPrice: Double = 0.0,
    val replyExpireTime: Int = 0
)
