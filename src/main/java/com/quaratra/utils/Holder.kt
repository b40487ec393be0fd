package com.quaratra.utils

/**
 * Default empty body, so implementers need not override noOp.
 */
interface Holder {
    fun noOp() {}
}
