/*
 * Converts dp and sp sizes to whole pixels and reads screen and system bar sizes from a Context's
 * resources. The many dp overloads all end in dpToPxWithContext, so rounding is the same whichever
 * name is called. System bar heights come from named framework dimensions through dimenByName.
 */
package com.quaratra.utils

import android.content.Context
import android.util.TypedValue

object DensityUtils {

    /**
     * Resolves display metrics through the context from Utils.getApp().
     */
    @JvmStatic
    fun dpToPx(dp:Float):Int{
        return dpToPxWithContext(Utils.getApp(), dp)
    }
    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())
    @JvmStatic
    fun dpToPxWithContext(context:Context, dp:Float):Int{
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10 dp at
        // density 2.625 gives 26.25, plus 0.5 is 26.75, so the result is 26.
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics) + 0.5f).toInt()
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Double): Int = dpToPxWithContext(context, dp.toFloat())

    @JvmStatic
    fun dip2px(context: Context, dp: Double): Int = dpToPx(context, dp)

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = dpToPxWithContext(context, dp)

    @JvmStatic
    fun dp2px(context: Context, dp: Double): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dpToPxWithContext(context, dp)

    @JvmStatic
    fun dp2px(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dipToPx(context: Context, dp: Double): Int = dpToPx(context, dp)

    @JvmStatic
    fun toPx(context: Context, dp: Double): Int = dpToPx(context, dp)

    @JvmStatic
    fun sp2px(context: Context, sp: Double): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics) + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = dimenByName(context, "status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int = dimenByName(context, "navigation_bar_height")

    /** True when the system shows an on-screen navigation bar. */
    @JvmStatic
    fun hasNavigationBar(context: Context): Boolean {
        // The framework bool is looked up by name; if it is missing, the id is 0 and the result is
        // false.
        val id = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && context.resources.getBoolean(id)
    }

    private fun dimenByName(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        // An unknown dimension name yields 0 instead of throwing, so callers get 0 when the status
        // or navigation bar size is not found.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

/** Converts dp to pixels with this context's display metrics. */
fun Context.dipToPx(dp: Double): Int = DensityUtils.dpToPx(this, dp)
