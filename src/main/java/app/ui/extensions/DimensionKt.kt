/*
 * Converts dp to pixels by delegating to DensityUtils.dpToPx; toPixels simply wraps convertDp.
 */
package app.ui.extensions

import com.quaratra.utils.DensityUtils

fun Int.toPixels(): Int {
    return convertDp(this)
}

fun convertDp(dp: Int) : Int {
    return DensityUtils.dpToPx(dp)
}
