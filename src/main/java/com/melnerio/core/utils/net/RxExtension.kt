/*
 * Unwraps ServiceResult responses for RxJava Single chains and for suspend calls. An IOException
 * is turned into a network-error message, and an unsuccessful result becomes an error carrying the
 * server message.
 */
package com.melnerio.core.utils.net

import com.melnerio.core.bean.response.ServiceResult
import com.melnerio.core.utils.ifNullOrEmpty
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * rxjava外部多数是可以二次复用的，比如对Single脱皮拿data字段等，减少重复性操作。
 */
fun <T> Single<ServiceResult<T>>.handleBeanData(): Single<T> {
    // A successful result with null data also errors, so this suits only endpoints whose success
    // always carries data.
    return handleException().flatMap {
        if (it.isSuccess) {
            it.data?.let { data ->
                Single.just(data)
            } ?: Single.error(Throwable("成功情况下接口返回data字段可以为空，不适合使用此方法脱掉外层。"))
        } else {
            Single.error(Throwable(it.message.ifNullOrEmpty { "未知错误" }))
        }
    }
}

/**
 * 脱去常见的网络异常。
 */
fun <T> Single<T>.handleException(): Single<T> {
    return onErrorResumeNext {
        if (it is IOException) {
            Single.error(Throwable("网络异常，请检查您的网络再试..."))
        } else {
            Single.error(it)
        }
    }
}

/**
 * A successful result with null or empty data yields fallback text instead of an error.
 */
fun Single<ServiceResult<String>>.handleStringData(): Single<String> {
    return handleException().flatMap {
        if (it.isSuccess) {
            Single.just(it.data.ifNullOrEmpty {
                "成功"
            })
        } else {
            Single.error(Throwable(it.message.ifNullOrEmpty { "未知错误" }))
        }
    }
}

/**
 * 默认的线程调度
 */
fun <T> Single<T>.io2main(): Single<T> {
    // Upstream work runs on the IO scheduler and results arrive on the Android main thread.
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

// 协程的扩展
suspend fun <T> launchRequest(block: suspend () -> ServiceResult<T>): T {
    // Failures are rethrown as ServerException: an IOException gets code -1, and an unsuccessful
    // result keeps its own message and code.
    val result = try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
        if (e is IOException) {
            throw ServerException("网络异常,请检查你的网络再试", -1)
        }
        throw e
    }
    if (!result.isSuccess) {
        throw ServerException(result.message, result.code)
    }
    return result.data
}
