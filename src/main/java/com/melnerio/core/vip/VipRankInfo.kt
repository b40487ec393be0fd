/*
 * Holds one RankInfo called myRank and a list of ranks, both null by default.
 */
package com.melnerio.core.vip

data class VipRankInfo(
    val myRank: RankInfo? = null,
    val ranks: List<RankInfo>? = null
)
