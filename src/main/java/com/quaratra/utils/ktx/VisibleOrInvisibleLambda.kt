/*
 * Ignores its View receiver and always returns true.
 */
package com.quaratra.utils.ktx

import android.view.View

val VisibleOrInvisibleLambda: View.() -> Boolean = { true }
