package com.melnerio.core.home.bean

/**首页导航数据*/
data class MainTabInfo(
    val tabIcon: String = "",
    val tabSelectedIcon: String = "",
    val tabName: String = "",
    val tabType: Int = 0,
    val tabSelectedAnimation: String? = null,
)
