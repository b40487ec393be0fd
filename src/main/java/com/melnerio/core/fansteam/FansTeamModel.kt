package com.melnerio.core.fansteam

import com.melnerio.core.auth.AuthModel
import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.utils.net.launchRequest
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import we.ApiFactory

/**
 * The fans team of the anchor of the room the user is in, as the logged-in user sees it. Each call
 * throws ServerException when the request fails.
 */
object FansTeamModel : BaseModel() {

    private val api = ApiFactory.create(Api::class.java)

    private interface Api {
        @GET("/fansTeam/init")
        suspend fun getInitInfo(@Query("roomUid") roomUid: Long, @Query("uid") uid: Long): ServiceResult<FansTeamInitInfo>

        @GET("/fansTeam/joinInfo")
        suspend fun getJoinInfo(@Query("roomUid") roomUid: Long, @Query("uid") uid: Long): ServiceResult<FansTeamJoinInfo>

        @GET("/fansTeam/taskInfo")
        suspend fun getTaskInfo(@Query("roomUid") roomUid: Long, @Query("uid") uid: Long): ServiceResult<FansTeamJoinedInfo>

        @POST("/fansTeam/out")
        suspend fun outFansTeam(@Query("roomUid") roomUid: Long, @Query("uid") uid: Long): ServiceResult<Any?>

        @GET("/fansTeam/joinedList")
        suspend fun getJoinedList(
            @Query("uid") uid: Long,
            @Query("page") page: Int,
            @Query("pageSize") pageSize: Int
        ): ServiceResult<List<FansTeamInfo>>
    }

    private fun roomUid() = AvRoomDataManager.get().roomUid

    private fun uid() = AuthModel.get().currentUid

    suspend fun getFansTeamInitInfo(): FansTeamInitInfo = launchRequest { api.getInitInfo(roomUid(), uid()) }

    /**
     * The team as someone not in it sees it: its size, top members and privileges.
     */
    suspend fun getFansTeamJoinInfo(): FansTeamJoinInfo = launchRequest { api.getJoinInfo(roomUid(), uid()) }

    /**
     * The team as a member sees it: their intimacy level and the tasks that raise it.
     */
    suspend fun getFansTeamTaskInfo(): FansTeamJoinedInfo = launchRequest { api.getTaskInfo(roomUid(), uid()) }

    suspend fun outFansTeam() {
        launchRequest { api.outFansTeam(roomUid(), uid()) }
    }

    /**
     * The fans teams the user has joined.
     */
    suspend fun getJoinFansTeamList(pageNum: Int, pageSize: Int): List<FansTeamInfo> =
        launchRequest { api.getJoinedList(uid(), pageNum, pageSize) }
}
