package app.skill.net

import com.melnerio.core.skill.entity.SkillPropertyEntity

/**
 * Card templates (SkillPropertyEntity) already fetched, by card id, so a card opened again needs no
 * request; the skill home screen clears it.
 */
class SkillCache private constructor() {

    private val cards = HashMap<Int, SkillPropertyEntity>()

    fun get(cardId: Int): SkillPropertyEntity? = cards[cardId]

    fun put(cardId: Int, entity: SkillPropertyEntity) {
        cards[cardId] = entity
    }

    fun clear() = cards.clear()

    companion object {
        val instance = SkillCache()
    }
}
