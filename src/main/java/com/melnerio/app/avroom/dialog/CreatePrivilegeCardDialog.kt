/*
 * Shows a form for creating or editing a privilege card, with a name, daily use count,
 * description, valid days, an ID list and one cover media file, and submits it through
 * PrivilegeViewModel. Picked media goes down one of three paths by type: videos are checked, have
 * a frame saved as a cover and get both files uploaded; gifs are uploaded as they are; images are
 * cropped by UCrop, compressed and then uploaded. Each successful upload overwrites the shared
 * fields cardUrl, cardType, effectUrl and duration, and submit sends them. After validation and a
 * confirm dialog, the save result from saveResultLive shows a toast, posts PrivilegeCardEvent and
 * dismisses the dialog.
 */
package com.melnerio.app.avroom.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.request.transition.Transition
import com.quaratra.utils.StorageUtils
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.netease.nim.uikit.support.glide.GlideApp
import com.melnerio.app.ErbanTakePhotoActivity
import com.melnerio.app.R
import com.melnerio.app.avroom.PrivilegeViewModel
import com.melnerio.app.base.BaseDialog
import com.melnerio.app.takephoto.model.TResult
import com.melnerio.app.ui.widget.dialog.OkCancelDialog
import com.melnerio.core.file.FileModel
import com.melnerio.core.privilege.bean.PrivilegeCardInfo
import com.melnerio.core.utils.LogUtils
import com.melnerio.core.utils.TextUtils
import com.melnerio.library.common.application.BaseApp
import com.melnerio.library.common.photo.PhotoProviderNew
import com.melnerio.library.common.util.CompressCallback
import com.melnerio.library.common.util.PhotoCompressUtil
import com.melnerio.library.easyphoto.models.album.entity.Photo
import com.melnerio.library.utils.ToastUtils
import com.yalantis.ucrop.UCrop
import app.databinding.CreatePrivilegeCardBinding
import app.core.Md5Util
import com.melnerio.app.avroom.event.PrivilegeCardEvent
import com.melnerio.library.utils.file.MediaFileUtils
import app.image.ImageLoader2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import app.util.file.FileUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * 创建尊贵卡处理类
 */
