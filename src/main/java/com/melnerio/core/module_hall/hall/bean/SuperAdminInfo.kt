package com.melnerio.core.module_hall.hall.bean

/**
 * A super admin of a clan's rooms, or a user found to be made one (hasSet: already is); roomList
 * holds the halls they manage.
 */
data class SuperAdminInfo(
    var uid: Long = 0,
    var erbanNo: String = "",
    var nick: String = "",
    var avatar: String = "",
    var gender: Int = 0,
    var hasSet: Boolean = false,
    var roomList: List<SuperAdminHall>? = null
)
