/*
 * Opens a photo, video or camera picker through PhotoAlbumHelper and turns the picker's returned
 * photos into usable file paths. Every launcher first cancels the shared job. It then starts a
 * coroutine on MainScope, which may wipe a temp directory on the IO dispatcher, configures a
 * builder and starts it with the caller's request code. The wipe runs only when clearing is
 * requested and more than ten minutes have passed since the previous launch; that launch time is
 * stored through SpDelegate. After the picker returns, getResultPathListAsync reads the parcelable
 * list from the intent. On Android Q and later it copies each picked uri into the temp directory;
 * on older versions it uses each Photo's own path.
 */
package com.melnerio.library.common.photo

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Environment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.prefs.SpDelegate
import app.util.file.FileUtils
import com.melnerio.library.common.application.BaseApp
import com.melnerio.library.common.glide.GlideEngine
import com.melnerio.core.utils.LogUtils
import com.melnerio.library.easyphoto.models.album.entity.Photo
import com.melnerio.library.utils.DateUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photoalbum.PhotoAlbumHelper

object PhotoProviderNew {

    /**
     * Shared by every launcher and by getResultPathListAsync, so starting any of them cancels
     * whichever coroutine is still running, including a pending path copy whose listener then
     * never fires.
     */
    private var job: Job? = null

    /**
     * A null or already finished job is left untouched; only an active one is cancelled.
     */
    private fun cancelJob() {
        if (job?.isActive == true) {
            job?.cancel()
        }
    }

    /**
     * The same directory is both where picked uris are copied and what clearCache deletes.
     */
    private fun getTempDirPath(): String {
        return FileUtils.getFilesDirectory(Environment.DIRECTORY_PICTURES).absolutePath +
                File.separator + "selectPhotoTemp"
    }

