/*
 * Prefixes text with a pinned badge: an icon drawn by AvatarImageSpan over a placeholder
 * character, then a colored label, two spaces and the original text.
 */
package app.ui.topic

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.quaratra.utils.DensityUtils
import com.melnerio.app.R
import ui.span.AvatarImageSpan

object TopBadgeBuilder {

    fun buildTopBadge(
        originText: CharSequence,
        context: Context
    ): SpannableStringBuilder {

        // Bounds are set explicitly because a drawable's default bounds are empty; the icon is
        // 10dp wide and 12dp tall.
        val drawable = context.resources.getDrawable(R.drawable.topic_up_drawable).apply {
            val width = DensityUtils.dpToPx(context, 10.0)
            val height = DensityUtils.dpToPx(context, 12.0)
            setBounds(0, 0, width, height)
        }


        return SpannableStringBuilder().apply {
            append("-")
            append("置顶")
            setSpan(
                AvatarImageSpan(drawable),
                0,
                1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Applied before the spaces and originText are appended, so the color covers only the
            // label, from index 1 to the current length.
            setSpan(
                ForegroundColorSpan(Color.parseColor("#E84C46")),
                1,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            append("  ")
            append(originText)
        }
    }
}
