/*
 * Gives implementers a default method that returns the simple name of their runtime class.
 */
package app.util2

interface ClassNameAware {
    fun simpleNameOf(): String = this::class.java.simpleName
}
