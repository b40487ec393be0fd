package com.melnerio.app.avroom.widget

import android.view.View
import svga.SvgaPlayCallback

internal class HideViewAction(private val view: RoomEffectView) : SvgaPlayCallback() {

    override fun onFinished() {
        // GONE rather than INVISIBLE also releases the effect view's layout space once playback
        // ends.
        view.binding.svgaEffect.visibility = View.GONE
    }
}