    /**
     * On Q and later this returns a non-null list, empty when the input is null or every entry is
     * skipped. Entries lacking a uri or name are skipped, and failed copies are dropped, so the
     * result can be shorter than the input. Below Q a null or empty input gives null.
     */
    private fun buildPathList(resultList: List<Photo>?): List<String>? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val tempDir = getTempDirPath() + File.separator
            val list = ArrayList<String>()
            resultList?.forEach {
                if (it.uri != null && !it.name.isNullOrEmpty()) {
                    // A photo named a.jpg lands at <temp dir>/a.jpg, so two picks with the same
                    // name target the same file.
                    val newPath = tempDir + it.name
                    val res = FileUtils.copyUriToFile(it.uri, newPath, true)
                    if (res) {
                        list.add(newPath)
                        LogUtils.info(
                            "PhotoProvider",
                            "path: ${it.path} , displayName: ${it.name} , newPath: $newPath "
                        )
                    }
                }
            }
            list
        } else {
            if (resultList.isNullOrEmpty()) {
                null
            } else {
                // Below Q no copy is made; each Photo's path is used as is.
                return ArrayList<String>(resultList.size).apply {
                    resultList.forEach {
                        add(it.path)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun getResultPathListAsync(intent: Intent?, resultListener: (List<String>?) -> Unit) {
        cancelJob()
        // The listener runs on the main thread after the copy finishes on IO.
        job = MainScope().launch {
            // This key must match the one the picker writes its result under; getResultPhotos
            // reads the same key.
            val resultList = intent?.getParcelableArrayListExtra<Photo>(
                "keyOfEasyPhotosResult"
            )
            val result = withContext(Dispatchers.IO) {
                buildPathList(resultList)
            }
            resultListener.invoke(result)
        }
    }

    @JvmStatic
    fun getResultPhotos(intent: Intent?): List<Photo>? {
        // Returns the raw Photo objects with no copying or filtering.
        return intent?.getParcelableArrayListExtra(
            "keyOfEasyPhotosResult"
        )
    }

    /**
     * Defaults pick one image with GIFs off and cache clearing on; the puzzle and clean menus are
     * always hidden.
     */
    @JvmStatic
    fun photoProvider(
        activity: Activity,
        maxSelect: Int = 1,
        canChooseGif: Boolean = false,
        resultCode: Int,
        isClearCache: Boolean = true,
    ) {
        cancelJob()
        job = MainScope().launch {
            // The timestamp is checked and updated only when clearing is requested, so launches
            // with isClearCache false never move the ten-minute window.
            if (isClearCache) {
                if (checkAndUpdateLastSelectTime()) {
                    withContext(Dispatchers.IO) {
                        clearCache()
                    }
                }
            }
            PhotoAlbumHelper.newAlbumBuilder(
                activity,
                false,
                false,
                GlideEngine()
            ).setCount(maxSelect)
                .setGif(canChooseGif)
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(resultCode)
        }
    }

    /**
     * Same flow as the Activity variant, but the builder is created for a FragmentActivity.
     */
    @JvmStatic
    fun photoProvider(
        activity: FragmentActivity,
        maxSelect: Int = 1,
        canChooseGif: Boolean = false,
        resultCode: Int,
        isClearCache: Boolean = true,
    ) {
        cancelJob()
        job = MainScope().launch {
            if (isClearCache) {
                if (checkAndUpdateLastSelectTime()) {
                    withContext(Dispatchers.IO) {
                        clearCache()
                    }
                }
            }
            PhotoAlbumHelper.newFragmentActivityAlbumBuilder(
                activity,
                false,
                false,
                GlideEngine()
            ).setCount(maxSelect)
                .setGif(canChooseGif)
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(resultCode)
        }
    }

    fun photoProvider(
        fragment: Fragment,
        maxSelect: Int,
        canChooseGif: Boolean,
        resultCode: Int,
        isClearCache: Boolean,
        minFileSize: Long,
    ) {
        cancelJob()
        job = MainScope().launch {
            if (isClearCache) {
                if (checkAndUpdateLastSelectTime()) {
                    withContext(Dispatchers.IO) {
                        clearCache()
                    }
                }
            }
            PhotoAlbumHelper.newFragmentAlbumBuilder(
                fragment,
                false,
                false,
                GlideEngine()
            ).setCount(maxSelect)
                .setGif(canChooseGif)
                .setMinFileSize(minFileSize)
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(resultCode)
        }
    }

    /**
     * Shows videos alongside photos, bounded by the given size range and video type.
     */
    @JvmStatic
    fun photoVideoProvider(
        fragment: Fragment,
        maxSelect: Int = 1,
        canChooseGif: Boolean = false,
        resultCode: Int,
        isClearCache: Boolean = true,
        minFileSize: Long = 0,
        maxFileSize: Long = Long.MAX_VALUE,
        videoMaxSecond: Int = -1,
        showVideoType: String,
    ) {
        cancelJob()
        job = MainScope().launch {
            if (isClearCache) {
                if (checkAndUpdateLastSelectTime()) {
                    withContext(Dispatchers.IO) {
                        clearCache()
                    }
                }
            }
            PhotoAlbumHelper.newFragmentAlbumBuilder(
                fragment,
                false,
                false,
                GlideEngine(),
            ).setCount(maxSelect)
                .setGif(canChooseGif)
                .setVideo(true)
                .setMinFileSize(minFileSize)
                .setMaxFileSize(maxFileSize)
                .setShowVideoType(showVideoType)
                .setPuzzleMenu(false)
                .setCleanMenu(false).let {
                    // The default of -1, or any value up to zero, leaves the builder's own video
                    // length limit in place.
                    if (videoMaxSecond > 0) {
                        it.setVideoMaxSecond(videoMaxSecond)
                    }
                    it.start(resultCode)
                }
        }
    }

    /**
     * Uses the simple builder, which gets a file provider authority of the form
     * <packageName>.fileprovider instead of count or type settings.
     */
    fun photoCamera(
        fragment: Fragment,
        resultCode: Int,
        isClearCache: Boolean
    ) {
        cancelJob()
        job = MainScope().launch {
            if (isClearCache) {
                if (checkAndUpdateLastSelectTime()) {
                    withContext(Dispatchers.IO) {
                        clearCache()
                    }
                }
            }
            PhotoAlbumHelper.newFragmentAlbumBuilderSimple(
                fragment,
                false
            ).setFileProviderAuthority("${BaseApp.application.packageName}.fileprovider")
                .start(resultCode)
        }
    }

    /**
     * 图片选择，仅限 jpeg、jpg、png、webp
     */
    fun photoProviderPublish(
        activity: Activity,
        maxSelect: Int,
        canChooseGif: Boolean,
        resultCode: Int,
        isClearCache: Boolean
    ) {
        // Limited by filter to the four extensions named above.
        cancelJob()
        job = MainScope().launch {
            if (isClearCache) {
                if (checkAndUpdateLastSelectTime()) {
                    withContext(Dispatchers.IO) {
                        clearCache()
                    }
                }
            }
            PhotoAlbumHelper.newAlbumBuilder(
                activity,
                false,
                false,
                GlideEngine()
            ).setCount(maxSelect)
                .setGif(canChooseGif)
                .filter("jpeg", "jpg", "png", "webp")
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(resultCode)
        }
    }

    /**
     * Only videos are listed; GIF and size settings are not applied.
     */
    fun videoProvider(
        activity: Activity,
        maxSelect: Int,
        resultCode: Int,
        isClearCache: Boolean
    ) {
        cancelJob()
        job = MainScope().launch {
            if (isClearCache) {
                if (checkAndUpdateLastSelectTime()) {
                    withContext(Dispatchers.IO) {
                        clearCache()
                    }
                }
            }
            PhotoAlbumHelper.newAlbumBuilder(
                activity,
                false,
                false,
                GlideEngine()
            ).setCount(maxSelect)
                .setPuzzleMenu(false)
                .onlyVideo()
                .setCleanMenu(false)
                .start(resultCode)
        }
    }

    /**
     * Defaults to 0, so the first check always counts as expired, since now - 0 exceeds ten
     * minutes.
     */
    private var mLastSelectTime: Long by SpDelegate("PhotoProvider_last_select_time", 0L)
    /**
     * 时间间隔大于10分钟为过期
     */
    private fun checkAndUpdateLastSelectTime(): Boolean {
        val nowTime = System.currentTimeMillis()
        val lastTime = getLastSelectTime()
        // Ten minutes is 600000 ms, and the gap must be strictly greater. For example, last
        // 1000000 and now 1500000 gives 500000, which is not expired.
        val isExpired = nowTime - lastTime > 10 * 60 * 1000
        // The time is saved whether or not it expired, so launches less than ten minutes apart
        // keep pushing the window forward and never trigger a clear.
        updateLastSelectTime(nowTime)
        return isExpired
    }

    private fun getLastSelectTime(): Long {
        return mLastSelectTime
    }

    private fun updateLastSelectTime(last: Long) {
        mLastSelectTime = last
    }

    /**
     * Public and callable directly; it does not change the stored time.
     */
    fun clearCache() {
        val lastTime = getLastSelectTime()
        // When called from a launcher, this logs the time that launcher has just saved, not the
        // earlier one.
        LogUtils.info("PhotoProvider", "clearCache =>  mLastSelectTime: ${DateUtils.formatTime(lastTime, "yyyy-MM-dd HH:mm:ss")}")
        // Deletes the whole temp directory, including paths earlier handed to
        // getResultPathListAsync listeners, so callers must be done with those files before a
        // later launch clears them.
        FileUtils.deleteRecursively(getTempDirPath() + File.separator)
    }


}
