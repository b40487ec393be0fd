package com.melnerio.core.redpackage

import java.io.Serializable

/** A red package sent in room roomUid (RedPackageAttachment, or the room's latest one). */
data class RedPackageNotifyInfo(
    var redEnvelopeId: String = "",
    var roomUid: Long = 0L,
    var sendUserUid: Long = 0L,
    var sendUserNick: String = "",
    var sendUserAvatar: String = "",
    var redEnvelopeMessage: String = "",
    var roomTitle: String = ""
) : Serializable
