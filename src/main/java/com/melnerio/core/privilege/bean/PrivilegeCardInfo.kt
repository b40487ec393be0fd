package com.melnerio.core.privilege.bean

import java.io.Serializable

/**
 * <p>  卡片基础信息类
 */
data class PrivilegeCardInfo(
    val cardName: String="", //卡片名称
    val cardStatus: Int=0, //卡片状态
    val cardUrl: String="", //卡片URL
    val checkReason: String="", //审核理由
    val checkTime: String="", //审核时间
    val createTime: String="", //创建时间
    val dailyNum: Int=0, //每日次数
    val description: String="", //描述说明
    val effectDay: Int=0, //有效期天数
    val effectTime: String="", //生效时间
    val erbanNoStr: String="", //ERBAN号
    val expireTime: String="", //过期时间
    val id: Int=0, //ID
    val isDeleted: Int=0, //是否删除
    val isManual: Int=0, //是否手动
    val operateTime: String="", //操作时间
    val operatorId: Int=0, //操作人ID
    val roomUid: Int=0, //房间ID
    val uidStr: String="", //UID号
    val updateTime: String="", //更新时间
    val sendNick:String="", //送出人nick
    val sendUid:Long=0L, //送出人uid
    val cardNum:Int=0,
    val cardType:Int=0,
    val duration:Long?=null,
    val effectUrl:String?=null,
) : Serializable
