/*
 * ButterKnife binding for NimHallTeamRoomMessageActivity: the constructor finds the settings icon,
 * title text and root view in the source view and stores them in the activity's package-visible
 * fields, throwing if a required view is missing or of the wrong type; unbind nulls those fields
 * and the target, so a second unbind throws IllegalStateException.
 */
package com.melnerio.app.room_chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnerio.app.R;

public class NimHallTeamRoomMessageActivity_ViewBinding implements Unbinder {
    private NimHallTeamRoomMessageActivity target;

    @UiThread
    public NimHallTeamRoomMessageActivity_ViewBinding(NimHallTeamRoomMessageActivity target, View source) {
        this.target = target;

        target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NimHallTeamRoomMessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSetting = null;
        target.tvTitle = null;
        target.rootView = null;
    }
}
