/*
 * Holds a sort entry's nullable id, defaulting to 0, and its name, defaulting to empty.
 */
package com.melnerio.core.room.bean

data class SingleRoomSortInfo(val id: Long? = 0,
                              val sortName: String = "")
