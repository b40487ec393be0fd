/*
 * Clips a view to a rounded rectangle covering its full bounds, reading the current radius each
 * time an outline is requested.
 */
package com.quaratra.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutline(private var radius:Float) : ViewOutlineProvider() {
    fun setRadius(radius:Float){
        this.radius = radius
    }
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, this.radius )
    }
}
