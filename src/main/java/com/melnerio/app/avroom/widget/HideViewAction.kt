/*
 * Sets giftAnimation1 to GONE, freeing its layout space, whenever onFinished is called.
 */
package com.melnerio.app.avroom.widget

import android.view.View
import app.svga.SvgaPlayCallback

internal class HideViewAction(private val view: RoomEffectView) : SvgaPlayCallback() {

    override fun onFinished() {
        view.binding.giftAnimation1.visibility = View.GONE
    }
}
