package com.melnerio.core.redpackage

import java.io.Serializable

/**
 * 红包消息
 */
data class RedEnvelopeRoomMsg(
        // 开启的红包id
        var openRedEnvelopeId: String = "",
        // 开启红包的人的昵称
        var openRedEnvelopeUserNick: String = "",
        // 红包类型
        var redEnvelopeType: Int = 0,
        // 红包金额
        var amount: Double = 0.0,
        // 红包作者id
        var redEnvelopeMasterId: Long = 0L,
        // 红包作者昵称
        var redEnvelopeMasterNick: String = ""

) : Serializable
