/*
 * One entry from the game list. Only name and isSelect are mutable, so a selection can be toggled
 * in place.
 */
package com.melnerio.core.room.game

data class GameInfo(val isShow: Boolean = false,
                    val mgId: String = "",
                    var name: String = "",
                    val pic: String = "",
                    val remark: String = "",
                    val seq: Int = 0,
                    var isSelect: Boolean = false)
