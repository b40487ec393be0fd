/*
 * Builds the tab strip of a pager navigator with one title view per entry in titles and one shared
 * line indicator. Titles are white at 0x99 alpha and become full white when selected. A tap on a
 * title only reports its index and view to listener; the adapter changes no selection itself.
 */
package com.melnerio.app.vip

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.quaratra.utils.DensityUtils
import navigator.CommonNavigatorAdapter
import navigator.IndicatorTitleView
import navigator.IndicatorView2

/**
 * The noble level tabs of the VIP centre: one title per level name; a tap reports the index and
 * the title view to the listener.
 */
class VipTitleAdapter(private val context: Context, private val titles: List<String?>) : CommonNavigatorAdapter() {

    /**
     * Read when the tap happens, not when the view is built. A listener set after the titles exist
     * still gets the taps, and null drops them.
     */
    var listener: OnItemSelectListener? = null

    override fun getCount() = titles.size

    override fun getTitleView(context: Context, index: Int): IndicatorTitleView {
        val titleView = ColorTransitionPagerTitleView(context)
        titleView.normalColor = Color.parseColor("#99FFFFFF")
        titleView.selectedColor = Color.WHITE
        titleView.textSize = 15f
        // A null entry shows an empty title. An index at or past titles.size throws.
        titleView.text = titles[index]
        // The lambda captures index and this titleView, so each tab reports its own position even
        // if titles later changes.
        titleView.setOnClickListener { listener?.onItemSelected(index, titleView) }
        return titleView
    }

    override fun getIndicator(context: Context): IndicatorView2 {
        val indicator = LinePagerIndicator(context)
        // In this mode the lineWidth set below fixes the line's length.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = DensityUtils.dpToPx(context, 3.0).toFloat()
        indicator.lineWidth = DensityUtils.dpToPx(context, 16.0).toFloat()
        indicator.roundRadius = DensityUtils.dpToPx(context, 2.0).toFloat()
        indicator.setColors(Color.parseColor("#FFD479"))
        return indicator
    }

    interface OnItemSelectListener {
        fun onItemSelected(index: Int, pagerTitleView: TextView)
    }
}
