/*
 * Provides the header carousel's indicator drawables. The normal drawable is a white 9×4dp bar and
 * the selected one is a 4×4dp square in color_66FFFFFF, both with 2dp corners. When showIndicator
 * is false, both return null after the drawable has been built. The selected color comes from the
 * fragment's activity, so the fragment must be attached.
 */
package com.melnerio.app.avroom.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.quaratra.utils.DensityUtils
import com.melnerio.app.R
import com.melnerio.app.ui.widget.rollviewpager.hintview.ColorPointHintView

/**
 * 房间页头部轮播View的指示器
 *
 * @param context 上下文
 * @param showIndicator 指示器是否可见
 */
class RoomHintView(private val showIndicator: Boolean, private val fragment: BaseRoomFragment<*, *>, context: Context, count : Int) : ColorPointHintView(context, Color.WHITE, count) {
    override fun createNormalDrawable(): Drawable? {
        val drawable = GradientDrawable()
        drawable.setColor(Color.WHITE)
        drawable.cornerRadius = DensityUtils.dip2px(context, 2f).toFloat()
        drawable.setSize(DensityUtils.dip2px(context, 9f), DensityUtils.dip2px(context, 4f))
        // A null here means no drawable is shown for the normal state.
        return if (showIndicator) drawable else null
    }

    override fun createSelectedDrawable(): Drawable? {
        val drawable = GradientDrawable()
        drawable.setColor(fragment.requireActivity().resources.getColor(R.color.color_66FFFFFF))
        drawable.cornerRadius = DensityUtils.dip2px(context, 2f).toFloat()
        drawable.setSize(DensityUtils.dip2px(context, 4f), DensityUtils.dip2px(context, 4f))
        return if (showIndicator) drawable else null
    }

}
