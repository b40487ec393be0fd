/*
 * Fetches a game code and the game list through a Retrofit interface that ApiFactory builds once.
 * Each method calls the API, then RxHelper.handleBeanData turns ServiceResult<T> into T, and
 * handleSchAndExce is applied last.
 */
package com.melnerio.core.room.game

import io.reactivex.Single
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.base.BaseModel
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.utils.net.RxHelper
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import we.ApiFactory

object GameModel : BaseModel() {

    private val api: GameModel.Api = ApiFactory.create(GameModel.Api::class.java)

    fun getGameCode(): Single<GameCodeInfo> {
        // The uid is read when this method runs, not when the Single is subscribed.
        return api.getGameCode(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchAndExce())
    }

    fun getGameList(): Single<List<GameInfo>> {
        return api.getGameList()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchAndExce())
    }

    private interface Api {

        @POST("/miniGame/getCode")
        @FormUrlEncoded
        fun getGameCode(@Field("uid") uid: Long): Single<ServiceResult<GameCodeInfo>>

        @POST("/miniGame/record/miniGameList")
        fun getGameList(): Single<ServiceResult<List<GameInfo>>>
    }
}
