package com.melnerio.core.room.anotherroompk

import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.utils.net.handleBeanData
import com.melnerio.core.utils.net.handleStringData
import com.melnerio.core.utils.net.io2main
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import we.ApiFactory

/**
 * 主播PK (single rooms): random matching, inviting a chosen anchor (the cross-room calls with
 * single set), muting the other anchor, ending the round, the rules. (The paths are the ones the
 * API stand-in in stubs/apiserver serves.)
 */
object SingleRoomPKModel : BaseModel() {
    private val api: Api = ApiFactory.create(Api::class.java)

    private interface Api {
        @POST("/room/singlePk/match")
        fun match(): Single<ServiceResult<String>>

        @POST("/room/singlePk/match/cancel")
        fun cancelMatch(): Single<ServiceResult<String>>

        @POST("/room/singlePk/end")
        fun end(@Query("roundId") roundId: Long): Single<ServiceResult<String>>

        @POST("/room/singlePk/muteOther")
        fun muteOther(@Query("roundId") roundId: Long, @Query("micStatus") micStatus: Int): Single<ServiceResult<String>>

        @GET("/room/singlePk/rule")
        fun rule(): Single<ServiceResult<String>>
    }

    /** Starts matching; answers the match's start time (ms). */
    fun initSingleRoomPkMatch(): Single<String> = api.match().handleStringData().io2main()

    fun cancelSingleRoomPkMatch(): Single<String> = api.cancelMatch().handleStringData().io2main()

    fun endSingleRoomPk(roundId: Long): Single<String> = api.end(roundId).handleStringData().io2main()

    /** micStatus 1 mutes the other anchor in this room, 0 lets them be heard. */
    fun muteSingleRoomPkOtherMic(roundId: Long, micStatus: Int): Single<String> =
        api.muteOther(roundId, micStatus).handleStringData().io2main()

    fun getSingleRoomPkRule(): Single<String> = api.rule().handleStringData().io2main()

    fun searchPermitRoom(key: String?, roomUid: Long, page: Int, pageSize: Int): Single<List<SimpleRoomInfo>> =
        RoomPKModel.api().search(key, roomUid, true, page, pageSize).handleBeanData().io2main()

    fun initiateRoomPK(targetRoomUid: Long, duration: Int, roomUid: Long, uid: Long, message: String?): Single<String> =
        RoomPKModel.api().initiate(targetRoomUid, duration, roomUid, uid, message, true).handleStringData().io2main()

    fun acceptRoomPK(accept: Boolean, roomUid: Long, roundId: Long): Single<String> =
        RoomPKModel.acceptRoomPK(accept, roomUid, roundId)
}
