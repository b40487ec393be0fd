/*
 * Shows a horizontal row of small label images, one per string passed to setLabels. Each image is
 * loaded by ImageSizer into an ImageView capped at 28×14 dp. Each call rebuilds the row from
 * scratch, and generateLayoutParams keeps the margin params set on each image.
 */
package com.melnerio.app.community.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.quaratra.utils.dipToPx
import app.image.ImageSizer

class TopicLabelWidget(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val itemSpacing: Int

    init {
        itemSpacing = context.dipToPx(4.0)
        orientation = HORIZONTAL
    }

    fun setLabels(labels: List<String>) {
        // Clears the previous labels first, so repeated calls replace the row rather than append
        // to it.
        if (childCount != 0) {
            removeAllViews()
        }

        val maxWidth = context.dipToPx(28.0)
        val maxHeight = context.dipToPx(14.0)
        for (i in labels.indices) {
            val item = labels[i]
            val view = ImageView(context)
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only items after the first get the 4 dp left margin, so spacing sits between labels
            // and not before the first one.
            if (i != 0) {
                params.leftMargin = itemSpacing
            }
            view.maxWidth = maxWidth
            view.maxHeight = maxHeight
            view.scaleType = ImageView.ScaleType.CENTER_INSIDE
            view.layoutParams = params
            addView(view)
            ImageSizer.loadWithoutAnimation(view, item)
        }
    }

    // Converts plain margin params so the label spacing is kept when the view is added.
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): LayoutParams {
        // The LinearLayout.LayoutParams copy constructor exists only from API 19; on older
        // versions such params still match MarginLayoutParams below, so their margins are kept.
        if (lp is LayoutParams && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return LayoutParams(lp)
        }
        if (lp is MarginLayoutParams) {
            return LayoutParams(lp)
        }

        return super.generateLayoutParams(lp)
    }
}
