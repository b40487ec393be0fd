/*
 * Carries a list page's outcome; isRefresh is true only when flag is 1, so flag 2 gives false.
 */
package com.melnerio.core.bean.response

data class ListResult<T>(val isSuccess: Boolean, val isRefresh: Boolean, val data: List<T>? = null) {
    companion object {
        fun <T> failed(flag: Int): ListResult<T> = ListResult(false, flag == 1, null)

        fun <T> success(data: List<T>?, flag: Int): ListResult<T> = ListResult(true, flag == 1, data)
    }
}
