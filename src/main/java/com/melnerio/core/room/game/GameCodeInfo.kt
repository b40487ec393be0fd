/*
 * Holds the game code string and expiry value that GameModel.getGameCode emits.
 */
package com.melnerio.core.room.game

data class GameCodeInfo(val code: String, val expireDate: Long)
