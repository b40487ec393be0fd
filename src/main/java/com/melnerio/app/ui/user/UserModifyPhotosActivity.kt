/*
 * Lets the signed-in user manage their private photo grid: add a photo by picking, cropping,
 * compressing and uploading it, delete one, or open one in a viewer. Position 0 of the grid starts
 * an add, and every other position maps to privatePhoto[position - 1]. Adding runs pickPhoto
 * (storage permission, request 12), then the gallery result 111, then startCrop writing to
 * photoUri, then the UCrop.REQUEST_CROP result, compression, file upload and finally onUpload. Add
 * and delete responses replace userInfo and redraw the grid, and they set changed, which
 * onBackPressed returns to the caller as "isChanged".
 */
package com.melnerio.app.ui.user

import app.user.profile.UserPhotoAdapter
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.GridView
import androidx.core.content.ContextCompat
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.TitleBar
import com.melnerio.app.common.permission.PermissionActivity
import com.melnerio.app.takephoto.app.TakePhotoActivity
import com.melnerio.app.takephoto.compress.CompressConfig
import com.melnerio.app.ui.widget.dialog.DialogCallbacks
import com.melnerio.app.ui.widget.dialog.OkCancelDialog
import com.melnerio.core.file.FileModel
import com.melnerio.core.user.UserModel
import com.melnerio.core.user.bean.UserInfo
import com.melnerio.core.user.bean.UserPhoto
import com.melnerio.core.utils.LogUtils
import com.melnerio.core.utils.net.BeanObserver
import com.melnerio.library.common.application.BaseApp
import com.melnerio.library.common.photo.PhotoProviderNew
import com.melnerio.library.common.util.CompressCallback
import com.melnerio.library.common.util.PhotoCompressUtil
import com.melnerio.library.easypermisssion.EasyPermissions
import com.melnerio.library.easyphoto.models.album.entity.Photo
import com.melnerio.library.utils.file.MediaFileUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import com.yalantis.ucrop.UCrop
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Job
import app.log.Logger2
import filesize.FileSizeUtil
import app.util.file.FileUtils
import com.melnerio.library.utils.ToastUtils

/**
 * PhotoActionListener delivers grid taps to onPhotoClick and onPhotoDelete; PermissionCallbacks
 * receives the EasyPermissions outcome that onRequestPermissionsResult forwards.
 */
class UserModifyPhotosActivity : TakePhotoActivity(), UserPhotoAdapter.PhotoActionListener, EasyPermissions.PermissionCallbacks {
    /**
     * Read from the "userId" extra with a default of 0; server responses are applied only when
     * their uid equals this value.
     */
    private var userId: Long = 0

    /**
     * Starts as the cached login user; it is replaced by add and delete responses. While it is
     * null, taps are ignored and the grid stays empty.
     */
    private var userInfo: UserInfo? = null
    private var gridView: GridView? = null
    /**
     * Tracks whether the adapter currently shows delete buttons.
     */
    private var editMode = false
    private var adapter: UserPhotoAdapter? = null
    /**
     * Set to this in onCreate and used as the context for the viewer intent.
     */
    private var activity: UserModifyPhotosActivity? = null

    /**
     * Crop destination, assigned in pickPhoto before the gallery opens and read again after
     * cropping to find the file to compress.
     */
    private var photoUri: Uri? = null

    /**
     * Holds only the latest compression, so a new crop result or onDestroy can cancel it.
     */
    private var compressJob: Job? = null

    private var changed = false

