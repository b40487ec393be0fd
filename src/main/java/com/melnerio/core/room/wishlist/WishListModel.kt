/*
 * Exposes the current room's wish-list HTTP endpoints through one singleton, and each call reads
 * the room uid from AvRoomDataManager when it runs, so a room must be set first. The suspend
 * functions share one flow: an IOException from the request becomes a ServerException with code
 * -1, and any other exception is rethrown unchanged. A reply whose isSuccess is false becomes a
 * ServerException with the server's message and code; otherwise its data is returned, which may be
 * null. The two Single-returning functions instead switch threads with io2main and leave
 * unwrapping and errors to handleBeanData or handleStringData.
 */
package com.melnerio.core.room.wishlist

import io.reactivex.Single
import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.gift.bean.SimpleUserInfo
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.utils.net.handleBeanData
import com.melnerio.core.utils.net.handleStringData
import com.melnerio.core.utils.net.io2main
import com.melnerio.core.utils.net.ServerException
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import we.ApiFactory
import java.io.IOException

object WishListModel : BaseModel() {
    /**
     * Built once, on first access to the object, and shared by every function below.
     */
    private val api: Api = ApiFactory.create(Api::class.java)
    /**
     * itemId may be null and is passed on as is, while targetNum goes out as an integer form
     * field.
     */
    suspend fun addWishItem(giftId: String, itemId: String?, targetNum: Int): String? {
        // Only the request itself is guarded; a failed result is thrown as-is
        val response = try {
            api.addWishItem(AvRoomDataManager.get().getRoomUid().toString(), giftId, itemId, targetNum)
        } catch (e: Exception) {
            e.printStackTrace()
            // Only transport failures such as a timeout or lost connection get code -1. Retrofit's
            // HttpException is not an IOException, so it is rethrown unchanged, and so is a
            // coroutine CancellationException, which keeps cancellation working.
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }
        // With isSuccess true and null data, the caller receives null rather than an exception.
        if (response.isSuccess) {
            return response.data
        } else {
            throw ServerException(response.message, response.code)
        }
    }

    /**
     * Calls the createWishList endpoint, which posts only the room uid to /wishGift/add.
     */
    suspend fun createWishGift(): String? {
        val response = try {
            api.createWishList(AvRoomDataManager.get().getRoomUid().toString())
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }
        if (response.isSuccess) {
            return response.data
        } else {
            throw ServerException(response.message, response.code)
        }
    }

    /**
     * Removes a single item by itemId. The room uid is still sent, read the same way as in the
     * other calls.
     */
    suspend fun delWishItem(itemId: String): String? {
        val response = try {
            api.delWishItem(AvRoomDataManager.get().getRoomUid().toString(), itemId)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }
        if (response.isSuccess) {
            return response.data
        } else {
            throw ServerException(response.message, response.code)
        }
    }

    /**
     * Reads the same endpoint as getRoomWishGiftListWithJava, but through a coroutine instead of a
     * Single.
     */
    suspend fun getRoomWishGiftList(): List<WishItemInfo>? {
        val response = try {
            api.getRoomWishGiftList(AvRoomDataManager.get().getRoomUid().toString())
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }
        if (response.isSuccess) {
            return response.data
        } else {
            throw ServerException(response.message, response.code)
        }
    }

    /**
     * The room uid is read when this function is called, not when the Single is subscribed, so a
     * later room change is not seen by an already-built Single. Failures arrive as Single errors,
     * not as thrown exceptions.
     */
    fun getRoomWishGiftListWithJava(): Single<List<WishItemInfo>> {
        return handleBeanData(api.getRoomWishGiftListWithJava(AvRoomDataManager.get().getRoomUid().toString()).io2main())
    }

    suspend fun getRoomWishUserList(): List<SimpleUserInfo>? {
        val response = try {
            api.getRoomWishUserList(AvRoomDataManager.get().getRoomUid().toString())
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }
        if (response.isSuccess) {
            return response.data
        } else {
            throw ServerException(response.message, response.code)
        }
    }

    /**
     * Returns the room's wish-gift history list, with the same error mapping as the functions
     * above.
     */
    suspend fun getWisHistoryList(): List<WishHistoryInfo>? {
        val response = try {
            api.getWisHistoryList(AvRoomDataManager.get().getRoomUid().toString())
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }
        if (response.isSuccess) {
            return response.data
        } else {
            throw ServerException(response.message, response.code)
        }
    }

    /**
     * level is passed through as a query parameter, and the config entries returned depend on it.
     */
    suspend fun getWishConfigList(level: String): List<WishCreateItemInfo>? {
        val response = try {
            api.getWishConfigList(AvRoomDataManager.get().getRoomUid().toString(), level)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }
        if (response.isSuccess) {
            return response.data
        } else {
            throw ServerException(response.message, response.code)
        }
    }

    /**
     * The reply is moved to the main thread before handleStringData unwraps it, so its result or
     * error is seen there.
     */
    fun sendWishListCelebrate(): Single<String> {
        return api.sendWishListCelebrate(AvRoomDataManager.get().getRoomUid().toString()).io2main().handleStringData()
    }

    /**
     * POST methods send form-encoded fields and GET methods send query parameters. The leading
     * slash in each path makes Retrofit resolve it from the host root of the base URL.
     */
    private interface Api {
        @POST("/wishGift/add")
        @FormUrlEncoded
        suspend fun createWishList(@Field("roomUid") roomUid: String): ServiceResult<String>

        @POST("/wishGift/delItem")
        @FormUrlEncoded
        suspend fun delWishItem(@Field("roomUid") roomUid: String?, @Field("itemId") itemId: String): ServiceResult<String>

        @GET("/wishGift/list")
        suspend fun getRoomWishGiftList(@Query("roomUid") roomUid: String): ServiceResult<List<WishItemInfo>>

        /**
         * Same path and parameter as getRoomWishGiftList. Only the return type differs, an Rx
         * Single instead of a suspend result.
         */
        @GET("/wishGift/list")
        fun getRoomWishGiftListWithJava(@Query("roomUid") roomUid: String): Single<ServiceResult<List<WishItemInfo>>>

        @GET("/wishGift/listAssistUser")
        suspend fun getRoomWishUserList(@Query("roomUid") roomUid: String): ServiceResult<List<SimpleUserInfo>>

        @GET("/wishGift/listWishGiftHistory")
        suspend fun getWisHistoryList(@Query("roomUid") roomUid: String): ServiceResult<List<WishHistoryInfo>>

        @GET("/wishGift/listConfig")
        suspend fun getWishConfigList(@Query("roomUid") roomUid: String, @Query("level") level: String): ServiceResult<List<WishCreateItemInfo>>

        @POST("/wishGift/addItem")
        @FormUrlEncoded
        suspend fun addWishItem(@Field("roomUid") roomUid: String, @Field("giftId") giftId: String, @Field("itemId") itemId: String?, @Field("targetNum") targetNum: Int): ServiceResult<String>

        @GET("/wishGift/sendCelebrate")
        fun sendWishListCelebrate(@Query("roomUid") roomUid: String): Single<ServiceResult<String>>
    }

}
