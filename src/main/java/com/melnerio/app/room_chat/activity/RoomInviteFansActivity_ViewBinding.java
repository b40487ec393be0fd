/*
 * Wires RoomInviteFansActivity's three text fields and its root-view click handler to the inflated
 * layout, and unbind clears that wiring again.
 */
package com.melnerio.app.room_chat.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnerio.app.R;

public class RoomInviteFansActivity_ViewBinding implements Unbinder {
    private RoomInviteFansActivity target;

    private View rootView;

    @UiThread
    public RoomInviteFansActivity_ViewBinding(RoomInviteFansActivity target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing or has another type, naming the field in
        // the message.
        target.tvInviteFansCount = Utils.findRequiredViewAsType(source, R.id.tv_invite_fans_count, "field 'tvInviteFansCount'", TextView.class);
        target.tvInviteFansTimes = Utils.findRequiredViewAsType(source, R.id.tv_invite_fans_times, "field 'tvInviteFansTimes'", TextView.class);
        target.tvInviteFansConfirm = Utils.findRequiredViewAsType(source, R.id.tv_invite_fans_confirm, "field 'tvInviteFansConfirm'", TextView.class);
        rootView = Utils.findRequiredView(source, R.id.root_view, "method 'onViewClicked'");
        // The debouncing listener drops rapid repeat taps before calling onViewClicked, which
        // closes the activity.
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomInviteFansActivity target = this.target;
        // Unbinding works only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInviteFansCount = null;
        target.tvInviteFansTimes = null;
        target.tvInviteFansConfirm = null;

        // Removes the listener so the root view no longer holds the activity.
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
