/*
 * Pairs one gift with how many of it an envelope entry holds.
 */
package com.melnerio.core.redpackage

import com.melnerio.core.gift.bean.GiftInfo

data class RedEnvelopeGiftItemVO(var giftNum: Int = 0,
                                 var giftVo: GiftInfo? = null)
