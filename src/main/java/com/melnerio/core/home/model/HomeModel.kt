package com.melnerio.core.home.model

import io.reactivex.Single
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.community.bean.UnReadCountInfo
import com.melnerio.core.home.bean.BannerInfo
import com.melnerio.core.home.bean.CollectionRoomInfo
import com.melnerio.core.home.bean.GiftServiceMsgVo
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.home.bean.HomeTagInfo
import com.melnerio.core.home.bean.MainTabInfo
import com.melnerio.core.home.bean.ResourceInfo
import com.melnerio.core.room.bean.AnchorInfo
import com.melnerio.core.room.bean.HomeLiveTopInfo
import com.melnerio.core.room.bean.MeCenterInfo
import com.melnerio.core.room.bean.SingleRoomSortInfo
import com.melnerio.core.room.game.GameInfo
import com.melnerio.core.user.bean.AnchorGradeInfo
import com.melnerio.core.user.bean.UserInfo
import com.melnerio.core.utils.net.RxHelper
import com.melnerio.core.utils.net.ServerException
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.io.IOException
import we.ApiFactory

/**
 * Every suspend wrapper below follows one error contract. An IOException becomes ServerException
 * with code -1 and a fixed network message. Any other exception is rethrown unchanged. A
 * non-success response becomes ServerException carrying the server's message and code. A success
 * returns data, which may still be null.
 */
object HomeModel : BaseModel() {
    private val api: Api = ApiFactory.create(Api::class.java)

    /**
     * This interface mixes Single-returning calls, used by commitFeedback, getUnreadCount and
     * loadNewUserList, with suspend calls used by everything else.
     */
    private interface Api {
        @POST("feedback")
        fun commitFeedback(@Query("uid") uid: String, @Query("feedbackDesc") feedbackDesc: String, @Query("contact") contact: String, @Query("ticket") ticket: String): Single<ServiceResult<String>>

        @GET("fans/partTabFollowList")
        suspend fun getConcernsRoom(): ServiceResult<List<HomeRoomInfo>>

        @GET("home/miniGameTabList")
        suspend fun getGameRoom(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): ServiceResult<List<HomeRoomInfo>>

        @POST("miniGame/record/miniGameList")
        suspend fun getGameList(): ServiceResult<List<GameInfo>>

        @GET("home/pickResource")
        suspend fun getResourceJumpInfo(@Query("id") id: Int): ServiceResult<HomeRoomInfo>

        @GET("home/playV2")
        suspend fun getPlayRoom(): ServiceResult<List<HomeRoomInfo>>

        @GET("single/broadcast/sort")
        suspend fun requestSingleRoomSortList(): ServiceResult<List<SingleRoomSortInfo>>

        @GET("fans/fansRoomList")
        suspend fun getCollectRoom(@Query("uid") uid: Long, @Query("page") page: Int, @Query("pageSize") pageSize: Int): ServiceResult<CollectionRoomInfo>

        @GET("app/bottomBar/getCurrentAppBottomBar")
        suspend fun getMainTabList(): ServiceResult<List<MainTabInfo>>

        @GET("home/currentResource")
        suspend fun getHomeResource(): ServiceResult<List<ResourceInfo>>

        @GET("home/tagV2")
        suspend fun getHomeTag(): ServiceResult<List<HomeTagInfo>>

        @GET("home/hotRoom")
        suspend fun getHotRoom(): ServiceResult<List<HomeRoomInfo>>

        // This has the same path as getHotRoom apart from the leading slash, and it takes no
        // parameters either.
        @GET("/home/hotRoom")
        suspend fun getPartyRecommendRoomMoreList(): ServiceResult<List<HomeRoomInfo>>

        // uid and types are nullable and are passed through unchanged.
        @GET("/home/tab/homeV2")
        suspend fun getPartyRecommendRoomList(@Query("uid") uid: String?, @Query("types") types: String?): ServiceResult<List<HomeRoomInfo>>

        // gender is nullable and is passed through unchanged.
        @GET("/home/newFriend")
        suspend fun getNewFriendList(@Query("gender") gender: Int?): ServiceResult<List<UserInfo>>

        // ticket and uid are sent as query parameters. getHomeBanner fills them from AuthModel, so
        // callers never supply them.
        @GET("home/banner")
        suspend fun apiHomeBanner(@Query("type") type: String?, @Query("uid") uid: String, @Query("types") types: String, @Query("ticket") ticket: String): ServiceResult<List<BannerInfo>>

