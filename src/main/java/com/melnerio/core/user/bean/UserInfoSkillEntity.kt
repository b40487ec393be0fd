/*
 * Serializable immutable record in which every property is required and only icon accepts null.
 */
package com.melnerio.core.user.bean

import java.io.Serializable

data class UserInfoSkillEntity(
    val cardId: Int,
    val icon: String?,
    val id: Int,
    val name: String,
    val propVals: List<String>
) : Serializable
