/*
 * Wraps the nullable list of order records that OrderRecordModel's request returns.
 */
package com.melnerio.core.home.bean

data class OrderRecordInfo(

    /**
     * 订单列表
     */
    val records: List<OrderRecordBean>? = null
)
