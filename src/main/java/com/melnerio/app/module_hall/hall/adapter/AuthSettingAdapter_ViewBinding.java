/*
 * Connects the three annotated fields of AuthSettingAdapter to views in its inflated row, and
 * clears them again on unbind; ButterKnife.bind in the adapter's constructor creates it.
 */
package com.melnerio.app.module_hall.hall.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.library.widget.IOSSwitchView;

import butterknife.internal.Utils;

public class AuthSettingAdapter_ViewBinding implements Unbinder {
    private AuthSettingAdapter target;

    @UiThread
    public AuthSettingAdapter_ViewBinding(AuthSettingAdapter target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name appears in that error.
        target.tvAuthName = Utils.findRequiredViewAsType(source, R.id.tv_auth_name, "field 'tvAuthName'", TextView.class);
        target.tvAuthDesc = Utils.findRequiredViewAsType(source, R.id.tv_auth_desc, "field 'tvAuthDesc'", TextView.class);
        target.isvCheck = Utils.findRequiredViewAsType(source, R.id.isv_check, "field 'isvCheck'", IOSSwitchView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthSettingAdapter target = this.target;
        // unbind may run only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAuthName = null;
        target.tvAuthDesc = null;
        target.isvCheck = null;
    }
}
