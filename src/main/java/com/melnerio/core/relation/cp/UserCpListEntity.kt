package com.melnerio.core.relation.cp

/**
 * A CP invitation in the user's records. state: 1 waiting for a reply, 2 agreed, 3 refused,
 * 4 unbinding, 5 unbound, 6 expired.
 */
data class UserCpListEntity(
    val cpId: Int = 0,
    val inviteUserNick: String = "",
    val inviteUserAvatar: String? = null,
    val state: Int = 0
)
