/*
 * Retrofit declarations for the skill-card endpoints. Each call yields an RxJava Single that wraps
 * the server's ServiceResult envelope, and SkillRepository unwraps it. Query values travel as URL
 * parameters, and only saveOrUpdate sends a request body.
 */
package app.skill.net

import io.reactivex.Single
import com.google.gson.JsonElement
import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.skill.entity.SkillPropertyEntity
import com.melnerio.core.skill.entity.SkillRecordEntity
import com.melnerio.core.skill.entity.SkillTypeEntity
import com.melnerio.core.user.bean.UserInfoSkillEntity
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface SkillApi {

    //获取用户的技能卡列表
    @GET("/skillCard/cardList")
    fun getCardList(@Query("uid") uid: Long): Single<ServiceResult<List<UserInfoSkillEntity>>>

    //获取用户的全部技能卡详情
    @GET("/skillCard/getUserAllSkillCardDetail")
    fun getUserAllSkillDetails(@Query("uid") uid: Long): Single<ServiceResult<List<SkillRecordEntity>>>

    //获取技能卡的详细信息
    @GET("/skillCard/getCardInfoById")
    fun getCardInfo(@Query("cardId") uid: String): Single<ServiceResult<SkillPropertyEntity>>

    //保存或更新技能卡
    @Headers("Content-Type: application/json")
    @POST("/skillCard/saveOrUpdate")
    fun saveOrUpdate(@Body gson: RequestBody): Single<ServiceResult<JsonElement>>

    /**
     * Fetches one record by id, sent as a string query parameter.
     */
    @GET("/skillCard/get")
    fun getSkillRecord(@Query("id") uid: String): Single<ServiceResult<SkillRecordEntity>>

    @GET("/skillCard/getTypeList")
    fun getSkillTypeList(): Single<ServiceResult<List<SkillTypeEntity>>>

    /**
     * Although this is a POST, the id travels as a query parameter and no body is sent.
     */
    @POST("/skillCard/delete")
    fun deleteSkill(@Query("id") id: String): Single<ServiceResult<JsonElement>>

}
