package com.melnerio.core.privilege.model

import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.privilege.bean.PrivilegeCardInfo
import com.melnerio.core.utils.net.ServerException
import fk.f_2
import fk.o_2
import fk.t_2
import we.ApiFactory
import java.io.IOException

/**
 * Each call returns the response data on success. A failed response becomes ServerException with
 * the server's message and code.
 */
object PrivilegeModel : BaseModel() {

    private interface Api {

        @f_2("/privilegeCard/del")
        suspend fun deletePrivilegeCard(@t_2("id") id: Int): ServiceResult<String>

        @f_2("/privilegeCard/list")
        suspend fun getPrivilegeCardList(@t_2("cardStatus") cardStatus: String?,
                                         @t_2("roomUid") roomUid: String?): ServiceResult<MutableList<PrivilegeCardInfo>>

        @o_2("/privilegeCard/save")
        suspend fun savePrivilegeCard(@t_2("cardName") cardName: String?,
                                      @t_2("dailyNum") dailyNum: Int,
                                      @t_2("description") description: String?,
                                      @t_2("effectDay") effectDay: Int,
                                      @t_2("erbanNoStr") erbanNoStr: String?,
                                      @t_2("cardUrl") cardUrl: String?,
                                      @t_2("cardType") cardType: Int,
                                      @t_2("duration") duration: Long?,
                                      @t_2("effectUrl") effectUrl: String?,
                                      @t_2("roomUid") roomUid: String?): ServiceResult<String>

    }

    private val api = ApiFactory.create(Api::class.java)


    /**
     * The catch covers only the request. The ServerException thrown in run afterwards is not
     * caught and wrapped a second time.
     */
    suspend fun deletePrivilegeCard(id: Int) = try {
        api.deletePrivilegeCard(id)
    } catch (e: Exception) {
        e.printStackTrace()
        // Network failures become ServerException with code -1, so callers can handle them the
        // same way as server errors. All other exceptions are rethrown unchanged.
        if (e is IOException) {
            throw ServerException("网络异常,请检查你的网络再试", -1)
        }
        throw e
    }.run {
        if (isSuccess) data else throw ServerException(message, code)
    }

    /** 获取房间特权卡信息列表*/
    suspend fun getPrivilegeCardList(cardStatus: String?, roomUid: String?) = try {
        api.getPrivilegeCardList(cardStatus, roomUid)
    } catch (e: Exception) {
        e.printStackTrace()
        if (e is IOException) {
            throw ServerException("网络异常,请检查你的网络再试", -1)
        }
        throw e
    }.run {
        if (isSuccess) data else throw ServerException(message, code)
    }

    // 新建特权卡
    suspend fun savePrivilegeCard(
            cardName: String?,    // 特权卡名称
            dailyNum: Int,    // 特权卡每日次数
            description: String?,    // 描述
            effectDay: Int,    // 使用时效，有效天数
            erbanNoStr: String?,
            cardUrl: String?,    // 特权卡图片地址
            duration: Long?,    // 播放时长
            cardType: Int,    // 特权卡权限类型
            effectUrl: String?,    // 特权卡专属动效
            roomUid: String?       // 房间ID
    ) = try {
        // The Api takes cardType before duration, which is the reverse of this method's parameter
        // order. Keep the positions matched when editing.
        api.savePrivilegeCard(cardName, dailyNum, description, effectDay, erbanNoStr, cardUrl, cardType, duration, effectUrl, roomUid)
    } catch (e: Exception) {
        e.printStackTrace()
        if (e is IOException) {
            throw ServerException("网络异常,请检查你的网络再试", -1)
        }
        throw e
    }.run {
        if (isSuccess) data else throw ServerException(message, code)
    }

}
