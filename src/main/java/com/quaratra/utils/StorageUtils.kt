/*
 * Builds cache directory paths for an Application and joins two path parts so that exactly one
 * separator sits between them.
 */
package com.quaratra.utils

import android.app.Application
import android.os.Environment
import java.io.File

class StorageUtils {

    companion object StorageHelper {
        private fun isExternalStorageUnavailable(): Boolean {
            return Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()
        }

        /**
         * Returns null when external storage is not mounted or when the app has no external cache
         * directory.
         */
        fun getExternalCachePath(application: Application): String? {
            var path: String? = null
            if (!isExternalStorageUnavailable()) {
                val cacheDir = application.externalCacheDir
                if (cacheDir != null) {
                    path = cacheDir.absolutePath
                }
            }
            return path
        }

        fun getCachePath(application: Application): String {
            return application.cacheDir.absolutePath
        }

        /**
         * Only one leading separator of pathB is dropped: "a/" with "/b" gives "a/b", and "a" with
         * "b" gives "a/b".
         */
        fun joinPaths(pathA: String, pathB: String): String {
            var hasSlashA = pathA.endsWith(File.separator)
            var hasSlashB = pathB.startsWith(File.separator)
            if (hasSlashA && hasSlashB) {
                return pathA + pathB.substring(1)
            } else if (hasSlashA || hasSlashB) {
                return pathA + pathB
            }
            return pathA + File.separator + pathB
        }
    }

}
