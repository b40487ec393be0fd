/*
 * Lets a chat action open a photo picker on click and turns the chosen photos into File callbacks
 * for subclasses. onClick calls checkStoragePermission, which starts PhotoProviderNew with a
 * request code built by makeRequestCode. onActivityResult later reads the picked paths
 * asynchronously and compresses them into a cache folder through PhotoCompressUtil. Each
 * compressed file is then handed to onPicked. Errors are reported only as toasts.
 */
package com.netease.nim.uikit.business.session.actions

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.netease.nim.uikit.R
import com.melnerio.library.common.application.BaseApp
import com.melnerio.library.common.photo.PhotoProviderNew
import com.melnerio.library.common.util.CompressListCallback
import com.melnerio.library.common.util.PhotoCompressUtil
import com.melnerio.library.utils.ResUtils
import com.melnerio.library.utils.ToastUtils
import java.io.File
import java.util.ArrayList

/**
 * UIKit image selector button, click to open the image selector
 */
abstract class PickImageActionNew protected constructor(
        iconResId: Int,
        titleId: Int,
        private val multiSelect: Boolean
) :
        BaseAction(iconResId, titleId) {

    companion object {
        private const val REQUEST_CODE_OPEN_PHOTO_PROVIDER = 111
    }

    /**
     * Despite its name, this only starts the picker; the result comes back later through
     * onActivityResult.
     */
    private fun checkStoragePermission() {
        val activity = getActivity()
        PhotoProviderNew.photoProvider(
                activity,
                9,
                resultCode = makeRequestCode(REQUEST_CODE_OPEN_PHOTO_PROVIDER)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Any other result code, such as a cancelled pick, or any other request code is ignored
        // without a message.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_OPEN_PHOTO_PROVIDER) {
            data ?: return

            PhotoProviderNew.getResultPathListAsync(data) { resultPathList ->

                val selectList = resultPathList?.toMutableList() ?: ArrayList<String>()
                if (selectList.isEmpty()) {
                    ToastUtils.showToastRes(R.string.picker_image_error)
                    return@getResultPathListAsync
                }
                PhotoCompressUtil.compressImages(
                        BaseApp.getContext(),
                        selectList,
                        PhotoCompressUtil.createCacheDir(),
                        object : CompressListCallback {
                            override fun onSuccess(compressedImgList: ArrayList<String>) {
                                // Files go to onPicked one by one in list order. At the first
                                // empty or missing path the loop stops, so earlier files have
                                // already been delivered and later ones are dropped.
                                for (path in compressedImgList) {
                                    val imageFile = File(path)
                                    if (TextUtils.isEmpty(path) || !imageFile.exists()) {
                                        ToastUtils.showToast(
                                                path + ResUtils.getString(R.string.photo_file_is_empty)
                                        )
                                        break
                                    }
                                    onPicked(imageFile)
                                }
                            }

                            override fun onFail(e: Throwable) {
                                ToastUtils.showToastRes(R.string.picker_image_error)
                            }
                        })
            }

        }
    }

    override fun onClick() {
        checkStoragePermission()
    }

    /**
     * Image selector callback function
     *
     * @param imageFile selected image File
     */
    protected abstract fun onPicked(imageFile: File)
}
