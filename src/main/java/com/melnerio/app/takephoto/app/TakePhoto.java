package com.melnerio.app.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melnerio.app.takephoto.compress.CompressConfig;
import com.melnerio.app.takephoto.model.CropOptions;
import com.melnerio.app.takephoto.model.TResult;

/**
 * Takes or picks a picture for an activity, crops and compresses it, and reports the result.
 */
public interface TakePhoto {

    void onPickFromCapture(Uri outPutUri);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Several pictures from the gallery; each is compressed, none is cropped.
     */
    void onPickMultipleWithCrop(int limit, CropOptions options);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
