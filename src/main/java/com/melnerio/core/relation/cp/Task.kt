package com.melnerio.core.relation.cp

/**
 * A CP task and how far the pair has come with it.
 */
data class Task(
    val taskDesc: String = "",
    val taskSecretDesc: String = "",
    val currentVal: Long = 0,
    val taskNeedVal: Long = 0,
    val isComplete: Boolean = false
)
