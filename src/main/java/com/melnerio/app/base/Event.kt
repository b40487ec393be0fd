/*
 * Wraps a value so getContentIfNotHandled yields it once and then null, while peekContent always
 * returns it.
 */
package com.melnerio.app.base

open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
