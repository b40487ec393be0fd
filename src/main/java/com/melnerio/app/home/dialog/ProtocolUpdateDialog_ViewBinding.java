/*
 * Connects ProtocolUpdateDialog to its layout by finding the title and content views and storing
 * them in the dialog's fields. It also attaches debouncing click listeners to the cancel and
 * confirm views, and both forward to the dialog's onViewClicked. unbind reverses all of this
 * exactly once.
 */
package com.melnerio.app.home.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProtocolUpdateDialog_ViewBinding implements Unbinder {
    private ProtocolUpdateDialog target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public ProtocolUpdateDialog_ViewBinding(ProtocolUpdateDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        // Both buttons go to the same onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        confirmView = view;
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
        ProtocolUpdateDialog target = this.target;
        // A second call to unbind finds target already null and throws, so clearing happens only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;

        // Removing the listeners means the views no longer hold anonymous listeners that reference
        // the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
