/*
 * Binds the single ButterKnife field of HallTeamMessageActivity. The constructor stores the
 * iv_setting view in ivSetting, and unbind clears both it and the target.
 */
package com.melnerio.app.module_hall.team.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class HallTeamMessageActivity_ViewBinding implements Unbinder {
    private HallTeamMessageActivity target;

    @UiThread
    public HallTeamMessageActivity_ViewBinding(HallTeamMessageActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or is not an ImageView.
        target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HallTeamMessageActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target first means a second unbind call reaches the exception above.
        this.target = null;

        target.ivSetting = null;
    }
}
