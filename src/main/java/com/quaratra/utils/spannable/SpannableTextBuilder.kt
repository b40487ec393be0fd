/*
 * Accumulates styled, optionally clickable text for one TextView and shows it only when
 * applyToTextView is called. Each append2 call adds text to a lazily created
 * SpannableStringBuilder. It then attaches one span per given option over just that text's range.
 * A click handler also switches the TextView to LinkMovementMethod so that taps reach the span.
 */
package com.quaratra.utils.spannable

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

class SpannableTextBuilder(private val textView: TextView) {
  private val spannableBuilder: SpannableStringBuilder by lazy { SpannableStringBuilder() }

  interface ClickableNode {
    val onClick: ((ClickableNode) -> Unit)?
  }

  /**
   * Draws its own color and underline, so a link keeps the caller's colour instead of the default
   * link style. On a tap it passes the span's text to the callback.
   */
  class TextClickableSpan(
      private val callback: ((String) -> Unit)?,
      private val text: String,
      private val color: Int,
      private val underlined: Boolean
  ) : ClickableSpan() {
    override fun onClick(widget: View) = callback?.invoke(text) ?: Unit

    override fun updateDrawState(ds: TextPaint) {
      ds.color = this.color
      ds.isUnderlineText = this.underlined
    }
  }

  fun append2(
      text: String,
      @ColorInt color: Int? = null,
      @ColorInt backgroundColor: Int? = null,
      textSize: Int? = null,
      style: Int? = null,
      underlined: Boolean? = null,
      onClick: ((String) -> Unit)? = null
  ): SpannableTextBuilder {
    // Spans cover only the newly added range. With "Hi " already present, appending "Bob" styles
    // indices 3 to 6, and EXCLUSIVE_EXCLUSIVE keeps later appends from inheriting those spans. An
    // empty text gives a zero-length range, which Android rejects for this flag whenever a span is
    // requested.
    val start = spannableBuilder.length
    spannableBuilder.append(text)
    val end = spannableBuilder.length

    if (color != null) {
      spannableBuilder.setSpan(
          ForegroundColorSpan(color),
          start,
          end,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
    if (backgroundColor != null) {
      spannableBuilder.setSpan(
          BackgroundColorSpan(backgroundColor),
          start,
          end,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
    if (textSize != null) {
      // The true flag makes textSize a dp value rather than pixels.
      spannableBuilder.setSpan(
          AbsoluteSizeSpan(textSize, true),
          start,
          end,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
    if (style != null) {
      spannableBuilder.setSpan(
          StyleSpan(style),
          start,
          end,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
    if (underlined == true) {
      spannableBuilder.setSpan(
          UnderlineSpan(),
          start,
          end,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
    if (onClick != null) {
      textView.apply {
        movementMethod = LinkMovementMethod.getInstance()
      }
      val clickableSpan = TextClickableSpan(
          onClick,
          text,
          color ?: textView.currentTextColor,
          underlined ?: false
      )
      spannableBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
  }

  fun applyToTextView() {
    textView.text = spannableBuilder
  }
}
