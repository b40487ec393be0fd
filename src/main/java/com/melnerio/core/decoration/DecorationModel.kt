package com.melnerio.core.decoration

import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.utils.net.ServerException
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import we.ApiFactory
import java.io.IOException

/**
 * 装扮商城: each call returns the response data; a failed response becomes ServerException with
 * the server's message and code.
 */
object DecorationModel : BaseModel() {

    private interface Api {
        @GET("/dress/list")
        suspend fun getDecorationInfoList(@Query("dressType") dressType: Int): ServiceResult<List<DecorationInfo>>

        @POST("/dress/buy")
        suspend fun buyDecoration(@Query("dressType") dressType: Int, @Query("dressId") dressId: Int): ServiceResult<String>
    }

    private val api = ApiFactory.create(Api::class.java)

    private suspend fun <T> request(call: suspend () -> ServiceResult<T>): T? = try {
        call()
    } catch (e: Exception) {
        e.printStackTrace()
        if (e is IOException) {
            throw ServerException("网络异常,请检查你的网络再试", -1)
        }
        throw e
    }.run {
        if (isSuccess) data else throw ServerException(message, code)
    }

    suspend fun getDecorationInfoList(dressType: Int) = request { api.getDecorationInfoList(dressType) }

    suspend fun buyDecoration(dressType: Int, dressId: Int) = request { api.buyDecoration(dressType, dressId) }
}
