/*
 * Progress bar that draws a bitmap indicator on top of the bar. The indicator is centered
 * horizontally on the current progress position and vertically in the view.
 */
package com.melnerio.app.avroom.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ProgressBar
import com.melnerio.app.R

/**
 * @Description PK 滚动条
 */
class PKProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    private var indicatorWidth = 0f
    private var indicatorHeight = 0f
    private var viewWidth = 0
    private var viewHeight = 0

    private val indicator: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_pb_indicator)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
    }

    /**
     * Reads indicator safely because Kotlin runs initializers in declaration order and indicator
     * is declared above this block.
     */
    init {
        indicatorWidth = indicator.width.toFloat()
        indicatorHeight = indicator.height.toFloat()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Fraction of the bar reached, e.g. progress 30 of max 100 on a 400 px wide view puts the
        // indicator center at x = 120.
        val progress = progress * 1.0f / max
        canvas.drawBitmap(indicator, viewWidth * progress - indicatorWidth / 2f, (viewHeight - indicatorHeight) / 2f, null)
    }
}
