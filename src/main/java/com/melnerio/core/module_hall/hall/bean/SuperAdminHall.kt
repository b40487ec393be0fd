package com.melnerio.core.module_hall.hall.bean

/**
 * A hall of a clan as a super admin sees it; hasManage says whether they manage it.
 */
data class SuperAdminHall(
    var hallRoomUid: Long = 0,
    var hallRoomId: String = "",
    var hallName: String = "",
    var hallAvatar: String = "",
    var hasManage: Boolean = false
)
