package com.quaratra.utils

import android.content.Context
import android.util.TypedValue

object DensityUtils {

    /**
     * Resolves display metrics through the context from AppUtils.getApp().
     */
    fun dpToPx(dp:Float):Int{
        return dpToPxWithContext(AppUtils.getApp(), dp)
    }
    fun dpToPxWithContext(context:Context, dp:Float):Int{
        // Adding 0.5f before toInt rounds non-negative results to the nearest pixel. At density
        // 1.5, 3dp gives 4.5 + 0.5, which is 5.
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics) + 0.5f).toInt()
    }
}
