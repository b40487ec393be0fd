package com.melnerio.app.avroom.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ProgressBar
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R

//贵族进度
class VipProgressBar : ProgressBar {
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Decoded once per instance. The image's pixel size fixes thumbWidth and thumbHeight.
     */
    private var thumbBitmap: Bitmap = BitmapFactory.decodeResource(context.resources,R.drawable.ic_vip_thumb)
    private var thumbWidth = thumbBitmap.width.toFloat()
    private var thumbHeight = thumbBitmap.height.toFloat()
    private val thumbPadding = ScreenUtil.dip2px(9.0f)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Is called to render the drawable
     *
     * @param canvas Canvas used to render the drawable
     */
    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This is float division, so a max of 0 yields NaN or infinity instead of throwing.
        val percent = progress * 1.0f / max
        // The thumb's centre moves from thumbPadding to viewWidth - thumbPadding. For example,
        // with width 300, padding 27 and percent 0.5, the centre is at 246 * 0.5 + 27 = 150.
        canvas.drawBitmap(thumbBitmap,
                (viewWidth - 2 * thumbPadding) * percent - thumbWidth / 2 + thumbPadding,
                (viewHeight - thumbHeight) / 2.0f, null)
    }

    /**
     * When the size changes, this method is called
     *
     * @param width  New width
     * @param height New height
     * @param oldw   Previous width
     * @param oldh   Previous height
     */
    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        // Both stay 0 until the first layout pass, so earlier draws place the thumb near the left
        // edge.
        viewWidth = width
        viewHeight = height
    }
}
