/*
 * Compresses one or more image files off the main thread with ImageCompressor, and builds the
 * cache directory paths it writes to. Both compress functions sort inputs by file extension and
 * start a new Main-dispatched coroutine scope. Inside it they run the compressor on Dispatchers.IO
 * and deliver the result on Main through the callback. The Job they return is the only handle for
 * cancelling that work. Inputs that are not images are never compressed: they are reported as they
 * are, and in list mode they go back to their original positions. clearCache and createCacheDir
 * both use buildCachePath, so the same tag always points at the same directory.
 */
package com.melnerio.library.common.util

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.melnerio.library.luban.ImageCompressor
import app.util.file.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 图片压缩工具
 */
object PhotoCompressUtil {

    /**
     * Files are matched by a case-insensitive suffix, so "a.JPG" and "b.webp" both count as
     * images.
     */
    private val imageExtensions = arrayOf("jpg", "png", "jpeg", "bmp", "webp")

    /**
     * 判断是否是图片文件
     * @param path 图片路径
     */
    private fun isImageFile(path: String?): Boolean {
        // This early return means the !! below only ever sees a non-empty path.
        if (TextUtils.isEmpty(path)) {
            return false
        }
        imageExtensions.forEach {
            if (path!!.endsWith(it, true)) {
                return true
            }
        }
        return false
    }

    /**
     * 清除缓存文件
     * @param tag 缓存目录标签
     */
    @JvmStatic
    fun clearCache(tag: String = "default") {
        val cacheDir = buildCachePath(tag)
        // The whole tag directory is deleted, including anything inside it.
        FileUtils.deleteRecursively(cacheDir)
    }

    /**
     * 压缩图片, 注意该函数运行在协程中
     * @param context 上下文
     * @param imgPath 图片文件路径
     * @param outPath 匹配到的图片输出目录，类似缓存目录位置
     * @param callback 回调
     * @param leastCompressSize 压缩后最小体积
     * @param focusAlpha 是否压缩透明图
     * @param maxSize 输出最大尺寸
     * @param mostCompressSize 压缩范围
     * @return 协程实例，可以根据情况进行取消
     */
    @JvmStatic
    fun compressImage(
        context: Context, // 上下文
        imgPath: String, // 文件路径
        outPath: String?, // 输出路径
        callback: CompressCallback?, // 压缩回调
        leastCompressSize: Int = 200, // 压缩后最小值
        focusAlpha: Boolean = false, // 压缩透明图
        maxSize: Int = 2340, // 输出最大尺寸
        mostCompressSize: Int = 640 // 压缩范围
    ): Job? {
        // A non-image path is reported as a success with the original path, and null is returned
        // because nothing was started.
        if (!isImageFile(imgPath)) {
            callback?.onSuccess(imgPath)
            return null
        }
        // Each call gets its own scope, so cancelling one returned Job does not affect any other
        // call.
        return CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            // Compressor exceptions are logged and turned into null, which the code below reports
            // through onFail.
            val d = async(Dispatchers.IO) {                    //异步运行
                try {
                    ImageCompressor.from(context).loadPath(imgPath)
                        .leastCompressSize(leastCompressSize)
                        .outPath(outPath)
                        .focusAlpha(focusAlpha).maxSize(maxSize).mostCompressSize(mostCompressSize)
                        .compress()
                } catch (e: Exception) {
                    Log.e("PhotoCompressUtil", "compress error: $e")
                    return@async null
                }
            }.await()
            // If the Job was cancelled while waiting, no callback is made.
            if (!isActive) return@launch

            if (d == null || d.isEmpty()) {
                callback?.onFail(Throwable("compress fail"))
            } else {
                // Only the first output file is reported.
                val p = d[0].path
                callback?.onSuccess(p)
            }
        }
    }

    /**
     * 压缩列表中的图片, 注意该函数运行在协程中
     * @param context 上下文
     * @param imgList 图片文件路径列表
     * @param outPath 匹配到的图片输出目录，类似缓存目录位置，可以为null
     * @return 协程实例，可以根据情况进行取消
     */
    @JvmStatic
    fun compressImages(
        context: Context,
        imgList: List<String>,
        outPath: String?,
        callback: CompressListCallback?,
        leastCompressSize: Int = 200,
        focusAlpha: Boolean = false,
        maxSize: Int = 2340,
        mostCompressSize: Int = 640
    ): Job? {
        // Non-images are stored under their original index so they can be put back in place later.
        val notImgMap = HashMap<Int, String>()
        val imgs = ArrayList<String>()
        imgList.forEachIndexed { index, s ->
            if (isImageFile(s)) {
                imgs.add(s)
            } else {
                notImgMap[index] = s
            }
        }
        // When no entry is an image, success is reported with the list as an ArrayList,
        // and null is returned.
        if (notImgMap.size == imgList.size) {
            // This branch also covers an empty list, since 0 equals 0.
            callback?.onSuccess(if (imgList is ArrayList<String>) imgList else ArrayList(imgList))
            return null
        }
        return CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            val d = async(Dispatchers.IO) {
                try {
                    ImageCompressor.from(context).loadPaths(imgs).leastCompressSize(leastCompressSize).outPath(outPath)
                        .focusAlpha(focusAlpha).maxSize(maxSize).mostCompressSize(mostCompressSize)
                        .compress()
                } catch (e: Exception) {
                    Log.e("PhotoCompressUtil", "compress error: $e")
                    return@async null
                }
            }.await()
            if (!isActive) return@launch
            if (d == null || d.isEmpty()) {
                callback?.onFail(Throwable("compress fail"))
                return@launch
            }
            val fileList = ArrayList<String>(d.size)
            d.forEach {
                fileList.add(it.path)
            }
            // Example: for [a.jpg, b.txt, c.png], the compressed list [a', c'] becomes [a', b.txt,
            // c'] once b.txt is inserted at index 1. Sorting by index makes each insert land
            // correctly. If the compressor returned fewer files than expected, an index can go
            // past the end of the list. add then throws, and onFail is reported.
            try {
                if (notImgMap.isNotEmpty()) {
                    notImgMap.toSortedMap().forEach {
                        fileList.add(it.key, it.value)
                    }
                }
                callback?.onSuccess(fileList)
            } catch (e: Exception) {
                callback?.onFail(Throwable("compress fail"))
            }
        }
    }

    /**
     * 创建缓存目录
     * @param tag 子目录名标签
     */
    @JvmStatic
    fun createCacheDir(tag: String = "default"): String {
        // The directory is created if needed before its path is returned.
        val path = buildCachePath(tag)
        FileUtils.ensureDir(path)
        return path
    }

    private fun buildCachePath(tag: String): String {
        val sb = StringBuilder()
        // For the tag "default" this gives <pictures files dir>/compress/default/, with a trailing
        // slash.
        sb.append(FileUtils.getFilesDirectory(Environment.DIRECTORY_PICTURES).absolutePath)
        sb.append("/compress/")
        sb.append(tag)
        sb.append("/")
        return sb.toString()
    }

}
