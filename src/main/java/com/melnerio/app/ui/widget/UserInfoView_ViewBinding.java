/*
 * Assigns UserInfoView's four view fields from a source view and clears them again on unbind. The
 * constructor looks each one up by id and expected type and fails if it is absent or of another
 * class. unbind nulls the fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.melnerio.app.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class UserInfoView_ViewBinding implements Unbinder {
    private UserInfoView b;

    @UiThread
    public UserInfoView_ViewBinding(UserInfoView b, View source) {
        this.b = b;
        b.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        b.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", AppCompatImageView.class);
        b.ivUserLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_level, "field 'ivUserLevel'", AppCompatImageView.class);
        b.ivCharmLevel = Utils.findRequiredViewAsType(source, R.id.iv_charm_level, "field 'ivCharmLevel'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoView b = this.b;
        // The stored target is dropped before the fields are cleared, which is what makes a
        // repeated unbind fail at this check.
        if (b == null) throw new IllegalStateException("Bindings already cleared.");
        this.b = null;

        b.tvNick = null;
        b.ivGender = null;
        b.ivUserLevel = null;
        b.ivCharmLevel = null;
    }
}
