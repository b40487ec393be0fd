/*
 * Converts between Kotlin and Java class objects. toBoxedJavaClass turns a primitive Java class
 * into its wrapper, so Int::class gives java.lang.Integer rather than int.
 */
package app.reflect

import kotlin.reflect.KClass

fun <T : Any> KClass<T>.toJavaClass(): Class<T> = java

fun <T : Any> KClass<T>.toBoxedJavaClass(): Class<T> {
  return java.let { javaClass ->
    if (!javaClass.isPrimitive) {
      return@let javaClass
    }
    // Matches on the primitive's name. void maps to Void, and any other name returns the class
    // unchanged.
    when (javaClass.name) {
      "int" -> Int::class.javaObjectType
      "boolean" -> Boolean::class.javaObjectType
      "long" -> Long::class.javaObjectType
      "void" -> Void::class.java
      "double" -> Double::class.javaObjectType
      "byte" -> Byte::class.javaObjectType
      "char" -> Char::class.javaObjectType
      "float" -> Float::class.javaObjectType
      "short" -> Short::class.javaObjectType
      else -> javaClass
    }
  } as Class<T>
}

fun <T : Any> Class<T>.toKotlinClass(): KClass<T> = kotlin
