/*
 * Provides a ViewModel base whose safeLaunch runs a suspend block in viewModelScope, sends any
 * thrown error to a handler and can drive a loading flag that views observe through
 * loadingLiveData.
 */
package com.melnerio.app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melnerio.core.utils.toast
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    private val _loadingLiveData by lazy { MutableLiveData<Boolean>() }
    val loadingLiveData: LiveData<Boolean> = _loadingLiveData

    fun safeLaunch(
        needLoading: Boolean = false,
        onError: (Throwable) -> Unit = { if (it !is CancellationException) it.message.toast() },
        onComplete: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ) {
        viewModelScope.launch {
            try {
                if (needLoading) _loadingLiveData.value = true
                block()
            } catch (e: Throwable) {
                e.printStackTrace()
                onError(e)
            } finally {
                // This runs in finally, so the flag is cleared after success, error or
                // cancellation, before onComplete fires.
                if (needLoading) _loadingLiveData.value = false
                onComplete?.invoke()
            }
        }
    }
}
