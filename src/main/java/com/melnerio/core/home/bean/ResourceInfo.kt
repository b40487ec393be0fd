/*
 * Holds one resource entry with its icon, content, type, position and strategy order; unset
 * numeric ids default to zero.
 */
package com.melnerio.core.home.bean

data class ResourceInfo(

    /**
     * 资源
     */
    val icon: String? = null,

    /**
     * 编号
     */
    val id: Int = 0,

    /**
     * 位置
     */
    val posSeq: Int? = null,

    /**
     * 资源内容
     */
    val resourceContent: String? = null,

    /**
     * 资源类型
     */
    val resourceType: Int = 0,

    /**
     * 策略序号
     */
    val strategySeq: Int? = null,
)
