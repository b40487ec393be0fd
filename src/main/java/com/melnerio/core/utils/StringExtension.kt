/*
 * Null-tolerant String helpers: callbacks that run only on non-empty text, truncation with or
 * without an ellipsis, color and number parsing with fallbacks, and a toast shortcut.
 */
package com.melnerio.core.utils

import android.graphics.Color
import com.melnerio.library.utils.ToastUtils

inline fun String?.ifNotNullOrEmpty(block: (String) -> Unit) {
    if (isNullOrEmpty().not()) {
        block(this!!)
    }
}

fun String?.ifNullOrEmpty(defaultValue: () -> String): String {
    return if (isNullOrEmpty()) defaultValue() else this!!
}

/**
 * Keeps the first maxLength characters, so "abcdefgh" with the default 6 gives "abcdef"; a null
 * receiver gives an empty string.
 */
fun String?.sub(maxLength: Int = 6): String {
    if (this == null) {
        return ""
    }
    if (length > maxLength) {
        return substring(0, maxLength)
    } else {
        return this
    }
}

fun String?.subAndReplaceDot(maxLength: Int = 6): String {
    if (this == null) {
        return ""
    }
    if (length > maxLength) {
        // The ellipsis is added after the cut, so the result can be maxLength + 3 characters long.
        return substring(0, maxLength) + "..."
    } else {
        return this
    }
}

/**
 * Uses defaultValue when the text is blank or fails to parse, but defaultValue itself is parsed
 * without a guard, so it must be a valid color string.
 */
fun String?.toColorInt(defaultValue: String): Int {
    return if (this.isNullOrBlank()) {
        Color.parseColor(defaultValue)
    } else {
        try {
            Color.parseColor(this)
        } catch (e: Throwable) {
            Color.parseColor(defaultValue)
        }
    }
}

fun String?.toDoubleOrDef(default: Double = 0.0): Double {
    return this?.toDoubleOrNull() ?: default
}

fun String?.toIntOrDef(default: Int = 0): Int {
    return this?.toIntOrNull() ?: default
}

fun String?.toast() {
    ToastUtils.show(this)
}
