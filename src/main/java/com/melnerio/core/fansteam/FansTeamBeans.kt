package com.melnerio.core.fansteam

/**
 * The fans team of the room's anchor as the viewer stands to it: joined or not, which the room's
 * fans team entry reads.
 */
class FansTeamInitInfo(val joined: Boolean = false)

/**
 * An anchor's fans team for a user not in it.
 */
data class FansTeamJoinInfo(
    val anchorAvatar: String = "",
    val anchorNick: String = "",
    val teamNum: Int = 0,
    val avatarList: List<String> = emptyList(),
    val privilegeConfigVos: List<PrivilegeConfigVo> = emptyList()
)

/**
 * An anchor's fans team for one of its members: their intimacy level (levelSeq), its experience
 * towards the next and the tasks that raise it.
 */
data class FansTeamJoinedInfo(
    val anchorAvatar: String = "",
    val anchorNick: String = "",
    val teamNum: Int = 0,
    val memberAvatar: String = "",
    val levelSeq: Int = 0,
    val levelExper: Int = 0,
    val nextLevelExper: Int = 0,
    val avatarList: List<String> = emptyList(),
    val taskVos: List<FansTeamTaskInfo>? = null
)

/**
 * A fans team task: awardVal of totalNum done.
 */
data class FansTeamTaskInfo(
    val taskName: String = "",
    val taskDesc: String = "",
    val icon: String = "",
    val awardVal: Int = 0,
    val totalNum: Int = 0,
    val isFinished: Boolean = false
)

/**
 * A fans team the user has joined: the anchor (teamUid) and the team's nameplate icon.
 */
data class FansTeamInfo(
    val teamUid: Long = 0,
    val anchorNick: String = "",
    val anchorAvatar: String = "",
    val icon: String = ""
)
