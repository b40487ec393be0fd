/*
 * Connects a RoomOperationDialog to its RecyclerView by storing the view with id rv_opt_list in
 * target.rvOPtList. unbind nulls that field and may run only once.
 */
package com.melnerio.app.avroom.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnerio.app.R;

public class RoomOperationDialog_ViewBinding implements Unbinder {
    private RoomOperationDialog target;

    @UiThread
    public RoomOperationDialog_ViewBinding(RoomOperationDialog target, View source) {
        this.target = target;

        target.rvOPtList = Utils.findRequiredViewAsType(source,
            R.id.rv_opt_list, "field 'rvOPtList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomOperationDialog target = this.target;
        // A second unbind call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOPtList = null;
    }
}
