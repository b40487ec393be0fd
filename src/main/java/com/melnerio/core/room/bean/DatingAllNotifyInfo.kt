package com.melnerio.core.room.bean

import java.io.Serializable

/**
 * 相亲全服通知: a pair matched with a gift in another room (DatingAllNotifyAttachment). The
 * banner shows form and fromNick, the gift (giftType 1..3 picks the frame) and the giftSeq1 line;
 * a tap enters roomUid.
 */
data class DatingAllNotifyInfo(
    var uid: Long = 0L,
    var targetUid: Long = 0L,
    var form: String = "",
    var fromNick: String = "",
    var roomUid: Long = 0L,
    var giftName: String = "",
    var giftUrl: String = "",
    var giftType: Int = 0,
    var giftNum: Int = 0,
    var giftSeq1: String = ""
) : Serializable
