/*
 * Parse callback for an SVGA animation: once the video entity is ready, it lays out the builder's
 * styled text as white, centred 26 px text, attaches it to a new SVGADynamicEntity, and shows the
 * resulting SVGADrawable on the image view, playing from frame 0.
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

internal class CopywritingSvgaCallback(private val spanTextBuilder: SpanTextBuilder, private val imageView: SVGAImageView) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        SVGADynamicEntity().apply {
            val textPaint = TextPaint().apply {
                color = Color.WHITE
                textSize = 26f
            }
            // The tgs_copywriting key names the animation element whose content this text
            // replaces.
            setDynamicText(StaticLayout(spanTextBuilder.build(), 0, spanTextBuilder.build().length, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false), "tgs_copywriting")
            imageView.setImageDrawable(SVGADrawable(videoItem, this))
            imageView.stepToFrame(0, true)
        }
    }

    override fun onError() {
    }
}
