/*
 * Gives grid position 0 all three columns and each later position one column.
 */
package com.melnerio.app.avroom.adapter

import androidx.recyclerview.widget.GridLayoutManager

class SingleAnchorSpanSizeLookup: GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when(position) {
            0 -> 3
            else -> 1
        }
    }
}
