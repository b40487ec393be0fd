/*
 * Declares the Retrofit endpoints for couple (CP) relations: task progress, invitations, relation
 * lookup, relation lists, title applications and unbinding. Every method is a suspend function, so
 * it must be called from a coroutine, and each one returns its payload wrapped in ServiceResult.
 * GET methods send their arguments as URL query parameters, and methods marked FormUrlEncoded send
 * their @Field arguments as a form body.
 */
package com.melnerio.app.relation.cp.model

import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.relation.cp.CpInviteDetailEntity
import com.melnerio.core.relation.cp.CpInvitePageEntity
import com.melnerio.core.relation.cp.CpMpApplyListEntity
import com.melnerio.core.relation.cp.CpRelation
import com.melnerio.core.relation.cp.CpTaskEntity
import com.melnerio.core.relation.cp.UserCpLevelMpRootEntity
import com.melnerio.core.relation.cp.UserCpListEntity

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CpApiService {

    @GET("/user/couple/cpTaskProcess")
    suspend fun getCpTaskProcess(@Query("uid") uid: Long): ServiceResult<CpTaskEntity>

    @FormUrlEncoded
    @POST("/user/couple/cpMpApply")
    suspend fun applyForMp(@Field("mpId") mpId: Int, @Field("mpTxt") mpTxt: String): ServiceResult<Any>


    @FormUrlEncoded
    @POST("/user/couple/replyCpInvite")
    suspend fun replyCpInvite(@Field("id") id: Int, @Query("state") state: Int): ServiceResult<Any>


    @GET("/user/couple/cpRecordDetail")
    suspend fun getCpRecordDetail(@Query("cpId") cpId: Int): ServiceResult<CpInviteDetailEntity>

    @GET("/user/couple/cpRelation")
    suspend fun getCpRelation(@Query("uid") uid: Long): ServiceResult<CpRelation>

    @GET("/user/couple/userCpList")
    suspend fun getUserCpList(@Query("type") type: Int): ServiceResult<List<UserCpListEntity>>

    /**
     * The Long parameter is named type, but it is sent as the acceptUid query value.
     */
    @GET("/user/couple/cpInvitePage")
    suspend fun getCpInvitePage(@Query("acceptUid") type: Long): ServiceResult<CpInvitePageEntity>

    @FormUrlEncoded
    @POST("/user/couple/makeCpInvite")
    suspend fun makeCpInvite(
        @Field("acceptUid") acceptUid: Long,
        @Field("declaration") declaration: String,
        @Field("propsId") propsId: Int
    ): ServiceResult<Any>

    /**
     * Both values go out unchanged as query parameters, and no paging state is kept here.
     */
    @GET("/user/couple/cpMpApplyList")
    suspend fun getCpMpApplyList(
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int
    ): ServiceResult<List<CpMpApplyListEntity>>

    /**
     * This method and unboundCp send a POST with no parameters and no form encoding, so the
     * request names no uid or relation id.
     */
    @POST("/user/couple/revertUnboundCp")
    suspend fun revertUnboundCp(): ServiceResult<Any>

    @POST("/user/couple/unboundCp")
    suspend fun unboundCp(): ServiceResult<Any>

    @GET("/user/couple/userCpLevelMp")
    suspend fun getUserCpLevelMp(): ServiceResult<UserCpLevelMpRootEntity>

}
