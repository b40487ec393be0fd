package com.melnerio.core.relation.cp

/**
 * A user's CP (couple) relation: cpUid 0 means none. While waitUnbound, unboundUid is the side
 * that asked to end it. uid, nick and avatar are the user's, cpNick and cpAvatar the partner's.
 */
data class CpRelation(
    val uid: Long = 0,
    val nick: String = "",
    val avatar: String = "",
    val cpNick: String = "",
    val cpAvatar: String = "",
    val cpUid: Long = 0,
    val cpBackImg: String = "",
    val waitUnbound: Boolean = false,
    val unboundUid: Long = 0
)
