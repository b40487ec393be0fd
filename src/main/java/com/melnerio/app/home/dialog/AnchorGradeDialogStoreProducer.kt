/*
 * Supplies the ViewModelStore for a viewModels delegate by calling the owner producer. The
 * unchecked cast throws when the owner is null or is not a ViewModelStoreOwner.
 */
package com.melnerio.app.home.dialog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

/**
 * AnchorGradeDialog 的 viewModels 委托：返回 owner 的 ViewModelStore
 */
class AnchorGradeDialogStoreProducer<T : Any?>(
    private val ownerProducer: Function0<T>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerProducer.invoke().let {
        (it as ViewModelStoreOwner).viewModelStore
    }
}
