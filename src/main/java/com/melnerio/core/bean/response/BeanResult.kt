/*
 * Wraps an operation's outcome as a success flag, code, message and optional payload, with
 * factories for the success and failure cases.
 */
package com.melnerio.core.bean.response

import com.melnerio.core.utils.net.ServerException

data class BeanResult<T>(val isSuccess: Boolean, val code: Int = 0, val message: String? = null, val data: T? = null) {
    companion object {

        fun <T> failed(code: Int, message: String?): BeanResult<T> =
            BeanResult(false, code, message, null)

        fun <T> success(data: T?): BeanResult<T> =
                BeanResult(true, 0, "", data)

        /**
         * A ServerException keeps its own code and message; any other throwable becomes code -1
         * with a fixed network-error message.
         */
        fun <T> failed(throwable: Throwable): BeanResult<T> =
            if (throwable is ServerException) failed(throwable.code, throwable.message)
            else failed(-1, "网络异常,请检查你的网络再试!")
    }
}