    companion object {
        /**
         * The caller gets RESULT_OK with "isChanged" back under requestCode when this screen is
         * closed by back press.
         */
        fun launch(activity: Activity, userId: Long, requestCode: Int) {
            val intent = Intent(activity, UserModifyPhotosActivity::class.java)
            intent.putExtra("userId", userId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 打开相册
     */
    private fun pickPhoto() {
        // Request code 12 links this request to onPermissionsGranted, which reopens the picker, and
        // to onPermissionsDenied, which offers the settings dialog.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "请您再次考虑授予存储空间权限，否则将无法正常加载您本地的文件内容。", 12, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            return
        }

        // The destination file is named before the picker opens, so the crop step in
        // onActivityResult already has somewhere to write.
        val cache = FileUtils.getCacheDir2()
        photoUri = Uri.parse("file://" + cache?.path + "/" + createTimeStamp() + ".jpg")
        // 相册选择
        PhotoProviderNew.photoProvider(this, resultCode = 111)
    }

    private fun startCrop(source: Uri?, sourceSize: Long, dest: Uri?) {
        if (source == null || dest == null) {
            return
        }

        // Size gate: 100 * 1024 * 1024 = 104,857,600 bytes or more is rejected. When sourceSize is
        // positive, anything under 20,480 bytes is rejected as too small, so a 15,000-byte photo
        // stops here and a 50 KiB one passes. A sourceSize of 0 or less skips the lower check.
        val fileSize = FileSizeUtil.getFileSize(source)
        if (fileSize >= 100 * 1024 * 1024L) {
            toast(R.string.text_bitmap_too_large)
            return
        } else if (sourceSize > 0) {
            LogUtils.debug("UserModifyPhotosActivity", "sourceSize: $sourceSize")
            if (sourceSize < 20 * 1024L) {
                toast(R.string.text_bitmap_too_small)
                return
            }
        }

        // JPEG at quality 100, free-style cropping and a black toolbar and status bar.
        val options = UCrop.Options()
        options.setCompressionQuality(100)
        options.setHideBottomControls(false)
        options.setToolbarColor(ContextCompat.getColor(BaseApp.getContext(), android.R.color.black))
        options.setStatusBarColor(ContextCompat.getColor(BaseApp.getContext(), android.R.color.black))
        options.setFreeStyleCropEnabled(true)
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setToolbarCancelDrawable(R.drawable.user_ucrop_ic_closs)
        options.setToolbarCropDrawable(R.drawable.user_ucrop_ic_sure)
        options.setToolbarWidgetColor(ContextCompat.getColor(BaseApp.getContext(), R.color.color_white))

        // The crop is locked to 1:1 and scaled to at most 800x800, and the result comes back under
        // UCrop.REQUEST_CROP.
        UCrop.of(source, dest).withOptions(options).withAspectRatio(1f, 1f).withMaxResultSize(800, 800).start(this)
    }


    /**
     * Month, day, hour, minute, second and milliseconds ("SS" pads to at least two digits), so 7
     * March 14:05:09.123 gives "0307140509123".
     */
    private fun createTimeStamp(): String {
        val date = Date(System.currentTimeMillis())
        return SimpleDateFormat("MMddHHmmssSS").format(date)
    }

    /**
     * The adapter gets the negated old state before editMode flips, so the two end up equal.
     */
    private fun toggleEditMode() {
        adapter!!.setShowDelete(!editMode)
        editMode = !editMode
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Needs a non-null adapter and userInfo; every caller runs it after assigning userInfo or
     * checking it for null.
     */
    private fun refreshGrid() {
        adapter!!.setPhotos(userInfo!!.privatePhoto)
        adapter!!.notifyDataSetChanged()
    }

    private fun initView() {
        initWhiteTitleBar("我的相册")

        val titleBar = findViewById<TitleBar>(R.id.title_bar)!!
        // The "编辑" text action shows or hides delete buttons.
        titleBar.addAction(object : TitleBar.TextAction("编辑", ContextCompat.getColor(this, R.color.text_normal_282828)) {
            override fun performAction(view: View) {
                toggleEditMode()
            }
        })

        // gridView must be set here before onCreate attaches the adapter to it.
        gridView = findViewById(R.id.gridView)
    }

    /**
     * Registers the uploaded file URL as a new photo. The call is bound to DESTROY, and both
     * outcomes dismiss the progress dialog opened when compression succeeded.
     */
    private fun onUpload(url: String) {
        Logger2.debug("onUploadPhoto:$url")
        UserModel.get().requestAddPhoto(url).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object : BeanObserver<UserInfo>() {
            override fun onErrorMsg(error: String) {
                toast("操作失敗，請檢查網絡")
                dialogManager.dismissDialog()
            }

            override fun onSuccess(info: UserInfo) {
                toast("相片已送審，審核成功後自動上傳相片")
                // Only a successful add marks the screen as changed for the caller.
                this@UserModifyPhotosActivity.changed = true
                dialogManager.dismissDialog()

                if (info.getUid() == userId) {
                    userInfo = info
                    refreshGrid()
                }

            }
        })
    }


    /**
     * Called when the file upload itself fails, before any add request is made.
     */
    private fun onUploadFail() {
        toast("操作失敗，請檢查網絡")
        dialogManager.dismissDialog()
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        val file = MediaFileUtils.getTempFile(this, "picture_" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) {
            file.parentFile.mkdir()
        }
        val imageUri = Uri.fromFile(file)
        val config = CompressConfig.Builder().create()
        config.setMaxPixel(500 * 1024)
        takePhoto.onEnableCompress(config, false)
        takePhoto.onPickFromCapture(imageUri)
    }

    override fun onPhotoDelete(position: Int) {
        // The progress dialog is shown before the position is checked.
        dialogManager.showProgressWithMessage(this, "请稍后")

        // Position 0 is the add tile and has no photo, so deletion applies only from 1 on and is
        // made by that photo's pid.
        if (position != 0) {
            val photo = userInfo!!.privatePhoto[position - 1]
            UserModel.get().requestDeletePhoto(photo.pid).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object : BeanObserver<UserInfo>() {
                override fun onErrorMsg(error: String) {
                    toast("操作失败，请检查网络")
                    dialogManager.dismissDialog()
                }

                override fun onSuccess(info: UserInfo) {
                    this@UserModifyPhotosActivity.changed = true
                    dialogManager.dismissDialog()

                    if (info.getUid() == userId) {
                        userInfo = info
                        refreshGrid()
                    }
                }
            })
        }
    }

    /**
     * takePhoto runs right after the parent's permission check returns.
     */
    override fun checkPermission(callback: PermissionActivity.PermissionCallback?, requestCode: Int, vararg mPerms: String?) {
        super.checkPermission(callback, requestCode, *mPerms)
        takePhoto()
    }


    /**
     * Example: tapping position 3 opens the viewer at list index 2. Tapping position 0 starts an
     * add.
     */
    override fun onPhotoClick(position: Int) {
        if (userInfo == null) {
            return
        }
        if (position == 0) {

            // The add is refused once the list holds exactly 8 photos.
            if (userInfo!!.getPrivatePhoto() != null && userInfo!!.getPrivatePhoto().size == 8) {
                toast("照片已达到最大上传数")
                return
            }

            pickPhoto()
        } else {
            // A copy of the photos goes into an ArrayList, the type passed as the "photoList"
            // extra.
            val list = ArrayList<UserPhoto>()
            list.addAll(userInfo!!.getPrivatePhoto())

            val intent = Intent(activity, ShowPhotoActivity::class.java)
            intent.putExtra("position", position - 1)
            intent.putExtra("photoList", list)
            startActivity(intent)
        }
    }

    /**
     * Request 12 only: "去设置" opens this app's details page under request 42, and cancel shows a
     * toast explaining that local files can't load.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 12) {
            val dialog = OkCancelDialog(context)
            dialog.setMessage("为了能正常加载您本地的文件内容，请前往应用权限设置界面打开存储空间权限。")
            dialog.setOkText("去设置")
            dialog.setListener(object : OkCancelDialog.OkCancelListener {
                override fun onCancel() {
                    DialogCallbacks.bindCallback(this)
                    ToastUtils.show("您已拒绝提供存储空间权限，将无法正常加载您本地的文件内容。")
                }

                override fun onOk() {
                    val mPackageName = "package:$packageName"
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(mPackageName))
                    startActivityForResult(intent, 42)
                }
            })
            dialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Request 42 reruns pickPhoto whatever the result code, so the permission is checked again
        // after returning from settings. All other requests need RESULT_OK.
        if (requestCode == 42) {
            // 从应用设置页返回后重新打开相册
            pickPhoto()
        } else if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                111 -> {

                    if (intent == null) {
                        return
                    }

                    // Only the first selected photo is cropped, and its reported size feeds the
                    // lower size check.
                    val photo: List<Photo>? = PhotoProviderNew.getResultPhotos(intent)
                    if (photo == null) {
                        return
                    }

                    if (photo.isNotEmpty()) {
                        val model = photo[0]
                        startCrop(model.uri, model.size, photoUri)
                    }
                }

                UCrop.REQUEST_CROP -> {

                    if (photoUri != null) {
                        val path = photoUri!!.path
                        if (path != null) {
                            try {
                                // Cancelling first leaves at most one compression running.
                                compressJob?.cancel()
                                // Compression writes into the cache dir that onCreate clears, with
                                // leastCompressSize 200. Success opens the progress dialog and
                                // uploads the file, and its subscriber sends an error to
                                // onUploadFail and a URL to onUpload.
                                compressJob = PhotoCompressUtil.compressImage(BaseApp.getContext(), path, PhotoCompressUtil.createCacheDir(), object : CompressCallback {
                                    @SuppressLint("CheckResult")
                                    override fun onSuccess(compressedImg: String) {
                                        dialogManager.showProgressWithMessage(this@UserModifyPhotosActivity, "请稍后")

                                        FileModel.get().uploadFile(compressedImg).compose(bindToLifecycle()).subscribe { result, throwable ->
                                            if (throwable != null) {
                                                onUploadFail()
                                            } else {
                                                onUpload(result)
                                            }
                                        }

                                    }

                                    override fun onFail(e: Throwable) {
                                        toast(e.message)
                                    }
                                }, leastCompressSize = 200)

                            } catch (e: FileNotFoundException) {
                                // A missing file is only logged, and no upload starts.
                                LogUtils.error("UserModifyPhotosActivity", e.message)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The result is RESULT_OK every time; only "isChanged" tells the caller whether the photos
     * changed.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("isChanged", changed)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_photos_modify)
        // Clears leftovers from earlier compressions before this screen makes new ones.
        PhotoCompressUtil.clearCache()
        initView()
        this.activity = this

        userId = intent.getLongExtra("userId", 0)
        userInfo = UserModel.get().cacheLoginUserInfo

        // The adapter starts empty and is filled from the cached user if one exists.
        adapter = UserPhotoAdapter(this, ArrayList(), this)
        gridView!!.adapter = adapter
        if (userInfo != null) {
            refreshGrid()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending compression so its callback doesn't run on a destroyed screen.
        compressJob?.cancel()
    }

    /**
     * The title's back button goes through onBackPressed so the result is still set.
     */
    override fun onLeftClickListener() {
        onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the system result into onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun setStatusBar() {
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }

    /**
     * A grant for request 12 resumes the pick that pickPhoto broke off to ask for permission.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            12 -> pickPhoto()
        }
    }

    override fun needSteepStateBar(): Boolean {
        return true
    }
}
