/*
 * Wraps the cross-room PK HTTP endpoints as Rx Singles: searching rooms that may be challenged,
 * sending an invitation, answering one, and fetching a room's current PK. One Retrofit interface
 * is created when the object is first used, and every public call goes through it. Each call
 * unwraps the ServiceResult with handleBeanData or handleStringData and then applies io2main. The
 * interface is also exposed inside the module, and SingleRoomPKModel reuses its search and
 * initiate calls with single set to true. This object always sends false there.
 */
package com.melnerio.core.room.anotherroompk

import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.im.custom.bean.RoomPkBean
import com.melnerio.core.utils.net.handleBeanData
import com.melnerio.core.utils.net.handleStringData
import com.melnerio.core.utils.net.io2main
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import we.ApiFactory

/**
 * 跨房PK: find a room that can take a PK, invite it, answer an invitation, the room's current PK.
 * (The paths are the ones the API stand-in in stubs/apiserver serves.)
 */
object RoomPKModel : BaseModel() {
    private val api: Api = ApiFactory.create(Api::class.java)

    internal interface Api {
        @GET("/room/crossPk/search")
        fun search(@Query("key") key: String?, @Query("roomUid") roomUid: Long, @Query("single") single: Boolean,
                   @Query("page") page: Int, @Query("pageSize") pageSize: Int): Single<ServiceResult<List<SimpleRoomInfo>>>

        @POST("/room/crossPk/initiate")
        fun initiate(@Query("targetRoomUid") targetRoomUid: Long, @Query("duration") duration: Int,
                     @Query("roomUid") roomUid: Long, @Query("uid") uid: Long, @Query("message") message: String?,
                     @Query("single") single: Boolean): Single<ServiceResult<String>>

        @POST("/room/crossPk/accept")
        fun accept(@Query("accept") accept: Boolean, @Query("roomUid") roomUid: Long,
                   @Query("roundId") roundId: Long): Single<ServiceResult<String>>

        @GET("/room/crossPk/get")
        fun get(@Query("roomUid") roomUid: Long): Single<ServiceResult<RoomPkBean>>
    }

    /**
     * This is internal rather than private so that SingleRoomPKModel can call the same search and
     * initiate endpoints while passing its own single flag.
     */
    internal fun api(): Api = api

    /**
     * Here single is fixed to false. key may be null, and page and pageSize are passed through
     * unchanged.
     */
    fun searchPermitRoom(key: String?, roomUid: Long, page: Int, pageSize: Int): Single<List<SimpleRoomInfo>> =
        api.search(key, roomUid, false, page, pageSize).handleBeanData().io2main()

    /** Invites room targetRoomUid to a PK of duration minutes. */
    fun initiateRoomPK(targetRoomUid: Long, duration: Int, roomUid: Long, uid: Long, message: String?): Single<String> =
        api.initiate(targetRoomUid, duration, roomUid, uid, message, false).handleStringData().io2main()

    /**
     * SingleRoomPKModel forwards its acceptRoomPK here, so both PK kinds answer an invitation
     * through this one endpoint.
     */
    fun acceptRoomPK(accept: Boolean, roomUid: Long, roundId: Long): Single<String> =
        api.accept(accept, roomUid, roundId).handleStringData().io2main()

    /**
     * The answer is unwrapped with handleBeanData into the RoomPkBean from the IM custom beans
     * package.
     */
    fun getRoomPKData(roomUid: Long): Single<RoomPkBean> = api.get(roomUid).handleBeanData().io2main()
}