        @GET("single/broadcast/getMainPopularityAnchorList")
        suspend fun getHomeSingleAnchorList(): ServiceResult<List<HomeRoomInfo>>

        @GET("/home/service/gift/record")
        suspend fun getServiceGiftRecord(): ServiceResult<List<GiftServiceMsgVo>>

        // sortId is nullable. getMoreSingleAnchorList sends null in place of 0.
        @GET("single/broadcast/morePopularityAnchorList")
        suspend fun getMoreSingleAnchorList(@Query("singleRoomSortId") sortId: Long?): ServiceResult<List<HomeRoomInfo>>

        // This is POST with only a query parameter and no body.
        @POST("interactive/unreadCount")
        fun getUnreadCount(@Query("uid") uid: Long): Single<ServiceResult<UnReadCountInfo>>

        // page and pageSize are strings here, while the other paged calls take Int.
        @GET("user/list/new")
        fun loadNewUserList(@Query("page") page: String, @Query("pageSize") pageSize: String): Single<ServiceResult<List<UserInfo>>>

        @GET("home/tab/mapV2")
        suspend fun getCommonRoom(@Query("tabId") tabId: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): ServiceResult<List<HomeRoomInfo>>

        @GET("personal/center/list")
        suspend fun requestMeCenterInfoList(): ServiceResult<List<MeCenterInfo>>

        @POST("anchorGrade/get")
        suspend fun getAnchorGradeInfo(): ServiceResult<AnchorGradeInfo>

        @GET("single/broadcast/onceLook")
        suspend fun requestHomeLiveTopInfo(): ServiceResult<HomeLiveTopInfo>

        @GET("user/get/userCard")
        suspend fun requestAnchorInfo(): ServiceResult<AnchorInfo>

        // mgId is nullable and is passed through unchanged.
        @GET("home/fastPickV2")
        suspend fun fastPickGameRoom(@Query("mgId") mgId: Long?): ServiceResult<HomeRoomInfo>

        @GET("home/chat/pick")
        suspend fun getHomeChatPick(): ServiceResult<String>
    }

    fun commitFeedback(uid: Long, feedbackDesc: String, contact: String): Single<String> {
        // uid goes out as a string, and the ticket is read from AuthModel at call time rather than
        // taken from the caller.
        val result = api.commitFeedback(uid.toString(), feedbackDesc, contact, AuthModel.get().ticket);
        return result.flatMap {
            // Only isSuccess picks the branch, and the response data is never read here.
            if (it.isSuccess) {
                Single.just("反馈成功")
            } else {
                // Only the server message is kept, so the response code is lost on this path,
                // unlike the suspend wrappers, which keep it in ServerException.
                Single.error(Throwable(it.message))
            }
        }.compose(RxHelper.handleSchedulers())
    }

    suspend fun getConcernsRoom(): List<HomeRoomInfo>? {
        // Catching Exception also catches coroutine cancellation. It is not an IOException, so it
        // is rethrown unchanged after the stack trace is printed.
        val response = try {
            api.getConcernsRoom()
        } catch (e: Exception) {
            e.printStackTrace()
            // Only I/O failures get the generic network message; other exceptions keep their own
            // type and message.
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }
        if (response.isSuccess) {
            // A successful response with no data returns null, so callers must handle null as well
            // as an empty list.
            return response.data
        } else {
            throw ServerException(response.message, response.code)
        }
    }


