package com.melnerio.core.room.anotherroompk

import java.io.Serializable

/**
 * A room found for a PK: valid false when it cannot take one now, crossPking true while it is in
 * a cross-room PK; checked marks the one picked in the list.
 */
data class SimpleRoomInfo(
    var roomUid: Long = 0L,
    var erbanNo: Long = 0L,
    var title: String = "",
    var nick: String = "",
    var avatar: String? = null,
    var valid: Boolean = true,
    var crossPking: Boolean = false,
    var checked: Boolean = false
) : Serializable
