/*
 * Builds styled SpannableStringBuilder text from color and size spans and applies it to a TextView
 * or a confirm dialog. Each build function wraps a String in a new builder and passes it to the
 * matching apply function. The show functions combine these spans for specific texts, converting
 * dp sizes to pixels with ScreenUtil.dip2px before creating an AbsoluteSizeSpan.
 */
package app.ui.span

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt
import app.dialog3.CommonDialog
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R

object SpanHelper {

    fun applyColorSpan(
        text: SpannableStringBuilder,
        @ColorInt color: Int,
        start: Int,
        end: Int
    ): SpannableStringBuilder {
        // Mutates and returns the builder that was passed in; start and end must lie within its
        // length, or setSpan throws.
        text.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return text
    }

    fun buildColorText(
        text: String,
        @ColorInt color: Int,
        start: Int,
        end: Int
    ): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(text)
        return applyColorSpan(ssb, color, start, end)
    }

    fun applySizeSpan(
        text: SpannableStringBuilder,
        sizeDp: Float,
        start: Int,
        end: Int
    ): SpannableStringBuilder {
        // Unlike applyColorSpan, this copies the input into a new builder, so the caller's builder
        // never receives the size span.
        val ssb = SpannableStringBuilder(text)
        val sizePx = ScreenUtil.dip2px(sizeDp)
        ssb.setSpan(
            AbsoluteSizeSpan(sizePx),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return ssb
    }

    fun buildSizeText(
        text: String,
        sizeDp: Float,
        start: Int,
        end: Int
    ): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(text)
        return applySizeSpan(ssb, sizeDp, start, end)
    }


    fun showGiftPrice(context: Context, proName: String, price: String, tv: TextView) {
        val size = AbsoluteSizeSpan(ScreenUtil.dip2px(13.0f))
        val size2 = AbsoluteSizeSpan(ScreenUtil.dip2px(10.0f))
        val priceS = String.format(context.getResources().getString(R.string.invite_gift_price_text), price)
        val textBuilder = SpannableStringBuilder("$proName\n$priceS")
        // The name gets 13dp text, and the price line after the newline at index proName.length
        // gets 10dp. For example, with a 4-character name, 13dp covers 0 to 4 and 10dp starts at
        // 5.
        textBuilder.setSpan(size, 0, proName.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textBuilder.setSpan(size2, proName.length + 1, textBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tv.text = textBuilder
    }

    fun showExpireHint(time: String, tv: TextView) {
        val msg = "请在" + time + "内决定，过期自动失效！"
        // The colored range begins at index 2, after the two leading characters, and covers
        // exactly the length of time. For example, a 3-character time colors indices 2 to 5.
        tv.text = SpanHelper.buildColorText(msg, Color.parseColor("#FB466A"), 2, 2 + time.length)
    }


    fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        listener: CommonDialog.ActionListener
    ) {
        val fullMessage = SpanHelper.buildColorText(
            message,
            Color.parseColor("#999999"),
            0,
            message.length
        )

        val spannableString = fullMessage
        // fullMessage is the same object, so this adds a 13dp size span on top of the gray color
        // span across the whole message.
        spannableString.setSpan(
            AbsoluteSizeSpan(ScreenUtil.dip2px(13f)),
            0,
            message.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        val alertDialog = CommonDialog(context)
        alertDialog.showConfirmWithTitle(
            title,
            spannableString,
            "确定",
            "取消",
            true,
            listener
        )
    }

}