    suspend fun getGameRoom(pageNum: Int, pageSize: Int): List<HomeRoomInfo>? {
        val response = try {
            api.getGameRoom(pageNum, pageSize)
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


    suspend fun getCommonRoom(tabId: Int, pageNum: Int, pageSize: Int): List<HomeRoomInfo>? {
        val response = try {
            api.getCommonRoom(tabId, pageNum, pageSize)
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


    suspend fun getGameList(): List<GameInfo>? {
        val response = try {
            api.getGameList()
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


    suspend fun getResourceJumpInfo(id: Int): HomeRoomInfo? {
        val response = try {
            api.getResourceJumpInfo(id)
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


    suspend fun getPlayRoom(): List<HomeRoomInfo>? {
        val response = try {
            api.getPlayRoom()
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


    suspend fun requestSingleRoomSortList(): List<SingleRoomSortInfo>? {
        val response = try {
            api.requestSingleRoomSortList()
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
     * The uid is not a parameter; the current user's uid is always used.
     */
    suspend fun getCollectRoom(page: Int, pageSize: Int): CollectionRoomInfo? {
        val response = try {
            // currentUid is read inside the try, so a failure while reading it goes through the
            // same exception mapping as the request.
            val currentUid = AuthModel.get().currentUid
            api.getCollectRoom(currentUid, page, pageSize)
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


    suspend fun getHomeResource(): List<ResourceInfo>? {
        val response = try {
            api.getHomeResource()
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


    suspend fun getHomeTag(): List<HomeTagInfo>? {
        val response = try {
            api.getHomeTag()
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


    suspend fun getHotRoom(): List<HomeRoomInfo>? {
        val response = try {
            api.getHotRoom()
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


    suspend fun requestMeCenterInfoList(): List<MeCenterInfo>? {
        val response = try {
            api.requestMeCenterInfoList()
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


    suspend fun getPartyRecommendRoomMoreList(): List<HomeRoomInfo>? {
        val response = try {
            api.getPartyRecommendRoomMoreList()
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
     * Both arguments may be null and are forwarded as is.
     */
    suspend fun getPartyRecommendRoomList(uid: String?, types: String?): List<HomeRoomInfo>? {
        val response = try {
            api.getPartyRecommendRoomList(uid, types)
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
     * gender may be null and is forwarded as is.
     */
    suspend fun getNewFriendList(gender: Int?): List<UserInfo>? {
        val response = try {
            api.getNewFriendList(gender)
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
     * type may be null.
     */
    suspend fun getHomeBanner(type: String?): List<BannerInfo>? {
        val response = try {
            // The uid and ticket are read from AuthModel on every call, and types is always the
            // fixed value "0,2". Only type comes from the caller, and it may be null.
            api.apiHomeBanner(type, AuthModel.get().currentUid.toString(), "0,2", AuthModel.get().ticket)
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


    suspend fun getHomeSingleAnchorList(): List<HomeRoomInfo>? {
        val response = try {
            api.getHomeSingleAnchorList()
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

    suspend fun getServiceGiftRecord(): List<GiftServiceMsgVo>? {
        val response = try {
            api.getServiceGiftRecord()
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
     * Null stays null, because null != 0L, so both null and 0 reach the API as null.
     */
    suspend fun getMoreSingleAnchorList(sortId: Long?): List<HomeRoomInfo>? {
        val response = try {
            // A sort id of 0 is sent as no sort id
            api.getMoreSingleAnchorList(sortId.takeIf { it != 0L })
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


    fun loadNewUserList(page: String, pageSize: String): Single<List<UserInfo>> {
        // RxHelper.handleSchedulers() is applied before the success check here, whereas
        // commitFeedback applies it after the check.
        return api.loadNewUserList(page, pageSize).compose(RxHelper.handleSchedulers()).flatMap {
            if (it.isSuccess) {
                // A successful response without data becomes an empty list.
                Single.just(it.data ?: emptyList())
            } else {
                // As in commitFeedback, only the message survives a non-success response.
                Single.error(Throwable(it.message))
            }
        }
    }

    /**
     * This never turns a non-success response into an error; it becomes a count of 0, so callers
     * cannot tell a failed lookup from zero unread items. It uses RxHelper.handleSchAndExce()
     * instead of handleSchedulers().
     */
    fun getUnreadCount(uid: Long): Single<Int> {
        return api.getUnreadCount(uid).flatMap {
            if (it.isSuccess) {
                // Missing data or a missing total both count as 0.
                Single.just(it.data?.total ?: 0)
            } else {
                Single.just(0)
            }
        }.compose(RxHelper.handleSchAndExce())
    }

    suspend fun requestAnchorInfo(): AnchorInfo? {
        val response = try {
            api.requestAnchorInfo()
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

    suspend fun requestHomeLiveTopInfo(): HomeLiveTopInfo? {
        val response = try {
            api.requestHomeLiveTopInfo()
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
     * mgId may be null and is forwarded as is.
     */
    suspend fun fastPickGameRoom(mgId: Long?): HomeRoomInfo? {
        val response = try {
            api.fastPickGameRoom(mgId)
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

    suspend fun getAnchorGradeInfo(): AnchorGradeInfo? {
        val response = try {
            api.getAnchorGradeInfo()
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
     * The result is a plain string, and a success with no data returns null.
     */
    suspend fun getHomeChatPick(): String? {
        val response = try {
            api.getHomeChatPick()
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

}
