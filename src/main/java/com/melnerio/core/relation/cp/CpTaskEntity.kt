package com.melnerio.core.relation.cp

/**
 * A CP pair's level, secret value towards the next level and tasks; isDamp says the value is
 * decaying.
 */
data class CpTaskEntity(
    val avatar: String = "",
    val cpAvatar: String = "",
    val cpLevel: Int = 0,
    val cpSecretVal: Long = 0,
    val cpNextLevelSecretVal: Long = 0,
    val isDamp: Boolean = false,
    val dailyTask: List<Task>? = null,
    val totalTask: List<Task>? = null
)
