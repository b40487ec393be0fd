/*
 * The VIP endpoints are declared once in the private Retrofit interface, and ApiFactory builds it
 * into one shared client. Each public suspend function sends exactly one request through
 * launchRequest. Eight of the ten requests carry the current user's uid; the product list and the
 * rank banner carry none.
 */
package com.melnerio.core.vip

import com.melnerio.core.auth.AuthModel
import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.pay.bean.ChargeBean
import com.melnerio.core.utils.net.launchRequest
import org.greenrobot.eventbus.EventBus
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import we.ApiFactory

/**
 * 会员: each call returns the response data (launchRequest).
 */
object VipModel : BaseModel() {

    /**
     * The paths begin with '/', so Retrofit resolves them against the host of the base URL, not
     * against any path the base URL has.
     */
    private interface Api {
        @GET("/vip/page")
        suspend fun getVipPageInfo(@Query("uid") uid: Long): ServiceResult<VipPageInfo>

        @GET("/vip/prod")
        suspend fun getOpenVipProd(): ServiceResult<ChargeBean>

        @POST("/vip/open")
        suspend fun openVipWithDiamond(@Query("uid") uid: Long): ServiceResult<String>

        @POST("/vip/disguise/origin")
        suspend fun saveOriginDisguise(@Query("uid") uid: Long): ServiceResult<String>

        @GET("/vip/broadcast/info")
        suspend fun getVipBroadcastInfo(@Query("uid") uid: Long): ServiceResult<VipBroadcastInfo>

        @POST("/vip/broadcast/send")
        suspend fun sendVipBroadcast(@Query("uid") uid: Long, @Query("content") content: String): ServiceResult<String>

        @GET("/vip/rank")
        suspend fun getVipRank(@Query("uid") uid: Long): ServiceResult<VipRankInfo>

        @GET("/vip/rank/banner")
        suspend fun getVipRankBanner(): ServiceResult<List<VipBannerInfo>>

        @POST("/vip/invisible/room")
        suspend fun changeInvisibleInRoom(@Query("uid") uid: Long, @Query("open") open: Boolean): ServiceResult<String>

        @POST("/vip/invisible/homepage")
        suspend fun changeInvisibleLookHomepage(@Query("uid") uid: Long, @Query("open") open: Boolean): ServiceResult<String>
    }

    /**
     * Created once, on the object's first use, and shared by every call below.
     */
    private val api = ApiFactory.create(Api::class.java)

    /**
     * A getter, not a stored value: the uid is read from AuthModel on each call, so after a switch
     * of account the next request already uses the new uid.
     */
    private val uid get() = AuthModel.get().currentUid


    suspend fun getVipPageInfo() = launchRequest { api.getVipPageInfo(uid) }

    suspend fun getOpenVipProd() = launchRequest { api.getOpenVipProd() }

    /** 钻石开通会员; VipOpenEvent tells the VIP centre to reload. */
    suspend fun openVipWithDiamond() = launchRequest { api.openVipWithDiamond(uid) }.also {
        // also runs only after launchRequest has returned. If launchRequest throws, the event is
        // never posted.
        EventBus.getDefault().post(VipOpenEvent())
    }

    suspend fun saveOriginDisguise() = launchRequest { api.saveOriginDisguise(uid) }

    suspend fun getVipBroadcastInfo() = launchRequest { api.getVipBroadcastInfo(uid) }

    /**
     * Retrofit URL-encodes the content as a query parameter; it is not sent as a request body.
     */
    suspend fun sendVipBroadcast(content: String) = launchRequest { api.sendVipBroadcast(uid, content) }

    suspend fun getVipRank() = launchRequest { api.getVipRank(uid) }

    suspend fun getVipRankBanner() = launchRequest { api.getVipRankBanner() }

    /**
     * open goes out as the query text true or false; the same holds for
     * changeInvisibleLookHomepage.
     */
    suspend fun changeInvisibleInRoom(open: Boolean) = launchRequest { api.changeInvisibleInRoom(uid, open) }

    suspend fun changeInvisibleLookHomepage(open: Boolean) = launchRequest { api.changeInvisibleLookHomepage(uid, open) }
}
