/*
 * ButterKnife binding for AuthSettingActivity: the constructor looks up the avatar, name label and
 * permission-group container in the source view and assigns them to the activity's fields, and
 * unbind sets all three back to null.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class AuthSettingActivity_ViewBinding implements Unbinder {
    private AuthSettingActivity target;

    @UiThread
    public AuthSettingActivity_ViewBinding(AuthSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.mLlAuthGroup = Utils.findRequiredViewAsType(source, R.id.ll_auth_group, "field 'mLlAuthGroup'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AuthSettingActivity target = this.target;
        // A second unbind throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.tvName = null;
        target.mLlAuthGroup = null;
    }
}
