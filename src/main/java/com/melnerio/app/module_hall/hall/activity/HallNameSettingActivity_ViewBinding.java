/*
 * Binds the name field of HallNameSettingActivity and forwards taps on the clear icon to
 * onViewClicked through a debouncing listener that drops rapid repeat clicks. The lookups are
 * required, so a missing id fails at bind time. unbind clears the field and the listener, and
 * throws if called a second time.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.LimitEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HallNameSettingActivity_ViewBinding implements Unbinder {
    private HallNameSettingActivity target;
    /**
     * Held only so unbind can remove its listener.
     */
    private View editClearView;

    @UiThread
    public HallNameSettingActivity_ViewBinding(final HallNameSettingActivity target, View source) {
        this.target = target;
        target.etHallName = Utils.findRequiredViewAsType(source, R.id.et_hall_name, "field 'etHallName'", LimitEditText.class);
        View view = Utils.findRequiredView(source, R.id.iv_edit_clear, "method 'onViewClicked'");
        this.editClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HallNameSettingActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.etHallName = null;
            this.editClearView.setOnClickListener(null);
            this.editClearView = null;
        }
    }
}
