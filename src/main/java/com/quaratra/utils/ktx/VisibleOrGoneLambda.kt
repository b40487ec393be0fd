/*
 * A View receiver lambda that returns true for every view.
 */
package com.quaratra.utils.ktx

import android.view.View

val VisibleOrGoneLambda: View.() -> Boolean = { true }
