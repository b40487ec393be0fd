/*
 * Maps a charm or wealth level, given directly or parsed from an image URL's file name, to a
 * drawable resource id whose name is a prefix plus the level padded to two digits. Both URL
 * overloads parse the level and fall through to the Int overloads, which format the level and
 * resolve the name through a lazily created name-to-id cache shared by every caller.
 */
package com.melnerio.app.support

import androidx.collection.ArrayMap
import com.quaratra.utils.Utils
import app.util2.ClassNameAware

object LevelIconHelper : ClassNameAware {

    private val map by lazy {
        ArrayMap<String, Int>()
    }

    /** 获取等级对应的魅力值图标资源id */
    fun getCharmIcon(url: String?): Int? {
        return getCharmIcon(parseLevel(url))
    }

    /** 获取等级对应的魅力值图标资源id */
    fun getCharmIcon(level: Int?): Int? {
        if (level == null) return null
        // A level that formatLevel rejects makes the whole call return null before any resource
        // lookup.
        return getDrawableId("charm_ic_${formatLevel(level) ?: return null}")
    }

    /** 获取等级对应的财富图标资源id */
    fun getWealthIcon(url: String?): Int? {
        return getWealthIcon(parseLevel(url))
    }

    /** 获取等级对应的财富图标资源id */
    fun getWealthIcon(level: Int?): Int? {
        if (level == null) return null
        return getDrawableId("wealth_ic_${formatLevel(level) ?: return null}")
    }

    private fun formatLevel(level: Int?): String? {
        if (level == null) return null
        // Only levels 1 through 110 map to an icon name; for example 5 becomes "05", 110 stays
        // "110" and 111 gives null.
        if (level <= 0 || level > 110) return null
        return if (level < 10) "0$level" else level.toString()
    }

    private fun parseLevel(url: String?): Int? {
        if (url == null) return null
        val start = url.lastIndexOf('/')
        if (start == -1) return null
        // The level is the text after the first underscore of the last path segment, ending at the
        // next underscore or else the next dot; for example "/a/wealth_12_big.png" yields "12".
        val startIndex = url.indexOf('_', start)
        if (startIndex == -1) return null
        if (startIndex + 1 >= url.length) return null
        val endIndex = url.indexOf('_', startIndex + 1).takeIf { it != -1 } ?: url.indexOf('.', startIndex + 1)
        if (endIndex == -1) return null
        return url.substring(startIndex + 1, endIndex).toIntOrNull()
    }

    private fun getDrawableId(key: String): Int? {
        // 先从缓存获取。
        map[key]?.let {
            return it
        }

        // 再从资源中查找。
        var id: Int? = null
        try {
            val resources = Utils.getApp().resources
            val identifier = resources.getIdentifier(key, "drawable", Utils.getApp().packageName)
            // The identifier is cached whether or not Android found the drawable; if the lookup
            // throws, nothing is cached and null is returned, so a later call tries again.
            map[key] = identifier
            id = identifier
        } catch (ignored: Exception) {
        }
        return id
    }

}
