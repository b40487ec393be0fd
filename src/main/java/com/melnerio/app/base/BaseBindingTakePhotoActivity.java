/*
 * Base activity for data-bound screens that take a photo from the camera or the gallery and upload
 * it. showTakePhotoOperationDialog offers both sources, and the camera path first asks for the
 * camera permission. After TakePhotoActivity crops and compresses the picture, takeSuccess uploads
 * the compressed file through FileModel behind a progress dialog. The upload result goes to
 * onUpload or onUploadFail, both of which close that dialog, and the URL reaches subclasses
 * through OnUploadListener.
 */
package com.melnerio.app.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.app.takephoto.app.TakePhotoActivity;
import com.melnerio.app.takephoto.compress.CompressConfig;
import com.melnerio.app.takephoto.model.CropOptions;
import com.melnerio.app.takephoto.model.TResult;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.core.file.FileModel;
import com.melnerio.library.utils.file.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import annotation.TypeId;

/**
 * @description: 继承TakePhotoActivity的BaseBindingActivity
 */
public abstract class BaseBindingTakePhotoActivity<V extends ViewDataBinding> extends TakePhotoActivity implements View.OnClickListener {

    private static final String CAMERA_PREFIX = "picture_";
    public V mBinding;

    /**
     * Single listener, replaced by each setOnUploadListener call; while it is null, the uploaded
     * URL is dropped.
     */
    private OnUploadListener onUploadListener;

    private void checkPermissionAndStartCamera() {
        // takePhoto is passed as the callback, so capture starts only from checkPermission.
        checkPermission(this::takePhoto, R.string.ask_camera, new String[]{Manifest.permission.CAMERA});
    }

    private void takePhoto() {
        // The name joins the prefix with the current time in milliseconds, as in picture_1000.jpg,
        // so each capture gets a new temp file; the parent folder is created if it is missing so
        // the capture can write there.
        File file = MediaFileUtils.getTempFile(this, CAMERA_PREFIX
                + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);

        //配置压缩参数同时开启自带压缩
        CompressConfig config = new CompressConfig.Builder().create();
        // The second argument is false here but true in the gallery path.
        getTakePhoto().onEnableCompress(config, false);// 开启压缩

        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();

        getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypeId typeId = getClass().getAnnotation(TypeId.class);
        // Unlike BaseBindingActivity, this sets no binding variable to the activity.
        mBinding = DataBindingUtil.setContentView(this, typeId.value());
        init();
    }

    @Override
    public void onClick(View v) {

    }

    protected abstract void init();

    /**
     * 上传成功时回调
     *
     * @param url 返回的图片的url
     */
    public void onUpload(String url) {
        if (onUploadListener != null) {
            onUploadListener.onUploadSuccess(url);
        }
        // The progress dialog shown in takeSuccess is dismissed whether or not a listener is set.
        getDialogManager().dismissDialog();
    }

    /**
     * 上传失败的回调
     */
    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    /**
     * 设置上传监听
     *
     * @param listener listener
     */
    public void setOnUploadListener(OnUploadListener listener) {
        this.onUploadListener = listener;
    }

    /**
     * 主动弹出的图片操作对话框
     */
    protected void showTakePhotoOperationDialog() {
        DialogButton takePhoto = new DialogButton("拍照上传", this::checkPermissionAndStartCamera);
        DialogButton chooseAlbum = new DialogButton("本地相册", () -> {
            File file = MediaFileUtils.getTempFile(this, CAMERA_PREFIX
                    + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);

            //配置压缩参数同时开启自带压缩
            CompressConfig config = new CompressConfig.Builder().create();
            getTakePhoto().onEnableCompress(config, true);//开启压缩

            CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();

            getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
        });

        List<DialogButton> buttons = new ArrayList<>();
        buttons.add(takePhoto);
        buttons.add(chooseAlbum);

        getDialogManager().showPopupListFlagged(buttons, "取消", false);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Only the message is shown; no progress dialog is open yet, because takeSuccess is what
        // shows it.
        toast(msg);
    }

    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressWithMessage(this, "请稍后");
        // Uploads the compressed file path rather than the original; bindToLifecycle ties the
        // subscription to the activity lifecycle, and the callback receives either the URL or the
        // error.
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe((url, throwable) -> {
                    if (throwable != null) {
                        onUploadFail();
                    } else {
                        onUpload(url);
                    }
                });
    }


    /**
     * 上传图片监听(因为父类TakePhotoActivity已经使用了takeSuccess()方法)，所以使用监听回调
     */
    public interface OnUploadListener {
        void onUploadSuccess(String data);
    }

}
