package com.melnerio.core.room.model

import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.room.bean.RoomInviteFansInfo
import com.melnerio.core.utils.net.handleBeanData
import com.melnerio.core.utils.net.io2main
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import we.ApiFactory

/**
 * 邀请粉丝: how many invitations the room has left today, and sending one to all its fans (they
 * get a RoomInviteFansAttachment). (The paths are the ones the API stand-in in stubs/apiserver
 * serves.)
 */
object RoomInviteFansModel : BaseModel() {
    private val api: Api = ApiFactory.create(Api::class.java)

    private interface Api {
        @GET("/room/inviteFans/get")
        fun get(@Query("roomUid") roomUid: Long): Single<ServiceResult<RoomInviteFansInfo>>

        @POST("/room/inviteFans/send")
        fun send(@Query("roomUid") roomUid: Long): Single<ServiceResult<RoomInviteFansInfo>>
    }

    fun getRoomInviteFans(roomUid: Long): Single<RoomInviteFansInfo> = api.get(roomUid).handleBeanData().io2main()

    fun setRoomInviteFans(roomUid: Long): Single<RoomInviteFansInfo> = api.send(roomUid).handleBeanData().io2main()
}
