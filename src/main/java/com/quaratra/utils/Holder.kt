package com.quaratra.utils

/**
 * Default empty body, so implementers need not override release.
 */
interface Holder {
    fun release() {}
}
