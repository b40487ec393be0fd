package com.melnerio.core.relation.cp

/**
 * A CP level privilege application; no caller reads its fields.
 */
class CpMpApplyListEntity
