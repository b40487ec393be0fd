package com.melnerio.core.redpackage

import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.utils.net.ServerException
import com.melnerio.core.utils.net.handleBeanData
import com.melnerio.core.utils.net.handleStringData
import com.melnerio.core.utils.net.io2main
import io.reactivex.Maybe
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import we.ApiFactory

/**
 * 房间红包: send one into a room, open one, the room's latest one, and the room's switch for
 * server-wide red-package notices. (The paths are the ones the API stand-in in stubs/apiserver
 * serves.)
 */
object RedPackageModel : BaseModel() {
    private val api: Api = ApiFactory.create(Api::class.java)

    private interface Api {
        @POST("/room/redEnvelope/send")
        fun send(@Query("amount") amount: String, @Query("message") message: String,
                 @Query("num") num: String, @Query("roomUid") roomUid: String,
                 @Query("type") type: Int, @Query("password") password: String): Single<ServiceResult<String>>

        @POST("/room/redEnvelope/open")
        fun open(@Query("redEnvelopeId") redEnvelopeId: String): Single<ServiceResult<RedPackageInfo>>

        @GET("/room/redEnvelope/last")
        fun last(@Query("roomUid") roomUid: Long): Single<ServiceResult<RedPackageNotifyInfo>>

        @POST("/room/redEnvelope/switch")
        fun switch(@Query("roomUid") roomUid: Long): Single<ServiceResult<Boolean>>
    }

    /** Sends a package of amount diamonds split into num shares (type: RedEnvelopeVO.type). */
    fun sendRedPackage(amount: String, message: String, num: String, roomUid: String, type: Int,
                       password: String): Single<String> =
        api.send(amount, message, num, roomUid, type, password).handleStringData().io2main()

    fun openRedPackage(redEnvelopeId: String): Single<RedPackageInfo> =
        api.open(redEnvelopeId).handleBeanData().io2main()

    /** The room's latest package still open, none when there is none. */
    fun getRedPackage(roomUid: Long): Maybe<RedPackageNotifyInfo> =
        api.last(roomUid).flatMapMaybe { result ->
            when {
                !result.isSuccess -> Maybe.error(ServerException(result.message, result.code))
                result.data == null -> Maybe.empty()
                else -> Maybe.just(result.data)
            }
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /** Turns the room's server-wide notices on or off; answers the new state. */
    fun setRedPackageSwitch(roomUid: Long): Single<Boolean> = api.switch(roomUid).handleBeanData().io2main()
}
