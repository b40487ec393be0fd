package com.melnerio.core.relation.cp

/**
 * A user's CP (couple) relation: cpUid 0 means none. While waitUnbound, unboundUid is the side
 * that asked to end it.
 */
data class CpRelation(
    val cpUid: Long = 0,
    val cpBackImg: String = "",
    val waitUnbound: Boolean = false,
    val unboundUid: Long = 0
)
