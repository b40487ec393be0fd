/*
 * Gives subclasses a TakePhoto that is a proxy over TakePhotoImpl, with this activity as both
 * result listener and permission gate. Each proxied call goes to invoke first. When
 * PermissionManager answers WAIT, the call is stored and handed to handlePermissionsResult once
 * the permission answer arrives. The activity forwards creation, saved state and activity results
 * to the TakePhoto, and its take* callbacks only log, for subclasses to override.
 */
package com.melnerio.app.takephoto.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.common.permission.PermissionActivity;
import com.melnerio.app.takephoto.model.InvokeParam;
import com.melnerio.app.takephoto.model.TContextWrap;
import com.melnerio.app.takephoto.model.TResult;
import com.melnerio.app.takephoto.permission.InvokeListener;
import com.melnerio.app.takephoto.permission.PermissionManager;
import com.melnerio.app.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Base of the screens that take or pick a picture: getTakePhoto runs the operations, results come
 * back through the take* callbacks, and a camera call waits for the camera permission.
 */
public class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = TakePhotoActivity.class.getName();

    private TakePhoto takePhoto;
    /**
     * The last call that had to wait for a permission; onRequestPermissionsResult passes it on.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The TakePhoto gets the saved state before the base activity's onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created lazily, so whichever lifecycle callback comes first builds it.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * The photo screens' permission request: the callback runs once every permission is granted.
     */
    public void checkPermission(PermissionActivity.PermissionCallback callback, int requestCode, String... perms) {
        // The callback must also be a PermissionListener, or this cast throws ClassCastException.
        super.checkPermission((PermissionActivity.PermissionListener) callback, requestCode, perms);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Only WAIT replaces invokeParam; any other answer leaves the previous value in place.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (type == PermissionManager.TPermissionType.WAIT) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The TakePhoto sees the result before the base activity does.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this,
                PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess: " + result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
