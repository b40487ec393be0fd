/*
 * Drives an IAddLocalMusicListView through two flows: scanning local music via LocalMusicDbModel,
 * and batch-adding chosen songs to the database. On Android Q and later, each song file is first
 * copied into the app's music directory. Both Rx chains are bound to PresenterEvent.DESTROY.
 * onDestroyPresenter also cancels the coroutine and disposes the held subscriptions.
 */
package com.melnerio.app.music.presenter

import android.net.Uri
import android.os.Build
import android.os.Environment

import app.util.file.FileUtils

import com.melnerio.app.base.BaseMvpPresenter
import com.melnerio.core.music.db.bean.LocalMusicBean
import com.melnerio.core.music.db.model.LocalMusicDbModel
import com.melnerio.core.music.view.IAddLocalMusicListView
import com.melnerio.core.utils.net.RxHelper
import com.melnerio.library.base.PresenterEvent
import com.melnerio.core.utils.LogUtils

import io.reactivex.disposables.Disposable

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddLocalMusicListPresenter : BaseMvpPresenter<IAddLocalMusicListView>() {

    companion object {
        private const val TAG = "AddLocalMusicListPresenter"
    }

    /**
     * This flag is true from the start of a scan until handleScanResult or cancelScan runs.
     * scanLocalMusic uses it to ignore repeat calls, and isScanning reports it.
     */
    private var scanning: Boolean = false
    private var scanDisposable: Disposable? = null
    private var addDisposable: Disposable? = null
    private var batchAddJob: Job? = null

    private fun copyLocalMusicFile(bean: LocalMusicBean): String? {
        // The path is the music directory plus songName, prefixed with a number when a file of that
        // name already exists, so two songs with the same name get separate paths.
        var filePath = getMusicDirPath() + bean.songName
        var index = 1
        while (File(filePath).exists()) {
            filePath = getMusicDirPath() + "${index++}_" + bean.songName
        }
        // The new path is returned only when the copy reports success. On failure null is returned
        // and the caller leaves the bean's localUri as it was.
        val result = FileUtils.copyUriToFile(Uri.parse(bean.uri), filePath, false)
        if (result) {
            LogUtils.info(TAG, "copy success, path: $filePath ")
            return filePath
        }
        return null
    }

    private fun getMusicDirPath(): String {
        return FileUtils.getFilesDirectory(Environment.DIRECTORY_MUSIC).absolutePath + File.separator
    }

    private fun handleScanResult(list: List<LocalMusicBean>?, error: Throwable?) {
        // The flag is cleared before the view check so a new scan can start even after the view
        // has gone.
        scanning = false
        if (mvpView == null) return
        // onScanningComplete is always sent first, followed by exactly one of success or failure
        // depending on whether error is null.
        mvpView?.onScanningComplete()
        if (error == null) {
            mvpView?.onScanningLocalMusicSuccess(list)
        } else {
            mvpView?.onScanningLocalMusicFail(error)
        }
    }

    /**
     * 批量添加到播放列表
     */
    fun batchAddToPlayerList(needAddList: List<LocalMusicBean>) {
        batchAddJob = MainScope().launch {
            withContext(Dispatchers.IO) {
                if (needAddList.isNotEmpty()) {
                    // Files are copied only on Q and later. On older versions the beans are saved
                    // with the localUri they came with.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        for (bean in needAddList) {
                            copyLocalMusicFile(bean)?.let {
                                bean.localUri = it
                            }
                        }
                    }
                    // The database write is subscribed from inside the IO block. handleSchedulers
                    // decides the callback thread. An empty list skips both the copies and the
                    // write.
                    addDisposable = LocalMusicDbModel.getInstance().batchAddToDB(needAddList)
                        .compose(bindUntilEvent(PresenterEvent.DESTROY))
                        .compose(RxHelper.handleSchedulers())
                        .subscribe { localMusicBeans, error ->
                            if (mvpView == null) return@subscribe
                            if (error == null) {
                                mvpView?.addAllSuccess(localMusicBeans)
                            } else {
                                mvpView?.addAllFail(error)
                            }
                        }
                }
            }
        }
    }

    fun isScanning(): Boolean {
        return scanning
    }

    fun scanLocalMusic() {
        if (scanning) return
        scanning = true
        scanDisposable = LocalMusicDbModel.getInstance().scanLocalMusicBeans()
            .compose(bindUntilEvent(PresenterEvent.DESTROY))
            .compose(RxHelper.handleException())
            .compose(RxHelper.handleSchedulers())
            .subscribe { listResponse, error -> handleScanResult(listResponse, error) }
    }

    fun cancelScan() {
        scanning = false
        if (scanDisposable != null && !scanDisposable!!.isDisposed) {
            scanDisposable!!.dispose()
        }
    }

    override fun onDestroyPresenter() {
        cancelScan()
        if (batchAddJob?.isActive == true) {
            batchAddJob?.cancel()
        }
        // addDisposable is set only once the IO block reaches the database call, so it can still
        // be null here if the job had not got that far.
        if (addDisposable != null && !addDisposable!!.isDisposed) {
            addDisposable!!.dispose()
        }
        super.onDestroyPresenter()
    }
}
