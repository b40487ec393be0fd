/*
 * Parse callback for an SVGA animation: once the video entity is ready, it lays out the builder's
 * styled text as white, centred 24 px text, attaches it to a new SVGADynamicEntity, sets the
 * resulting SVGADrawable on the image view, and then starts the animation.
 */
package com.melnerio.app.avroom.widget

import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import app.util.SpanTextBuilder
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

internal class NobleTextSvgaCallback(
    private val spanTextBuilder: SpanTextBuilder,
    private val imageView: SVGAImageView
) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        SVGADynamicEntity().apply {
            val textPaint = TextPaint().apply {
                color = Color.WHITE
                textSize = 24f
            }
            // The noble_text_tx key names the animation element whose content this text replaces.
            setDynamicText(StaticLayout(spanTextBuilder.build(), 0, spanTextBuilder.build().length, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false), "noble_text_tx")
            imageView.setImageDrawable(SVGADrawable(videoItem, this))
            imageView.startAnimation()
        }
    }

    override fun onError() {
    }
}
