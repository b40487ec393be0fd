/*
 * Wraps SkillApi for callers by turning Int ids into the string query values the API expects. Each
 * Single goes through an RxHelper transformer, so callers receive the payload type instead of the
 * ServiceResult envelope. The list calls pass a fallback that builds an empty list, while save and
 * delete use the transformer that drops the payload and yields a String. A shared instance lives
 * in the companion object.
 */
package app.skill.net

import we.ApiFactory
import io.reactivex.Single
import com.google.gson.Gson
import com.melnerio.core.base.BaseModel
import com.melnerio.core.skill.entity.SkillPostServerEntity
import com.melnerio.core.skill.entity.SkillPropertyEntity
import com.melnerio.core.skill.entity.SkillRecordEntity
import com.melnerio.core.skill.entity.SkillTypeEntity
import com.melnerio.core.user.bean.UserInfoSkillEntity
import com.melnerio.core.utils.net.RxHelper
import okhttp3.MediaType
import okhttp3.RequestBody

class SkillRepository: BaseModel() {
    /**
     * The Retrofit proxy is built once per repository instance.
     */
    private val api: SkillApi = ApiFactory.create(SkillApi::class.java)

    /**
     * The id is converted with toString(), so 42 is sent as "42".
     */
    fun deleteSkill(skillDetailId:Int): Single<String> {
        return api.deleteSkill(skillDetailId.toString()).compose(RxHelper.handleIgnoreData())
    }

    fun getCardInfo(skillDetailId:Int): Single<SkillPropertyEntity> {
        return api.getCardInfo(skillDetailId.toString()).compose(RxHelper.handleCommon())
    }

    fun getSkillDetail(skillDetailId:Int): Single<SkillRecordEntity> {
        return api.getSkillRecord(skillDetailId.toString()).compose(RxHelper.handleCommon())
    }

    fun getSkillTypes(): Single<List<SkillTypeEntity>> {
        return api.getSkillTypeList().compose(RxHelper.handleCommon { emptySkillTypeList() })
    }

    fun getUserAllSkillDetails(uid: Long): Single<List<SkillRecordEntity>> {
        return api.getUserAllSkillDetails(uid).compose(RxHelper.handleCommon { emptySkillRecordList() })
    }

    fun getUserSkillCards(uid: Long): Single<List<UserInfoSkillEntity>> {
        return api.getCardList(uid).compose(RxHelper.handleCommon { emptyUserSkillList() })
    }

    /**
     * The entity is serialised by a new Gson instance and sent as the JSON request body.
     */
    fun saveSkill(skill: SkillPostServerEntity): Single<String> {
        return api.saveOrUpdate(RequestBody.create(MediaType.parse("Content-Type, application/json"), Gson().toJson(skill))).compose(RxHelper.handleIgnoreData())
    }

    companion object {
        /**
         * Shared instance; the constructor stays public, so other instances can still be created.
         */
        val instance = SkillRepository()
    }

    /**
     * Each fallback call builds a new empty ArrayList rather than sharing one list.
     */
    private fun emptySkillTypeList(): List<SkillTypeEntity> = ArrayList(0)

    private fun emptySkillRecordList(): List<SkillRecordEntity> = ArrayList(0)

    private fun emptyUserSkillList(): List<UserInfoSkillEntity> = ArrayList(0)

}
