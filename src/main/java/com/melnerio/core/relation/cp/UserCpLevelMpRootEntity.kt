package com.melnerio.core.relation.cp

/**
 * The user's CP level privileges; no caller reads its fields.
 */
class UserCpLevelMpRootEntity
