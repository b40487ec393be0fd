package com.melnerio.core.skill.entity

import com.melnerio.core.module_hall.im.bean.HallMsgLayout

/**
 * A kind of skill card a user may add.
 */
data class SkillTypeEntity(
    val cardId: Int = 0,
    val name: String = "",
    val icon: String? = null
)

/**
 * A skill card's template: its properties to fill in. type 3 is a voice card (recorded audio).
 * isSelf and isEdit say whether the viewer owns and may edit it; needBack and needTitle whether its
 * background and title show.
 */
data class SkillPropertyEntity(
    val cardId: Int = 0,
    val type: Int = 0,
    val name: String = "",
    val icon: String? = null,
    val pic: String? = null,
    var isSelf: Boolean = false,
    var isEdit: Boolean = false,
    var needBack: Boolean = true,
    var needTitle: Boolean = true,
    val props: List<PropsEntity> = emptyList()
)

/**
 * One property of a card template (propVal is its label). state is how it is filled: 0 pick one,
 * 2 pick several (at most checkLimitNum), 1 text, 3 a recording, 4 the recording's length.
 * isMust 1 marks it required.
 */
data class PropsEntity(
    val id: Int = 0,
    val propVal: String = "",
    val state: Int = 0,
    val isMust: Int = 0,
    val checkLimitNum: Int = 0,
    val propDictVos: MutableList<PropDictVo>? = null
) {
    /**
     * The property as an unfilled record of a card.
     */
    fun parsePropToRecord(): PropRecordVoEntity = PropRecordVoEntity(state, isMust, id, propVal, emptyList())
}

/**
 * A filled-in property of a user's card: the template property (parentId, labelled parentVal) and
 * the values chosen or entered.
 */
data class PropRecordVoEntity(
    val state: Int = 0,
    val isMust: Int = 0,
    val parentId: Int = 0,
    val parentVal: String = "",
    val refPropVos: List<PropRefEntity> = emptyList()
)

/**
 * One value of a property: a choice (propId) or entered text, a recording's address or length.
 */
data class PropRefEntity(
    val propId: Int = 0,
    var propVal: String? = null
)

/**
 * A user's skill card. For a voice card, audioStatus is the recording's length in seconds.
 */
data class SkillRecordEntity(
    val id: Int = 0,
    val cardId: Int = 0,
    val type: Int = 0,
    val name: String = "",
    val icon: String? = null,
    val pic: String? = null,
    var isSelf: Boolean = false,
    var isEdit: Boolean = false,
    val audioStatus: Int = 0,
    val propRecordVo: List<PropRecordVoEntity> = emptyList()
)

/**
 * The values of one property as sent when a card is saved.
 */
data class SKillValueEntity(
    val parentId: Int,
    val refPropVos: List<PropRefEntity>
)

/**
 * A card as sent to be saved: id 0 (or -1) adds a new card of template cardId, otherwise it
 * replaces card id.
 */
data class SkillPostServerEntity(
    val id: Int,
    val cardId: Int,
    val props: List<SKillValueEntity>
)

/**
 * A skill notice sent to the user as an IM message.
 */
data class SkillNotifyEntity(
    val layout: HallMsgLayout? = null
)
