/*
 * Decides by method name whether a take-photo call needs the camera permission, asks for it when
 * it is missing, reads the answer and then runs or fails the held call. checkPermission returns
 * WAIT after starting the request; the host keeps the call's InvokeParam and, when
 * onRequestPermissionsResult arrives, passes its type together with that InvokeParam to
 * handlePermissionsResult.
 */
package com.melnerio.app.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melnerio.app.takephoto.app.TakePhoto;
import com.melnerio.app.takephoto.model.InvokeParam;
import com.melnerio.app.takephoto.model.TContextWrap;

import java.lang.reflect.Method;

/**
 * Permissions of the take-photo calls: taking a picture needs the camera; picking from the
 * gallery goes through the system picker and needs none. A call waiting for the user's answer is
 * run once the permission is granted.
 */
public final class PermissionManager {

    public enum TPermissionType {GRANTED, DENIED, WAIT, NOT_NEED}

    private static final int REQUEST_CODE = 2000;

    private PermissionManager() {
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        // Only names containing "Capture", such as onPickFromCapture and
        // onPickFromCaptureWithCrop, need the camera.
        if (!method.getName().contains("Capture")) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        // The request is answered later, so WAIT makes the invocation handler hold the call.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The answer to another request gives NOT_NEED, for which handlePermissionsResult does
        // nothing.
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.NOT_NEED;
        }
        // An empty result, as from an interrupted request, counts as denied.
        if (grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.DENIED) {
            listener.takeFail(null, "没有相机权限，无法拍照");
        } else if (type == TPermissionType.GRANTED && invokeParam != null) {
            try {
                // Replays the held call on the real target, not the proxy, so it does not pass the
                // permission check again.
                invokeParam.getMethod().invoke(invokeParam.getTarget(), invokeParam.getArgs());
            } catch (Exception e) {
                listener.takeFail(null, String.valueOf(e.getMessage()));
            }
        }
    }
}
