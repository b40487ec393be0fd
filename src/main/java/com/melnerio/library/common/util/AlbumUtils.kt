/*
 * Saves a network image into the device's DCIM images through MediaStore, reporting true or false
 * through a callback. downloadImage asks Glide to fetch the URL into a local file and turns the
 * listener result into a path. A failure becomes an empty string, and a missing file becomes null.
 * addUrlToAlbum then names the entry from the current time, inserts a MediaStore row and copies
 * the file's bytes into it. On Android Q and later the row gets a relative DCIM path; on earlier
 * versions it gets an absolute DATA path. The boolean is sent from inside the path callback, so it
 * arrives only after Glide has finished.
 */
package com.melnerio.library.common.util

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melnerio.library.common.application.BaseApp
import com.melnerio.library.common.glide.GlideUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream

object AlbumUtils {

    //加载网络图片，下载到本地文件系统
    private fun downloadImage(context: Context?, url: String, callback: (String?) -> Unit) {
        // This catch only covers exceptions thrown while the request is being started, and it
        // reports them the same way as a load failure.
        try {
            GlideUtils.instance.preloadFile(context, url, object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>?,
                    isFirstResource: Boolean
                ): Boolean {
                    callback("")
                    // Returning false lets Glide go on with its normal delivery to the target
                    // after this listener has run.
                    return false
                }

                override fun onResourceReady(
                    resource: File?,
                    model: Any?,
                    target: Target<File>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {

                    // A null resource gives a null path, which addUrlToAlbum treats as a failure.
                    callback(resource?.absolutePath)
                    return false
                }

            })
        } catch (e: Exception) {
            callback("")
        }
    }

    fun addUrlToAlbum(context: Context?, url: String?, callback: (Boolean) -> Unit) {
        // A null URL fails straight away, without starting a download.
        if (url == null) {
            callback(false)
            return
        }

        downloadImage(context, url) { path ->
            var saved = false
            if (!path.isNullOrEmpty()) {
                var imgName: String
                var mimeType: String
                // The case-insensitive check means a cached path ending in ".GIF" is also saved as
                // a GIF. Every other path is labeled image/jpeg whatever its real format.
                if (path.endsWith(".gif", true)) {
                    imgName = System.currentTimeMillis().toString() + ".gif"
                    mimeType = "image/gif"
                } else {
                    imgName = System.currentTimeMillis().toString() + ".jpg"
                    mimeType = "image/jpeg"
                }

                //图片配置
                val values = ContentValues().also {
                    it.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName)
                    it.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    it.put(MediaStore.MediaColumns.SIZE, 1)
                    //保存图片到本地文件系统
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        it.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                    } else {
                        it.put(
                            MediaStore.MediaColumns.DATA,
                            "${Environment.getExternalStorageDirectory().path}/${Environment.DIRECTORY_DCIM}/$imgName"
                        )
                    }
                }

                // The resolver comes from the application context, because the context passed in
                // may be null.
                val resolver = BaseApp.getContext().contentResolver
                val uri = resolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                )
                // If the insert returns no Uri, nothing is copied and the result stays false.
                if (uri != null) {
                    try {
                        val sourceFile = File(path)
                        if (sourceFile.exists()) {
                            // The file is copied in 1024-byte chunks until read returns -1. Both
                            // streams are closed by use, even when an exception is thrown.
                            FileInputStream(path).use { bis ->
                                val outputStream = resolver.openOutputStream(uri)
                                if (outputStream != null) {
                                    val bos = BufferedOutputStream(outputStream)
                                    bos.use {
                                        val buffer = ByteArray(1024)
                                        var len = bis.read(buffer)
                                        while (len >= 0) {
                                            bos.write(buffer, 0, len)
                                            bos.flush()
                                            len = bis.read(buffer)
                                        }
                                    }
                                    // saved only becomes true when an output stream was opened and
                                    // the whole copy finished without an exception.
                                    saved = true
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The result is reported once, after the path callback has finished its save.
            callback(saved)
        }
    }
}
