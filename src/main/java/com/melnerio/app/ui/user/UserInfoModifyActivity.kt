/*
 * Lets the signed-in user edit their profile: avatar, birthday, nickname, description, private
 * photos and voice clip. Taps either open a picker or another screen for a result. Each result is
 * sent to UserModel as a partial UserInfo holding the current uid and one changed field. Every
 * request reports to the shared userInfoObserver, which re-renders the screen when the returned
 * uid matches userId. The avatar path runs through a storage permission check, picking, cropping,
 * compressing and uploading. updateAvatar then sets the uploading flag, and after the update
 * succeeds the observer starts waitForAudit to reload the user after a delay.
 */
package com.melnerio.app.ui.user

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.fourmob.datetimepicker.date.DatePickerDialog
import com.netease.nim.uikit.StatusBarUtil
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.melnerio.app.ErbanTakePhotoActivity
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.takephoto.model.TResult
import com.melnerio.app.ui.widget.dialog.OkCancelDialog
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.file.FileModel
import com.melnerio.core.user.UserModel
import com.melnerio.core.user.bean.UserInfo
import com.melnerio.core.user.bean.UserPhoto
import com.melnerio.core.utils.LogUtils
import com.melnerio.library.common.application.BaseApp
import com.melnerio.library.common.photo.PhotoProviderNew
import com.melnerio.library.common.util.CompressCallback
import com.melnerio.library.common.util.PhotoCompressUtil
import com.melnerio.library.easypermisssion.EasyPermissions
import com.melnerio.library.utils.DateUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import com.yalantis.ucrop.UCrop
import app.databinding.UserInfoModifyBinding
import filesize.FileSizeUtil
import app.util.file.FileUtils
import app.image.ImageLoader2
import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import kotlinx.coroutines.Job
import app.banner.UserProfileNavigator
import app.util.TextFormatUtil
import com.melnerio.library.utils.ToastUtils
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class UserInfoModifyActivity : BaseViewBindingActivity<UserInfoModifyBinding>(), View.OnClickListener,
    ErbanTakePhotoActivity.TakePhotoListener, DatePickerDialog.OnDateSetListener,
    PhotoGridAdapter.OnPhotoActionListener, EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Request code for the photo picker; its result is matched in onActivityResult and handed
         * to cropImage.
         */
        private const val REQ_PHOTO = 111
        /**
         * Request code for the storage permission; onPermissionsGranted and onPermissionsDenied
         * act only on this code.
         */
        private const val REQ_PERMISSION_REQUEST_CODE = 12
        private const val TAG = "UserInfoModifyActivity"
    }

    /**
     * Starts at today's date in initView and is rebuilt from the stored birthday each time the
     * birthday is tapped while userInfo is loaded.
     */
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * Holds the last UserInfo the observer accepted; onClick reads its isReview flag to block
     * avatar changes during audit.
     */
    private var userInfo: UserInfo? = null
    private var userId: Long = 0
    /**
     * Set only by updateAvatar; the observer clears it on either outcome, and on success it also
     * triggers waitForAudit.
     */
    private var uploading = false
    /**
     * Chosen in pickImage before the picker opens, so the crop step and the later compress step
     * both point at the same file.
     */
    private var outputUri: Uri? = null
    private var compressJob: Job? = null
    /**
     * Set when the avatar row is tapped; updateAvatar sends the uploaded URL only while this is
     * true.
     */
    private var avatarSelected = false
    /**
     * Filled from the loaded user's userVoice and replaced by the recorded file path when the
     * voice screen returns.
     */
    private var voicePath: String? = null

    /**
     * One observer serves every load and update request, so the uid check and the uploading flag
     * decide what a given response does.
     */
    private val userInfoObserver = object : SingleObserver<UserInfo> {
        override fun onSuccess(userInfo: UserInfo) {
            // Data for any other uid is dropped, but the progress dialog is still dismissed below.
            if (userInfo.uid == userId) {
                this@UserInfoModifyActivity.userInfo = userInfo
                renderUserInfo(this@UserInfoModifyActivity.userInfo)
            }
            dialogManager.dismissDialog()
            // Only the avatar update sets uploading, so only that response moves on to the audit
            // reload.
            if (uploading) {
                uploading = false
                waitForAudit()
            }
        }

        // Clearing the flag here means a failed avatar update never starts the audit reload.
        override fun onError(e: Throwable) {
            uploading = false
            dialogManager.dismissDialog()
            toast(e.message)
        }

        override fun onSubscribe(d: Disposable) {
            // Each subscription joins the activity's composite disposable rather than being kept
            // individually.
            mCompositeDisposable.add(d)
        }
    }

    /**
     * Requests read and write storage access when either is missing. Otherwise it prepares the
     * crop target and opens the picker, whose result comes back under REQ_PHOTO.
     */
    private fun pickImage() {
        if (!EasyPermissions.hasPermissions(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            EasyPermissions.requestPermissions(
                this,
                "请您再次考虑授予存储空间权限，否则将无法正常加载您本地的文件内容。",
                REQ_PERMISSION_REQUEST_CODE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            // The file name comes from createFileName, so each pick writes a new .jpg in the cache
            // directory.
            outputUri =
                Uri.parse("file://" + FileUtils.getCacheDir2()?.path + "/" + createFileName() + ".jpg")
            PhotoProviderNew.photoProvider(
                this,
                resultCode = REQ_PHOTO
            )
        }
    }

    /**
     * Rejects missing URIs and files outside the allowed size, then opens UCrop with a square
     * frame; the cropped image comes back under UCrop.REQUEST_CROP.
     */
    private fun cropImage(source: Uri?, sourceSize: Long, outputUri: Uri?) {
        if (source == null || outputUri == null) return
        // The upper limit is 100 * 1024 * 1024 = 104,857,600 bytes, measured from the source URI
        // itself.
        if (FileSizeUtil.getFileSize(source) >= 100 * 1024 * 1024) {
            toast(R.string.text_bitmap_too_large)
            return
        }
        // The lower limit applies only when the picker reported a positive size. For example,
        // 15,000 bytes is below 20 * 1024 = 20,480 and is refused, while a size of 0 skips the
        // check.
        if (sourceSize > 0) {
            LogUtils.debug(TAG, "sourceSize: $sourceSize")
            val minSize = 20 * 1024
            if (sourceSize < minSize) {
                toast(R.string.text_bitmap_too_small)
                return
            }
        }

        val options: UCrop.Options = UCrop.Options().apply {
            setCompressionQuality(100)
            setHideBottomControls(false)
            setToolbarColor(ContextCompat.getColor(BaseApp.application, android.R.color.black))
            setStatusBarColor(ContextCompat.getColor(BaseApp.application, android.R.color.black))
            setFreeStyleCropEnabled(true)
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            setToolbarCancelDrawable(R.drawable.user_ucrop_ic_closs)
            setToolbarCropDrawable(R.drawable.user_ucrop_ic_sure)
            setToolbarWidgetColor(ContextCompat.getColor(BaseApp.application, R.color.color_white))
        }
        // The 1:1 ratio with an 800 by 800 maximum caps the cropped avatar at 800 pixels per side.
        UCrop.of(source, outputUri)
            .withOptions(options)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(800, 800)
            .start(this)
    }

    /**
     * Month, day, hour, minute, second and millisecond digits form the name. For example,
     * 09:07:05.123 on 5 March gives "0305090705123".
     */
    private fun createFileName(): String {
        val date = Date(System.currentTimeMillis())
        val format = SimpleDateFormat("MMddHHmmssSS")
        return format.format(date)
    }

    /**
     * Does nothing on null. Otherwise it fills every profile view from one UserInfo; a non-empty
     * newAvatar is shown in place of avatar.
     */
    private fun renderUserInfo(userInfo: UserInfo?) {
        userInfo?.also {
            voicePath = it.userVoice
            ImageLoader2.loadImage(
                this,
                it.newAvatar.takeIf { a -> !TextUtils.isEmpty(a) } ?: it.avatar,
                binding!!.avatar
            )
            // The audit badge follows isReview from the server. waitForAudit also shows it at
            // once, before the reload arrives.
            binding!!.avatarAuditing.visibility = if (it.isReview) View.VISIBLE else View.GONE
            binding!!.birthText.text = TimeUtil.getDateTimeString(it.birth, "yyyy-MM-dd")
            binding!!.nickText.text = TextFormatUtil.format(it.nick)
            setDescription(it.userDesc)
            // A voiceDura of 0 or less counts as no voice, which shows the placeholder text.
            val hasVoice = it.voiceDura > 0
            binding!!.noVoiceText.visibility = if (hasVoice) View.GONE else View.VISIBLE
            // A new adapter is built on every render, so the strip always reflects the latest
            // privatePhoto list.
            val gridAdapter = PhotoGridAdapter(it.privatePhoto, 1, it.uid)
            gridAdapter.setUseSmallLayout(true)
            gridAdapter.setListener(this)
            binding!!.photosList.adapter = gridAdapter
            if (it.privatePhoto != null && it.privatePhoto.size > 0) {
                binding!!.photosList.visibility = View.VISIBLE
            } else {
                binding!!.photosList.visibility = View.GONE
            }
        }
    }

    /**
     * An empty or null description shows the hint string instead.
     */
    private fun setDescription(description: String?) {
        binding!!.descText.text =
            if (TextUtils.isEmpty(description)) getString(R.string.label_hint_desc_setting) else description
    }

    // Reloads the user info after a short delay so the audit state of the new avatar shows up.
    private fun waitForAudit() {
        toast(R.string.avatar_auditing)
        binding!!.avatarAuditing.visibility = View.VISIBLE
        // The timer is bound to the STOP event, so the 3000 ms reload runs only if the activity
        // stays started that long.
        Completable.timer(3000, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent<Any>(ActivityEvent.STOP))
            .doOnComplete(Action {
                // By this point the observer has already cleared uploading, so this reload renders
                // the user without starting another wait.
                UserModel.get().updateCurrentUserInfo().subscribe(userInfoObserver)
            })
            .doOnError(io.reactivex.functions.Consumer { obj: Throwable -> obj.printStackTrace() })
            .subscribe()
    }

    /**
     * Routes every tappable row to onClick, which switches on view ids.
     */
    private fun findViews() {
        binding!!.avatarLayout.setOnClickListener(this)
        binding!!.birthText.setOnClickListener(this)
        binding!!.nickText.setOnClickListener(this)
        binding!!.descLayout.setOnClickListener(this)
        binding!!.descMore.setOnClickListener(this)
        binding!!.photosLayout.setOnClickListener(this)
        binding!!.audioRecordLayout.setOnClickListener(this)
        // The horizontal photo strip uses reverse layout, so items are placed from the right edge.
        binding!!.photosList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
    }

    /**
     * Gives the picker a default of today for users with no loaded birthday.
     */
    private fun initView() {
        val now = Calendar.getInstance()
        datePickerDialog = DatePickerDialog.newInstance(
            this,
            now[Calendar.YEAR],
            now[Calendar.MONTH],
            now[Calendar.DAY_OF_MONTH],
            true
        )
    }

    /**
     * Sends only uid and avatar. Setting uploading before the request lets the observer tell this
     * response apart from the others.
     */
    private fun updateAvatar(url: String) {
        if (avatarSelected) {
            val userInfo = UserInfo().apply {
                uid = AuthModel.get().currentUid
                avatar = url
            }
            uploading = true
            UserModel.get().requestUpdateUserInfo(userInfo).subscribe(userInfoObserver)
        }
    }

    private fun handleUploadFail() {
        toast("上传失败")
        dialogManager.dismissDialog()
    }

    /**
     * Any photo tap, whatever its position, opens the photo editor under request code 5, the same
     * as tapping the photos row.
     */
    override fun onPhotoAction(position: Int, userPhoto: UserPhoto, operateSelf: Boolean) {
        UserModifyPhotosActivity.launch(
            this@UserInfoModifyActivity,
            userId,
            5
        )
    }

    /**
     * userId is read from the "userId" extra, defaulting to 0. onCreate relies on init running
     * before the first getUserInfo call.
     */
    override fun init() {
        initWhiteTitleBar(getString(R.string.label_title_modify_info))
        findViews()
        initView()
        userId = intent.getLongExtra("userId", 0)
    }

    /**
     * DatePickerDialog months are 0-based, so 1 is added and one-digit parts are zero-padded. For
     * example, month 2 and day 5 give "-03-05" after the year.
     */
    override fun onDateSet(view: DatePickerDialog, year: Int, month: Int, day: Int) {
        val birth = year.toString() + "-" +
                (if (month + 1 < 10) "0" + (month + 1) else month + 1) + "-" +
                if (day < 10) "0$day" else day

        val userInfo = UserInfo()
        userInfo.uid = AuthModel.get().currentUid
        userInfo.birthStr = birth
        UserModel.get().requestUpdateUserInfo(userInfo).subscribe(userInfoObserver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Back from the app permission settings screen
        if (requestCode == 42) {
            pickImage()
            return
        }

        if (resultCode != RESULT_OK) return

        when (requestCode) {
            REQ_PHOTO -> {
                intent?.also {
                    // A null photo list exits the whole method. An empty list does nothing.
                    val photos = PhotoProviderNew.getResultPhotos(it) ?: return
                    if (photos.isNotEmpty()) {
                        val photo = photos[0]
                        cropImage(photo.uri, photo.size, outputUri)
                    }
                }
                return
            }
            UCrop.REQUEST_CROP -> {
                try {
                    // A null outputUri path returns without compressing. On success the compressed
                    // file is uploaded and its URL goes to updateAvatar, the same as in
                    // takeSuccess.
                    compressJob = PhotoCompressUtil.compressImage(
                        this@UserInfoModifyActivity,
                        outputUri?.path ?: return,
                        PhotoCompressUtil.createCacheDir(),
                        object : CompressCallback {
                            @SuppressLint("CheckResult")
                            override fun onSuccess(compressedImg: String) {
                                dialogManager.showProgressWithMessage(this@UserInfoModifyActivity, "请稍后")
                                FileModel.get()
                                    .uploadFile(compressedImg)
                                    .compose(bindToLifecycle())
                                    .subscribe { url, throwable ->
                                        if (throwable != null) {
                                            handleUploadFail()
                                            return@subscribe
                                        }
                                        updateAvatar(url)
                                    }
                            }

                            override fun onFail(throwable: Throwable) {
                                toast(throwable.message)
                            }
                        },
                        leastCompressSize = 200
                    )
                } catch (e: FileNotFoundException) {
                    LogUtils.error(TAG, e.message)
                }
                return
            }
            // The nickname screen returns under code 3. The new text is shown before the server
            // replies, and the observer redraws it on success.
            3 -> {
                intent?.also {
                    dialogManager.showProgressWithMessage(this@UserInfoModifyActivity, "请稍后")
                    val nick = it.getStringExtra("contentNick")
                    binding!!.nickText.text = nick
                    val userInfo = UserInfo()
                    userInfo.uid = AuthModel.get().currentUid
                    userInfo.nick = nick
                    UserModel.get().requestUpdateUserInfo(userInfo).subscribe(userInfoObserver)
                }
                return
            }
            // The description screen returns under code 4 with the text in "content";
            // setDescription shows it right away.
            4 -> {
                intent?.also {
                    dialogManager.showProgressWithMessage(this@UserInfoModifyActivity, "请稍后")
                    val content = it.getStringExtra("content")
                    setDescription(content)
                    val userInfo = UserInfo()
                    userInfo.uid = AuthModel.get().currentUid
                    userInfo.userDesc = content
                    UserModel.get().requestUpdateUserInfo(userInfo).subscribe(userInfoObserver)
                }
                return
            }
            // The photo editor returns under code 5. The user is fetched again only when it
            // reports isChanged.
            5 -> {
                if (intent!=null){
                    val isChanged = intent.getBooleanExtra("isChanged", false)
                    if (isChanged) {
                        UserModel.get().getUserInfo(userId).subscribe(userInfoObserver)
                    }
                }
                return
            }
            // The voice screen returns under code 2. setResult forwards the same intent to whoever
            // started this activity, and the path and duration are then saved to the server.
            2 -> {
                intent?.also {
                    setResult(RESULT_OK, it)
                    voicePath = it.getStringExtra("AUDIO_FILE") ?: ""
                    val audioDura = it.getIntExtra("AUDIO_DURA", 0)

                    val userInfoModify = UserInfo()
                    userInfoModify.uid = AuthModel.get().currentUid
                    userInfoModify.userVoice = voicePath
                    userInfoModify.voiceDura = audioDura
                    UserModel.get().requestUpdateUserInfo(userInfoModify).subscribe(userInfoObserver)
                }
                return
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_avatar -> {
                // While the avatar is under review, a new pick is blocked.
                if (userInfo != null && userInfo!!.isReview) {
                    toast("头像正在审核中")
                    return
                }
                pickImage()
                // The flag is set right after the picker or permission request is started, so it
                // is already true when the upload finishes.
                avatarSelected = true
            }
            R.id.tv_birth -> {
                // DateUtils gives a 1-based month, so 1 is subtracted to match the picker. With no
                // userInfo the existing dialog is reused.
                userInfo?.run {
                    val year = DateUtils.year(birth)
                    val monthOfYear = DateUtils.month(birth) - 1
                    val dayOfMonth = DateUtils.day(birth)
                    datePickerDialog = DatePickerDialog.newInstance(
                        this@UserInfoModifyActivity,
                        year,
                        monthOfYear,
                        dayOfMonth,
                        true
                    )
                }
                val now: Calendar = Calendar.getInstance()
                datePickerDialog?.apply {
                    setCloseOnSingleTapDay(true)
                    // The last selectable year is 18 before the current year, and the first is
                    // 1945.
                    setYearRange(1945, now[Calendar.YEAR] - 18)
                    show(supportFragmentManager, "DATEPICKER_TAG_1")
                }
            }
            // The nickname editor returns under request code 3.
            R.id.tv_nick ->  UserProfileNavigator.openModifyInfoForResult(
                    this@UserInfoModifyActivity,
                    3,
                    2
                )
            // The description row and its arrow both open the editor, which returns under request
            // code 4.
            R.id.iv_desc_more,
            R.id.layout_desc ->  UserProfileNavigator.openModifyInfoForResult(
                        this@UserInfoModifyActivity,
                        4,
                        1
                    )
            R.id.layout_photos -> UserModifyPhotosActivity.launch(
                        this@UserInfoModifyActivity,
                        userId,
                        5
                    )
            // The voice screen opens only after the audio recording permission check passes, and
            // it returns under request code 2.
            R.id.rl_audio_record -> {
                checkPermission({
                        UserProfileNavigator.openMyVoiceForResult(
                            this@UserInfoModifyActivity,
                            2,
                            "编辑资料"
                        )
                }, R.string.ask_again, Manifest.permission.RECORD_AUDIO)
            }
        }
    }

    /**
     * init must come first because it sets userId, which the first load uses. The compression
     * cache is cleared when the screen starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        UserModel.get().getUserInfo(userId).subscribe(userInfoObserver)
        PhotoCompressUtil.clearCache()
    }

    /**
     * Closes any progress dialog still showing when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialogManager.dismissDialog()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Once storage is granted, the avatar pick continues without another tap.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == REQ_PERMISSION_REQUEST_CODE) {
            pickImage()
        }
    }

    /**
     * On denial it offers the app's system settings page under code 42, which onActivityResult
     * answers by calling pickImage again. Cancel only shows a toast.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == REQ_PERMISSION_REQUEST_CODE) {

                OkCancelDialog(context).apply {
                    setMessage("为了能正常加载您本地的文件内容，请前往应用权限设置界面打开存储空间权限。")
                    setOkText("去设置")
                    setListener(object : OkCancelDialog.OkCancelListener {
                        override fun onOk() {
                            val uri = Uri.parse("package:$packageName")
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                            startActivityForResult(intent, 42)
                        }

                        override fun onCancel() {
                            ToastUtils.showToast("您已拒绝提供存储空间权限，将无法正常加载您本地的文件内容。")
                        }
                    })
                    show()
                }

        }
    }

    override fun needSteepStateBar(): Boolean {
        return true
    }

    override fun setStatusBar() {
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }

    /**
     * Uploads the photo's compressPath and reports through handleUploadFail or updateAvatar, like
     * the crop path.
     */
    @SuppressLint("CheckResult")
    override fun takeSuccess(result: TResult) {
        dialogManager.showProgressWithMessage(this@UserInfoModifyActivity, "请稍后")
        FileModel.get()
            .uploadFile(result.image.compressPath)
            .compose(bindToLifecycle())
            .subscribe { url, throwable ->
                if (throwable != null) {
                    handleUploadFail()
                    return@subscribe
                }
                updateAvatar(url)
            }

    }

    /**
     * Shows the failure message passed in.
     */
    override fun takeFail(result: TResult, msg: String) {
        toast(msg)
    }

    override fun takeCancel() {
    }

}