class CreatePrivilegeCardDialog : BaseDialog<CreatePrivilegeCardBinding>(),
    ErbanTakePhotoActivity.TakePhotoListener {

    /**
     * Holds the job returned by PhotoCompressUtil.compressImage for a cropped image, so
     * onDestroyView can cancel a compression still running.
     */
    private var uploadJob: Job? = null
    private val viewModel by viewModels<PrivilegeViewModel>()
    private var cardInfo: PrivilegeCardInfo? = null
    /**
     * Uploaded cover URL; it stays empty until an upload succeeds or an edited card supplies one,
     * and isFormIncomplete treats empty as missing. For a video it holds the uploaded frame, not
     * the video.
     */
    private var cardUrl: String = ""
    /**
     * Set by the upload callbacks to 0 for an image, 1 for a gif and 2 for a video.
     */
    private var cardType: Int = 0
    /**
     * Video length taken from Photo.duration; the image and gif uploads reset it to null.
     */
    private var duration: Long? = null
    /**
     * Uploaded video URL; null for image and gif cards.
     */
    private var effectUrl: String? = null
    /**
     * Crop destination, built in onPickMediaClick before the picker opens and read again when the
     * crop result returns; cropImage does nothing while it is null.
     */
    private var outputUri: Uri? = null

    /**
     * Built on first use and reused, so its listener is attached only once.
     */
    private var confirmDialog: OkCancelDialog? = null

    companion object {
        private const val TAG = "CreatePrivilegeCardDial"

        fun create(): CreatePrivilegeCardDialog {
            return CreatePrivilegeCardDialog()
        }

        fun createWithInfo(privilegeCardInfo: PrivilegeCardInfo): CreatePrivilegeCardDialog {
            val dialog = CreatePrivilegeCardDialog()
            val bundle = Bundle()
            // The key must match the one init reads back; create() passes no arguments, so init
            // sees null and shows an empty form.
            bundle.putSerializable("PrivilegeCardInfo", privilegeCardInfo)
            dialog.arguments = bundle
            return dialog
        }
    }

    @SuppressLint("CheckResult")
    override fun init() {
        // The safe cast gives null when no arguments were passed, which is the create path.
        cardInfo = arguments?.getSerializable("PrivilegeCardInfo") as? PrivilegeCardInfo
        if (cardInfo != null) {
            binding.nameEdit.setText(cardInfo?.cardName)
            binding.useNumberEdit.setText(cardInfo?.dailyNum.toString())
            binding.explainEdit.setText(cardInfo?.description)
            binding.validEdit.setText(cardInfo?.effectDay.toString())
            binding.idEdit.setText(cardInfo?.erbanNoStr)
            loadCover(cardInfo?.cardUrl)
            // Copies the existing media fields so an edit submitted without picking new media
            // still sends the card's current media.
            cardInfo?.let {
                cardUrl = it.cardUrl
                duration = it.duration
                cardType = it.cardType
                effectUrl = it.effectUrl
            }
        }
        binding.nameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Splitting on " " and joining the pieces removes every space. The setText call
                // runs this watcher again, but the new text has no spaces, so it stops. Example:
                // typing a space after "abc" gives "abc " with start 3, and the cursor goes back
                // to 3 in "abc".
                if (charSequence.toString().contains(" ")) {
                    val strings = charSequence.toString().split(" ")
                    var str = ""
                    for (i in strings.indices) {
                        str += strings[i]
                    }
                    binding.nameEdit.setText(str)
                    binding.nameEdit.setSelection(start)
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // Cuts the text back to its first 12 characters. The setText call runs the watcher
                // again with exactly 12, which passes, so this does not loop.
                if ((editable?.length ?: 0) > 12) {
                    ToastUtils.showText("最多只能输入12个字")
                    binding.nameEdit.setText(editable?.subSequence(0, 12)?.toString())
                }
            }

        })
        // Same space-stripping as the name field, with a 20-character cap applied in
        // afterTextChanged.
        binding.explainEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                if ((editable?.length ?: 0) > 20) {
                    ToastUtils.showText("最多只能输入20个字")
                    binding.explainEdit.setText(editable?.subSequence(0, 20)?.toString())
                }
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence.toString().contains(" ")) {
                    val strings = charSequence.toString().split(" ")
                    var str = ""
                    for (i in strings.indices) {
                        str += strings[i]
                    }
                    binding.explainEdit.setText(str)
                    binding.explainEdit.setSelection(start)
                }
            }
        })

        // Only strips spaces, with no length cap, so commas reach isValidIdList unchanged.
        binding.idEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence.toString().contains(" ")) {
                    val strings = charSequence.toString().split(" ")
                    var str = ""
                    for (i in strings.indices) {
                        str += strings[i]
                    }
                    binding.idEdit.setText(str)
                    binding.idEdit.setSelection(start)
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        binding.picImage.setOnClickListener { v -> onPickMediaClick(v) }
        binding.cancelButton.setOnClickListener { v -> onCancelClick(v) }
        binding.confirmButton.setOnClickListener { v -> onSubmitClick(v) }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.saveResultLive.observe(viewLifecycleOwner, Observer { s ->
            onSubmitSuccess(s)
        })


    }

    /**
     * The result string is not used; any emission counts as success.
     */
    private fun onSubmitSuccess(s: String?) {
        ToastUtils.show("提交成功")
        EventBus.getDefault().post(PrivilegeCardEvent());
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * The ID format is checked first, so an empty ID field fails the regex and shows the comma
     * message, not the incomplete-form one.
     */
    private fun onSubmitClick(view: View) {
        if (!isValidIdList(binding.idEdit.text.toString())) {
            ToastUtils.show("请输入以逗号分隔的id")
            return
        }
        if (isFormIncomplete()) {
            ToastUtils.show("请填写完整信息")
            return
        }
        showConfirmDialog()
    }

    private fun showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = OkCancelDialog(context)
            confirmDialog?.setMessage("确认卡片信息填写是否正确\n审核通过后卡片将生效")
            // The listener reads the fields when OK is tapped, so a reused dialog always submits
            // the current form values.
            confirmDialog?.setListener(object : OkCancelDialog.OkCancelListener {
                override fun onCancel() {
                    confirmDialog?.dismiss()
                }

                override fun onOk() {
                    // The numeric fields are parsed with toInt here; isFormIncomplete has only
                    // checked that they are not empty.
                    viewModel.savePrivilegeCard(
                        binding.nameEdit.text.toString(),
                        binding.useNumberEdit.text.toString().toInt(),
                        binding.explainEdit.text.toString(),
                        binding.validEdit.text.toString().toInt(),
                        binding.idEdit.text.toString(),
                        cardUrl,
                        duration,
                        cardType,
                        effectUrl
                    )
                    confirmDialog?.dismiss()
                }
            })
        }
        // Dismisses a dialog that is still showing before showing it again.
        if (confirmDialog != null && confirmDialog!!.isShowing) {
            confirmDialog?.dismiss()
        }
        confirmDialog?.show()
    }

    private fun loadCover(url: String?) {
        // Draws the cover with 10dp rounded corners and default_cover as placeholder; callers pass
        // either a local path or a remote URL.
        ImageLoader2.loadRounded(context, url,
            binding.picImage, R.drawable.default_cover, ScreenUtil.dip2px(10f))

    }

    private fun onPickMediaClick(view: View) {
        val cacheDir = FileUtils.getCacheDir2()
        outputUri = Uri.parse("file://" + cacheDir?.path + "/" + createTimestampName() + ".jpg")
        // Request code 111 is what onActivityResult matches to pick up this result; gifs and mp4
        // videos are allowed.
        PhotoProviderNew.photoVideoProvider(this, canChooseGif = true, resultCode = 111, showVideoType = "mp4")
    }

    private fun createTimestampName(): String {
        val date = Date(System.currentTimeMillis())
        return SimpleDateFormat("MMddHHmmssSS").format(date)
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                data?.let {
                    // Only the first selected item is used.
                    val photo = PhotoProviderNew.getResultPhotos(it)?.firstOrNull();
                    photo?.let { photo ->
                        onPhotoResult(photo)
                    }
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop wrote the cropped file to outputUri, and that path is compressed with
                // maxSize 800 before being uploaded as an image.
                if (outputUri != null && outputUri?.path != null) {
                    uploadJob = PhotoCompressUtil.compressImage(context as Activity, outputUri?.path!!, PhotoCompressUtil.createCacheDir(),
                        object : CompressCallback {
                            override fun onFail(e: Throwable) {
                                ToastUtils.showText(e.message)
                            }

                            @SuppressLint("CheckResult")
                            override fun onSuccess(compressedImg: String) {
                                uploadImage(compressedImg)
                            }
                        }, maxSize = 800)
                }
            }
        }

    }

    private fun onPhotoResult(photo: Photo) {
        val realPath = photo.path
        Log.d(TAG, "onPhotoResult path:$realPath")
        //视频
        if (realPath.contains("mp4") || photo?.type?.contains("video")!!) {
            // The limits match the toasts: 15000 for 15 seconds, and 20 * 1024 * 1024 = 20,971,520
            // bytes for 20M.
            if (photo.duration > 15000) {
                ToastUtils.show("视频时长不能超过15秒")
            } else if (photo.size > 20 * 1024 * 1024) {
                ToastUtils.show("上传文件最大不能超过20M")
            } else {
                uploadVideo(photo)
            }
        }
        //gif
        else if (realPath.contains("gif") || photo.type.contains("gif")) {
            uploadGif(realPath)
        }
        //jpg jpeg png 等
        else {
            // Everything that is not a video or gif is treated as a still image and sent to
            // cropping.
            cropImage(photo?.uri, photo.size, outputUri)
        }
    }

    private fun cropImage(uri: Uri?, sourceSize: Long, outPutUri: Uri?) {
        // Both URIs are required; a missing one returns without any message.
        if (uri == null || outPutUri == null) {
            return
        }
        // 100 * 1024 * 1024 = 104,857,600 bytes, measured through the content resolver. sizeOf
        // returns 0 when it cannot open the file, so that case passes this check.
        if (sizeOf(uri) >= 100 * 1024 * 1024) {
            ToastUtils.showToast(R.string.text_bitmap_too_large)
            return
        }
        // The 20 KiB (20,480 bytes) minimum applies only when the picker reported a positive size.
        if (sourceSize > 0) {
            LogUtils.debug(TAG, "sourceSize: $sourceSize")
            if (sourceSize < 20 * 1024) {
                ToastUtils.showToast(R.string.text_bitmap_too_small)
                return
            }
        }
        // JPEG at quality 100, with free-style cropping enabled on top of the 16:9 starting ratio
        // set below.
        val options = UCrop.Options()
        options.setCompressionQuality(100)
        options.setHideBottomControls(false)
        options.setToolbarColor(ContextCompat.getColor(BaseApp.application, android.R.color.black))
        options.setStatusBarColor(ContextCompat.getColor(BaseApp.application, android.R.color.black))
        options.setFreeStyleCropEnabled(true)
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setToolbarCancelDrawable(R.drawable.user_ucrop_ic_closs)
        options.setToolbarCropDrawable(R.drawable.user_ucrop_ic_sure)
        options.setToolbarWidgetColor(ContextCompat.getColor(BaseApp.application, R.color.color_white))

        // Returns if the fragment is detached, before starting the crop.
        val context = context ?: return
        // Passing this fragment to start() sends the crop result to onActivityResult with
        // UCrop.REQUEST_CROP. The output is capped at 1422x800, which is about 16:9.
        UCrop.of(uri, outPutUri)
            .withOptions(options)
            .withAspectRatio(16f, 9f)
            .withMaxResultSize(1422, 800)
            .start(context, this)
    }

    //gif上传
    private fun uploadGif(path: String) {
        Log.d(TAG, "uploadGif path:$path")
        // The preview shows the local file, while the card stores the uploaded URL and becomes a
        // gif card with no video fields.
        uploadFile2(path) { url ->
            loadCover(path)
            cardUrl = url
            cardType = 1
            effectUrl = null
            duration = null
        }
    }

    //图片上传
    private fun uploadImage(path: String) {
        Log.d(TAG, "uploadImage path:$path")
        // Same as the gif path but sets type 0; the path here is the compressed file from the crop
        // path or from takeSuccess.
        uploadFile2(path) { url ->
            loadCover(path)
            cardUrl = url
            cardType = 0
            effectUrl = null
            duration = null
        }
    }

    //视频上传 先保存封面 再上传视频
    private fun uploadVideo(photo: Photo) {
        val path = photo.path
        Log.d(TAG, "uploadVideo path:$path")
        // Glide decodes the video at path into a bitmap, and dontTransform keeps its original
        // size; that bitmap becomes the card cover.
        GlideApp.with(this)
            .asBitmap()
            .dontTransform()
            .load(path)
            .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Log.d(TAG, "uploadVideo 封面解析失败")
                    ToastUtils.show("视频解析失败")
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val outPath = getCoverPath(path)
                    lifecycleScope.launch {
                        Log.d(TAG, "uploadVideo 开始保存封面 outPath:$outPath")
                        // Any exception from saveBitmap becomes false, which leads to the failure
                        // toast below.
                        val isSave = try {
                            MediaFileUtils.saveBitmap(resource, outPath, Bitmap.CompressFormat.JPEG)
                            true
                        } catch (e: Exception) {
                            false
                        }
                        if (isSave) {
                            Log.d(TAG, "uploadVideo 封面保存成功")
                            withContext(Dispatchers.Main){
                                // The cover uploads first and the video uploads only after it
                                // succeeds. The card fields change only when both succeed, so a
                                // failure in either keeps the previous media.
                                uploadFile2(outPath) { cover ->
                                    uploadFile2(path) { url ->
                                        //设置封面
                                        loadCover(cover)
                                        //设置类型变MP4
                                        cardType = 2
                                        //设置时长
                                        duration = photo.duration
                                        effectUrl = url
                                        //设置封面
                                        cardUrl = cover
                                    }
                                }
                            }

                        } else {
                            Log.d(TAG, "uploadVideo 保存失败")
                            ToastUtils.show("文件解析失败")
                        }
                    }

                }
            })
    }

    private fun getCoverPath(path: String): String {
        // The name is the MD5 of the source path, so picking the same video again writes to the
        // same cache file.
        val fileName = Md5Util.md5String(path) + ".jpeg"
        return StorageUtils.joinPaths(StorageUtils.getCachePath(requireActivity().application), fileName)
    }

    /**
     * Byte length of the picked file; 0 when the resolver cannot open it.
     */
    private fun sizeOf(uri: Uri): Long {
        return try {
            // use closes the descriptor. AssetFileDescriptor reports -1 when the length is
            // unknown, which also passes the upper bound in cropImage.
            requireContext().contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    private fun uploadFile2(file: String, block: (String) -> Unit) {
        // bindToLifecycle ties the upload to the dialog's lifecycle. block runs only for a
        // non-empty URL, and every other outcome shows the failure toast.
        FileModel.get()
            .uploadFile(file)
            .compose(bindToLifecycle())
            .subscribe { url, e ->
                if (e != null || url.isNullOrEmpty()) {
                    ToastUtils.show("上传失败")
                } else {
                    block(url)
                }
            }
    }


    @SuppressLint("CheckResult")
    override fun takeSuccess(result: TResult?) {
        // The compressed path from the photo activity goes straight to upload with no cropping.
        val imagePath = result?.image?.compressPath
        imagePath?.let { uploadImage(imagePath) }
            ?: ToastUtils.show("文件不存在")
    }

    override fun takeCancel() {
    }

    override fun takeFail(result: TResult?, msg: String?) {
        ToastUtils.show(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels compression only; uploads started through uploadFile2 are tied to the lifecycle
        // instead.
        uploadJob?.cancel()
    }

    override fun onStart() {
        // Gravity is set before super.onStart(), so it is in place when the base class's onStart
        // runs.
        gravity = Gravity.CENTER
        super.onStart()
    }

    //判断是否是3,3,3,3,或者3，3，3，3的格式
    private fun isValidIdList(idList: CharSequence): Boolean {
        // Examples: "12,34" and "12，34" pass, but mixed commas "12,34，56", a trailing "12," and an
        // empty string all fail. Spaces never get here because the watcher removes them.
        val noSpaceRegex = Pattern.compile("^[0-9]+(,[0-9]+)*$")
        val chineseCommaRegex = Pattern.compile("^[0-9]+(，[0-9]+)*$")
        return noSpaceRegex.matcher(idList).matches() || chineseCommaRegex.matcher(idList).matches()
    }


    private fun isFormIncomplete(): Boolean {
        // The description is not checked, so it may be left empty. cardUrl must be set, so a new
        // card cannot be submitted before an upload succeeds.
        return TextUtils.isEmptyText(binding.nameEdit.text.toString())
                || TextUtils.isEmptyText(binding.useNumberEdit.text.toString())
                || TextUtils.isEmptyText(binding.validEdit.text.toString())
                || TextUtils.isEmptyText(binding.idEdit.text.toString())
                || TextUtils.isEmptyText(cardUrl)
    }
}
