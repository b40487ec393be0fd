/*
 * Wraps one required VipInfo and, unlike the other holders, gives it no default.
 */
package com.melnerio.core.vip

data class VipUpgradeEvent(
    val vipInfo: VipInfo
)
