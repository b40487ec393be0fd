package com.melnerio.app.home.dialog

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

/**
 * AnchorGradeDialog 的 viewModels 委托：返回当前 Fragment 作为 owner
 */
class AnchorGradeDialogOwnerProducer<T : Fragment>(
    private val fragment: T
) : Function0<T> {
    /**
     * Returns the fragment itself, so it acts as the ViewModel owner.
     */
    override fun invoke(): T = fragment
}
