/*
 * Wraps three privilege-card endpoints (delete, list and save) as suspend functions over one
 * Retrofit interface. Each public method calls the matching Api method and logs any thrown
 * exception. An IOException is turned into a ServerException with code -1 and a fixed
 * network-error message, and every other exception is rethrown unchanged. The returned
 * ServiceResult is then unwrapped: data comes back when isSuccess is true, and otherwise a
 * ServerException carries the server's message and code. Callers must run these from a coroutine
 * and handle ServerException.
 */
package com.melnerio.core.privilege.model

import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.privilege.bean.PrivilegeCardInfo
import com.melnerio.core.utils.net.ServerException
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import we.ApiFactory
import java.io.IOException

object PrivilegeModel : BaseModel() {

    private interface Api {

        @GET("/privilegeCard/del")
        suspend fun deletePrivilegeCard(@Query("id") id: Int): ServiceResult<String>

        /**
         * Both filters may be null; Retrofit drops a null query parameter from the URL.
         */
        @GET("/privilegeCard/list")
        suspend fun getPrivilegeCardList(@Query("cardStatus") cardStatus: String?,
                                         @Query("roomUid") roomUid: String?): ServiceResult<MutableList<PrivilegeCardInfo>>

        /**
         * Although this is a POST, every field travels as a query parameter rather than in a
         * request body.
         */
        @POST("/privilegeCard/save")
        suspend fun savePrivilegeCard(@Query("cardName") cardName: String?,
                                      @Query("dailyNum") dailyNum: Int,
                                      @Query("description") description: String?,
                                      @Query("effectDay") effectDay: Int,
                                      @Query("erbanNoStr") erbanNoStr: String?,
                                      @Query("cardUrl") cardUrl: String?,
                                      @Query("cardType") cardType: Int,
                                      @Query("duration") duration: Long?,
                                      @Query("effectUrl") effectUrl: String?,
                                      @Query("roomUid") roomUid: String?): ServiceResult<String>

    }

    /**
     * Created when the object is first accessed and shared by all three calls.
     */
    private val api = ApiFactory.create(Api::class.java)


    suspend fun deletePrivilegeCard(id: Int) = try {
        api.deletePrivilegeCard(id)
    } catch (e: Exception) {
        e.printStackTrace()
        // Only I/O failures such as timeouts or lost connections map to code -1. Errors like
        // Retrofit's HttpException propagate as they are.
        if (e is IOException) {
            throw ServerException("网络异常,请检查你的网络再试", -1)
        }
        throw e
    }.run {
        // Inside run the ServiceResult is the receiver, so a failed result with code 500 ends as
        // ServerException(message, 500).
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
        // The argument order differs from this function's parameters, because cardType comes
        // before duration to match the Api signature.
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
