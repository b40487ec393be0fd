package com.melnerio.core.redpackage

/**
 * What opening a red package answers: the package, its state for the caller (RedEnvelopeState:
 * 4 the caller got a share) and every share taken so far.
 */
data class RedPackageInfo(
    var redEnvelopeVO: RedEnvelopeVO? = null,
    var redEnvelopeState: Int = 0,
    var redEnvelopeItemVOs: MutableList<RedEnvelopeItemVO>? = null
)

/** A red package: type 1/2 diamonds, 3/4 gifts (2 and 4 go to the whole server). */
data class RedEnvelopeVO(
    var id: String = "",
    var type: Int = 0,
    var message: String = "",
    var pickNum: Int = 0,
    var totalNum: Int = 0,
    var amount: String = ""
)
