package com.melnerio.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melnerio.app.common.permission.PermissionActivity;
import com.melnerio.app.takephoto.app.TakePhotoActivity;
import com.melnerio.app.takephoto.compress.CompressConfig;
import com.melnerio.app.takephoto.model.CropOptions;
import com.melnerio.app.takephoto.model.TResult;
import com.melnerio.library.utils.file.MediaFileUtils;

import java.io.File;

/**
 * Invisible host screen that runs one gallery, camera or multi-pick operation chosen by the
 * OPERATION_TYPE extra, passes the outcome to the static listener, and then finishes.
 */
public class ErbanTakePhotoActivity extends TakePhotoActivity {
    /**
     * A listener object cannot travel inside the Intent, so it is held here from startWithListener
     * until the screen that start opened finishes. Only one caller can be served at a time.
     */
    private static TakePhotoListener listener;
    /** Counts the starts, so a finished screen does not clear the listener of a later start. */
    private static int starts;
    private final int start = starts;

    public static void openGallery(Context context, TakePhotoListener listener) {
        Bundle bundle = new Bundle();
        // Operation type 1 is the gallery, 2 is the camera and 3 is multi-pick. onCreate matches
        // on these same values.
        bundle.putInt("OPERATION_TYPE", 1);
        startWithListener(context, bundle, listener);

    }

    public static void openCamera(Context context, TakePhotoListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt("OPERATION_TYPE", 2);
        startWithListener(context, bundle, listener);
    }

    PermissionActivity.PermissionCallback permissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void onPermissionGranted() {
            invokeTakePhoto(ErbanTakePhotoActivity.this);
        }

    };

    private void checkPermissionAndStartCamera() {
        // The camera opens only after the CAMERA permission is granted, because the callback above
        // is what runs takePhoto.
        checkPermission(permissionCallback, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    static void invokeTakePhoto(ErbanTakePhotoActivity taskActivity) {
        taskActivity.takePhoto();
    }


    private void takePhoto() {
        //compress config filter
        File file = MediaFileUtils.getTempFile(ErbanTakePhotoActivity.this, "picture_" + System.currentTimeMillis() + ".jpg");
        // Create the parent folder so the capture has somewhere to write the temp file.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder()
                .create();
        // Compression is enabled with false here, while both gallery paths pass true.
        getTakePhoto().onEnableCompress(config, false);
        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen waits for the result of the operation it started before. A missing
        // type falls back to the gallery (1), and an unknown type starts nothing. A missing limit
        // defaults to 1.
        if (savedInstanceState != null) {
            return;
        }
        int operationType = getIntent().getIntExtra("OPERATION_TYPE", 1);
        int limit = getIntent().getIntExtra("MULTIPLE_SELECT_PHOTO_LIMIT", 1);
        if (operationType == 1) {
            pickFromGallery();
        } else if (operationType == 2) {
            checkPermissionAndStartCamera();
        } else if (operationType == 3) {
            takeMultiplePhotos(limit);
        }

    }

    private void takeMultiplePhotos(int limit) {
        //compress config filter
        File file = MediaFileUtils.getTempFile(ErbanTakePhotoActivity.this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder()
                .create();
        getTakePhoto().onEnableCompress(config, true);

        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickMultipleWithCrop(limit, cropOptions);
    }

    private void pickFromGallery() {
        //compress config filter
        File file = MediaFileUtils.getTempFile(ErbanTakePhotoActivity.this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder()
                .create();
        getTakePhoto().onEnableCompress(config, true);

        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
    }

    private static void startWithListener(Context context, Bundle data, TakePhotoListener listener) {
        // A second start replaces the listener, so the earlier caller receives no result.
        ErbanTakePhotoActivity.listener = listener;
        starts++;
        Intent intent = new Intent(context, ErbanTakePhotoActivity.class);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Clearing it means the static field does not keep the caller's listener alive after this
        // screen; a screen only recreated keeps it. Later callbacks are skipped by the null checks.
        if (start == starts && isFinishing()) {
            listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void takeCancel() {
        // Every result path finishes the screen, whether or not a listener is set.
        if (listener != null) {
            listener.takeCancel();
        }
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        if (listener != null) {
            listener.takeFail(result, msg);
        }
        finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        if (listener != null) {
            listener.takeSuccess(result);
        }
        finish();
    }

    public interface TakePhotoListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

}
