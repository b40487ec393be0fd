/*
 * Butter Knife binding for SignInDialog. The constructor looks up the required tv_award_info view
 * in source as a TextView, and unbind reports that the bindings are already cleared.
 */
package com.melnerio.app.radish.signin.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class SignInDialog_ViewBinding implements Unbinder {
    @UiThread
    public SignInDialog_ViewBinding(SignInDialog target, View source) {
        TextView tvAwardInfo = Utils.findRequiredViewAsType(source, R.id.tv_award_info, "field 'tvAwardInfo'", TextView.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
