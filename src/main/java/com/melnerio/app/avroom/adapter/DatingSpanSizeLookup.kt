/*
 * Gives grid position 0 all four columns and every later position one.
 */
package com.melnerio.app.avroom.adapter

import androidx.recyclerview.widget.GridLayoutManager

class DatingSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (position == 0) 4 else 1
    }
}
