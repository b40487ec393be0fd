/*
 * Plain holder for invite times, invite interval and fan count, all defaulting to zero.
 */
package com.melnerio.core.room.bean

data class RoomInviteFansInfo(var inviteTimes: Int = 0,
                              var inviteInterval: Long = 0L,
                              var fansNum: Int = 0)
