package com.melnerio.app.common.permission;

/**
 * The callbacks of the screens' permission requests (BaseActivity.checkPermission): called once
 * the user has granted every permission asked for.
 */
public final class PermissionActivity {

    private PermissionActivity() {
    }

    public interface PermissionListener {
        void onGranted();
    }

    /**
     * The same callback under the name the photo screens use.
     */
    public interface PermissionCallback extends PermissionListener {
        void onPermissionGranted();

        @Override
        default void onGranted() {
            onPermissionGranted();
        }
    }
}
