/*
 * Fetches a room's background list and applies a chosen background through two suspend HTTP calls
 * on the private Retrofit interface. Each public function calls its endpoint, turns an IOException
 * into a ServerException with code -1, rethrows any other exception unchanged, and then returns
 * the response data on success or throws ServerException with the server's message and code.
 */
package com.melnerio.core.roombg.model

import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.roombg.bean.RoomBgInfo
import com.melnerio.core.utils.net.ServerException
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.io.IOException
import we.ApiFactory

object RoomBgModel : BaseModel() {

    /**
     * Built once when the object is initialized and shared by both calls.
     */
    private val api = ApiFactory.create(RoomBgModel.Api::class.java)

    private interface Api {
        @GET("/room/background/list")
        suspend fun getRoomBgList(
            @Query("type") type: String?,
            @Query("roomUid") roomUid: String?
        ): ServiceResult<List<RoomBgInfo>>

        @POST("/room/background/use")
        suspend fun roomUse(
            @Query("backgroundId") backgroundId: String?,
            @Query("roomUid") roomUid: String?
        ): ServiceResult<String>
    }

    /**
     *获取房间背景
     *
     *参数说明：
    roomUid：房间id
    type：房间主题
     */
    suspend fun getRoomBgList(type:String?,roomUid:String?):List<RoomBgInfo>{
        val result = try {
            api.getRoomBgList(type, roomUid)
        } catch (e: Exception) {
            e.printStackTrace()
            // Transport failures become code -1 with a fixed user message; other exceptions,
            // including coroutine cancellation, propagate unchanged.
            if(e is IOException){
                throw ServerException("网络异常,请检查你的网络再试",-1)
            }
            throw e
        }
        // A response that arrives but fails isSuccess still throws, so callers receive the
        // server's own code and message.
        if (result.isSuccess) {
            return result.data
        } else {
            throw ServerException(result.message, result.code)
        }
    }

    /**
     * 使用房间背景
    参数说明：
    roomUid：房间id
    backgroundId：背景id
     */
    suspend fun roomUse(backgroundId:String?,roomUid:String?): String {
        val result = try {
            api.roomUse(backgroundId,roomUid)
        } catch (e: Exception) {
            e.printStackTrace()
            // Same error mapping as getRoomBgList.
            if(e is IOException){
                throw ServerException("网络异常,请检查你的网络再试",-1)
            }
            throw e
        }
        if (result.isSuccess) {
            return result.data
        } else {
            throw ServerException(result.message, result.code)
        }
    }
}
