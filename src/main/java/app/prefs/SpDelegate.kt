/*
 * Property delegate that stores a value under a fixed key through SharedPreferenceUtils. Reads
 * pick the typed getter from the runtime type of defaultValue, and writes pick the typed setter
 * from the assigned value. An unsupported type throws only when BaseApp.isDebug() is true;
 * otherwise reads return the default and writes do nothing.
 */
package app.prefs

import com.melnerio.library.common.application.BaseApp
import com.melnerio.core.utils.SharedPreferenceUtils

import kotlin.reflect.KProperty

class SpDelegate<T>(private val key: String, private val defaultValue: T) {

  @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
  operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
    // The branch depends on defaultValue, so a null default always goes to else, even when a value
    // is stored under the key.
    val res: Any? = when (defaultValue) {
      is Boolean -> SharedPreferenceUtils.getBoolean(key, defaultValue)
      is String -> SharedPreferenceUtils.getString(key, defaultValue)
      is Long -> SharedPreferenceUtils.getLong(key, defaultValue)
      is Int -> SharedPreferenceUtils.getInt(key, defaultValue)
      is Float -> SharedPreferenceUtils.getFloat(key, defaultValue)
      is Double -> SharedPreferenceUtils.getDouble(key, defaultValue)
      is ByteArray -> SharedPreferenceUtils.getBytes(key, defaultValue)
      else -> if (BaseApp.isDebug()) {
        throw IllegalArgumentException("SpDelegate: this type is no supported")
      } else null
    }
    // The cast to the erased T is unchecked, so in practice only a null result falls back to
    // defaultValue.
    return res as? T ?: defaultValue
  }

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    // The branch depends on the new value, so assigning null matches no type and writes nothing.
    when (value) {
      is Boolean -> SharedPreferenceUtils.putBoolean(key, value)
      is String -> SharedPreferenceUtils.putString(key, value)
      is Long -> SharedPreferenceUtils.putLong(key, value)
      is Int -> SharedPreferenceUtils.putInt(key, value)
      is Float -> SharedPreferenceUtils.putFloat(key, value)
      is Double -> SharedPreferenceUtils.putDouble(key, value)
      is ByteArray -> SharedPreferenceUtils.putBytes(key, value)
      else -> if (BaseApp.isDebug()) throw IllegalArgumentException("SpDelegate: this type is no supported")
    }
  }
}
