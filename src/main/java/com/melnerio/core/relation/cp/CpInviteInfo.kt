package com.melnerio.core.relation.cp

/**
 * An incoming CP invitation as the global dialog shows it.
 */
data class CpInviteInfo(
    val inviteNick: String = "",
    val inviteAvatar: String? = null
)
