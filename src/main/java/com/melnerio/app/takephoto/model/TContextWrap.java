/*
 * Wraps the activity whose camera permission PermissionManager checks and requests; instances come
 * from of.
 */
package com.melnerio.app.takephoto.model;

import android.app.Activity;

/**
 * The activity a take-photo operation runs in.
 */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
