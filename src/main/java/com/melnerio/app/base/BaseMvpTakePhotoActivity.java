/*
 * Adds photo capture and upload to an MVP activity. showTakePhotoOperationDialog offers the
 * camera, behind a camera permission check, or the gallery. Each choice makes a timestamped temp
 * file, turns on compression and starts a cropped pick through a TakePhoto instance created on
 * first use. The activity passes activity results, permission results and saved state on to
 * TakePhoto. takeSuccess then uploads the compressed image under a progress dialog and hands the
 * URL to OnUploadListener, or shows a toast if the upload fails.
 */
package com.melnerio.app.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.melnerio.app.R;
import com.melnerio.app.common.permission.PermissionActivity;
import com.melnerio.app.takephoto.app.TakePhoto;
import com.melnerio.app.takephoto.app.TakePhotoImpl;
import com.melnerio.app.takephoto.compress.CompressConfig;
import com.melnerio.app.takephoto.model.CropOptions;
import com.melnerio.app.takephoto.model.InvokeParam;
import com.melnerio.app.takephoto.model.TContextWrap;
import com.melnerio.app.takephoto.model.TResult;
import com.melnerio.app.takephoto.permission.InvokeListener;
import com.melnerio.app.takephoto.permission.PermissionManager;
import com.melnerio.app.takephoto.permission.TakePhotoInvocationHandler;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.core.file.FileModel;
import com.melnerio.library.base.factory.MvpPresenter;
import com.melnerio.library.utils.file.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mvp.BaseView;

/**
 * @desc 基于拍照的activity
 */
public abstract class BaseMvpTakePhotoActivity<V extends BaseView, P extends MvpPresenter<V>>
        extends BaseMvpActivity<V, P> implements TakePhoto.TakeResultListener, InvokeListener {


    private static final String TAG = BaseMvpTakePhotoActivity.class.getName();

    /**
     * Created on the first getTakePhoto call and reused after that; code should go through
     * getTakePhoto, never this field.
     */
    private TakePhoto takePhoto;
    /**
     * Set only when invoke gets WAIT; it is later passed to
     * PermissionManager.handlePermissionsResult together with the permission outcome.
     */
    private InvokeParam invokeParam;
    /**
     * Temp files are named like picture_<currentTimeMillis>.jpg.
     */
    private static final String CAMERA_PREFIX = "picture_";
    /**
     * Given to checkPermission as the action to run for camera access; it starts takePhoto.
     */
    PermissionActivity.PermissionCallback checkPermissionListener = () -> {
        takePhoto();
    };

    private void checkPermissionAndStartCamera() {
        checkPermission(checkPermissionListener, R.string.ask_camera, Manifest.permission.CAMERA);
    }


    /**
     * 从相机获取
     */
    private void takePhoto() {
        // 0. 创建拍照存储的地址
        File file = MediaFileUtils.getTempFile(this, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
        // Creates the temp directory if it is missing, before the capture is pointed at a file
        // inside it.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        // 1. 压缩配置
        CompressConfig config = new CompressConfig.Builder().create();
        // The camera path passes false as the second argument, while the gallery path passes true.
        getTakePhoto().onEnableCompress(config, false);
        // 2. 配置拍照接口，并加入压缩配置
        CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
        // The outcome arrives through onActivityResult, which is forwarded to TakePhoto.
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, options);
    }


    /**
     * 提供一个能获取TakePhoto实例的方法
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy is built with this activity as InvokeListener, so calls on it pass through
            // invoke for permission checks.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Other permission types go back unchanged, and no parameter is saved for them.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    @CallSuper
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees the result before super, so capture and crop results reach it.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @CallSuper
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将权限请求结果交给TakePhoto的权限管理处理
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override
    @CallSuper
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto write its own state into the bundle alongside the activity's state.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    /**
     * Shows a progress dialog, then uploads the compressed file. The subscription is not kept, and
     * bindToLifecycle ends it with the activity.
     */
    @Override
    @SuppressLint("CheckResult")
    public void takeSuccess(TResult result) {
        //打开dialog
        getDialogManager().showProgressWithMessage(this, "请稍后");
        //获取压缩后的图片路径
        String compressPath = result.getImage().getCompressPath();
        //上传文件获取网络地址
        FileModel.get()
                .uploadFile(compressPath)
                .compose(bindToLifecycle())
                .subscribe((s, e) -> {
                    // The BiConsumer receives either a URL or an error; a non-null error counts as
                    // failure.
                    if (e != null) {
                        onUploadFail();
                    } else {
                        onUpload(s);
                    }

                });
    }

    /**
     * The listener is optional; the progress dialog is closed either way.
     */
    public void onUpload(String url) {
        if (onUploadListener != null) {
            onUploadListener.onUploadSuccess(url);
        }
        getDialogManager().dismissDialog();
    }

    public void onUploadFail() {
        // On failure a toast appears and the progress dialog closes; no listener is called.
        toast("上传失败");
        getDialogManager().dismissDialog();
    }


    /**
     * Null until setOnUploadListener is called; while null, onUpload skips the callback.
     */
    private OnUploadListener onUploadListener;

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public interface OnUploadListener {
        void onUploadSuccess(String url);
    }


    /**
     * 展示拍照/相册选择弹窗
     */
    protected void showTakePhotoOperationDialog() {
        // The camera button goes through the permission check first, and the gallery button starts
        // picking directly.
        DialogButton imageButton = new DialogButton("拍照上传", () -> checkPermissionAndStartCamera());
        DialogButton videoButton = new DialogButton("本地相册", () -> {
            // 0. 创建裁剪后图片存储的地址
            File file = MediaFileUtils.getTempFile(this, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(file);
            // 1. 压缩配置
            CompressConfig config = new CompressConfig.Builder().create();
            getTakePhoto().onEnableCompress(config, true);

            // 2. 从相册选取并裁剪
            CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, options);


        });
        List<DialogButton> dialogButtonList = new ArrayList<>();
        dialogButtonList.add(imageButton);
        dialogButtonList.add(videoButton);
        // The buttons show in the order camera, then gallery, with a cancel entry.
        getDialogManager().showPopupListFlagged(dialogButtonList, "取消", false);
    }

    @Override
    public void takeCancel() {
        // A cancel is only logged; no dialog or upload follows.
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The message from TakePhoto is shown to the user as a toast.
        toast(msg);
    }

}
