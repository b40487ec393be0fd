/*
 * Lists the decoration store's items of one dressType and buys one by type and id. Both are
 * suspend calls run through launchRequest. Unlike the other models, neither request sends a uid.
 */
package com.melnerio.core.decoration

import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.utils.net.launchRequest
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import we.ApiFactory

/**
 * 装扮商城: each call returns the response data (launchRequest).
 */
object DecorationModel : BaseModel() {

    private interface Api {
        @GET("/dress/list")
        suspend fun getDecorationInfoList(@Query("dressType") dressType: Int): ServiceResult<List<DecorationInfo>>

        @POST("/dress/buy")
        suspend fun buyDecoration(@Query("dressType") dressType: Int, @Query("dressId") dressId: Int): ServiceResult<String>
    }

    /**
     * Built once when the object is first used, then shared by both calls.
     */
    private val api = ApiFactory.create(Api::class.java)

    suspend fun getDecorationInfoList(dressType: Int) = launchRequest { api.getDecorationInfoList(dressType) }

    suspend fun buyDecoration(dressType: Int, dressId: Int) = launchRequest { api.buyDecoration(dressType, dressId) }
}
