package com.melnerio.core.decoration

/**
 * The decoration chosen to be given to a fan.
 */
data class DecorationInfoEvent(val decorationInfo: DecorationInfo)
