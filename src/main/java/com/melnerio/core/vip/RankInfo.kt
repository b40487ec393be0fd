package com.melnerio.core.vip

/**
 * vip排行榜
 */
data class RankInfo (
    /**
     * 用户id
     */
    val uid: Long? = null,
    // 房间号
    val erbanNo: Long? = null,
    // 昵称
    val nick: String? = null,
    // 头像
    val avatar: String? = null,
    // vip等级标识
    val vipLogo: String? = null,
    /**
     * vip图标等级地址
     */
    val vipIcon: String? = null,
    /**
     * 爵位值
     */
    val score: Long? = null,
    /**
     * 排名
     */
    val rankNo: Int? = null,
    /**
     * vip等级
     */
    val vipLevel: Int? = null
)
