/*
 * Describes one visitor's avatar, nickname, gender, ids and a ready-made visit time text; unset
 * numbers default to zero.
 */
package com.melnerio.core.home.bean

data class VisitorInfo(

    /**
     * 头像
     */
    val avatar: String? = null,

    /**
     * 靓号
     */
    val erbanNo: Int = 0,

    /**
     * 性别
     */
    val gender: Int = 0,

    /**
     * 昵称
     */
    val nick: String? = null,

    /**
     * 用户id
     */
    val uid: Long = 0,

    /**
     * 来访时间
     */
    val visitTimeDesc: String? = null,
)
