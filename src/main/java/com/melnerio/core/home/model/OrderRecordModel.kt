/*
 * Fetches one page of order records over HTTP through a private Retrofit interface and unwraps the
 * response envelope. The suspend function calls the API, turns I/O failures into a ServerException
 * with code -1, and rethrows any other exception unchanged. If the envelope reports failure, it
 * throws a ServerException carrying the server's message and code.
 */
package com.melnerio.core.home.model

import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.home.bean.OrderRecordInfo
import com.melnerio.core.utils.net.ServerException
import retrofit2.http.GET
import retrofit2.http.Query
import java.io.IOException
import we.ApiFactory

/**
 * Describe:订单
 */
object OrderRecordModel : BaseModel() {
    private val api = ApiFactory.create(Api::class.java)

    suspend fun getOrderRecordList(
        currSize: String?,
        pageSize: String?,
        searchType: String?,
        uid: String?
    ): OrderRecordInfo? {
        val result: ServiceResult<OrderRecordInfo>
        try {
            result =
                api.getOrderRecordList(currSize, pageSize, searchType, uid)
        } catch (e: Exception) {
            e.printStackTrace()
            // Only I/O failures are given the network-error message; every other exception reaches
            // the caller as it is.
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            } else {
                throw e
            }
        }

        // A successful envelope can still hold null data, which is returned to the caller
        // unchanged.
        if (result.isSuccess) {
            return result.data
        } else {
            throw ServerException(result.message, result.code)
        }
    }

    private interface Api {

        /**
         * 显示列表接口
         */
        @GET("/gamePartnerOrder/record")
        suspend fun getOrderRecordList(
            @Query("currSize") currSize: String?,
            @Query("pageSize") pageSize: String?,
            @Query("searchType") searchType: String?,
            @Query("uid") uid: String?,
        ): ServiceResult<OrderRecordInfo>


    }
}
